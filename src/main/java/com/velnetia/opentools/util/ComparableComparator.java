package com.velnetia.opentools.util;

/**
 * A comparator that takes comparable instances as the two objects
 * to compare. It relies on the implemented compareTo() method.
 *
 * @see com.velnetia.opentools.util.Comparable
 * @see com.velnetia.opentools.util.Comparator
 */
public class ComparableComparator extends Comparator {

  /**
   * Compares two Comparable instances through compareTo().
   */
  public int compare (Object a, Object b) {
    
    // Both arguments must implement this package's Comparable, or a ClassCastException is thrown.
    return ((Comparable)a).compareTo((Comparable)b);
  }
}
