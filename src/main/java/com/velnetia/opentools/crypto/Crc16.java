package com.velnetia.opentools.crypto;

/**
  Class for the computing of the CRC-16 checksum.
 **/
public class Crc16 {
    private int value, initValue;

    /** Constructs a CRC-16 object with an initial value.
      * @param init the initial value
      **/
    public Crc16(int init) {
        value = init & 0x0000ffff;
        initValue = value;
    }

    /** Updates the CRC-16 with a single byte.
      * @param data the byte [-256..255] to update CRC-16 value with.
      * Only least significant bits are taken into account.
      **/
    public void update(byte data) {
        // make sure that only LSBits are taken into account
        if (data < -256 || data > 255) throw new IllegalArgumentException("Byte is not in range [-256,255], but " + data);
        int mixed;
        data = (byte) (data ^ (value & 0xff));
        mixed = (data ^ (data << 4)) & 0xff;
        value = (value >>> 8) ^ (mixed << 8) ^ (mixed << 3) ^ (mixed >>> 4);
        value = value & 0xffff;
    }

    /** Resets CRC-16 value to initial value.
      **/
    public void reset() {
        value = initValue;
    }

    /** Returns the computed CRC-16.
      * @return the int value of CRC-16
      **/
    public int getvalue() {
        return (value << 8) & 0xff00 | (value >>> 8) & 0xff;
    }
}
