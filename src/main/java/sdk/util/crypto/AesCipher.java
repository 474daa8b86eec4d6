/*
 * Encrypts and decrypts UTF-8 text with AES/ECB/PKCS5Padding and exchanges the cipher bytes as
 * unwrapped Base64. init must run before the first encrypt or decrypt, since keySpec reads the
 * static key that init sets. Because the key is static, every instance shares it.
 */
package sdk.util.crypto;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's AES helper (AES/ECB/PKCS5Padding, Base64 text). The key is the string resource
 * "aes_key", made known once through init(Context) at start (ApiManager.init).
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static String key;

    public static void init(Context context) {
        key = context.getString(context.getResources().getIdentifier("aes_key", "string", context.getPackageName()));
    }

    public AesCipher() {
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec());
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec());
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keySpec() {
        // The key's UTF-8 bytes are used as they are, so the resource text must encode to 16, 24
        // or 32 bytes, or Cipher.init rejects the key.
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
