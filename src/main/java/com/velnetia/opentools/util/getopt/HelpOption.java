package com.velnetia.opentools.util.getopt;

import java.util.Vector;

/** Use this class to implement help options.
 * By default, shortOption is <tt>'h'</tt> and longOption <tt>"--help"</tt>.
 * When the short switch is matched, it raises a help exception for a short usage;
 * otherwise it raises one for the detailed help text.
 */

public class HelpOption extends Option {
    public static final String DESCR = GetOpt.NLS.format("\4\2\1\027print the usage; the long name prints the detailed help");

    /** Throws a HelpException when switch is matched */
    public int parse(Vector args, int start) throws GetOptException {
	int tested = super.parse(args, start);
	if (tested == start)
	    return start;
	boolean detailed =
	    !((String) args.elementAt(start)).startsWith("-" + shortName);
	throw new GetOptHelpException(detailed);
    }

    /* do not design GUI for this command (tied to spec) */
    public GetOptControl makeControlPanel(GetOptComponent dataPanel) {
	return null;
    }

    /* do not design GUI for this command (tied to spec) */
    public GetOptComponent makeDataPanel() {
	return null;
    }

    public HelpOption(String name, char shortName, String doc) {
	super(name, shortName, (doc != null ? doc : DESCR), null);
    }

    public HelpOption() {
	super("--help", 'h', DESCR, null);
    }
}
