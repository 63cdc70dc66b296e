package com.velnetia.opentools.util.getopt;

/** An interface defining methods for interaction with GUI processing. */

public interface GetOptDialog {
    /** Value to return when dialog was aborted by the user */
    public static final String ABORTED = GetOpt.NLS.format("\4\2\1\045aborted");
    /** Value to return when dialog has been completed. */
    public static final String COMPLETED = GetOpt.NLS.format("\4\2\1\046completed");

    /** Call this to initialize the dialog. */
    public void initDialog(GetOptSpec spec);

    /** This starts the GUI session. Control should be returned to the */
    /** calling thread. */
    public void startDialog();

    /** This will notify the user that there is an error and that the */
    /** session will continue. */
    public void continueDialog(String error);

    /** This will return a non-null String when a dialog has been terminated. */
    /* Caller should compare this with ABORTED or COMPLETED to know */
    /** what has happened. If wait is true this will wait until the */
    /** dialog is ended (which can be forced by calling stopDialog */
    /** from another thread). */
    public String dialogEnded(boolean wait);

    /** This terminates the GUI interface. */
    public void stopDialog();
}
