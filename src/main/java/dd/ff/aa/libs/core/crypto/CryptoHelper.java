package dd.ff.aa.libs.core.crypto;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key cipher: AES-GCM under a key hashed from the package name and the key bytes. The text form
 * is Base64 of the random nonce followed by the sealed data, so foreign data decrypts to null.
 */
public final class CryptoHelper {
    private static final int NONCE_LENGTH = 12;

    private CryptoHelper() {
    }

    /**
     * @return 16 fresh random key bytes
     */
    public static byte[] generateKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static String encrypt(String text, String packageName, byte[] key) {
        try {
            byte[] nonce = new byte[NONCE_LENGTH];
            // A fresh nonce on each call. GCM must never reuse a nonce under one key, and the same
            // text seals differently each time.
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, packageName, key, nonce);
            byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
            // Layout is the 12-byte nonce, then the ciphertext, then a 16-byte tag. Example:
            // "hello" (5 bytes) gives 33 bytes, which is 44 Base64 characters.
            byte[] out = ByteBuffer.allocate(nonce.length + sealed.length).put(nonce).put(sealed).array();
            return new String(ByteCodec.encode(out), "UTF-8");
        } catch (Exception e) {
            // Any failure, including null text, gives null.
            return null;
        }
    }

    /**
     * @return the text, or null when data was not made by encrypt with the same package and key
     */
    public static String decrypt(String data, String packageName, byte[] key) {
        try {
            byte[] raw = ByteCodec.decode(data.getBytes("UTF-8"));
            // Data no longer than the nonce holds nothing to open. Too short for the tag also
            // fails in doFinal and ends as null.
            if (raw == null || raw.length <= NONCE_LENGTH) {
                return null;
            }
            byte[] nonce = new byte[NONCE_LENGTH];
            System.arraycopy(raw, 0, nonce, 0, NONCE_LENGTH);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, packageName, key, nonce);
            return new String(cipher.doFinal(raw, NONCE_LENGTH, raw.length - NONCE_LENGTH), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String packageName, byte[] key, byte[] nonce) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(packageName.getBytes("UTF-8"));
        sha.update(key);
        // The first 16 of the 32 digest bytes form an AES-128 key. Changing the package name or
        // the key changes it, so the tag check rejects data sealed under either other value.
        byte[] aesKey = new byte[16];
        System.arraycopy(sha.digest(), 0, aesKey, 0, aesKey.length);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128-bit authentication tag.
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, nonce));
        return cipher;
    }
}
