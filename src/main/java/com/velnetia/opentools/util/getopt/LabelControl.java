package com.velnetia.opentools.util.getopt;

import java.awt.Label;

/**
 * Class used to label subsections of an options dialog box.
 * @see ArgEater
 */
public class LabelControl extends GetOptControl
{
    public void 
    setError (String message, ArgEater data [])
    {
	this.data.setError (message, data);
    }

    public 
    LabelControl (GetOptComponent c, ArgEater data, String label)
    {
	super (c, data);

	this.add (new Label (label), 0, 0, false);
    }
}
