package com.velnetia.opentools.util.getopt;

import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;

/**
 * {@link GetOptControl} for {@link AltOpts} and {@link ArgSet}.
 * Logically enough, its {@link ChoiceControl#data} handles the data to
 * be parsed by the chosen {@link ArgEater}.
 */
class ChoiceControl extends GetOptControl {
    /**
     * The list of all possible options.
     */
    protected Choice choice;
    /**
     * Whether a choice must be made.
     */
    protected boolean mustMatch;
    /**
     * The possible alternative to choose from.
     */
    protected ArgEater[] argSpecs;


    //////////
    // Go / Get
    //////////

    /** 
     * Update display to correspond to {@link GetOptComponent#argEater}:
     * shows the alternative whose index is the first component of its value.
     */
    public void sync () {
	choice.select (((Integer) ((Object[]) argEater.getValue ())[0]).intValue () + 1);
	((CardLayout) data.getLayout ()).show (data, choice.getSelectedItem ());
	super.sync ();
    }
    /**
     * Index of current {@link ChoiceControl} in first component
     * and GetOptControl's in second.
     * @see GetOptControl#getState
     */
    public Object getState () {
	Object[] state = new Object[2];
	state[0] = new Integer (choice.getSelectedIndex ());
	state[1] = super.getState ();
	return state;
    }
    /**
     * See {@link ChoiceControl#getState}.
     */
    public void setState (Object state) {
	Object[] s = (Object[]) state;
	choice.select (((Integer) s[0]).intValue ());
	((CardLayout) data.getLayout ()).show (data, choice.getSelectedItem ());
	super.setState (s[1]);
    }
    /**
     * Sets value from choice&data.
     * @see GetOptControl#commit
     */
    public boolean commit () {
	int selected = choice.getSelectedIndex ();
	int n = data.countComponents ();
	// Select the chosen alternative of an AltOpts.
	if  (argEater instanceof AltOpts && selected > 0)
	    ((AltOpts) argEater).setSelected (selected - 1);
	for  (int index = 0; index < n; index++) {
	    Component component = data.getComponent (index);
	    if  (selected != index && component instanceof GetOptComponent) {
		if  (index > 0)	
		    argSpecs[index - 1].reset ();
		((GetOptComponent) component).reset ();
	    }
	}
	if  (mustMatch && selected == 0) {
	    setError (GetOpt.NLS.format ("\4\2\1\066Choose one of the alternatives"), null);
	    return false;
	}
	if  (selected == 0) {
	    argEater.reset ();
	    return true;
	}
	if  (argSpecs[selected - 1] instanceof Option)
	    ((Option) argSpecs[selected - 1]).state = true;
	return ((GetOptComponent) data.getComponent (selected)).commit ();
    }
    /**
     * Shows the data corresponding to what is selected in the choice.
     */
    public boolean action (Event event, Object arg) {
        ((CardLayout) data.getLayout ()).show (data, (String) arg);
        return true;
    }
    /**
     * Delegates to current component's longInfo.
     */
    public String getLongInfo () {
	int index = choice.getSelectedIndex ();
	if  (index == 0)	return super.getLongInfo ();
	return ((GetOptComponent) data.getComponent (index)).getLongInfo ();
    }
    /**
     * Builds component with all choices as data panels in it.
     */
    public ChoiceControl (ArgEater argEater, ArgEater[] args, 
			     boolean mustMatch, GetOptContainer parent) {
	super (parent, argEater);
	this.mustMatch = mustMatch;
	this.argSpecs = args;

	parent.setLayout (new CardLayout ());

	add (choice = new Choice ());
	choice.addItem (" ");
	Panel panel = new Panel ();
	Label lab = new Label (GetOpt.NLS.format ("\4\2\1\066Choose one of the alternatives"));
	if  (mustMatch)    lab.setForeground (Color.red);
	panel.add (lab);
	parent.add (" ", panel);

	for  (int i = 0; i < args.length; i++) {
	    String mnemo = args[i].getMnemo ();
	    // keep only the part before the first blank
	    int idx = mnemo.indexOf (' ');
	    mnemo = (idx > 0) ? mnemo.substring (0, idx) + " ..." : mnemo;
	    choice.addItem (mnemo);
	    GetOptComponent data = args[i].makeDataPanel ();
	    parent.add (mnemo, data);
	    parent.weightx = Math.max (data.weightx, parent.weightx);
	    parent.weighty = Math.max (data.weighty, parent.weighty);
	}
    }
}
