package sdk.util.crypto;

import android.util.Base64;

/**
 * URL-safe text of bytes (Base64, URL alphabet, no padding or line breaks).
 */
public class SecretEncoder {

    public static String encode(byte[] data) {
        // Uses - and _ for + and / and drops trailing =; e.g. bytes 0xFB 0xFF give "-_8".
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
