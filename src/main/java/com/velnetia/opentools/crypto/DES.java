package com.velnetia.opentools.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single-DES block operations used by DESz; the block work is done by the JDK's own DES cipher.
 */
public class DES
{
	/**
	 * @return a new array holding the XOR of nBytes of a1 from a1O and of a2 from a2O
	 */
	public static byte[] xOr(byte[] a1, int a1O, byte[] a2, int a2O, int nBytes)
	{
		byte[] r = new byte[nBytes];
		for (int i = 0; i < nBytes; i++)
			r[i] = (byte) (a1[a1O + i] ^ a2[a2O + i]);
		return r;
	}

	/**
	 * @return the 8-byte DES encryption (or decryption) of the block at inOff with the 8-byte key at keyOff
	 */
	public static byte[] des(byte[] key, int keyOff, byte[] in, int inOff, boolean encrypt)
	{
		try
		{
			Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, keyOff, 8, "DES"));
			return c.doFinal(in, inOff, 8);
		}
		catch (java.security.GeneralSecurityException e)
		{
			throw new CryptoZException(CryptoZException.NOT_AVAILABLE);
		}
	}
}
