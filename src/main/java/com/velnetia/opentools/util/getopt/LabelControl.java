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

	// the label shows the mnemonic; the label argument is not used
	this.add (new Label (data.getMnemo ()), 0, 0, false);
    }
}
