/*
 * AWT panel that runs a GetOptDialog session around the argument container built by the spec.
 * initDialog lays out a scrolled container, a comment label, a read-only info area and the OK,
 * Cancel, Reset, Save and Restore buttons, so it must run before startDialog. Components report
 * messages through INFO_MSG events, and the buttons act on the container's state. A caller thread
 * blocks in dialogEnded on endedLock until OK, Cancel or stopDialog sets exitStatus and notifies.
 * continueDialog clears exitStatus so the session can go on.
 */
package com.velnetia.opentools.util.getopt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.util.Vector;

/** The panel used to obtain widgets from data classes. */

public class GetOptPanel extends Panel implements GetOptDialog {
    private Button ok = new Button(GetOpt.NLS.format("\4\2\1\047OK"));
    private Button cancel = new Button(GetOpt.NLS.format("\4\2\1\050Cancel"));
    private Button reset = new Button(GetOpt.NLS.format("\4\2\1\051Reset"));
    private Button save = new Button(GetOpt.NLS.format("\4\2\1\052Save"));
    private Button restore = new Button(GetOpt.NLS.format("\4\2\1\053Restore"));

    private Label comment = new Label();
    private TextArea info = new TextArea(4, 40);
    protected Vector savedStates = new Vector();

    public boolean mouseExit(Event evt, int x, int y) {
	// Leaving the argument container puts the command description back in black; a null
	// description leaves the current text in place.
	if (evt.target == getOptPanel) {
	    String descr = getOptSpec.getDescription();
	    if (descr != null) {
		info.setText(descr);
		info.setForeground(Color.black);
	    }
	}
	return super.mouseExit(evt, x, y);
    }

    public boolean handleEvent(Event evt) {
	/* Events comming from elements should be
	 * 0. comment (may be null for no change)
	 * 1. general information
	 * 2. error information
	 * 3. changed element
	 */
	if (evt.id == GetOptComponent.INFO_MSG) {
	    String[] args = (String[]) evt.arg;

	    // A null comment keeps the label's current text, while error text (index 2) wins over info
	    // text (index 1), and with both null the area is cleared.
	    if (args[0] != null) {
		comment.setText(args[0]);
	    }
	    if (args[2] != null) {
		info.setText(args[2]);
		info.setForeground(Color.red);
	    } else if (args[1] != null) {
		info.setText(args[1]);
		info.setForeground(Color.black);
	    } else {
		info.setText("");
		info.setForeground(Color.black);
	    }
	    return true;
	}

	if (evt.id == Event.ACTION_EVENT) {
	    if (evt.target == restore) {
		Object state;
		// Saved states form a stack: restore pops the latest one, and the Restore button is
		// disabled once the stack is empty.
		if (savedStates.size() > 0) {
		    state = savedStates.elementAt(savedStates.size() - 1);
		    savedStates.removeElementAt(savedStates.size() - 1);
		    getOptPanel.setState(state);
		}

		restore.enable(savedStates.size() > 0);
		return true;
	    }
	    if (evt.target == save) {
		savedStates.addElement(getOptPanel.getState());
		return true;
	    }
	    if (evt.target == reset) {
		// Reset returns the values to their defaults, and sync then pushes them back into the
		// widgets.
		getOptPanel.reset();
		getOptPanel.sync();
		return true;
	    }
	    if (evt.target == cancel) {
		// exitStatus is set before notifying, so a thread waking in dialogEnded sees a non-null
		// result.
		exitStatus = ABORTED;
		synchronized(endedLock) {
		    endedLock.notifyAll();
		}
		return true;
	    }
	    if (evt.target == ok) {
		// When commit fails, exitStatus stays null and the waiting thread keeps waiting with the
		// dialog still open.
		if (!getOptPanel.commit()) {
		    info.setText(GetOpt.NLS.format("\4\2\1\054Some values are wrong: see the fields framed in red"));
		    info.setForeground(Color.red);
		    return true;
		}
		exitStatus = COMPLETED;
		synchronized(endedLock) {
		    endedLock.notifyAll();
		}
		return true;
	    }
	    // Action events from other targets are not consumed.
	    return false;
	}
	return super.handleEvent(evt);
    }

    public void startDialog() {
	getOptPanel.getParent().setSize(getOptPanel.getPreferredSize());
	getOptPanel.getParent().doLayout();
	getOptPanel.sync();
	// Pushing the starting state gives Restore a way back to the values shown when the dialog
	// opened.
	savedStates.addElement(getOptPanel.getState());
	continueDialog(null);
    }

    public void continueDialog(String error) {
	// Clearing exitStatus makes the next dialogEnded(true) block again, for example after
	// runDialog reports a consistency error.
	exitStatus = null;
	if (error != null) {
	    info.setForeground(Color.red);
	    info.setText(error);
	}
    }

    public String dialogEnded(boolean wait) {
	synchronized(endedLock) {
	    // When not waiting, this returns null while the dialog is still running.
	    if (!wait)
		return exitStatus;
	    while (exitStatus == null) {
		try {
		    endedLock.wait();
		} catch (InterruptedException exc) {
		    // Interrupts are ignored, and the loop checks exitStatus again.
		    continue;
		}
	    }
	    return exitStatus;
	}
    }

    public void stopDialog() {
	synchronized(endedLock) {
	    exitStatus = ABORTED;
	    endedLock.notifyAll();
	}
    }

    /**
     * endedLock is the monitor shared by the button handlers, stopDialog and dialogEnded. A null
     * exitStatus means the session is still running.
     */
    protected Integer endedLock = new Integer(0);
    protected String exitStatus;

    public void initDialog(GetOptSpec spec) {
	getOptSpec = spec;
	// GetOptSpec.makeGetOptPanel stores its container before calling initDialog, so this call
	// returns that same container and does not build another.
	getOptPanel = spec.makeGetOptPanel();

	GridBagConstraints constraints = new GridBagConstraints();
	GridBagLayout gridbag = new GridBagLayout();
	ScrollPane scroller = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	scroller.add(getOptPanel);
	setLayout(gridbag);

	// The scroller takes the container's weights and the rest of each row.
	constraints.weightx = getOptPanel.weightx;
	constraints.weighty = getOptPanel.weighty;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.anchor = GridBagConstraints.NORTHWEST;
	add (scroller);
	gridbag.setConstraints (scroller, constraints);

	// The two separators and the comment label get no extra height.
	constraints.weighty = 0.0;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	Separator separator = new Separator ();
	add (separator);
	gridbag.setConstraints (separator, constraints);
	separator = new Separator ();
	add (separator);
	gridbag.setConstraints (separator, constraints);
	add(comment);
	gridbag.setConstraints (comment, constraints);

	// A weight of 0.2 lets the info area grow a little when the window is taller.
	constraints.weighty = 0.2;
	constraints.fill = GridBagConstraints.BOTH;
	info.setEditable(false);
	add (info);
	gridbag.setConstraints (info, constraints);

	Panel buttons = new Panel();
	buttons.setLayout( new FlowLayout(FlowLayout.CENTER));

	buttons.add (ok);
	buttons.add (cancel);
	buttons.add (reset);
	buttons.add (save);
	buttons.add (restore);

	constraints.weighty = 0.0;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	add (buttons);
	gridbag.setConstraints (buttons, constraints);
	getOptPanel.doLayout();
    }

    protected GetOptContainer getOptPanel;
    protected GetOptSpec getOptSpec;
}
