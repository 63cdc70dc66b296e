package com.velnetia.opentools.util.getopt;

/**
 * Placeholder that prints as <TT>--</TT>.
 */
class FakeDashDash {
    /** rebuilds the <TT>--</TT> argument string */
    public String toString () {
	return "--";
    }
}
