package com.velnetia.opentools.util.getopt;

/** This is the base class for ArgEater GUI controls.
 * Each public method redirects to the method with the same name in
 * the data component included in the panel. */

public abstract class GetOptControl extends GetOptComponent {
    /** Data control for this GUI control */
    protected GetOptComponent data;

    /** Reset the arg eater and the data component. */
    public void reset() {
        argEater.reset();
        data.reset();
    }

    /** sync the data component. */
    public void sync() {
        data.sync();
    }

    /** getState from the data component. */
    public Object getState() {
        return data.getState();
    }

    /** setState for the data component. */
    public void setState(Object state) {
        data.setState(state);
    }

    /** commit the data component. */
    public boolean commit() {
        return data.commit();
    }

    /** setError on this control and the data component */
    public void setError(String message, ArgEater[] mnemo) {
        super.setError(message, mnemo);
        data.setError(message, mnemo);
    }

    /** Constructor for control */
    public GetOptControl(GetOptComponent data, ArgEater argEater) {
        super(argEater);
        this.data = data;
    }
}
