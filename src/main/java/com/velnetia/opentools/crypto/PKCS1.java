/*
 * Holds one RSA key pair in shared static fields and signs or verifies data with SHA1withRSA
 * through the JCA. keysGeneration fills all four fields with a fresh 1024-bit pair, while
 * toPrivateKey and toPublicKey replace only the matching key field from raw bytes. The signing and
 * verifying methods take their key as a parameter that hides the static field of the same name, so
 * callers pass the key explicitly.
 */
package com.velnetia.opentools.crypto;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class PKCS1
{

// create the keys
public static KeyPairGenerator keyGen;
public static KeyPair keypair;
public static PrivateKey privateKey;
public static PublicKey publicKey;
	
	public static void keysGeneration()
	throws 	NoSuchAlgorithmException
	{
		keyGen = KeyPairGenerator.getInstance("RSA");
		keyGen.initialize(1024);
		keypair = keyGen.genKeyPair();
	  	privateKey = keypair.getPrivate();
	  	publicKey = keypair.getPublic();		
	}
	
	public static byte[] getPrivateKeyBytes(PrivateKey key)
	{
		return key.getEncoded();
	}

	public static byte[] getPublicKeyBytes(PublicKey key) 
	{
		return key.getEncoded();
	}

	public static String getPublicKeyFormat(PublicKey key) {
		return key.getFormat();
	}

	public static String getPrivateKeyFormat(PublicKey key) {
		return key.getFormat();
	}

	/**
	 * key must hold at least 256 bytes: a 128-byte modulus followed by a 128-byte private
	 * exponent, each read as an unsigned big-endian number. 128 bytes matches the 1024-bit size
	 * used by keysGeneration.
	 */
	public static void toPrivateKey(byte[] key) {
		byte[] mod = new byte[128];
		byte[] exp = new byte[128];
		System.arraycopy(key, 0, mod, 0, 128);
		System.arraycopy(key, 128, exp, 0, 128);
		// privateKey keeps its previous value if either exception occurs; a rejected key spec is
		// reported through CryptoZException with BAD_INPUT_DATA.
		try {
			privateKey = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(new BigInteger(1, mod), new BigInteger(1, exp)));
		} 
		catch (NoSuchAlgorithmException e) { }
		catch (InvalidKeySpecException e) { CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA); }
	}

	/**
	 * Both arrays are read as unsigned big-endian magnitudes and may be of any length.
	 */
	public static void toPublicKey(byte[] modulus, byte[] exponent) {
		try {
			publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent)));
		}
		catch (NoSuchAlgorithmException e) { }
		catch (InvalidKeySpecException e) { CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA); } 
	}

	public static byte[] createSignature(PrivateKey privateKey, byte[] dataBytes)
	{
		try
		{
			privateKey.getAlgorithm();
			Signature signature = Signature.getInstance("SHA1withRSA");
			
			// sign the data
			signature.initSign(privateKey);
			signature.update(dataBytes, 0, dataBytes.length);
			return signature.sign();
		}
		catch (SignatureException e) 			{ }
		catch (InvalidKeyException e) 			{ CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA); }
		catch (NoSuchAlgorithmException e) 	{ }
		// Reached after a SignatureException or NoSuchAlgorithmException, so callers must handle a
		// null result.
		return null;
	}
	

	public static boolean verifySignature(PublicKey publicKey, byte[] dataBytes, byte[] signatureBytes)
	{
		try
		{
			Signature signature = Signature.getInstance("SHA1withRSA");
			
			// verify the signature
			signature.initVerify(publicKey);
			signature.update(dataBytes, 0, dataBytes.length);
			return signature.verify(signatureBytes);
		}
		catch (SignatureException e) 			{ }
		catch (InvalidKeyException e) 			{ }
		catch (NoSuchAlgorithmException e) 	{ }
		// false covers a signature that could not be checked as well as a mismatch, so a false
		// result alone does not tell the two apart.
		return false;
	}
}
