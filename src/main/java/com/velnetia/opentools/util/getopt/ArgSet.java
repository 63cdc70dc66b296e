package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * Argument parsing specification that matches against alternatives.
 */
public class ArgSet extends Option {
    /**
     * The alternative {@link ArgEater}s that we can choose from.
     */
    protected ArgEater[] argSpecs;
    /**
     * Index in the {@link ArgSet#argSpecs} of the current choice,
     * or -1 if no alternative has matched.
     */
    protected int selected;
    /**
     * Saved value of {@link ArgSet#selected}.
     */
    protected int savedSelection;
    /**
     * Whether one of the alternatives must match.
     */
    protected boolean mustMatch;
    /**
     * Whether this is a pattern specifying all remaining arguments.
     */
    protected boolean eatAll;

    public void reset () {
	selected = -1;
	for  (int i = 0; i < argSpecs.length; i++)	argSpecs[i].reset ();
    }

    /**
     * Choose the given alternative by index in the range of {@link ArgSet#argSpecs}.
     * Resets all other alternatives.
     */
    void setSelected (int selected) {
	for  (int i = 0; i < argSpecs.length; i++)	
	    if  (i != selected)		argSpecs[i].reset ();
	this.selected = selected;
    }

    /**
     * Combined mnemos of the choices.
     */
    public String getMnemo () {
	StringBuffer result = new StringBuffer ();
	int ch = mustMatch ? '{' : '[';
	for  (int i = 0; i < argSpecs.length; i++) {
	    result.append ((char) ch);
	    ch = '|';
	    result.append (argSpecs[i].getMnemo ());
	}
	result.append (mustMatch ? '}' : ']');
	return result.toString ();
    }

    /**
     * A tuple with first component the index in the {@link ArgSet#argSpecs}
     * array and the second the same method on the selected {@link ArgEater},
     * or null if {@link ArgSet#selected} is negative.
     */
    public Object getValue () {
	Object[] result = new Object[2];
	result[0] = new Integer (selected);
	result[1] = selected < 0 ? null : argSpecs[selected].getValue ();
	return result;
    }
    public void setValue (Object value) {
	Object[] value_ = (Object[]) value;
	setSelected (((Integer) value_[0]).intValue ());
	if  (selected >= 0)	argSpecs[selected].setValue (value_[1]);
    }

    /**
     * Returns the currently selected {@link ArgEater}, or null
     * if no alternative has parsed.
     */
    public ArgEater getSelectedArg () {
	return selected < 0 ? null : argSpecs[selected];
    }
    /**
     * Returns index of selected choice in {@link ArgSet#argSpecs} or -1 if no alternative has parsed.
     */
    public int getSelectedIndex () {
	return selected;
    }

    public void print (PrintContext context) {
	if  (context.type == PrintContext.LONG_USAGE) {
	    // list all alternatives
	    for  (int i = 0; i < argSpecs.length; i++) {
		if  (eatAll)	context.buffer.append ('\n');
		argSpecs[i].print (context);
	    }
	}
	else {
	    context.softBlank ();
	    String mnemo = getMnemo ();
	    // force newline + indentation for long mnemo
	    if  (eatAll && mnemo.length () > 20) {
		context.indent1 += 4;
		context.buffer.append (mustMatch ? '{' : '[');
		context.newLineAndIndent ();
		int ch = ' ';
		for  (int i = 0; i < argSpecs.length; i++) {
		    context.buffer.append ((char) ch);
		    context.buffer.append (' ');
		    context.buffer.append (argSpecs[i].getMnemo ());
		    context.newLineAndIndent ();
		    ch = '|';
		}
		context.buffer.append (mustMatch ? '}' : ']');
		context.indent1 -= 4;
	    }
	    else    context.buffer.append (getMnemo ());
	}
    }

    public void addToArgv (Vector v) {
	if (selected >= 0)	argSpecs[selected].addToArgv (v);
    }

    public int parse (Vector argv, int first) throws GetOptException {
	available (argv, first, 1);
	int first0 = first;
	for  (int i = 0; i < argSpecs.length; i++) {
	    try {
		first = argSpecs[i].parse (argv, first);
	    }
	    catch (GetOptHelpException e) { // propagate help request
		if  (eatAll && e.argSpec == null)
		    e.argSpec = argSpecs[i];
		throw e;
	    }
	    catch (GetOptException e) {
		continue;
	    }
	    if  (first0 != first) {
		selected = i;
		if  (eatAll && first < argv.size ())
		    throw new GetOptException (GetOpt.NLS.format (
			"\4\2\1\007{0}: unexpected {1}", 
			argSpecs[i].getMnemo (), 
			argv.elementAt (first)));
		return first;
	    }
	}
	if  (!mustMatch)    return first;
	StringBuffer buffer = new StringBuffer ();
	buffer.append (GetOpt.NLS.format ("\4\2\1\003{0} matches none of:", 
	    (String) argv.elementAt (first)));
	for  (int i = 0; i < argSpecs.length; i++)
	    buffer.append ("\n   ").append (argSpecs[i].getMnemo ());
	throw new GetOptException (buffer.toString ());
    }

    public GetOptControl makeControlPanel (GetOptComponent parent) {
	return new ChoiceControl (this, argSpecs, mustMatch, 
				  (GetOptContainer) parent);
    }
    public GetOptComponent makeDataPanel () {
	return new GetOptContainer (this);
    }

    /**
     * Check whether the argSet is in eatAll mode, do not
     * add a check box.
     * Done with ({@link #makeControlPanel}, {@link #makeDataPanel})
     */
    public void addPanels (GetOptContainer container) {
	if  (eatAll) {
	    GetOptComponent data = makeDataPanel ();
	    container.add (makeControlPanel (data), true);
	    container.add (data, true);
	}
	else	super.addPanels (container);
    }

    /**
     * Constructs a new ArgSet.
     * @param argSpecs array of {@link ArgEater} specifying alternative match rules
     */
    public ArgSet (ArgEater[] argSpecs, String description, boolean mustMatch, boolean eatAll) {
	super ("----", (char) 0, description, null);
	this.argSpecs = argSpecs;
	this.mustMatch = mustMatch;
	this.eatAll = eatAll;
    }
}
