package com.velnetia.opentools.util;

/**
 * Sorts ranges of object arrays in place with one of this package's comparators.
 */
public class Sorter
{
  /** Orders objects by their toString text. */
  public static final Sorter stringSorter = new Sorter (new StringComparator ());

  private Comparator comparator;

  /**
   * Sorts array[offset] to array[offset + count - 1] in place.
   */
  public void sortDestructive (Object[] array, int offset, int count)
    {
    java.util.Arrays.sort (array, offset, offset + count, comparator::compare);
    }

  public Sorter (Comparator comparator)
    {
    this.comparator = comparator;
    }
}
