package dd.ff.aa.libs.support.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Deterministic password cipher: AES-CBC under a key and IV hashed from the password, as Base64
 * text, so the same text and password always give the same ciphertext. Decrypting data that is
 * not such text under that password throws IllegalArgumentException.
 */
public final class Crypto {
    private Crypto() {
    }

    public static String encrypt(String text, String password) {
        try {
            // UTF-8 here matches the decoding in decrypt; null text or password gives null instead
            // of throwing.
            return encrypt(text.getBytes("UTF-8"), password);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(byte[] data, String password) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, password).doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String data, String password) {
        // getBytes uses the platform charset; Base64 text is ASCII, so any ASCII-compatible
        // charset gives the same bytes.
        return decrypt(data.getBytes(), password);
    }

    public static String decrypt(byte[] data, String password) {
        try {
            byte[] raw = Base64.decode(data, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE, password).doFinal(raw), "UTF-8");
        } catch (Exception e) {
            // Bad Base64, or a padding error as a wrong password usually gives, surfaces as this
            // one exception type.
            throw new IllegalArgumentException("not this cipher's text", e);
        }
    }

    private static Cipher cipher(int mode, String password) throws Exception {
        // The 32-byte SHA-256 digest is split: bytes 0 to 15 are the AES-128 key, bytes 16 to 31
        // the IV.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(hash, 0, key, 0, 16);
        System.arraycopy(hash, 16, iv, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
