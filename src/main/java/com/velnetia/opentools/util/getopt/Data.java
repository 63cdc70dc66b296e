package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/**
 * ArgEater for a piece of data described by a mnemo and a description.
 */
public abstract class Data extends ArgEater {
    protected String mnemo;
    protected String description;

    public String getMnemo () {
	return mnemo;
    }
    public String getDescription () {
	return description;
    }
    public void print (PrintContext context) {
	if  (context.type != PrintContext.SHORT_USAGE) {
	    if  (getDescription () == null)	return;
	    context.insertTagAndText (getMnemo (), getDescription ());
	}
	else {
	    context.hardBlank ();
	    context.buffer.append (getMnemo ());
	}
    }
    /** 
     * appends the {@link Object#toString} representation of our {@link Data#getValue}
     * to the vector.
     */
    public void addToArgv (Vector v) {
	v.addElement (getValue ().toString ());
    }
    /**
     * Default counterpart is simply a text label holding the mnemo
     * @see ArgEater#makeControlPanel
     */
    public GetOptControl makeControlPanel (GetOptComponent parent) {
	return new LabelControl (parent, this, getMnemo ());
    }
    /**
     * Creates a Data with the given mnemo and description.
     */
    public Data (String mnemo, String description) {
	this.mnemo = mnemo;
	this.description = description;
    }
}
