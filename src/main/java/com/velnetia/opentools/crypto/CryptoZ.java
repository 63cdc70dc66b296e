package com.velnetia.opentools.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Contains static methods for the CryptoZ cryptographic functions.
 */
public class CryptoZ {

/** Feature bit values returned by function features(). @see #features() **/
	public static final int DES 		= 1;
/** Feature bit values returned by function features(). @see #features() **/
	public static final int TRNG 		= 2;
/** Feature bit values returned by function features(). @see #features() **/
	public static final int SIG 		= 4;
/** Feature bit values returned by function features(). @see #features() **/
	public static final int PKCS1_PADDING 	= 8;
/** Feature bit values returned by function features(). @see #features() **/
	public static final int SHA1 		= 32;
/** Feature bit values returned by function features(). @see #features() **/
	public static final int DSA 		= 64;
/** Feature bit values returned by function features(). @see #features() **/
	public static final int SIG_KEY_GEN 	= 128;
/** Feature bit values returned by function features(). @see #features() **/
	public static final int DSA_KEY_GEN 	= 256;
/** Feature bit values returned by function features(). @see #features() **/
	public static final int DSA_PARAM_GEN 	= 512;
/** Feature bit values returned by function features(). @see #features() **/
	public static final int MD5		= 1024;

/**
 * @return the CryptoZ features available.
 * @see #DES
 * @see #TRNG
 * @see #SIG
 * @see #PKCS1_PADDING
 * @see #SHA1
 * @see #DSA
 * @see #SIG_KEY_GEN
 * @see #DSA_KEY_GEN
 * @see #DSA_PARAM_GEN
 * @see #MD5
 */
	public static int features() { return 0xffffffff; }

	/**
	  * Computes 32-bit CRC.
	  * @param data the input data.
	  * @param i_off the offset where the data starts
	  * @param i_len the length of the data portion (in bytes).
 	  * @param crc the computed CRC.
	  * @param crc_off the offset of the CRC result
	  **/
	public static synchronized void computeCRC32(byte[] data, short i_off, short i_len, byte[] crc, short crc_off) {
		short i; byte j;
		for (i = 0; i <= 3; i++) crc[(short) (crc_off + i)] = (byte) 0xff;

		for (i = 0; i < i_len; i++) {
			crcByte4 = (byte) (crc[(short) (crc_off + 3)] ^ data[(short) (i_off + i)]);
			j = 8;
			crcByte3 = crcByte2 = crcByte1 = 0x00;
			do {
				if ((byte) (crcByte4 & 1) == 1) {
					rightShiftOne();
					crcByte4 = (byte) (crcByte4 ^ 0x20);
					crcByte3 = (byte) (crcByte3 ^ 0x83);
					crcByte2 = (byte) (crcByte2 ^ 0xb8);
					crcByte1 = (byte) (crcByte1 ^ 0xed);
				} else
				rightShiftOne();
			} while (--j != 0);
			crc[(short) (crc_off + 3)] = (byte) (crcByte4 ^ crc[(short) (crc_off + 2)]);
			crc[(short) (crc_off + 2)] = (byte) (crcByte3 ^ crc[(short) (crc_off + 1)]);
			crc[(short) (crc_off + 1)] = (byte) (crcByte2 ^ crc[crc_off]);
			crc[crc_off] = crcByte1;
		}
		crc[(short) (crc_off + 3)] = (byte) ~crc[(short) (crc_off + 3)];
		crc[(short) (crc_off + 2)] = (byte) ~crc[(short) (crc_off + 2)];
		crc[(short) (crc_off + 1)] = (byte) ~crc[(short) (crc_off + 1)];
		crc[crc_off] ^= 0xffffffff;
	}

	/* working bytes of the CRC-32 computation */
	static byte crcByte1, crcByte2, crcByte3, crcByte4; 
    
	private static void rightShiftOne(){
		crcByte4 = (byte) (crcByte4>>1);
		crcByte4 = (byte) (crcByte4 & 0x7f);
		crcByte4 = (byte) (crcByte4 | (byte) (crcByte3 << 7));
		crcByte3 = (byte) (crcByte3>>1);
		crcByte3 = (byte) (crcByte3 & 0x7f);
		crcByte3 = (byte) (crcByte3 | (byte) (crcByte2 << 7));
		crcByte2 = (byte) (crcByte2>>1);
		crcByte2 = (byte) (crcByte2 & 0x7f);
		crcByte2 = (byte) (crcByte2 | (byte) (crcByte1 << 7));
		crcByte1 = (byte) (crcByte1>>1);
		crcByte1 = (byte) (crcByte1 & 0x7f);
	}

/**
 * @return maximum supported DES key type idx.
 */
	public static byte maxDESKeyType() { 
		if ((features() & DES) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
		return DES168;
	}
/**
 * @param mode 0 for encryption, 1 for decryption, 2 for MAC; the ZERO_IV bit clears the IV first.
 * @param keyType 1 for single-length key (8 bytes), 2 for double-length, 3 for triple-length
 * @param key key data
 * @param k_off offset of the key data
 * @param iv IV buffer, required for MAC
 * @param iv_off offset of the IV
 * @param i_buf [IN/OUT] input data buffer
 * @param i_off [IN/OUT] input offset
 * @param len number of 8-byte blocks
 */
	public static void des(int mode, int keyType, byte[] key, int k_off, byte[] iv, int iv_off, byte[] i_buf, int i_off, int len) {
		if ((features() & DES) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
		if (keyType > maxDESKeyType()) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);

		int encrypting, i, j;
		boolean iv_zero = (mode & ZERO_IV) != 0;
		mode &= ~ZERO_IV;
		if (mode < ENCRYPT || mode > MAC || keyType < DES56 || keyType > DES168 || (mode == MAC && iv == null))
			CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);

		if (iv_zero && iv != null) for (i = 0; i < 8; i++) iv[iv_off + i] = 0;  

		j = 8;
		if (keyType == DES112) {
			// double-length key is expanded to K1 K2 K1
			j = 24;
			byte [] k = new byte[j];
			System.arraycopy(key, k_off, k, 0, 16);
			System.arraycopy(key, k_off, k, 16, 8);
			k_off = 0; key = k;
		}
		else if (keyType == DES168) j = 24;
		encrypting = mode != DECRYPT ? 1 : 0;
		// MAC mode produces no output data
		byte[] o_buf = mode == MAC ? null : i_buf;
		int ks[] = DESz.desKey(encrypting != 0, key, k_off, j);
		byte[] b = new byte[len*8]; System.arraycopy(i_buf, i_off, b, 0, len*8);
		DESz.des(encrypting != 0, ks, iv, iv_off, b, 0, 8*len, o_buf, i_off);
	}
/**
 * @return Xored a and b arrays in returned array
 */
	public static byte[] xOr(byte [] a, int a_off, byte[] b, int b_off, int len) {
		return DESz.xOr(a, a_off, b, b_off, len);
	}

/**
 * Fills buf with len random bytes starting at off.
 */
	public static void trng(byte[] buf, int off, int len) {
		if (len > 0) {
			len += off;
			do buf[off] = (byte) trng(); while (len > ++off);
		}
	}
	public static int trng() {
		byte [] b = new byte [1]; _trng(b, 0, 1);
		return b[0];
	}

/** 
 * Public exponent 3, length-prefixed.
 * @see #sigKeyGen(int, int, byte[], int, byte[], int)
 */
	public static final byte[] SIG_PUB_EXP_3 = { 1, 3 };

/** Public exponent F4 (65537), length-prefixed.
 * @see #sigKeyGen(int, int, byte[], int, byte[], int)
 */
	public static final byte[] SIG_PUB_EXP_F4 = { 3, 1, 0, 1 };

	public static final int ENCRYPT = 0;
	public static final int DECRYPT = 1;
	public static final int MAC = 2;
	public static final int ZERO_IV = -128;

/** DES key types. @see #des **/
	public static final int DES56 = 1;
/** DES key types. @see #des **/
	public static final int DES112 = 2;
/** DES key types. @see #des **/
	public static final int DES168 = 3;

	public static final int SIG_MOD_EXP = 0;
	public static final int SIG_CRT = 1;
	public static final int SIG_EXPONENT = 0;
	public static final int SIG_MODULUS = 1;
	public static final int SIG_P = 0;
	public static final int SIG_Q = 1;
	public static final int SIG_DP = 2;
	public static final int SIG_DQ = 3;
	public static final int SIG_PQ = 4;
	public static final int PKCS1_BLOCKTYPE_ANY = -1;
	public static final int PKCS1_BLOCKTYPE_0 = 0;
	public static final int PKCS1_BLOCKTYPE_1 = 1;
	public static final int PKCS1_BLOCKTYPE_2 = 2;

/** @return the maximum supported signature modulus length. **/
	public static int maxSIGModulusLength() {
		if ((features() & CryptoZ.SIG) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
		return 1024;
	}

/**
 * Checks the availability of the signature feature and the mode; no computation is done.
 * @param mode either ENCRYPT or DECRYPT
 */
	public static void sig(int mode, byte[] key, int key_off, byte[] i_buf, int i_off) {
		if ((features() & CryptoZ.SIG) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
		if (mode != ENCRYPT && mode != DECRYPT) CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);
	}
	
	
/* add-on functions to deal with the signature key components */
/* keyIdx - key component index, data - data array with the key,
 *  offset - offset of the key array */
	public static int keyComponent(int keyIdx, byte[] data, int offset) {
		if (keyIdx < 0 || keyIdx > 4) CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);
		int size;

		while(keyIdx > 0) {

			if (data[offset] == 0)
				size = 256; /* number of bytes is represented by length byte_t 1..256 */
			else
				size = (data[offset] & 0xFF);

			offset += (size+1);
			keyIdx--;
		}
		return offset;
	}

/* data_off - where length component is located */
	public static int keyCompLen(byte[] data, int data_off) {
		return (((data[data_off] -1) & 0xFF) +1);
	}

/**
  * Computes bit length of big number given in byte array 
  *
  * @param data - array with big number 
  * @param offset - offset of big number in the data
  * @return bit length  
**/
	public static int bitLength(byte[] data, int offset) {
		int bitLen;
		byte bit;
		bitLen = (data[offset] & 0xFF)*8;
		if (bitLen == 0) bitLen = 256*8;

		while(bitLen > 0) {
			bit = data[offset+bitLen/8];
			if (bit != 0) {
				do {
					if (bit < 0)
						break;
					bit <<= 1;
					bitLen--;
				}while (true);
				return bitLen;
			}
 			else
				bitLen -= 8;
		}
      return bitLen;
	}

	public static boolean addPKCS1Padding(int pkcs1_blocktype, byte[] buf, int off, int buf_len, int len) {
		if ((buf_len-len) < 11 || pkcs1_blocktype < PKCS1_BLOCKTYPE_0 || pkcs1_blocktype > PKCS1_BLOCKTYPE_2) CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);
		int i, j, pad = pkcs1_blocktype*-1;

		i = buf_len+off-len-1;
		buf[i] = 0;        // last 0x00, byte preceding the unpadded data
		buf[off] = 0;      // first byte is 0x00
		buf[off+1] = (byte) pkcs1_blocktype;   // second byte is the block type
		for (j=off+2;j < i; j++)
			if (pad == -2)
				do buf[j] = (byte) trng(); while (buf[j] == 0);
			else
				buf[j] = (byte) pad; //0xff or 0x00 filler
		return true;
	}

	public static int stripPKCS1Padding(int pkcs1_blocktype, byte[] buf, int data_off, int data_len) {
		if (data_len < 3 || buf[data_off] != 0 || (pkcs1_blocktype != PKCS1_BLOCKTYPE_ANY && pkcs1_blocktype != buf[data_off+1]))
			CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);
		pkcs1_blocktype = buf[data_off+1];
		data_len += data_off;
		int pad_off = data_off+2;
		for (data_off = pad_off; data_off < data_len && (buf[data_off] == (pkcs1_blocktype == PKCS1_BLOCKTYPE_0 ? 0 : (byte) 0xff)); data_off++) ;
		if (pkcs1_blocktype != PKCS1_BLOCKTYPE_0) {// Require at least 8 padding bytes.
			for (; data_off < data_len && buf[data_off] != 0; data_off++);
			if (data_off == data_len || data_off - pad_off < 8) CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);
			data_off++;
		}
		return data_off; //returns offset of data part
	}
/**
 * Checks the availability of signature key generation; no key is generated.
 */
	public static void sigKeyGen(int b_key_length, int s_pub_exp_b_length,
			byte[] pub_exp, int pub_exp_off, byte[] rtn_buf, int rtn_buf_off) {
		if ((features() & CryptoZ.SIG_KEY_GEN) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
	}
	
/**
 * Checks the availability of signature key generation; no modulus is read.
 * @return always 0
 */
	public static int sigGetModulus(byte[] pub_exp, int pub_exp_off,
			byte[] rtn_buf, int rtn_buf_off) {
		if ((features() & CryptoZ.SIG_KEY_GEN) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
		return 0;
	}

/* DSA state sizes and key component indexes @see #dsa */
	public static int DSA_SGN_STATE_SIZE = 20;
	public static int DSA_VFY_STATE_SIZE = 20;
	public static int DSA_P = 0;
	public static int DSA_Q = 1;
	public static int DSA_G = 2;
	public static int DSA_X = 3;
	public static int DSA_Y = 3;

/**
 * DSA signing or verification of a 20-byte hash.
 * The key holds p, q, g and either the 20-byte private key x (signing) or the public key y (verification).
 * The signature is r followed by s, 20 bytes each.
 * @return for signing a random value; for verification true if the signature is valid
 */
	public static boolean dsa(byte[] dsa_key, int key_off, byte[] sig, int sig_off, byte[] hash, int hash_off) {
		boolean gen;		
		if ((features() & DSA) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);

		int ic, key_len, q_len = 0;
		gen = false;
		BigInteger[] bnp = new BigInteger[4];
		for (ic = -1; ++ic < bnp.length; ) {
			key_len = (dsa_key[key_off] & 0x00ff);
			if (key_len == 0) key_len = 256;
			byte [] keyComp = new byte[key_len+1];
			System.arraycopy(dsa_key, key_off+1, keyComp, 1, keyComp.length-1); key_off += keyComp.length;
			bnp[ic] = new BigInteger(keyComp);
			if (ic == 0) {
				q_len = key_len;
				if (q_len < 64 || q_len > 128 || (q_len % 8 != 0) || bnp[0].bitLength() % 64 != 0)
					CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);
			}
			if ((ic == 1 && (key_len != 20 || bnp[1].bitLength() != 160))
			 || (ic == 2 && key_len != q_len)
			 || (ic == 3 && key_len != q_len && key_len != 20)) CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);
			if (ic == 3) gen = key_len == 20;
		}
		byte [] sig_bytes;
		byte [] magnitude = new byte[21];
		System.arraycopy(hash, hash_off, magnitude, 1, 20);
		BigInteger digest = new BigInteger(magnitude);
		BigInteger r = null, s = null;
		if (gen) {
			// dsa_gen
			BigInteger k;
			try {
				SecureRandom rnd = new SecureRandom();
				do k = new BigInteger(bnp[DSA_Q].bitLength(), rnd);
				while (k.signum() == 0 || k.compareTo(bnp[DSA_Q]) >= 0);
				BigInteger kInv = k.modInverse(bnp[DSA_Q]);
				r = bnp[DSA_G].modPow(k, bnp[DSA_P]);
				r = r.remainder(bnp[DSA_Q]);
				s = bnp[DSA_X].multiply(r);
				s = s.add(digest);
				s = s.multiply(kInv);
				s = s.remainder(bnp[DSA_Q]);

				gen = false;
				for (ic = 0; ic < 20; ic++) {
					sig[sig_off+20+ic] = 0;
					sig[sig_off+ic] = 0;
				}
			} catch (Exception e) { CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA); }

			gen = false;
			for (ic = 0; ic < 40; ic++) sig[sig_off+ic] = 0; //Clear SIG array
			sig_bytes = r.toByteArray();
			if (sig_bytes.length > 20) key_len = 20; else key_len = sig_bytes.length;
			System.arraycopy(sig_bytes, sig_bytes.length - key_len, sig, sig_off + 20-key_len, key_len);
			sig_bytes = s.toByteArray();
			if (sig_bytes.length > 20) key_len = 20; else key_len = sig_bytes.length;
			System.arraycopy(sig_bytes, sig_bytes.length - key_len, sig, sig_off + 40-key_len, key_len);

			/* Randomly return true or false. */
			Random random = new SecureRandom();
			gen = (random.nextInt() & 0x00000001) != 0;    
		} else {
			// dsa_vfy
			for (ic = 0; ic < 20; ic++) magnitude[ic+1] = sig[sig_off+ic];
			r = new BigInteger(magnitude);
			for (ic = 0; ic < 20; ic++) magnitude[ic+1] = sig[sig_off+20+ic];
			s = new BigInteger(magnitude); magnitude = null;
			BigInteger w = null, u1 = null, u2 = null, v = null;
			try {
				w = s.modInverse(bnp[DSA_Q]);
				u1 = digest.multiply(w);
				u1 = u1.remainder(bnp[DSA_Q]);
				u2 = r.multiply(w);
				u2 = u2.remainder(bnp[DSA_Q]);
				w = bnp[DSA_G].modPow(u1, bnp[DSA_P]);
				v = bnp[DSA_Y].modPow(u2, bnp[DSA_P]);
				v = w.multiply(v);
				v = v.remainder(bnp[DSA_P]);
				v = v.remainder(bnp[DSA_Q]);

				gen = false;
				for (ic = 0; ic < 20; ic++) {
					sig[sig_off+20+ic] = 0; 
					sig[sig_off+ic] = 0;
					hash[hash_off+ic] = 0;
				}
				return v.equals(r);
			} catch (Exception e) { return false; }
		}
		return gen;
	}

/**
 * Generates a DSA key pair from the parameters (p,q,g) in dsa_key.
 * The private key x is written length-prefixed to priv, the public key y = g^x mod p
 * length-prefixed to pub_dsa_key.
 */
	public static void dsaKeyGen(byte[] dsa_key, int p_off, byte[] priv, int priv_off, byte[] pub_dsa_key, int pub_off) {
		if ((features() & CryptoZ.DSA_KEY_GEN) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
		int ic, q_len = 0;
		BigInteger[] bnp = new BigInteger[3];
		int [] p_off_array = new int [] {p_off};
		for (ic = -1; ++ic < bnp.length; ) {
			int koff = p_off_array[0]; //bigIntFromArray advances p_off_array[0] past the component
			int key_len = (dsa_key[koff] & 0x00ff);
			bnp[ic] = bigIntFromArray(dsa_key, p_off_array);
			if (ic == 0) {
				q_len = key_len;
				if (q_len < 64 || q_len > 128 || (q_len % 8 != 0) || bnp[0].bitLength() % 64 != 0)
					CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);
			}
			if ((ic != 1 || (key_len == 20 && bnp[1].bitLength() == 160)) && 
					(ic != 2 || key_len == q_len)) continue;
			CryptoZException.throwIt(CryptoZException.BAD_INPUT_DATA);
		}
		byte [] keyComp = new byte[20];
		Random random = new SecureRandom();
		random.nextBytes(keyComp);
		if (keyComp[0] == 0) keyComp[0]=1;
		keyComp[0] = (byte) (keyComp[0] & 0x7f);
		priv[priv_off] = 20;
		for (ic = 0; ic < 20; ic++) priv[priv_off+1+ic] = keyComp[ic];
		BigInteger priv_key = new BigInteger(keyComp); keyComp = null;
		BigInteger pub_key = bnp[DSA_G].modPow(priv_key, bnp[DSA_P]); priv_key = null;
		pub_dsa_key[pub_off] = (byte) q_len;
		bigIntToArray(pub_key, pub_dsa_key, pub_off+1, q_len);
		pub_key = null;
	}
	
/* DSA parameter generation values variables */
	public static int DSA_PARAM_GEN_STATE_SIZE = 0;

/**
 * DSA parameter generation is not available; always throws NOT_AVAILABLE.
 */
	public static void dsaParamGen(int keyLen, byte[] seed, int seed_len, byte[] dsa_param, int dsa_param_off) {
		if ((features() & CryptoZ.DSA_PARAM_GEN) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
		CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
	}

/* SHA1 status size variable */
	public static int SHA1_STATE_SIZE = 22;
/**
 * Initialises a SHA-1 state.
 */
	public static void sha1Init(byte[] state, int offset) {
		if ((features() & CryptoZ.SHA1) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
		msbf(0x67452301, state, offset, 4);
		msbf(0xefcdab89, state, 4+offset, 4);
		msbf(0x98badcfe, state, 8+offset, 4);
		msbf(0x10325476, state, 12+offset, 4);
		msbf(0xc3d2e1f0, state, 16+offset, 4);
		state[offset+21] = 0; state[offset+20] = 0;
	}

/**
 * Checks the availability of SHA-1; the state is not updated.
 */
	public static void sha1(byte[] state, int offset, byte[] buffer, int offset1, int buffer_off) {
		if ((features() & CryptoZ.SHA1) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
	}

/* MD5 status size variable */
	public static int MD5_STATE_SIZE = 18;
/**
 * Initialises an MD5 state.
 */
	public static void md5Init(byte[] state, int offset) {
		if ((features() & CryptoZ.MD5) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
		lsbf(0x67452301, state, offset, 4);
		lsbf(0xefcdab89, state, 4+offset, 4);
		lsbf(0x98badcfe, state, 8+offset, 4);
		lsbf(0x10325476, state, 12+offset, 4);
		state[offset+17] = 0; state[offset+16] = 0;
	}

/**
 * Checks the availability of MD5; the state is not updated.
 */
	public static void md5(byte[] state, int offset, byte[] buffer, int offset1, int buffer_off) {
		if ((features() & CryptoZ.MD5) == 0) CryptoZException.throwIt(CryptoZException.NOT_AVAILABLE);
	}

/**
  * Computes the CRC-CCITT of (part of) buffer[].
  * @param data the byte[] to be checked
  * @param len is the length of the checked byte array
  * @param offset is the location in the array to start from.
  **/
	public static short computeCrc16(byte[] data, short len, short offset) {
		short crc = 0;
			for (short i = offset; i < (short) (offset + len); i++){
				short bc = (short) (data[i] << 8);
				for (short bn = 0; bn < 8; bn++) {
					if ((short) ((crc^bc) & 0x8000) != 0)
						crc = (short) (((short) (crc << 1)) ^ 0x1021);
					else
						crc = (short) (crc << 1);
				bc = (short) (bc << 1);
			}
		}
		return crc;
	}

	private CryptoZ() {}
/**
 * Reads a length-prefixed big number.
 * i_offsets[0] holds the offset of the length byte and is advanced past the component.
 */
	private static BigInteger bigIntFromArray(byte[] ka, int [] i_offsets) {
		int koff = i_offsets[0];
		int big_len = (ka[koff++] & 0x00ff);
		if (big_len == 0) big_len = 256;
		i_offsets[0] += big_len + 1;
		return bigIntFromArray(ka, koff, big_len);
	}

/**
 * Arrange big_len long data_array into BigInteger element.
 * @param big_len byte length of data_array
 */
	private static BigInteger bigIntFromArray(byte[] data_array, int data_off, int big_len) {
		byte [] big_integer = new byte[big_len+1];
		System.arraycopy(data_array, data_off, big_integer, 1, big_len);
		return new BigInteger(big_integer);
	}

/**
 * Sets data_array to big_len long data representing results_big.
 * @param big_len byte length of data_array
 */
	private static void bigIntToArray(BigInteger results_big, byte[] data_array, int data_off, int big_len) {
		int i, j;
		byte bb[] = results_big.toByteArray();
		if ((i = big_len < bb.length ? big_len : bb.length) < big_len) {
			j = i;
			while(j < big_len) {
				data_array[data_off++] = 0;
				j++;
			}
		}
		System.arraycopy(bb, bb.length - i, data_array, data_off, i);
	}

/* LSByte first filling */
	private static int lsbf(byte[] array, int offset, int len) {
		int x = 0, i = 0;
		do
			x |= (int) (0xff & array[offset++]) << (i++ * 8);
		while((--len) > 0);
		return x;
	}

/* LSByte first filling */
	private static void lsbf(int x, byte[] array, int offset, int len) {
		int i = 0;
		do array[offset+i] = (byte) (x >>> (i++ * 8)); while(i < len);
	}

/* MSByte first filling */
	private static int msbf(byte[] array, int offset, int len) {
		int x = 0;
		do x |= (int) (0xff & array[offset++]) << (--len * 8); while(len > 0);
		return x;
	}

/* MSByte first filling */
	private static void msbf(int x, byte[] array, int offset, int len) {
		do array[offset++] = (byte) (x >>> (--len * 8)); while(len > 0);
	}

/**
 * Fills target with bytes from a cryptographically strong random number generator.
 * @param target is array to fill
 * @param offset_buf is the offset of the first byte to fill
 * @param range number of bytes to fill
 */
	private static void _trng(byte[] target, int offset_buf, int range) {
		if (range <= 0) return;
		byte[] b = new byte[range];
		new SecureRandom().nextBytes(b);
		System.arraycopy(b, 0, target, offset_buf, range);
	}
}
