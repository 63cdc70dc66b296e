/*
 * Walks a slice of any primitive or Object array as an Enumeration, boxing primitive elements on
 * the way out. The private constructor records a type code, the array and the slice bounds, and
 * nextElement switches on that code to read the element and advance index. For Object arrays with
 * a level above zero, each element that is itself an array comes back as a new enumerator whose
 * level is one lower, so nesting is unwrapped only to the requested depth. Other elements come
 * back unchanged.
 */
package com.velnetia.opentools.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Build Enumerations on the given arrays.
 * For arrays of objects with a level above zero, nested arrays are returned
 * as enumerators themselves, down to the given level.
 */
public class ArrayEnumerator implements Enumeration<Object>
{
  /**
   * One of the *_ARRAY codes below; it is fixed at construction and selects the branch in
   * nextElement.
   */
  private int type;
  /**
   * Typed view of parray, set only for Object arrays and null for primitive ones.
   */
  private Object[] oarray;
  private Object parray;
  private int index;
  /**
   * Exclusive end index (startIdx + count), not the element count.
   */
  private int length;
  /**
   * Remaining nesting depth to unwrap; at zero or below, nested arrays are returned as plain
   * objects.
   */
  private int level;
  private static final int OBJECT_ARRAY = 0;
  private static final int BOOLEAN_ARRAY = 1;
  private static final int BYTE_ARRAY = 2;
  private static final int SHORT_ARRAY = 3;
  private static final int INT_ARRAY = 4;
  private static final int LONG_ARRAY = 5;
  private static final int CHAR_ARRAY = 6;
  private static final int FLOAT_ARRAY = 7;
  private static final int DOUBLE_ARRAY = 8;

  @Override
  public boolean hasMoreElements() {
    return index < length;
  }

  @Override
  public java.lang.Object nextElement() {
    if (hasMoreElements()) {
      Object o;
      switch (type) {
      case OBJECT_ARRAY:
        if (level <= 0) {
          return oarray[index++];
        }
        // Example at level 1 over {new int[]{1, 2}, "x", null}: the int array yields an enumerator
        // of Integer 1 and 2 at level 0, "x" is returned as is, and null fails every instanceof
        // test and comes back as null.
        o = oarray[index++];
        int arrayType;
        int count;
        if (o instanceof int[]) {
          arrayType = INT_ARRAY;
          count = ((int[]) o).length;
        }
        else if (o instanceof byte[]) {
          arrayType = BYTE_ARRAY;
          count = ((byte[]) o).length;
        }
        else if (o instanceof long[]) {
          arrayType = LONG_ARRAY;
          count = ((long[]) o).length;
        }
        else if (o instanceof boolean[]) {
          arrayType = BOOLEAN_ARRAY;
          count = ((boolean[]) o).length;
        }
        else if (o instanceof short[]) {
          arrayType = SHORT_ARRAY;
          count = ((short[]) o).length;
        }
        else if (o instanceof char[]) {
          arrayType = CHAR_ARRAY;
          count = ((char[]) o).length;
        }
        else if (o instanceof float[]) {
          arrayType = FLOAT_ARRAY;
          count = ((float[]) o).length;
        }
        else if (o instanceof double[]) {
          arrayType = DOUBLE_ARRAY;
          count = ((double[]) o).length;
        }
        else if (o instanceof Object[]) {
          arrayType = OBJECT_ARRAY;
          count = ((Object[]) o).length;
        }
        else {
          return o;
        }
        return new ArrayEnumerator(arrayType, o, 0, count, level - 1);

      case BOOLEAN_ARRAY:
          return Boolean.valueOf(((boolean[]) parray)[index++]);
      case BYTE_ARRAY:
          return Byte.valueOf(((byte[]) parray)[index++]);
      case SHORT_ARRAY:
          return Short.valueOf(((short[]) parray)[index++]);
      case INT_ARRAY:
          return Integer.valueOf(((int[]) parray)[index++]);
      case LONG_ARRAY:
          return Long.valueOf(((long[]) parray)[index++]);
      case CHAR_ARRAY:
          return Character.valueOf(((char[]) parray)[index++]);
      case FLOAT_ARRAY:
          return Float.valueOf(((float[]) parray)[index++]);
      case DOUBLE_ARRAY:
          return Double.valueOf(((double[]) parray)[index++]);
      }
      // Not reached through the constructors shown, which pass only the codes handled above.
      throw new Error("Internal error");
    }
    throw new NoSuchElementException();
  }

  /**
   * startIdx and count must describe a range inside the array. They are not checked here, and an
   * element outside that range throws ArrayIndexOutOfBoundsException when nextElement reaches it.
   */
  private ArrayEnumerator(int arrayType, Object parr, int startIdx, int count, int maxLevel) {
    type = arrayType;
    level = maxLevel;
    index = startIdx;
    length = startIdx + count;
    parray = parr;
    // parray keeps the raw array for the primitive branches, which cast it back to their own type.
    if (parr instanceof Object[]) oarray = (Object[]) parr;
  }

  /**
   * maxLevel matters only for Object arrays; the primitive branches never read level.
   */
  public ArrayEnumerator(byte[] arr, int maxLevel) {
    this(BYTE_ARRAY, arr, 0, arr.length, maxLevel);
  }

  public ArrayEnumerator(short[] arr, int maxLevel) {
    this(SHORT_ARRAY, arr, 0, arr.length, maxLevel);
  }

  public ArrayEnumerator(int[] arr, int maxLevel) {
    this(INT_ARRAY, arr, 0, arr.length, maxLevel);
  }

  public ArrayEnumerator(long[] arr, int maxLevel) {
    this(LONG_ARRAY, arr, 0, arr.length, maxLevel);
  }

  public ArrayEnumerator(char[] arr, int maxLevel) {
    this(CHAR_ARRAY, arr, 0, arr.length, maxLevel);
  }

  public ArrayEnumerator(boolean[] arr, int maxLevel) {
    this(BOOLEAN_ARRAY, arr, 0, arr.length, maxLevel);
  }

  public ArrayEnumerator(float[] arr, int maxLevel) {
    this(FLOAT_ARRAY, arr, 0, arr.length, maxLevel);
  }

  public ArrayEnumerator(double[] arr, int maxLevel) {
    this(DOUBLE_ARRAY, arr, 0, arr.length, maxLevel);
  }

  public ArrayEnumerator(Object[] array, int maxLevel) {
    this(OBJECT_ARRAY, array, 0, array.length, maxLevel);
  }

  public ArrayEnumerator(byte[] arr, int startIdx, int count, int maxLevel) {
    this(BYTE_ARRAY, arr, startIdx, count, maxLevel);
  }

  public ArrayEnumerator(short[] arr, int startIdx, int count, int maxLevel) {
    this(SHORT_ARRAY, arr, startIdx, count, maxLevel);
  }

  public ArrayEnumerator(int[] arr, int startIdx, int count, int maxLevel) {
    this(INT_ARRAY, arr, startIdx, count, maxLevel);
  }

  public ArrayEnumerator(long[] arr, int startIdx, int count, int maxLevel) {
    this(LONG_ARRAY, arr, startIdx, count, maxLevel);
  }

  public ArrayEnumerator(char[] arr, int startIdx, int count, int maxLevel) {
    this(CHAR_ARRAY, arr, startIdx, count, maxLevel);
  }

  public ArrayEnumerator(boolean[] arr, int startIdx, int count, int maxLevel) {
    this(BOOLEAN_ARRAY, arr, startIdx, count, maxLevel);
  }

  public ArrayEnumerator(float[] arr, int startIdx, int count, int maxLevel) {
    this(FLOAT_ARRAY, arr, startIdx, count, maxLevel);
  }

  public ArrayEnumerator(double[] arr, int startIdx, int count, int maxLevel) {
    this(DOUBLE_ARRAY, arr, startIdx, count, maxLevel);
  }

  public ArrayEnumerator(Object[] array, int startIdx, int count, int maxLevel) {
    this(OBJECT_ARRAY, array, startIdx, count, maxLevel);
  }
}
