/*
 * Orders any two objects by comparing their toString() results lexicographically.
 */
package com.velnetia.opentools.util;

public class StringComparator extends Comparator
{
  public int compare (Object o1, Object o2)
    {return o1.toString().compareTo (o2.toString());}
}
