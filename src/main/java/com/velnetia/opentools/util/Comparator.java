package com.velnetia.opentools.util;

/**
 * An abstract comparator class.
 *
 * <br>Some object instances are `sortable'. `Sortable' may be a natural use of
 * instances or a not so natural way to sort instances. For instance, Strings
 * can be sorted either by ASCII code value or by using language-specific
 * rules. In any cases, instances of such classes should implement
 * the Comparable interface for setting the class instances to
 * be sortable and for separating this natural order from a specific one.
 *
 * <br>com.velnetia.opentools.util.Comparator is an abstract class whose
 * instances may maintain some state and give concrete method results
 * according to some data that has been provided to the Comparator's
 * constructor.
 */
public abstract class Comparator implements Constants {


  /**
   * Returns less than 0, 0 or greater than 0, as in Comparable. The result may depend on state
   * given to the subclass constructor.
   */
  public abstract int compare (Object a, Object b);
}
