/*
 * Signals a help request during parsing; detailed selects the long help text, and a non-null
 * argSpec narrows the printed usage to that one ArgEater.
 */
package com.velnetia.opentools.util.getopt;

class GetOptHelpException extends GetOptException {
    boolean detailed  = false;
    ArgEater argSpec; /* set if any */
    String comment;

    GetOptHelpException(boolean isDetailed) {
	detailed = isDetailed;
    }

    GetOptHelpException(boolean isDetailed, ArgEater spec, String doc) {
	detailed = isDetailed;
	argSpec = spec;
	comment = doc;
    }
}
