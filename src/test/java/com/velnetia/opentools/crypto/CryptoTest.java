/*
 * Checks the crypto package against the JDK's own providers. It covers DES with one, two and three
 * keys and the CBC MAC through CryptoZ.des and DESz, CRC-32 and CRC-16, the random filler, PKCS#1
 * padding, length-prefixed key components, DSA key generation and signing, RSA signing in PKCS1,
 * and SHA-1. The helpers build byte arrays from hex, fixed-length unsigned integers, and reference
 * ciphertexts from javax.crypto, and assertRefused checks the reason code a CryptoZException
 * carries. PKCS1 keeps its keys in static fields, so its test sets and clears them in a fixed
 * order.
 */
package com.velnetia.opentools.crypto;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CryptoTest {

    /**
     * Two hex digits make one byte; the length is halved, so a trailing odd digit is ignored.
     */
    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** v as len unsigned bytes, most significant first */
    static byte[] raw(BigInteger v, int len) {
        byte[] b = v.toByteArray();
        int n = Math.min(b.length, len);
        byte[] r = new byte[len];
        // toByteArray is signed two's complement, so a value with its top bit set gains a leading
        // zero byte. Copying only the last n bytes drops that byte and right-aligns shorter
        // values. For example, a 128-byte modulus comes back as 129 bytes, and its final 128 are
        // kept.
        System.arraycopy(b, b.length - n, r, len - n, n);
        return r;
    }

    static byte[] jdk(String transformation, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance(transformation);
        // The algorithm is the text before the first slash, for example DESede from
        // DESede/CBC/NoPadding. CBC modes get an all-zero 8-byte IV, which matches the zero IV
        // used on the CryptoZ side.
        String alg = transformation.substring(0, transformation.indexOf('/'));
        if (transformation.contains("CBC"))
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg), new IvParameterSpec(new byte[8]));
        else
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg));
        return c.doFinal(data);
    }

    static void assertRefused(short reason, Runnable r) {
        // r must throw a CryptoZException, and its reason field must equal the expected code.
        assertEquals(reason, assertThrows(CryptoZException.class, r::run).reason);
    }

    static final byte[] K1 = hex("133457799BBCDFF1"), K2 = hex("0E329232EA6D0D73"), K3 = hex("A1B2C3D4E5F60718");
    static final byte[] PLAIN = hex("0123456789ABCDEF");

    @Test
    public void desSingleKeyEcbEncryptsAndDecrypts() {
        byte[] buf = PLAIN.clone();
        // The arguments are the mode flags, key size, key and key offset, IV and IV offset (null
        // for ECB), buffer and offset, and a block count; 1 here means one 8-byte block, changed
        // in place.
        CryptoZ.des(CryptoZ.ENCRYPT, CryptoZ.DES56, K1, 0, null, 0, buf, 0, 1);
        assertArrayEquals(hex("85E813540F0AB405"), buf);
        CryptoZ.des(CryptoZ.DECRYPT, CryptoZ.DES56, K1, 0, null, 0, buf, 0, 1);
        assertArrayEquals(PLAIN, buf);
    }

    @Test
    public void desReadsTheKeyAtItsOffset() {
        byte[] key = new byte[24];
        Arrays.fill(key, (byte) 0x5A);
        // K1 sits between filler bytes, so getting the same ciphertext as the plain K1 case shows
        // the key offset is honoured.
        System.arraycopy(K1, 0, key, 8, 8);
        byte[] buf = PLAIN.clone();
        CryptoZ.des(CryptoZ.ENCRYPT, CryptoZ.DES56, key, 8, null, 0, buf, 0, 1);
        assertArrayEquals(hex("85E813540F0AB405"), buf);
    }

    @Test
    public void desTwoKeyCbcMatchesTripleDesWithK1K2K1() throws Exception {
        byte[] key = new byte[16];
        System.arraycopy(K1, 0, key, 0, 8);
        System.arraycopy(K2, 0, key, 8, 8);
        byte[] k1k2k1 = new byte[24];
        System.arraycopy(key, 0, k1k2k1, 0, 16);
        // Two-key DES112 is checked against three-key DESede whose third key repeats the first.
        System.arraycopy(K1, 0, k1k2k1, 16, 8);
        byte[] plain = hex("0123456789ABCDEF1122334455667788");
        byte[] buf = plain.clone();
        byte[] iv = new byte[8];
        CryptoZ.des(CryptoZ.ENCRYPT, CryptoZ.DES112, key, 0, iv, 0, buf, 0, 2);
        assertArrayEquals(jdk("DESede/CBC/NoPadding", k1k2k1, plain), buf);
        // ZERO_IV makes decryption start from a zero vector, whatever encryption left in iv, as
        // the MAC case confirms with a 1-filled IV.
        CryptoZ.des(CryptoZ.DECRYPT | CryptoZ.ZERO_IV, CryptoZ.DES112, key, 0, iv, 0, buf, 0, 2);
        assertArrayEquals(plain, buf);

        // DESz itself encrypts into its output and leaves the caller's input as it was
        for (byte[] k : new byte[][] {K1, k1k2k1}) {
            byte[] out = new byte[16];
            // desKey prepares the 8- or 24-byte key, and the 16 bytes of buf are encrypted into
            // out under a zero IV.
            DESz.des(true, DESz.desKey(true, k, 0, k.length), new byte[8], 0, buf, 0, 16, out, 0);
            assertArrayEquals(plain, buf);
            // An 8-byte key is compared with single DES in CBC mode, a 24-byte key with DESede.
            assertArrayEquals(jdk(k.length == 8 ? "DES/CBC/NoPadding" : "DESede/CBC/NoPadding", k, plain), out);
        }
    }

    @Test
    public void desThreeKeyEcbMatchesTripleDes() throws Exception {
        byte[] key = new byte[24];
        System.arraycopy(K1, 0, key, 0, 8);
        System.arraycopy(K2, 0, key, 8, 8);
        System.arraycopy(K3, 0, key, 16, 8);
        byte[] plain = hex("0123456789ABCDEF1122334455667788");
        byte[] buf = plain.clone();
        CryptoZ.des(CryptoZ.ENCRYPT, CryptoZ.DES168, key, 0, null, 0, buf, 0, 2);
        assertArrayEquals(jdk("DESede/ECB/NoPadding", key, plain), buf);
        CryptoZ.des(CryptoZ.DECRYPT, CryptoZ.DES168, key, 0, null, 0, buf, 0, 2);
        assertArrayEquals(plain, buf);
    }

    @Test
    public void desMacLeavesTheLastCbcBlockInTheIv() throws Exception {
        byte[] plain = hex("0123456789ABCDEF1122334455667788");
        byte[] buf = plain.clone();
        byte[] iv = new byte[12];
        Arrays.fill(iv, (byte) 1);
        // The IV slot starts at offset 4 of a 1-filled array. ZERO_IV makes the chain start from
        // zero, and the MAC is left in iv[4..11].
        CryptoZ.des(CryptoZ.MAC | CryptoZ.ZERO_IV, CryptoZ.DES56, K1, 0, iv, 4, buf, 0, 2);
        byte[] cbc = jdk("DES/CBC/NoPadding", K1, plain);
        // The MAC is the last CBC block, bytes 8 to 15 of the JDK ciphertext.
        assertArrayEquals(Arrays.copyOfRange(cbc, 8, 16), Arrays.copyOfRange(iv, 4, 12));
        // The bytes before the IV offset and the data buffer itself must stay unchanged.
        assertArrayEquals(new byte[] {1, 1, 1, 1}, Arrays.copyOfRange(iv, 0, 4));
        assertArrayEquals(plain, buf);
        // A MAC request without an IV array is refused as bad input.
        assertRefused(CryptoZException.BAD_INPUT_DATA,
            () -> CryptoZ.des(CryptoZ.MAC, CryptoZ.DES56, K1, 0, null, 0, buf, 0, 1));
        assertRefused(CryptoZException.NOT_AVAILABLE,
            () -> CryptoZ.des(CryptoZ.ENCRYPT, 4, K1, 0, null, 0, buf, 0, 1));
    }

    @Test
    public void crcsGiveTheirCheckValues() throws Exception {
        byte[] data = "123456789".getBytes();
        byte[] crc = new byte[6];
        // The CRC-32 of the nine bytes goes to crc[2..5], and the first two bytes are left alone;
        // CBF43926 is the standard CRC-32 check value for "123456789".
        CryptoZ.computeCRC32(data, (short) 0, (short) 9, crc, (short) 2);
        assertArrayEquals(hex("CBF43926"), Arrays.copyOfRange(crc, 2, 6));
        // two threads at once each get the right CRC
        Thread other = new Thread(() -> {
            for (int i = 0; i < 20000; i++) CryptoZ.computeCRC32(data, (short) 0, (short) 9, new byte[4], (short) 0);
        });
        // A second thread computes the same CRC at the same time; if the routine shared working
        // state, the main thread's results would come out wrong.
        other.start();
        for (int i = 0; i < 20000; i++) {
            CryptoZ.computeCRC32(data, (short) 0, (short) 9, crc, (short) 2);
            assertArrayEquals(hex("CBF43926"), Arrays.copyOfRange(crc, 2, 6));
        }
        other.join();
        // computeCrc16 returns its result as a short instead of writing it into an array.
        assertEquals((short) 0x31C3, CryptoZ.computeCrc16(data, (short) 9, (short) 0));

        // CRC-16/MCRF4XX of "123456789" is 6F91; getvalue gives its bytes swapped
        Crc16 c = new Crc16(0xFFFF);
        for (byte b : data) c.update(b);
        assertEquals(0x916F, c.getvalue());
        c.reset();
        // reset returns the value to the 0xFFFF passed to the constructor.
        assertEquals(0xFFFF, c.getvalue());
    }

    @Test
    public void trngFillsOnlyItsRange() {
        byte[] buf = new byte[64];
        // 48 bytes are filled from offset 8, that is buf[8..55]. The eight bytes on each side must
        // stay zero, and the filled range must not be all zeros.
        CryptoZ.trng(buf, 8, 48);
        for (int i = 0; i < 8; i++) assertEquals(0, buf[i]);
        for (int i = 56; i < 64; i++) assertEquals(0, buf[i]);
        assertFalse(Arrays.equals(new byte[48], Arrays.copyOfRange(buf, 8, 56)));
    }

    @Test
    public void pkcs1PaddingRoundTripsForEachBlockType() {
        byte[] data = hex("A1A2A3A4A5");
        for (int type = 0; type <= 2; type++) {
            byte[] buf = new byte[40];
            // 40 - 5 - 2 = 33, so the data occupies buf[33..37], the end of the 36-byte block that
            // starts at offset 2.
            System.arraycopy(data, 0, buf, 40 - 5 - 2, 5);
            // The block is filled in front of the data with 00, the type byte and the padding. For
            // type 2, the padding in buf[4..31] must contain no zero, because the zero at buf[32]
            // marks where the data starts.
            assertTrue(CryptoZ.addPKCS1Padding(type, buf, 2, 36, 5));
            assertEquals(0, buf[2]);
            assertEquals(type, buf[3]);
            if (type == 1) assertEquals((byte) 0xFF, buf[4]);
            if (type == 2) for (int i = 4; i < 40 - 8; i++) assertNotEquals(0, buf[i]);
            // strip returns the offset where the data starts. With PKCS1_BLOCKTYPE_ANY the type is
            // taken from the block itself and gives the same offset.
            int off = CryptoZ.stripPKCS1Padding(type, buf, 2, 36);
            assertArrayEquals(data, Arrays.copyOfRange(buf, off, off + 5));
            assertEquals(off, CryptoZ.stripPKCS1Padding(CryptoZ.PKCS1_BLOCKTYPE_ANY, buf, 2, 36));
        }
    }

    @Test
    public void pkcs1PaddingRefusesBadBlocks() {
        byte[] buf = new byte[32];
        CryptoZ.addPKCS1Padding(2, buf, 0, 32, 4);
        // The block was padded as type 2, so stripping it as type 1 fails on the type byte.
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> CryptoZ.stripPKCS1Padding(1, buf, 0, 32));
        // 14 - 4 - 3 leaves 7 padding bytes, fewer than the eight PKCS#1 requires.
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> CryptoZ.addPKCS1Padding(1, new byte[14], 0, 14, 4));
        // Only block types 0 to 2 are accepted.
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> CryptoZ.addPKCS1Padding(3, new byte[32], 0, 32, 4));
        byte[] shortBlock = new byte[10];
        shortBlock[1] = 1;
        Arrays.fill(shortBlock, 2, 8, (byte) 0xFF);
        // Here 00 01 is followed by six FF bytes and a zero, so the padding is too short.
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> CryptoZ.stripPKCS1Padding(1, shortBlock, 0, 10));
        byte[] twoPadBytes = new byte[32];
        twoPadBytes[1] = 1;
        twoPadBytes[2] = twoPadBytes[3] = (byte) 0xFF;
        Arrays.fill(twoPadBytes, 5, 32, (byte) 7);
        // Only two FF bytes come before the zero at index 4.
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> CryptoZ.stripPKCS1Padding(1, twoPadBytes, 0, 32));
        byte[] noZero = new byte[32];
        noZero[1] = 2;
        Arrays.fill(noZero, 2, 32, (byte) 7);
        // A type 2 block with no zero after the padding has no marked end, so it is refused.
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> CryptoZ.stripPKCS1Padding(2, noZero, 0, 32));
    }

    @Test
    public void keyComponentsAreFoundByTheirLengthPrefixes() {
        byte[] key = new byte[1 + 2 + 1 + 3 + 1 + 256];
        key[0] = 2;
        key[3] = 3;
        key[7] = 0; // 0 stands for 256 bytes
        // keyComponent(n) steps over n length-prefixed fields and returns the offset of the next
        // length byte. Component 1 is at 1 + 2 = 3, component 2 at 3 + 1 + 3 = 7, and component 3
        // at 7 + 1 + 256 = 264, which is exactly the array length. Component 5 would lie beyond
        // the array and is refused.
        assertEquals(3, CryptoZ.keyComponent(1, key, 0));
        assertEquals(3, CryptoZ.keyCompLen(key, 3));
        assertEquals(7, CryptoZ.keyComponent(2, key, 0));
        assertEquals(256, CryptoZ.keyCompLen(key, 7));
        assertEquals(7 + 257, CryptoZ.keyComponent(3, key, 0));
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> CryptoZ.keyComponent(5, key, 0));
    }

    /** writes v length-prefixed at off; returns the offset after it */
    static int put(byte[] dst, int off, BigInteger v, int len) {
        dst[off] = (byte) len;
        System.arraycopy(raw(v, len), 0, dst, off + 1, len);
        return off + 1 + len;
    }

    @Test
    public void dsaGeneratesKeysSignsAndVerifies() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("DSA");
        kpg.initialize(1024);
        // The JDK generator supplies valid 1024-bit DSA p, q and g values.
        DSAParams params = ((DSAPublicKey) kpg.generateKeyPair().getPublic()).getParams();
        BigInteger p = params.getP(), q = params.getQ(), g = params.getG();

        byte[] pqg = new byte[3 + 128 + 20 + 128];
        // p, q and g are written one after another, length-prefixed, as 128, 20 and 128 bytes;
        // each put starts where the previous one ended.
        put(pqg, put(pqg, put(pqg, 0, p, 128), q, 20), g, 128);
        byte[] priv = new byte[21];
        byte[] pub = new byte[129];
        CryptoZ.dsaKeyGen(pqg, 0, priv, 0, pub, 0);
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(priv, 1, 21));
        BigInteger y = new BigInteger(1, Arrays.copyOfRange(pub, 1, 129));
        assertEquals(20, priv[0]);
        // The private key x comes back as 20 bytes after its length byte and the public key y as
        // 128 bytes, and y must equal g^x mod p.
        assertEquals(g.modPow(x, p), y);

        // The signing key is pqg followed by the private component, and the verifying key is pqg
        // followed by the public one.
        byte[] signKey = Arrays.copyOf(pqg, pqg.length + 21);
        System.arraycopy(priv, 0, signKey, pqg.length, 21);
        byte[] verifyKey = Arrays.copyOf(pqg, pqg.length + 129);
        System.arraycopy(pub, 0, verifyKey, pqg.length, 129);
        byte[] hash = SHA1.getDigest("message".getBytes());
        byte[] sig = new byte[40];
        // dsa fills sig when given the private key and returns whether sig matches when given the
        // public key; a hash with one bit flipped must fail.
        CryptoZ.dsa(signKey, 0, sig, 0, hash.clone(), 0);
        assertTrue(CryptoZ.dsa(verifyKey, 0, sig.clone(), 0, hash.clone(), 0));
        byte[] changed = hash.clone();
        changed[0] ^= 1;
        assertFalse(CryptoZ.dsa(verifyKey, 0, sig.clone(), 0, changed, 0));

        byte[] shortP = new byte[3 + 60 + 20 + 60 + 21];
        // 2^479 is 480 bits long, and both signing and key generation refuse a p that short.
        put(shortP, put(shortP, put(shortP, 0, BigInteger.ONE.shiftLeft(479), 60), q, 20), g, 60);
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> CryptoZ.dsa(shortP, 0, new byte[40], 0, hash, 0));
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> CryptoZ.dsaKeyGen(shortP, 0, priv, 0, pub, 0));
        // dsaParamGen is refused as not available.
        assertRefused(CryptoZException.NOT_AVAILABLE, () -> CryptoZ.dsaParamGen(1024, new byte[20], 20, new byte[300], 0));
    }

    @Test
    public void pkcs1SignsAndVerifiesWithGeneratedAndRebuiltKeys() throws Exception {
        // keysGeneration fills the static privateKey and publicKey fields used below.
        PKCS1.keysGeneration();
        byte[] msg = "sign me".getBytes();
        byte[] sig = PKCS1.createSignature(PKCS1.privateKey, msg);
        assertTrue(PKCS1.verifySignature(PKCS1.publicKey, msg, sig));
        assertFalse(PKCS1.verifySignature(PKCS1.publicKey, "sign me!".getBytes(), sig));

        RSAPrivateKey rsaPriv = (RSAPrivateKey) PKCS1.privateKey;
        RSAPublicKey rsaPub = (RSAPublicKey) PKCS1.publicKey;
        byte[] mod = raw(rsaPriv.getModulus(), 128);
        byte[] raw = Arrays.copyOf(mod, 256);
        System.arraycopy(raw(rsaPriv.getPrivateExponent(), 128), 0, raw, 128, 128);
        // The raw private key is the 128-byte modulus followed by the 128-byte private exponent.
        // The modulus must have its top bit set, so it would read as negative if taken as signed.
        assertTrue(mod[0] < 0);

        // Clearing the field first shows that toPrivateKey sets it again.
        PKCS1.privateKey = null;
        PKCS1.toPrivateKey(raw);
        byte[] sig2 = PKCS1.createSignature(PKCS1.privateKey, msg);
        assertNotNull(sig2);
        assertTrue(PKCS1.verifySignature(rsaPub, msg, sig2));

        PKCS1.publicKey = null;
        // The rebuilt public key takes the modulus and exponent bytes, and it must accept the
        // signature made with the rebuilt private key.
        PKCS1.toPublicKey(mod, rsaPub.getPublicExponent().toByteArray());
        assertTrue(PKCS1.verifySignature(PKCS1.publicKey, msg, sig2));

        // bytes that make no key are refused
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> PKCS1.toPublicKey(new byte[] {1}, new byte[] {3}));
        assertRefused(CryptoZException.BAD_INPUT_DATA, () -> PKCS1.toPrivateKey(new byte[256]));
    }

    @Test
    public void sha1DigestsAbc() {
        assertArrayEquals(hex("A9993E364706816ABA3E25717850C26C9CD0D89D"), SHA1.getDigest("abc".getBytes()));
    }
}
