package com.velnetia.opentools.util.getopt;

/**
 * Structure used to store information both about global printing
 * parameters as well as the text accumulated as it's generated.
 * Users may later append text to the buffered text, by modifying
 * the buffer directly.
 *
 * <P>Access to the fields and methods
 * of this structure is subject to change!
 *
 * @see addBlanks
 * @see newLineAndIndent
 * @see Option#print
 * @see ArgEater#print
 */
public class
PrintContext
{
    /** constant reporting short usage strings */
    static public final int SHORT_USAGE = 0;
    /** constant reporting long usage strings */
    static public final int LONG_USAGE = 1;


    /** Set to either SHORT_USAGE or LONG_USAGE. */
    public int			type;
    /** Indentation size for the "tag" part of a help string. */
    public int			indent1;
    /** Column where the description part of a help string starts. */
    public int			indent2;
    /** Set to true to left align help tags. */
    public boolean		leftAligned;
    /** The buffer being written to. */
    public StringBuffer		buffer;


    /**
     * Resets this context before printing, allocating a new
     * string buffer.
     */
    public void
    reset ()
    {
	buffer = new StringBuffer ();
    }


    /**
     * Add a blank to the buffer, unless its last character
     * is one of the delimiters.
     */
    public void
    softBlank ()
    {
	String delims = " \n[{(|";

	int length = buffer.length () - 1;
	if (length >= 0 && delims.indexOf (buffer.charAt (length)) >= 0)
	    return;
	buffer.append (' ');
    }


    /**
     * Add a blank to the buffer, unless its last character
     * is one of the delimiters.
     */
    public void
    hardBlank ()
    {
	String delims = " \n[{(|";

	int length = buffer.length () - 1;
	if (length >= 0 && delims.indexOf (buffer.charAt (length)) >= 0)
	    return;
	buffer.append (' ');
    }


    /**
     * Appends <code>count</code> blanks to the output
     * buffer.
     */
    public void
    addBlanks (int count)
    {
	while (--count >= 0)
	    buffer.append (' ');
    }


    /**
     * Ends the current print line, and indents
     * to print the next one.
     */
    public void
    newLineAndIndent ()
    {
	buffer.append ('\n');
	addBlanks (indent1);
    }


    /**
     * Handles both indentation, and text alignment, when
     * printing an option's name and its short description.
     */
    public void
    insertTagAndText (String tag, String descrip)
    {
	if (type == SHORT_USAGE) {
	    hardBlank ();
	    buffer.append (tag);

	} else if (type == LONG_USAGE) {
	    int	size = indent2 - indent1 - tag.length ();
	    int len = 0;


	    // pad on left side
	    addBlanks (indent1);

	    // with left or right alignment
	    if (size < 0) {
		buffer.append (tag);
		buffer.append ('\n');
		addBlanks (indent2 + 2);

	    } else if (leftAligned) {
		buffer.append (tag);
		addBlanks (size + 2);

	    } else {
		addBlanks (size);
		buffer.append (tag);
		addBlanks (2);
	    }

	    if (descrip != null) {
		// write description; indent its lines
		int	start = 0;

		while ((len = descrip.indexOf ('\n', start)) >= 0) {
		    buffer.append (descrip.substring (start, len + 1));
		    addBlanks (indent2 + 2);
		    start = len + 1;
		}
		buffer.append (
			descrip.substring (start, descrip.length ()));
	    }

	    buffer.append ('\n');
	}
    }


    /**
     * Returns the buffer contents.
     */
    public String
    toString ()
    {
	return buffer.toString ();
    }


    /**
     * Constructor; allows some customizing options
     */
    public
    PrintContext (int topIndent, int indent2, boolean leftAligned)
    {
	this.indent1 = topIndent;
	this.indent2 = indent2;
	this.leftAligned = leftAligned;
	this.type = SHORT_USAGE;
	this.buffer = new StringBuffer ();
    }
}
