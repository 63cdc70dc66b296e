/*
 * Wraps the control of one optional eater of an ArgBlock with a checkbox that says whether the
 * eater is in use. Controls are chained through next. Checking one enables the next checkbox, and
 * unchecking or disabling one clears and disables all later ones, so only a leading run can be
 * checked. sync reads the block's nArgs into the checkboxes, and commit writes it back.
 */
package com.velnetia.opentools.util.getopt;

import java.awt.Checkbox;
import java.awt.Event;

class ArgBlockControl extends GetOptControl {
    
    Checkbox checkbox;
    GetOptControl origControl;
    int index;
    ArgBlockControl next;

    public void enable(boolean enable) {
        checkbox.enable(enable);
        if (!enable) {
            checkbox.setState(false);
            if (next != null)
                next.enable(false);
        }
    }

    public boolean action(Event evt, Object arg) {
        if (evt.target == checkbox) {
            boolean state = checkbox.getState();
            origControl.enable(state);
            if (next != null) {
                next.enable(state);
            }
            return true;
        }
        return false;
    }

    public void reset() {
        argEater.reset();
        super.reset();
    }

    public void sync() {
        ArgBlock ab = (ArgBlock)argEater;
        // With mandatory 1 and nArgs 2: index 1 is checked, index 2 is unchecked but enabled as
        // the next choice, and index 3 is disabled.
        int nArgs = (ab.nArgs >= ab.mandatory) ? ab.nArgs : ab.mandatory;
        checkbox.setState(nArgs > index);
        checkbox.enable(nArgs >= index);
        origControl.sync();
        origControl.enable(nArgs > index);
        super.sync();
    }

    public Object getState() {
        // The entries are checkbox state, checkbox enablement, wrapped control state and base
        // state, and setState reads them in that order.
        Object[] states = new Object[4];
        states[0] = new Boolean(checkbox.getState());
        states[1] = new Boolean(checkbox.isEnabled());
        states[2] = origControl.getState();
        states[3] = super.getState();
        return states;
    }

    public void setState(Object state) {
        Object[] states = (Object[])state;
        checkbox.setState(((Boolean)states[0]).booleanValue());
        checkbox.enable(((Boolean)states[1]).booleanValue());
        origControl.enable(((Boolean)states[0]).booleanValue());
        origControl.setState(states[2]);
        super.setState(states[3]);
    }

    public boolean commit() {
        boolean doCommit = checkbox.getState();
        // Only the last enabled control writes nArgs; a checked control with a follower leaves it
        // to that follower. With optionals 1..3 and only 1 and 2 checked, control 3 is enabled but
        // unchecked and sets nArgs to 3.
        if (checkbox.isEnabled() && !(doCommit && next != null))
            ((ArgBlock)argEater).nArgs = index + (doCommit ? 1 : 0);
        if (!doCommit) {
            origControl.reset();
            return true;
        }
        return origControl.commit();
    }

    public ArgBlockControl(GetOptComponent data, ArgBlock argBlock, int index,
                           GetOptControl origControl) {
        super(data, argBlock);
        this.index = index;
        this.origControl = origControl;
        add(checkbox = new Checkbox(), 0, 0, false);
        add(origControl, 0, 0, false);
        sync();
    }
}
