/*
 * Runs single or triple DES over 8-byte blocks in ECB or CBC mode, or folds a buffer into a CBC
 * chaining value. The public des entry point turns the int key words back into bytes and picks
 * single DES for an 8-byte key and triple DES otherwise. It then picks the mode from which buffers
 * are null: a null outb keeps only the last CBC block in iv, a null iv means ECB, and anything
 * else means CBC. desKey packs key bytes into the int words that des expects.
 */
package com.velnetia.opentools.crypto;

/***********************************************************************
 * Module: com.velnetia.opentools.crypto.DESz
 * Class: DESz 
 ***********************************************************************/

public class DESz
{
	public static byte[] xOr(byte[] a1, int a1O, byte[] a2, int a2O, int nBytes)
	{
		return DES.xOr(a1, a1O, a2, a2O, nBytes);
	}
	
	/**
	 * Callers pass n as a multiple of 8, because every loop steps by whole blocks. When outb is
	 * null, iv is overwritten in place with the final ciphertext block, whatever encrypt says, so
	 * it can be passed again to continue the chain over a later buffer.
	 */
	public static void des(boolean encrypt, int[] wkey, byte[] iv, int iv_off, byte[] inb, int inb_off, int n, byte[] outb, int outb_off)
	{
		// Example: desKey over 16 key bytes gives 4 ints, and getBytes turns them back into the
		// same 16 bytes, so the length test below picks two-key triple DES.
		byte wkeyb[] = getBytes(wkey, 0);

		if (wkeyb.length == 8) // DES
		{
			if (outb == null) // ICV
			{
				// The last encrypted block becomes the new IV
				byte[] tmp = new byte[n];
				encrypt_des_cbc(wkeyb, iv, iv_off, inb, inb_off, n, tmp, 0);
				System.arraycopy(tmp, n - 8, iv, iv_off, 8);
				return;
			}

			// outb != null
			if (iv == null)
			{
				if (n == 8) // One block only
				{
					des(wkeyb, inb, inb_off, outb, outb_off, encrypt);
					return;
				}

				des_ecb(wkeyb, inb, inb_off, n, outb,
					outb_off, encrypt);
				return;
			}

			if (encrypt)
				encrypt_des_cbc(wkeyb, iv, iv_off,
					inb, inb_off, n, outb, outb_off);
			else 
				decrypt_des_cbc(wkeyb, iv, iv_off,
					inb, inb_off, n, outb, outb_off);
			return;
		}

		// We have triple DES.
		if (outb == null) // ICV
		{
			byte[] tmp = new byte[n];
			encrypt_des3_cbc(wkeyb, iv, iv_off, inb, inb_off, n, tmp, 0);
			System.arraycopy(tmp, n - 8, iv, iv_off, 8);
			return;
		}
		
		// outb != null
		if (iv == null)
		{
			if (n == 8) // One block only
			{
				des3(wkeyb, inb, inb_off, outb, outb_off, encrypt);
				return;
			}

			des3_ecb(wkeyb, inb, inb_off, n, outb, outb_off, 
				encrypt);
			return;
		}
		
		if (encrypt)
			encrypt_des3_cbc(wkeyb, iv, iv_off, inb, inb_off, n,
				outb, outb_off);
		else 
			decrypt_des3_cbc(wkeyb, iv, iv_off, inb, inb_off, n,
				outb, outb_off);
	}

	/**
	 * The whole block returned by DES.des is copied only after the input has been read, so inb and
	 * outb may be the same bytes.
	 */
	private static void des(byte[] key, byte[] inb, int inb_off, byte[] outb, int outb_off, boolean encrypt)
	{
		byte[] tmp = DES.des(key, 0, inb, inb_off, encrypt);
		System.arraycopy(tmp, 0, outb, outb_off, tmp.length);
	}

	private static void des_ecb(byte key[], byte[] inb, int inb_off,
		int n, byte[] outb, int outb_off, boolean encrypt)
	{
		for (int i = 0; i < n; i += 8)
		{
			des(key, inb, inb_off + i, outb, outb_off + i, encrypt);
		}
	}


	/**
	 * Each plaintext block is XORed with the previous ciphertext block (the iv for the first) and
	 * encrypted in place in outb. Each input block is read just before that position in outb is
	 * written, so encrypting over the input itself works.
	 */
	private static void encrypt_des_cbc(byte[] key, byte[] iv, int iv_off, byte[] inb, int inb_off, int n, byte[] outb, int outb_off)
	{

		for (int i = 0; i < 8; i++)
 			outb[outb_off + i] = (byte) (inb[inb_off + i] ^ iv[iv_off + i]);

		des(key, outb, outb_off, outb, outb_off, true);

		for (int i = 8; i < n; i += 8)
		{
			for (int j = 0; j < 8; j++)
				outb[outb_off + i + j] = (byte) (inb[inb_off + i + j] ^ outb[outb_off + i + j - 8]);
	 		des(key, outb, outb_off + i , outb, outb_off + i, true);
		}
	}

	private static void decrypt_des_cbc(byte[] key, byte[] iv, int iv_off, byte[] inb, int inb_off, int n, byte[] outb, int outb_off)
	{
		// Blocks run from last to first so that, when inb and outb share a region, the ciphertext
		// block at i - 8 is still intact when it is XORed into block i. Example with n = 24: the
		// loop handles blocks 16 and 8, and block 0 is handled below with the iv.
		for (int i = n - 8; i > 0; i -= 8)
		{
			des(key, inb, inb_off + i, outb, outb_off + i, false);
			for (int j = 0; j < 8; j++)
				outb[outb_off + i + j] ^= inb[inb_off + i + j - 8];
		}

		des(key, inb, inb_off, outb, outb_off, false);

		for (int i = 0; i < 8; i++)
			outb[outb_off + i] ^= iv[iv_off + i];
	}


	/**
	 * Encrypt-decrypt-encrypt with K1 = key[0..7], K2 = key[8..15] and K3 = key[16..23], where a
	 * 16-byte key reuses K1 as K3. Decryption runs the inverse steps in reverse order: decrypt
	 * with K3, encrypt with K2, decrypt with K1.
	 */
	private static void des3(byte[] key, byte[] inb, int inb_off, byte[] outb, int outb_off, boolean encrypt)
	{
		byte[] tmp = new byte[8];
	
		if (encrypt)
		{
			System.arraycopy(key, 0, tmp, 0, 8);
			des(tmp, inb, inb_off, outb, outb_off, true);

			System.arraycopy(key, 8, tmp, 0, 8);
			des(tmp, outb, outb_off, outb, outb_off, false);

			if (key.length == 16) // 2 keys
				System.arraycopy(key, 0, tmp, 0, 8);
			else               
				System.arraycopy(key, 16, tmp, 0, 8);
			des(tmp, outb, outb_off, outb, outb_off, true);
			
			return;
		}
		
		if (key.length == 16) // 2 keys
			System.arraycopy(key, 0, tmp, 0, 8);
		else            // 3 keys
			System.arraycopy(key, 16, tmp, 0, 8);
		
		des(tmp, inb, inb_off, outb, outb_off, false);
	
		System.arraycopy(key, 8, tmp, 0, 8);
		des(tmp, outb, outb_off, outb, outb_off, true);
	
		System.arraycopy(key, 0, tmp, 0, 8);
		des(tmp, outb, outb_off, outb, outb_off, false);
	}

	private static void des3_ecb(byte[] key, byte[] inb, int inb_off, int n, byte[] outb, int outb_off, boolean encrypt)
	{
		for (int i = 0; i < n; i += 8)
		{
			des3(key, inb, inb_off + i, outb, outb_off + i, encrypt);
		}
	}

	/**
	 * Same chaining as encrypt_des_cbc, with des3 as the block step.
	 */
	private static void encrypt_des3_cbc(byte[] key, byte[] iv, int iv_off, byte[] inb, int inb_off, int n, byte[] outb, int outb_off)
	{
		for (int i = 0; i < 8; i++)
 			outb[outb_off + i] = (byte) (inb[inb_off + i] ^ iv[iv_off + i]);

		des3(key, outb, outb_off, outb, outb_off, true);

		for (int i = 8; i < n; i += 8)
		{
			for (int j = 0; j < 8; j++)
				outb[outb_off + i + j] = (byte) (inb[inb_off + i + j] ^ outb[outb_off + i + j - 8]);
	 		des3(key, outb, outb_off + i , outb, outb_off + i, true);
		}
	}

	/**
	 * Same back-to-front chaining as decrypt_des_cbc, with des3 as the block step.
	 */
	private static void decrypt_des3_cbc(byte[] key, byte[] iv, int iv_off, byte[] inb, int inb_off, int n, byte[] outb, int outb_off)
	{
		for (int i = n - 8; i > 0; i -= 8)
		{
			des3(key, inb, inb_off + i, outb, outb_off + i, false);
			for (int j = 0; j < 8; j++)
				outb[outb_off + i + j] ^= inb[inb_off + i + j - 8];
		}

		des3(key, inb, inb_off, outb, outb_off, false);

		for (int i = 0; i < 8; i++)
			outb[outb_off + i] ^= iv[iv_off + i];
	}

	/**
	 * Writes each int as four bytes, low byte first, after skipping offset ints; for example,
	 * 0x04030201 becomes 01 02 03 04.
	 */
	private static final byte[] getBytes(int[] a, int offset)
	{
		byte[] bytes = new byte[(a.length - offset) * 4];

		int j = 0;
		int i = 0;
		while (j < bytes.length)
		{
			bytes[j++] = (byte)((a[i + offset]) & 0xFF);
			bytes[j++] = (byte)((a[i + offset] >> 8) & 0xFF);
			bytes[j++] = (byte)((a[i + offset] >> 16) & 0xFF);
			bytes[j++] = (byte)((a[i + offset] >> 24) & 0xFF);
			i++;
		}
		return bytes;
	}

	/**
	 * Reads four bytes as a little-endian int, the inverse of getBytes for one word.
	 */
	private static final int get32Bits(byte[] data, int offset)
	{
		return ((data[offset+3] & 0xFF) << 24)
			+ ((data[offset+2] & 0xFF)	<< 16)
			+ ((data[offset+1] & 0xFF)	<< 8)
			+  (data[offset] & 0xFF);
	}

	/**
	 * Packs n key bytes into n / 4 ints, two words (one 8-byte DES key) per pass. Example: n = 24
	 * gives 6 ints, which des treats as three-key triple DES.
	 */
	public static int[] desKey(boolean encrypt, byte[] keyBytes, int offset, int n)
	{
		int k[] = new int[n / 4];

		for (int i = 0; i < n / 4; i = i + 2)
		{
			k[0 + i] = get32Bits(keyBytes, offset + i * 4);
			k[1 + i] = get32Bits(keyBytes, offset + 4 + i * 4);
		}

		return k;
	}

}
