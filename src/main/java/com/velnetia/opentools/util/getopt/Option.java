package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * Describes an option, which may
 * be as simple as a command name.
 *
 * <P><ul>
 * <li>Long option names must not be single characters.
 * Long names which end in '=' require data args.
 * <li>Long names may be abbreviated, as long as the
 * abbreviation is not ambiguous.
 * <li>Short one letter
 * names are available; these start with a single '-', and may
 * be clumped together in a single word.
 * <li>Short option names may have their data directly tacked on
 * to their end ("-o1.data"), or in the following word ("-o 1.data").
 * </ul>
 *
 * @see GetOpt
 * @see ArgList
 * @see ArgEater
 * @see OptionSet
 */
public class
Option extends ArgEater
{
    /** <code>matchLongOption</code> return code: identical match */
    static public final int EXACTMATCH = 2;
    /** <code>matchLongOption</code> return code: prefix match */
    static public final int ABBREVMATCH = 1;
    /** <code>matchLongOption</code> return code: no match */
    static public final int NOMATCH = 0;


    // data
    String		longName;
    char		shortName;
    String		description;
    protected boolean	state = false;
    protected ArgEater	args;



    //
    // utility to test a command arg against a long option name;
    // returns EXACTMATCH, ABBREVMATCH or NOMATCH.
    //
    static public int
    compareLongOptions (String arg, String longName)
    {
	if (arg.compareTo ("-") == 0)
	    return NOMATCH;

	int arglen = arg.length ();
	int namelen = longName.length ();
	int equal = arg.indexOf ('=');


	// support exact matches absolutely
	if (arglen == 0) {		// empty strings don't match
	    return NOMATCH;

	} else if (equal > 0) {		// FOO=BAR (== FOO)
	    arglen = equal;

	    if (longName.endsWith ("="))
		namelen--;
	}

	if (arglen > namelen)
	    return NOMATCH;

	int rc = arglen >= namelen ? EXACTMATCH : ABBREVMATCH;
	for (int name = 0, test = 0;
		rc >= ABBREVMATCH 
		    && test < arglen 
		    && name < namelen; 
		test++, name++) {
	    char ch;

	    // common char is OK
	    if ((ch = arg.charAt (test)) == longName.charAt (name))
		continue;

	    // '-' skips to the next '-' in the name: 'a-b' can match 'aaa-bbb'
	    if (ch == '-') {
		while (++name < namelen
			&& longName.charAt (name) != '-')
		    continue;
		    
		if (name < namelen) {
		    rc = ABBREVMATCH; 
		    continue;
		}
	    }

	    // everything else is a mismatch
	    return NOMATCH;
	}

	return rc;
    }


    /**
     * Parses a name which might match this option, returning
     * EXACTMATCH, ABBREVMATCH, or NOMATCH.  On
     * a mismatch, storage isn't affected.
     *
     * <P>Any characters following "=" in the
     * argument string are ignored by this code, as those
     * characters are interpreted only by the ArgEater being used.
     */
    public int
    matchLongOption (String arg) throws GetOptException
    {
	if (longName == null)
	    return NOMATCH;

	return compareLongOptions (arg, longName);
    }


    //
    // public methods
    //

    /**
     * Reset the option state and any data parsed as part of it.
     */
    public void
    reset ()
    {
	state = false;
	if (args != null)
	    args.reset ();
    }

    /** Returns <code>true</code> if the option is set, else <code>false</code>. */
    public boolean 
    isSet () 
    { 
	return state; 
    }

    /**
     * <b><em>API Purists Only!</em></b> If the constructor
     * indicated argument names, this returns a two element
     * array; the first element is a <code>Boolean</code> with
     * the state, and the second element
     * is the value of the associated object.  Otherwise the
     * value is a <code>Boolean</code> with the state.
     *
     * @see ArgEater#getValue
     */
    public Object 
    getValue () 
    {
	if (args != null) {
	    Object retval [] = new Object [2];
	    retval [0] = new Boolean (state);
	    retval [1] = args.getValue ();
	    return retval;
	} else
	    return new Boolean (state);
    }

    /**
     * <b><em>API Purists Only!</em></b> If the constructor
     * indicated argument names, this must be a two element
     * array; the first element is a <code>Boolean</code> with
     * the state, and the second element
     * is the value of the associated object.  Otherwise the
     * value is a <code>Boolean</code> with the state.
     *
     * @see ArgEater#setValue
     */
    public void 
    setValue (Object data) 
    {
	if (args != null) {
	    Object  v [] = (Object []) data;

	    state = ((Boolean) v [0]).booleanValue ();
	    args.setValue (v [1]);
	    
	// simple true/false data
	} else
	    state = ((Boolean) data).booleanValue ();
    }

    /**
     * Returns an ArgEater, perhaps one of ArgList, Data, FileData,
     * KeywordData, StringData, or NumberData.
     * @see IntegerData
     * @see RealData
     * @see getDescription
     */
    public ArgEater
    getArgSpec ()
    {
	return args;
    }

    /**
     * Returns the long name for the option.  This may be null,
     * in which case the short name should have a value.
     */
    final public String
    getLongName ()
    {
	return longName;
    }

    /**
     * Returns the short name for the option, a character suitable for
     * use in clumpable "short" option names.  It may be zero.
     * @see getLongName
     */
    final public char
    getShortName ()
    {
	return shortName;
    }
    

    /**
     * Puts this option and its arguments into the args vector.
     * This uses the long option name when there is one, else the
     * short name.
     *
     * @see ArgEater#addToArgv
     */
    public void 
    addToArgv (java.util.Vector v)
    {
	if (!isSet ())
	    return;

	int where = v.size ();
	if (args != null)
	    args.addToArgv (v);

	if (longName != null && longName.endsWith ("=")) 
	    v.setElementAt (longName + (String) v.elementAt (where), where);
	else {
	    String	name = longName != null
				? longName
				: "-" + shortName;
	    v.insertElementAt (name, where);
	}
    }


    /**
     * Returns either the long name or short name.
     */
    public String 
    toString () 
    { 
	return (longName != null) ? longName : (String.valueOf (shortName)); 
    }

    /**
     * Returns a mnemonic string for use in generating
     * usage notes.
     */
    public String
    getMnemo ()
    {
	String need1 = (args == null) ? "" : " ";
	String need2 = (args == null) ? "" : args.getMnemo ();

	if (longName != null && longName.endsWith ("="))
	    need1 = "";
	if (shortName == 0)
	    return longName + need1 + need2;
	if (longName == null)
	    return "-" + shortName + need1 + need2;
	return "-" + shortName + "|" + longName + need1 + need2;
    }

    /**
     * Returns the option description.
     * @see getArgSpec
     */
    public String 
    getDescription ()
    {
	if (description == null && args != null) {
		return args.getDescription ();
	} else
		return description;
    }

    /**
     * Handles PrintContexts, adding the usage string to the
     * output buffer if appropriate.  Additional properties
     * of the PrintContext guide line breaks, indentation, and
     * so forth.  If the context is not SHORT_USAGE, option
     * descriptions are added as well.
     */
    public void
    print (PrintContext c)
    {
	if (c.type == PrintContext.SHORT_USAGE) {
	    c.softBlank ();
	    c.buffer.append ("[");
	    c.buffer.append (getMnemo ());
	    c.buffer.append ("]");

	} else {
	    c.insertTagAndText (getMnemo (), getDescription ());
	    if (args != null)
		args.print (c);
	}
    }

    /**
     * The core Option class handles operation as a (single) option
     * named by either its short or its long name.  The short name may be used
     * within a word structured in traditional short options convention
     * ("-abc", if `b' takes data); otherwise as the long name (possibly
     * followed by '='), optionally followed by a single whitespace
     * delimited word (for use with data fields).
     * @see ArgEater#parse
     */
    public int
    parse (Vector cache, int index) throws GetOptException
    {
	available (cache, index, 1);
	String token = (String) cache.elementAt (index);
	char shortName = this.shortName;

	
	// Recognize clumps with parametric options ...
	
	if (token.length () < 2) {	// fake a non-match
	    return index;

	} else if (shortName != 0
		&& token.charAt (0) == '-'
		&& token.charAt (1) == shortName) {

	    if (token.length () > 2) {
		cache.setElementAt (token.substring (0, 2), index);

		if (args != null)
		    cache.insertElementAt (token.substring (2), index + 1);
		else
		    cache.insertElementAt ("-" + token.substring (2), index + 1);
	    }

	// else long option, exact or abbreviated

	} else if (matchLongOption (token) != NOMATCH) {
	    // Data joined to the long name by '=' is split off into
	    // its own word: "foo=123" becomes "foo" and "123".

	    int marker;

	    if (args != null
		    && (marker = token.indexOf ('=') + 1) > 1
		    && marker < token.length ()) {
		cache.setElementAt (token.substring (0, marker - 1), index);
		cache.insertElementAt (token.substring (marker), index + 1);
	    } 

	} else
	    return index;

	// We matched some non-empty pattern ...
	// Need to parse that argument/data

	state = true;

	if (args != null) {
	    if (++index == cache.size ()) {
		throw new GetOptException (
		    GetOpt.NLS.format (
			"\4\2\1\036{0} needs an argument",
			toString ()
		    )
		);
	    }

	    return args.parse (cache, index);
	}
	return index + 1;
    }


    //
    // makes control components for use as a menu or
    // toolbar button.  (Currently, only Checkbox controls
    // are created.)
    //
    public GetOptControl
    makeControlPanel (GetOptComponent c)
    {
	    return new CheckboxControl (c, this);
    }


    //
    // if there are no data arguments, return a simple empty panel.
    // else if the data arguments are themselves options,
    // add all the individual components for whatever's inside the
    // container.  For all other cases, just return a panel to
    // allow input of the argument data.
    //
    public GetOptComponent
    makeDataPanel ()
    {
	if (args == null)
	    return new GetOptContainer ();

	if (args instanceof Option) {
	    GetOptContainer c = new GetOptContainer ();
	    args.addPanels (c);
	    return c;
	}

	return args.makeDataPanel ();
    }


    //
    // <name> may be null; otherwise it must be at least two characters.
    // <descrip> describes it; or the ArgEater
    //
    public Option init (String name, char shortName, String descrip, ArgEater args) 
    {
	// Check arg parse rules once, when creating each option ...

	if (name != null) {
	    if (name.endsWith ("=") && args == null)
		throw new IllegalArgumentException (
		    "Long option `xxx=' and no data specification");

	    if (name.length () < 2)
		throw new IllegalArgumentException (
		    "Long name <" + name + "> too short");
	}

	this.longName = name;   
	this.shortName = shortName;
	this.description = descrip;
	this.args = args;

	return this;
    }

    //
    // This constructor is used directly when the Option may be set on, and
    // optionally contains ArgEater data.
    //
    // If this Option's <name> ends with "=", then ArgEater data must be
    // given; otherwise an illegal argument exception results.
    //
    public
    Option (String name, char shortName, String descrip, ArgEater args) 
    {
	init (name, shortName, descrip, args);
    }


    //
    // Used by subclasses which call init themselves
    //
    public 
    Option () 
    {
    }

}
