package com.velnetia.opentools.util.getopt;

/** This exception is raised when inconsistent or invalid arguments are */
/** encountered. If no messages are provided, it represented an internal error. */

public class GetOptException extends java.lang.Exception {
    /** Exception with accompanying message. */
    public GetOptException(String msg) {
	super(msg);
    }

    /** Internal error. */
    public GetOptException() {
    }
}
