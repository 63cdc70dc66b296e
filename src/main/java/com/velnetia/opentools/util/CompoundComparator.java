package com.velnetia.opentools.util;

/**
 * A comparator that combines two comparators and that gives to the lesser one
 * the ability to change the final result if the main one returns 0.
 */
public class CompoundComparator extends Comparator {

  private Comparator major, minor;

  /**
   * Compares with the major comparator, then with the minor one on a tie.
   */
  public int compare (Object a, Object b) {

    int v = 0;
    // The minor comparator is called only when the major one returns 0, so it orders ties only.
    // Both must be non-null.
    return (v = major.compare(a, b)) == 0 ? minor.compare(a, b) : v;
  }

  /**
   * @param major   the first comparator to be used to class any two instances
   *                of interest.
   *
   * @param minor   will be used for discrimination as long as the
   *                major's result is 0.
   */
  public CompoundComparator (Comparator major, Comparator minor) {
    this.major = major;
    this.minor = minor;
  }
}
