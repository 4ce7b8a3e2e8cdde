/*
 * Android's Base64 with DEFAULT flags ends every line with a newline; trim removes only the final
 * one, so inner line breaks stay.
 */
package Decoder;

import android.util.Base64;

/**
 * Base64 text of bytes (frm_truck encodes a photo with it), in lines of 76 characters as the
 * encoder of this name writes it.
 */
public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT).trim();
    }
}
