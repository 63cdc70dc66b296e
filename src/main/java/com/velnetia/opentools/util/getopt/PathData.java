package com.velnetia.opentools.util.getopt;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class used to parse file paths.  Note that default values are parsed
 * just like other data, and that users may want to "reset" such a list
 * to start from its default value.
 *
 * @see GetOpt
 */
public class
PathData
extends ArgList
{
    // storage
    protected int    fprops;

    // path separators; defaults cover Windows and Unix
    protected String separators;

    // value restored on reset
    Object resetState;


    /**
     * Changes the value back to the same setting it had when the object
     * was created.
     *
     * @see addToArgv
     * @see setValue
     * @see getValue
     */
    public void 
    reset () 
    {
	if (resetState == null)
	    super.reset ();
	else
	    setValue (resetState);
    }

   
    /**
     * Returns a mnemonic value for use in naming path options.
     */
    public String
    getMnemo ()
    {
	return mnemo;
    }


    /**
     * Returns a String which names this path.  One of the separator
     * characters is used between each of the file names in the list.
     *
     * @param sep Pathname separator to use, or zero to use default
     * @see getPath
     */
    public String
    getPathString (char sep)
    {
	StringBuffer buf = new StringBuffer ();
	File path [] = getPath ();

	for (int i = 0; i < path.length; i++) {
	    if (i > 0)
		buf.append (sep != 0 ? sep : separators.charAt (0));
	    buf.append (path [i].toString ());
	}

	return buf.toString ();
    }


    /**
     * Utility to return a single file of the path.
     */
    public File
    getNthFile (int n)
    {
	return ((FileData) getNthArg (n, null)).getFile ();
    }


    /**
     * Returns a list of the files in the path.
     *
     * @see getPathString
     */
    public File []
    getPath ()
    {
	int len = numberOfArgs ();
	File retval [] = new File [len];

	for (int i = 0; i < len; i++) 
	    retval [i] = ((FileData) getNthArg (i, null)).getFile ();
	return retval;
    }


    /**
     * Adds the path string to the strings vector.
     * This vector replaces arguments parsed.
     *
     * @param v Argv vector for this option
     * @see GetOpt#parse
     */
    public void 
    addToArgv (java.util.Vector v)
    {
	v.addElement (getPathString ('\0'));
    }


    /**
     * Parses one argument as a path, splitting it at the separators
     * and passing the pieces down to the superclass for parsing.
     */
    public int 
    parse (Vector cache, int index) throws GetOptException
    {
	available (cache, index, 1);
	StringTokenizer tok = new StringTokenizer (
		(String) cache.elementAt (index),
		separators);
	Vector v = new Vector ();
	while (tok.hasMoreTokens ())
	    v.addElement (tok.nextToken ());
	super.parse (v, 0);
	return index + 1;
    }



    //
    // <mnemo> == null use default ..
    // <descrip> describe files in list
    // <defaultPath> parsed as the initial value
    // <fprops> use FileData properties
    // <separators> == null uses default, Unix/Windows separators
    //
    public 
    PathData (
	String	mnemo,
	String  descrip,
	String	defaultPath,
	int	fprops,
	String	separators
    ) 
    {
        super (
	    mnemo != null ? mnemo : "path",
	    null,
	    new FileData (
		"pathElement",
		descrip,
		null,
		false,
		fprops
	    ),
	    0,
	    Integer.MAX_VALUE,
	    false
	);

	this.separators = (separators != null) ? separators : ":;";

	Vector v = new Vector ();
	v.addElement (defaultPath);
	try {
	    parse (v, 0);
	    resetState = getValue ();
	} catch (Exception e) {
	    throw new IllegalArgumentException ("Bad default value `"
		    + defaultPath
		    + "': "
		    + e.getMessage ());
	}
    }
}
