package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * Class used to parse charstrings.  Note that default values are parsed
 * just like other data, and that users may want to "reset" such an item
 * to start from its default value.
 *
 * @see GetOpt
 */
public class
StringData extends Data
{
    // storage
    protected String		string;
    protected String		resetString;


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
	string = resetString;
    }
   

    /**
     * Adds the data value to the strings vector,
     * where it replaces arguments
     * parsed.
     *
     * @param v Argv vector for this data
     * @see GetOpt#parse
     * @see getString
     */
    public void 
    addToArgv (java.util.Vector v)
    {
	v.addElement (string);
    }

    /**
     * Changes the argument to a string.  This is an API Purists Only!
     * method.
     * @see getValue
     * @see reset
     */
    public void 
    setValue (Object v) 
    {		
	string = (String) v;
    }

    /**
     * Returns the argument as a string.   If a user hasn't set any
     * argument, this returns the initialized default.
     * This is an API Purists Only! method.
     * @see setValue
     * @see reset
     */
    public Object 
    getValue ()
    {
	return string;
    }

    /**
     * Returns the argument as a string.   If a user hasn't set any
     * argument, this returns the initialized default.
     * @see setValue
     * @see reset
     */
    public String 
    getString ()
    {
	return string;
    }


    /**
     * Copies a subsequent token as a string of unknown syntax,
     * using the token's text without any change.
     *
     * @see IntegerData#parse
     * @see RealData#parse
     * @see KeywordData#parse
     * @see FileData#parse
     * @see GetOpt#parse
     */
    public int 
    parse (Vector input, int index) throws GetOptException
    {	
	available (input, index, 1);
	string = (String) input.elementAt (index);
	return index + 1;	// consume this arg
    }



    /**
     * Returns a component which allows users to set
     * the value within this data object.
     */
    public GetOptComponent 
    makeDataPanel ()
    {
	return new TextFieldData (this, 20, true, null);
    }


    /**
     * Creates a string holder, with the specified <code>defaultValue</code>
     * value, help <code>descrip</code> and
     * less friendly name <code>mnemo</code>.
     *
     * @param mnemo Mnemonic text for help messages
     * @param descrip Brief text describing this option
     * @param defaultValue Pre-set value, if option is never parsed
     */
    public 
    StringData (String mnemo, String descrip, String defaultValue) 
    {
	super (
	    (mnemo != null) ? mnemo : "arg",
	    descrip
	);


	string = (defaultValue != null) ? defaultValue : "";
	resetString = string;

    }
}
