package com.velnetia.opentools.util.getopt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.util.Vector;

/**
 * {@link com.velnetia.opentools.util.getopt.GetOptComponent} for
 * the ArgList class.
 */
public class ArgListPanel extends GetOptComponent {
    /**
     * Magic value for the list item designating the insertion point.
     */
    public static final String INSERT_HERE = GetOpt.NLS.format ("\4\2\1\055<insert here>");

    protected GetOptContainer prototypePanel;
    protected List argumentList;
    protected Button addOrUpdate;
    protected Button removeOrClear;
    protected Button moveUp;
    protected Button moveDown;
    /**
     * The position of the {@link #INSERT_HERE} item.
     * If set to the list length, this means that it is at the end of
     * the list.
     * If <B>-1</B>, this means there is no insertion point, i.e.
     * the list is full.
     */
    protected int insertHereIndex;
    /**
     * Minimum number of arguments.
     */
    protected int min;
    /**
     * Maximum number of arguments, or {@link Integer#MAX_VALUE} for
     * infinite.
     */
    protected int max;
    /**
     * The {@link ArgEater} used to edit and display a single element
     * of the list.
     */
    protected ArgEater prototypeArg;
    /**
     * The list of values that users have input.
     * Elements are values of {@link ArgListPanel#prototypeArg}.
     */
    protected Vector values = new Vector();

    /**
     * Creates a new ArgListPanel but does not insert it anywhere.
     */
    public ArgListPanel (ArgEater argEater, ArgEater prototypeArg, int min, int max) {
        super (argEater);
        this.min = min;
        this.max = min == 1 && max == 1 ? Integer.MAX_VALUE : max;
        prototypePanel = new GetOptContainer ();
        prototypeArg.addPanels (prototypePanel);
        this.prototypeArg = prototypeArg;
        add (prototypePanel, true);

        Panel tmp = new Panel ();
        tmp.setLayout (new GridLayout (2, 2));
        tmp.add (addOrUpdate = new Button (GetOpt.NLS.format ("\4\2\1\056Add")));
        tmp.add (moveUp = new Button (GetOpt.NLS.format ("\4\2\1\057Up")));
        tmp.add (removeOrClear = new Button (GetOpt.NLS.format ("\4\2\1\060Clear")));
        tmp.add (moveDown = new Button (GetOpt.NLS.format ("\4\2\1\061Down")));
        add (tmp);

        add (argumentList = new List (), 1, 1, true);
        sync ();
    } 


    //////////
    // EVENTS
    //////////

    /**
     * Handles the presses of the add/update, remove/clear, up and down buttons.
     */
    public boolean action (Event event, Object arg) {
	if  (event.target == removeOrClear) {
	    int index = argumentList.getSelectedIndex ();
	    if  (index < 0 || insertHereIndex == index) {
		prototypePanel.reset ();
		prototypePanel.sync ();
	    } else {
		argumentList.delItem (index);
		if  (index < insertHereIndex) {
		    values.removeElementAt (index);
		    insertHereIndex--;
		} else				values.removeElementAt (insertHereIndex < 0 ? index : index - 1);
		// either list now empty or no place to insert back
		if  (values.size () < max && insertHereIndex < 0) {
		    insertHereIndex = argumentList.countItems ();
		    argumentList.addItem (INSERT_HERE);
		    moveUp.enable ();
		}
		updateButtons ();
	    }
	    return true;
	}
	if  (event.target == moveUp) {
	    argumentList.delItem (insertHereIndex);
	    argumentList.addItem (INSERT_HERE, --insertHereIndex);
	    moveDown.enable ();
	    moveUp.enable (insertHereIndex != 0);
	    return true;
	}
	if  (event.target == moveDown) {
	    argumentList.delItem (insertHereIndex);
	    argumentList.addItem (INSERT_HERE, ++insertHereIndex);
	    moveUp.enable ();
	    moveDown.enable (insertHereIndex != argumentList.countItems () - 1);
	    return true;
	}
	if  (event.target == addOrUpdate) {
	    if  (!prototypePanel.commit ())	return true;
	    int index = argumentList.getSelectedIndex ();
	    if  (index < 0 || insertHereIndex == index) {
		values.insertElementAt (prototypeArg.getValue (), insertHereIndex);
		Vector tmp = new Vector ();
		prototypeArg.addToArgv (tmp);
		String str = tmp.size () != 1 ? ArgEater.joinArgv (tmp) : (String) tmp.elementAt (0);
		argumentList.addItem (str, insertHereIndex);
		if  (values.size () == max) {
		    argumentList.delItem (insertHereIndex + 1);
		    insertHereIndex = -1;
		    addOrUpdate.disable ();
		    moveUp.disable ();
		    moveDown.disable ();
		} else {
		    insertHereIndex++;
		    moveUp.enable ();
		}
	    } else {
		values.setElementAt (prototypeArg.getValue (), 
				     index < insertHereIndex || insertHereIndex < 0 ? index : index - 1);
		Vector tmp = new Vector ();
		prototypeArg.addToArgv (tmp);
		String str = tmp.size () != 1 ? ArgEater.joinArgv (tmp) : (String) tmp.elementAt (0);
		argumentList.replaceItem (str, index);
	    }
	    return true;
	}
	return false;
    }

    /**
     * Handles selection and deselection in the {@link List}.
     */
    public boolean handleEvent (Event event) {
	if  (event.id == Event.LIST_SELECT) {
	    int index = argumentList.getSelectedIndex ();
	    updateButtons ();
	    if  (index >= 0 && index != insertHereIndex) {
		prototypeArg.setValue (values.elementAt(index < insertHereIndex || insertHereIndex < 0 ? index : index - 1));
		prototypePanel.sync ();
	    }
	    return true;
	}
	if  (event.id == Event.LIST_DESELECT) {
	    updateButtons ();
	    return true;
	}
	return super.handleEvent(event);
    }

    /**
     * Updates addOrUpdate & removeOrClear buttons label depending
     * on whether an element of the List is selected and whether an
     * insertion or modification should occur.
     * Also inhibits the <B>Up</B>/<B>Down</B> button when relevant
     * and colors <B>Add</B> red if there is less than {@link #min}
     * member.
     */
    private void updateButtons () {
	if  (insertHereIndex <= 0) 			moveUp.disable ();
	if  (insertHereIndex == values.size () 
	     || insertHereIndex < 0)			moveDown.disable ();
	int index = argumentList.getSelectedIndex ();
	boolean prevOrNext = index < 0 || insertHereIndex == index;
	addOrUpdate.setLabel (prevOrNext
	    ? GetOpt.NLS.format ("\4\2\1\056Add") 
	    : GetOpt.NLS.format ("\4\2\1\062Update"));
	removeOrClear.setLabel (prevOrNext 
	    ? GetOpt.NLS.format ("\4\2\1\060Clear")
	    : GetOpt.NLS.format ("\4\2\1\063Remove"));
	int n = values.size ();
	addOrUpdate.enable (n < max || !prevOrNext);
	addOrUpdate.setForeground (n < min && prevOrNext ? Color.red : moveUp.getForeground ());
	addOrUpdate.repaint ();
    }

    /**
     * Updates the list display from the internal list
     * {@link ArgListPanel#values}, reinserting the {@link ArgListPanel#INSERT_HERE}.
     */
    private void updateDisplay ()  {
	argumentList.delItems (0, argumentList.countItems () - 1);
	Vector tmp = new Vector ();
	int n = values.size ();
	for  (int i = 0; i < n; i++) {
	    prototypeArg.setValue (values.elementAt (i));
	    prototypeArg.addToArgv (tmp);
	    argumentList.addItem (ArgEater.joinArgv (tmp));
	    tmp.removeAllElements ();
	}
	if  (insertHereIndex >= 0)		argumentList.addItem (INSERT_HERE, insertHereIndex);
	updateButtons ();
    }

    //////////
    // Go / Get
    //////////
    
    /**
     * Resets the argEater.
     */
    public void reset () {
	argEater.reset ();
    }

    /**
     * Update display to correspond to {@link GetOptComponent#argEater}.
     */
    public void sync () {
	values = (Vector) ((Vector) argEater.getValue ()).clone ();
	if  (insertHereIndex > values.size () || insertHereIndex < 0 && values.size () < max)
	    insertHereIndex = values.size ();
	updateDisplay ();
	prototypePanel.reset ();
	prototypePanel.sync ();
    }

    /**
     * Representation is a 2-vector with first component cloned
     * from the internal list and second the insert position.
     * Only has to capture that part of the state that is NOT stored in argEater.
     * @see GetOptComponent#getState
     */
    public Object getState () {
	Object[] result = new Object[2];
	result[0] = values.clone ();
	result[1] = new Integer (insertHereIndex);
	return result;
    }

    /**
     * See {@link ArgListPanel#getState}.
     */
    public void setState (Object state) {
	Object[] state_ = (Object[]) state;
	values = (Vector) ((Vector) state_[0]).clone ();
	insertHereIndex = ((Integer) state_[1]).intValue ();
	updateDisplay ();
    }

    /**
     * Copies the internal list to the argEater.
     * @return true on success only if values.size () lies within
     * the [ {@link ArgListPanel#min};{@link ArgListPanel#max} ]
     * interval: rejects commit otherwise.
     * @see GetOptComponent#commit
     */
    public boolean commit () {
	int n = values.size ();
	if  (n < min || n > max) {
	    setError (n >= min ? GetOpt.NLS.format ("\4\2\1\064too many values, at most {0}", 
						    new Integer (max))
		       : GetOpt.NLS.format ("\4\2\1\065too few values, at least {0}", 
						new Integer (min)),
		       null);
	    return false;
	}
	argEater.setValue (values);
	return true;
    }
}
