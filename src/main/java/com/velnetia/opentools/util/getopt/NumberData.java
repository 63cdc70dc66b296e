package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * Class used to parse numbers which may be scaled by suffixes.  This should
 * be used only as  base class for specific types of numeric data.  Usually
 * the sign ('+' or '-') precedes the value, and in some cases C language
 * radix indicators ("0x", "0") are honored.
 *
 * <P>The suffixes may be used by subclasses to scale the base number.
 *
 * <P><ul>
 * <li>A number without a suffix is not scaled.
 * <li>Suffixes are tried in order, so a longer suffix must precede
 * any shorter suffix that it ends with. </ul>
 *
 * @see Data
 * @see IntegerData
 * @see RealData
 * @see getSuffixIndex
 * @see getSuffix
 */
abstract public class
NumberData extends StringData
{
    // storage
    protected String		suffixList [];
    protected boolean		radixCheck;
    protected int		suffixIndex;


    // called to parse the arg, after sign, 0x, and suffix removal
    protected abstract void 
    parseDigitString (
	String		digits,
	int		sign, // -1 to negate
	int		radix,
	int		suffixIndex 
    ) throws Exception;


    //
    // public methods
    //

    /**
     * Returns the index of the suffix that was parsed, or -1 if none.
     * @see getSuffix
     */
    public int
    getSuffixIndex ()
    {
	return suffixIndex;
    }

    /**
     * Returns the suffix that was parsed; only valid when a suffix
     * was found.
     * @see getSuffixIndex
     */
    public String
    getSuffix ()
    {
	return suffixList [suffixIndex];
    }


    /**
     * Handles the proper parsing of a possible '-' negation sign, and a
     * possible radix specification, just before the digit string.
     * Whatever follows the digit string is matched against the
     * suffixes the caller supplied to the constructor.
     *
     * @see IntegerData
     * @see RealData
     * @see GetOpt#parse
     */
    public int 
    parse (Vector cache, int index) throws GetOptException
    {
	// check for suffices (which end valid args)
	index = super.parse (cache, index);
	suffixIndex = -1;
	if (suffixList != null) {
	    for (int i = 0; i < suffixList.length; i++) 
		if (string.endsWith (suffixList [i])) {
		    suffixIndex = i;
		    break;
		}
	}

	int offset = 0;
	int length = string.length ();
	char ch = 0;


	// skip leading spaces; stop at sign
	for (; offset < length && (ch = string.charAt (offset)) == ' '; offset++)
	    continue;

	// see if there's a negation sign
	int sign = 1;
	int radix = 10;

	if (ch == '-') {
	    sign = -1;
	    offset++;
	} else if (ch == '+') {
	    offset++;
	}

	// or a radix prefix
	if (radixCheck) {
	    if (offset + 2 < length
		    && string.charAt (offset) == '0'
		    && (string.charAt (offset + 1) == 'x'
			|| string.charAt (offset + 1) == 'X')) {
		radix = 16;
		offset += 2;

	    } else if (offset + 1 < length 
		    && string.charAt (offset) == '0') {
		radix = 8;
		offset++;
	    }
	}

	
	// the digits are verified by subclass methods
	try {
	    parseDigitString (
		string.substring (
			offset, 
			string.length () - 
			    ((suffixIndex >= 0)
				? suffixList [suffixIndex].length ()
				: 0)),
		sign,
		radix,
		suffixIndex 
	    );

	} catch (GetOptException e) {
	    throw e;

	} catch (Exception e) {
	    throw new GetOptException (getMnemo () + ": " + e);
	}

	return index;
    }


    /**
     * Constructs text fields for use by GetOptDialog to create data panels.
     */
    public GetOptComponent 
    makeDataPanel ()
    {
	return new TextFieldData (this, 20, true, suffixList);
    }


    /**
     * Constructs a data holder with the specified default value.
     *
     * @param mnemo Mnemonic texts for help messages
     * @param descrip Brief text describing this option
     * @param defaultValue Pre-set values, if option is never parsed
     * @param allowC Set to true if C style octal and hex prefixes are honored
     * @param suffixes Permitted suffixes, or null if none
     */
    public 
    NumberData (
	String	mnemo,
	String	descrip,
	String	defaultValue,
	boolean	allowC,
	String	suffixes []
    ) 
    {
	super (
	    (mnemo != null) ? mnemo : "num",
	    descrip,
	    defaultValue
	);

	suffixList = suffixes;
	radixCheck = allowC;
    }
}
