/*
 * Returns the 20-byte SHA-1 digest of the whole input via MessageDigest, or null if no SHA1
 * provider is available.
 */
package com.velnetia.opentools.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1{

	public static byte[] getDigest(byte input[]){

		byte result[];
		try{
			MessageDigest md;
			md = MessageDigest.getInstance("SHA1");
			md.update(input);
			result = md.digest();
		}catch (NoSuchAlgorithmException e) {
			return null;
		}
		return result;
	}
}
