package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * Class implementing an option that's really a set of child options.
 * Parsing tries each of the child options in turn, until an argument
 * matches none of them.
 *
 * @see Option
 */
public class OptionSet extends Option
{
    // complete set of children for this option
    protected Option	options [];


    //
    // Checks for first exact or abbreviated match among any
    // of the child options.  Ambiguous abbreviations are
    // rejected with an exception.
    //
    // Returns -1 if there was no match, else it returns a
    // value >= 0, whose bottom bit flags abbreviations and
    // whose remaining bits flag index of a matching option.
    //
    protected int
    matchAllLongOptions (String arg)
    throws GetOptException
    {
	int	abbrev = -1;

	for (int i = 0; i < options.length; i++) {
	    int match;

	    if ((match = options [i].matchLongOption (arg)) == ABBREVMATCH) {
		if (abbrev >= 0)
		    throw new GetOptException (GetOpt.NLS.format (
			"\4\2\1\037{0} is ambiguous, {1} or {2}",
			arg, 
			options [i].longName,
			options [abbrev].longName));
		abbrev = i;
	    }

	    if (match == EXACTMATCH)
		return i << 1;
	}
	return (abbrev << 1) + 1;
    }


    //
    // simply notes any match at all
    //
    public int 
    matchLongOption (String arg)
    throws GetOptException
    {
	int which = matchAllLongOptions (arg);
	if (which == -1)
	    return NOMATCH;
	else
	    return ((which & 1) != 0) ? ABBREVMATCH : EXACTMATCH;
    }



    //
    // public methods
    //

    /**
     * Resets any options within this option set.
     */
    public void
    reset ()
    {
	for (int i = 0; i < options.length; i++)
	    options [i].reset ();
    }

    /**
     * Returns a mnemonic string representing this option set.
     */
    public String
    getMnemo ()
    {
	StringBuffer buf = new StringBuffer ();

	for (int i = 0; i < options.length; i++) {
		buf.append ('[');
		buf.append (options [i].getMnemo ());
		buf.append (']');
	}

	return buf.toString ();
    }

    /**
     * Flagged with brackets around each of the subcomponents.
     */
    public String 
    toString () 
    { 
	return getMnemo ();
    }

    /**
     * Returns an array of all the child values.
     */
    public Object 
    getValue () 
    {
	Object retval [] = new Object [options.length];

	for (int i = 0; i < options.length; i++)
	    retval [i] = options [i].getValue ();
	return retval;
    }

    /**
     * Reverses of the operation of getValue ().
     */
   public void 
   setValue (Object data) 
   {
	Object v [] = (Object []) data;

	for (int i = 0; i < options.length; i++)
	    options [i].setValue (v [i]);
    }


   /**
    * Add all child options to vector by calling
    * addToArgv() on each one.
    */
    public void 
    addToArgv (java.util.Vector v)
    {
	for (int i = 0; i < options.length; i++)
	    options [i].addToArgv (v);
    }

    /**
     * Recursively calls print() on each of the
     * child options in this dialog.
     */
    public void
    print (PrintContext c)
    {
	for (int i = 0; i < options.length; i++)
	    options [i].print (c);
    }


    /**
     * Parses arguments as long as they match one of the
     * child options.
     *
     * <p>This tries each child option in turn; a child that
     * doesn't match returns the index unchanged.
     */
    public int
    parse (Vector cache, int index) throws GetOptException
    {
	while (index < cache.size ()) {
	    String token = (String) cache.elementAt (index);

	    if ("--".compareTo (token) == 0)
		return index + 1;


	    // check for '-xZZZ', '-x ZZZ', '-xZZZ YYY'
	    if (token.length () >= 2
		    && token.charAt (0) == '-'
		    && token.charAt (1) != '-') {

		int choice = index;
		int i = 0;
		for (; i < options.length; i++) {
		    if ((choice = options [i].parse (cache, index)) != index)
			break;
		}
		if (i == options.length)
		    throw new GetOptException (GetOpt.NLS.format (
			"\4\2\1\040unknown option -{0}",
			"" + token.charAt (1)
		    ));
		index = choice;


	    // else check possibly abbreviated long argument
	    } else {
		int which = matchAllLongOptions (token);

		if (which != -1) {
		    index = options [which >>> 1].parse (cache, index);

		// not one of these, let next level of
		// cmd parse reject this if appropriate
		} else if (token.startsWith ("--")) {
		    throw new GetOptException (GetOpt.NLS.format (
			"\4\2\1\041unknown option {0}",
			token
		    ));
		} else
		    return index;
	    }
	}
	return index;
    }


    //
    // labels in the menu with our mnemo string
    //
    public GetOptControl
    makeControlPanel (GetOptComponent c)
    {
	return new LabelControl (c, this, GetOpt.NLS.format ("\4\2\1\042options"));
    }


    //
    // a container loaded with the panels of all child options
    //
    public GetOptComponent
    makeDataPanel ()
    {
	GetOptContainer g = new GetOptContainer ();
	addPanels (g);
	return g;
    }

    public void
    addPanels (GetOptContainer c)
    {
	for (int i = 0; i < options.length; i++)
	    options [i].addPanels (c);
    }


    public OptionSet
    init (Option elements [], String name) 
    {
	// record options
	super.init ("----", (char) 0, name, null);
	this.options = elements;
	return this;
    }


    // constructor allows immediate init
    public
    OptionSet (Option elements [], String name) 
    {
	init (elements, name);
    }


    public 
    OptionSet () 
    {
    }
}
