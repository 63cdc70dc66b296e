package com.velnetia.opentools.util;

/**
 * An interface with one single method that should be used if a
 * class one wants to compare with other instances has a natural comparator
 * that have to be used recursively when comparing `cascading' contents
 * fields. In a way, it is the java.util.Comparable with the compared
 * type replaced by Object.
 *
 * A java.util.Comparable template can not be used directly by the
 * compareTo() method in order to let a compared and a comparing
 * class to be of two different, even compatible, types.
 *
 * @see java.util.Comparable
 * @see com.velnetia.opentools.util.Comparator
 * @see com.velnetia.opentools.util.Constants
 */
public interface Comparable extends Constants {

  /**
   * Compare this object with another one according to their respective
   * natural order.
   *
   * @param other   an instance this instance may be compared with.
   * 
   * @return   less than 0 if this < other, 0 if this equals other,
   *           greater than 0 if this > other.
   */
  public int compareTo (Object other);
}
