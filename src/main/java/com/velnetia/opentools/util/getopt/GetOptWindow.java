package com.velnetia.opentools.util.getopt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/** This class builds a window that delegates the GetOptDialog interface methods
 * to the underlying GetOptPanel. */

public class GetOptWindow implements GetOptDialog {
    /** Get the window for this GUI. The GetOptPanel is added to its center.
     */
    public Window getWindow() {
	return window;
    }

    public void startDialog() {
	window.show();
	window.toFront();
	panel.startDialog();
	window.pack();
    }

    public void continueDialog(String error) {
	panel.continueDialog(error);
    }

    public void stopDialog() {
	panel.stopDialog();
	window.hide();
    }

    public String dialogEnded(boolean wait) {
	return panel.dialogEnded(wait);
    }

    public void initDialog(GetOptSpec spec) {
	if (window instanceof Frame)
	    ((Frame)window).setTitle(spec.getName());
	if (window instanceof Dialog)
	    ((Dialog)window).setTitle(spec.getName());
	panel.initDialog(spec);
	window.pack();
    }

    private Window window;
    private GetOptPanel panel;

    public GetOptWindow() {
	/* use a frame if none is given */
	this(new Frame());
    }

    public GetOptWindow(Window window) {
	this.window = window;
	window.setLayout(new BorderLayout());
	window.add("Center", panel = new GetOptPanel());
    }
}
