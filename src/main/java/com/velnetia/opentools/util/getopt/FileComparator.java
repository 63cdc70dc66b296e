package com.velnetia.opentools.util.getopt;

import com.velnetia.opentools.util.Comparator;

import java.io.File;

/**
 * Compares two files by name.
 */
class FileComparator extends Comparator {
    /**
     * @return a positive, negative or zero value depending
     * on whether the name of <TT>o1</TT> is greater than, less than or
     * equal to the name of <TT>o2</TT>.
     */
    public int compare (Object o1, Object o2) {
	File f1 = (File) o1;
	File f2 = (File) o2;
	return f1.getName ().compareTo (f2.getName ());
    }
}
