package com.velnetia.opentools.util;

/**
 * A byte array comparator that relies on standard unsigned or
 * 2's complement signed byte comparison rules.
 */
public class ByteArrayComparator extends Comparator {

  private int mask;

  /**
   * Compare two byte [] according to the compare() rules and the
   * byte [] representation sign mask that has been given to
   * the comparator constructor.
   *
   * @param a   may be an array of bytes
   *
   * @param b   may be an array of bytes
   *
   * @return   less than 0 if a < b, 0 if a == b or greater than 0 if a > b.
   */
  public int compare (Object a, Object b) {

    byte [] x = (byte [])a;
    byte [] y = (byte [])b;

    int z = 0;

    for (int i = 0; i < x.length && i < y.length ; i++) {
      if ((z = (x[i] & mask) - (y[i] & mask)) != 0)
        break;
    }

    // When one array is a prefix of the other, the shorter one sorts first.
    return (z == 0) ? x.length - y.length : z;
  }
  
  /**
   * @param unsigned   <code>true</code> if the two byte[]s
   *                   must be compared in an unsigned way, else
   *                   <code>false</code> for "2's complement" signed byte
   *                   comparison.
   */
  public ByteArrayComparator (boolean unsigned) {
    // 0xff reads each byte as 0..255, while -1 keeps the sign as -128..127. For example, 0x80 is
    // 128 and above 0x7f unsigned, but -128 and below it signed.
    mask = unsigned ? 0xff : -1;
  }
}
