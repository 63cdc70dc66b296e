/*
 * Converts byte slices to standard Base64 text with '=' padding, and back. The encoder feeds 8
 * bits per byte into an int accumulator and emits one alphabet character per 6 bits, then pads the
 * 2 or 4 leftover bits. The decoder strips up to two trailing '=' signs, feeds 6 bits per
 * character into an accumulator and emits a byte at the second, third and fourth character of each
 * group of four.
 */
package com.velnetia.opentools.util;

/**
 * Translates between binary byte arrays and Base64 text encoding.
 * The encoded text is produced as a single line, without line breaks.
 */
public class Base64 {
  /**
   * A character's index in this string is its 6-bit value, matching the decoder's switch.
   */
  private static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

  public static String toString(byte buf[]) {
    return toString(buf, 0, buf.length);
  }

  /**
   * Encodes len bytes of buf, starting at offset, in base 64.
   * @return the Base64 encoded String.
   */

  public static String toString(byte buf[], int offset, int len) {
    int shift = 0;
    int accum = 0;
    // (len + 2) / 3 * 4 is the exact output length; for example, 4 bytes give 8 characters.
    StringBuffer b64 = new StringBuffer((len + 2) / 3 * 4);

    for (int i = offset, end = offset + len; i < end; i++)
    {

      // Only the low shift bits of accum are still pending; bits pushed past the top of the int
      // were already emitted, and the 0x3f mask ignores them.
      accum <<= 8;
      shift += 8;
      accum |= 0xff & buf[i];
      while (shift >= 6)
      {
        shift -= 6;
        b64.append(alphabet.charAt((accum >>> shift) & 0x3f));
      }

    }
    // Example for the single byte 0x4D: the loop emits 'T' (19) and leaves shift 2, so the last
    // two bits become 'Q' (16), and two pads follow, giving "TQ==".
    if (shift == 2)
    {
      b64.append(alphabet.charAt((accum & 0x3) << 4));
      b64.append("==");
    }
    else if (shift == 4)
    {
      // Two input bytes leave 4 bits, which are padded with two zero bits and followed by one '='.
      b64.append(alphabet.charAt((accum & 0xf) << 2));
      b64.append('=');
    }

    return (b64.toString());
  }

  public static byte[] toByteArray(String s) {
    return toByteArray(s, 0, s.length());
  }

  public static byte[] toByteArray(String s, int offset, int len) {
    // The test counts the padding, so unpadded text such as "TQ" is rejected.
    if (len%4 != 0) throw new IllegalArgumentException("Illegal length of Base64 encoding: "+len+" (not n*4)");
    if (len == 0) return new byte[0];

    byte[] result = new byte[len/4*3];
    // Each trailing '=' removes one byte from the result and one character from the scan. A third
    // '=' stays in the scanned text and is rejected by the default case.
    if (s.charAt(offset+len-1) == '=')
    {
      len--; result = new byte[result.length - 1];
    }
    if (s.charAt(offset+len-1) == '=')
    {
      len--; result = new byte[result.length - 1];
    }

    int count = 0;
    int accum = 0;
    int index = 0;

    for (int ix = offset, end = offset + len; ix < end; ix++)
    {
      int value;
      switch (s.charAt(ix))
      {
      case 'A': value = +0 /*  0 */; break;
      case 'B': value = +1 /*  1 */; break;
      case 'C': value = +2 /*  2 */; break;
      case 'D': value = +3 /*  3 */; break;
      case 'E': value = +4 /*  4 */; break;
      case 'F': value = +5 /*  5 */; break;
      case 'G': value = +6 /*  6 */; break;
      case 'H': value = +7 /*  7 */; break;
      case 'I': value = +8 /*  8 */; break;
      case 'J': value = +9 /*  9 */; break;
      case 'K': value = +10/* 10 */; break;
      case 'L': value = +11/* 11 */; break;
      case 'M': value = +12/* 12 */; break;
      case 'N': value = +13/* 13 */; break;
      case 'O': value = +14/* 14 */; break;
      case 'P': value = +15/* 15 */; break;
      case 'Q': value = +16/* 16 */; break;
      case 'R': value = +17/* 17 */; break;
      case 'S': value = +18/* 18 */; break;
      case 'T': value = +19/* 19 */; break;
      case 'U': value = +20/* 20 */; break;
      case 'V': value = +21/* 21 */; break;
      case 'W': value = +22/* 22 */; break;
      case 'X': value = +23/* 23 */; break;
      case 'Y': value = +24/* 24 */; break;
      case 'Z': value = +25/* 25 */; break;
      case 'a': value = +26/* 26 */; break;
      case 'b': value = +27/* 27 */; break;
      case 'c': value = +28/* 28 */; break;
      case 'd': value = +29/* 29 */; break;
      case 'e': value = +30/* 30 */; break;
      case 'f': value = +31/* 31 */; break;
      case 'g': value = +32/* 32 */; break;
      case 'h': value = +33/* 33 */; break;
      case 'i': value = +34/* 34 */; break;
      case 'j': value = +35/* 35 */; break;
      case 'k': value = +36/* 36 */; break;
      case 'l': value = +37/* 37 */; break;
      case 'm': value = +38/* 38 */; break;
      case 'n': value = +39/* 39 */; break;
      case 'o': value = +40/* 40 */; break;
      case 'p': value = +41/* 41 */; break;
      case 'q': value = +42/* 42 */; break;
      case 'r': value = +43/* 43 */; break;
      case 's': value = +44/* 44 */; break;
      case 't': value = +45/* 45 */; break;
      case 'u': value = +46/* 46 */; break;
      case 'v': value = +47/* 47 */; break;
      case 'w': value = +48/* 48 */; break;
      case 'x': value = +49/* 49 */; break;
      case 'y': value = +50/* 50 */; break;
      case 'z': value = +51/* 51 */; break;
      case '0': value = +52/* 52 */; break;
      case '1': value = +53/* 53 */; break;
      case '2': value = +54/* 54 */; break;
      case '3': value = +55/* 55 */; break;
      case '4': value = +56/* 56 */; break;
      case '5': value = +57/* 57 */; break;
      case '6': value = +58/* 58 */; break;
      case '7': value = +59/* 59 */; break;
      case '8': value = +60/* 60 */; break;
      case '9': value = +61/* 61 */; break;
      case '+': value = +62/* 62 */; break;
      case '/': value = +63/* 63 */; break;
      default: throw new IllegalArgumentException("Illegal character in Base64 encoding: "+s.charAt(ix));
      }
      accum = (accum << 6) + value;
      // Position of the character within its 4-character group
      switch (count % 4) {
      // Example "TQ==": after T (19) and Q (16), accum is 1232 = 0x4D0, and bits 4 to 11 give the
      // byte 0x4D. Case 0 emits nothing because one character holds only 6 bits.
      case 1: result[index++] = (byte)(( accum & 0xff0 ) >>> 4); break;
      case 2: result[index++] = (byte)(( accum & 0x3fc ) >>> 2); break;
      case 3: result[index++] = (byte)(( accum & 0xff  )       ); break;
      }
      count++;
    }
    return (result);
  }
}
