package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * Class implementing a (single) selection among a set of charstrings.
 *
 * Select within a finite set of charstrings, acting a bit like
 * enumeration types in languages like Pascal.  Exactly one string
 * must be selected from the available choices.  Keywords are case
 * sensitive unless case has been ignored, and may be abbreviated as
 * long as there is no ambiguity (unless abbreviation has been
 * disallowed).
 *
 * @see Data
 */
public
class KeywordData extends Data
{
    String[] keywords;

    boolean ignoreCase;
    boolean abbrev;
    int selected;


    /**
     * Utility function, rapidly implemented.  Simply concatenates the strings
     * in the array, using the separator string shown.
     */
    static public String
    joinKeywords (String keywords [], String separator)
    {
	StringBuffer buf = new StringBuffer ();
	buf.append (keywords [0]);
	
	for (int i = 1; i < keywords.length; i++) {
	    buf.append (separator);
	    buf.append (keywords [i]);
	}
	
	return buf.toString ();
    }

    /**
     * Utility function, rapidly implemented.  Simply concatenates the strings
     * in the array, separating them by single spaces.
     */
    static public String
    joinKeywords (String keywords[])
    {
	return joinKeywords (keywords, " ");
    }


    //
    // public methods
    //

    /**
     * Clears the selection.
     * @see getKeywordIndex
     */
    public void 
    reset () 
    {
	selected = -1;
    }

    /**
     * Appends the keyword to the end of the vector of strings (for
     * use by the <A href="GetOpt.html">GetOpt</A> parser).  This
     * should replace arguments parsed.
     *
     * @see Data#addToArgv
     */
    public void 
    addToArgv (java.util.Vector v)
    {
	v.addElement (selected >= 0 ? keywords [selected] : "");
    }

    /**
     * <b><em>API Purists Only!</em></b>  The value must be an
     * <code>Integer</code>, the index in the subclass's list of
     * available keywords.
     * @see getKeywords
     */
    public void 
    setValue (Object value) 
    {		
	selected = ((Integer)value).intValue ();
    }

    /**
     * <b><em>API Purists Only!</em></b> The value is returned as
     * an <code>Integer</code>, the index in the subclass's list of
     * available keywords.
     * @see getKeywords
     */
    public Object 
    getValue () 
    {		
	return new Integer (selected);
    }

    /** Returns the selected keyword, or null if none is selected. */
    public String
    getString ()
    {
        return selected < 0 ? null : keywords[selected];
    }

    /**
     * Returns the list of keywords which may be selected.
     * @see getKeywordIndex
     */
    public String[] 
    getKeywords ()
    {		
	return keywords;
    }

    /** Returns the index of the selected keyword, a value which ranges
     * between zero and the number of available keywords minus
     * one, or -1 if none is selected. */
    public int
    getKeywordIndex ()
    {
	return selected;
    }

    /** Sets the keyword, using its index within the list of possible values,
     * as used internally to this object.
     */
    public void
    setKeywordIndex (int value)
    {
	selected = value;
    }


    /**
     * Parses one of the keywords; exactly one must match.  Throws
     * an exception if zero or more than one match.
     *
     * @see GetOpt#parse
     */
    public int 
    parse (Vector input, int index) throws GetOptException
    {		
	available (input, index, 1);

	String token = (String) input.elementAt (index);
	String match = token;

	boolean gotAbbrev = false;
	String longName;

	selected = -1;
	for (int i = 0; i < keywords.length; i++) {
	    longName = keywords [i];

	    if (ignoreCase) {
		match = match.toLowerCase ();
		longName = longName.toLowerCase ();
	    }
	    int rc = abbrev 
			? Option.compareLongOptions (match, longName) 
			: (match.compareTo (longName) == 0 ? Option.EXACTMATCH : Option.NOMATCH);
	    if (rc == Option.EXACTMATCH) {
		selected = i;
		return index + 1;

	    } else if (rc == Option.ABBREVMATCH) {
		if (gotAbbrev)
		    throw new GetOptException (GetOpt.NLS.format (
			"\4\2\1\034{0}: {1} is ambiguous, {2} or {3}",
			new Object [] {
			    this.toString (),
			    token,
			    keywords [selected],
			    keywords [i]
			}));
		gotAbbrev = true;
		selected = i;
	    }
	}

	// no match
	if (selected == -1)
	    throw new GetOptException (GetOpt.NLS.format (
		"\4\2\1\035{0}: not one of {1}",
		getMnemo (),
		joinKeywords (keywords)));
	return index + 1;
    }



    /**
     * Returns a component which allows users to change
     * the selection within this data object.
     */
    public GetOptControl 
    makeControlPanel (GetOptComponent c)
    {
	return super.makeControlPanel (c);
    }

    /**
     * Returns a component which allows users to see and
     * change the selection within this data object.
     */
    public GetOptComponent 
    makeDataPanel ()
    {
	return new KeywordComponent (this);
    }


    /**
     * Construct an option allowing selection among several keywords.
     *
     * @param mnemo Mnemonic describing use of the set of keywords
     *	(defaults to joining the keywords)
     * @param descrip Brief text describing this keyword option
     * @param keywords List of keywords valid for this option
     * @param abbreviateOK Whether arguments may be abbreviated
     * @param ignoreCase Whether arguments case is significant
     */
    public 
    KeywordData (
	String		mnemo,
	String		descrip,
	String		keywords [],
	boolean 	abbreviateOK,
	boolean		ignoreCase)
    {
	super (
	    (mnemo != null) ? mnemo : ("{" + joinKeywords (keywords, "|") + "}"),
            (descrip == null || !descrip.endsWith (":"))
		? descrip : (descrip + " " + joinKeywords (keywords, " "))
	);

	this.keywords = keywords; 
	this.abbrev = abbreviateOK; 
	this.ignoreCase = ignoreCase;
    }
}
