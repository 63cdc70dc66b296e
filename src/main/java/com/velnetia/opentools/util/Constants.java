package com.velnetia.opentools.util;

/**
 * An interface containing very general constants and
 * definitions thats may be shared among various classes and
 * interfaces.
 *
 * @see com.velnetia.opentools.util.Comparable
 * @see com.velnetia.opentools.util.Comparator
 */
public interface Constants {


  /**
   * Most Significant bit first
   */
  public static final boolean MSBF = true;

  /**
   * Least Significant bit first
   */
  public static final boolean LSBF = false;

  /**
   * unsigned byte(s)
   */
  public static final boolean UNSIGNED = true;

  /**
   * signed byte(s) (2's complement)
   */
  public static final boolean SIGNED = false;

  /**
   * Comparison result constants
   */
  public static final int LESS = -1, EQUAL = 0, GREATER = 1;
}
