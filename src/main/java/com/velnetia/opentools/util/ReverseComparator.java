/*
 * Wraps another Comparator and inverts its order by passing it the two arguments swapped.
 */
package com.velnetia.opentools.util;

public class ReverseComparator extends Comparator
{
  private Comparator orig;

  public Comparator getOrigComparator() {return orig;}

  public int compare(Object o1, Object o2)
    {return orig.compare (o2, o1);}

  public ReverseComparator (Comparator orig)
    {
    this.orig = orig;
    }
}
