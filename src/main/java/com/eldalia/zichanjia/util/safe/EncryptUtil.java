/*
 * Builds a request signature from a map: its entries are joined in the map's iteration order, then
 * DES-encrypted and hex-encoded, so the same contents in another order give another result.
 */
package com.eldalia.zichanjia.util.safe;

import com.eldalia.zichanjia.util.Constant;

import java.nio.charset.Charset;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request sign: the entries joined in the map's own order as "k1=v1&k2=v2", encrypted with
 * DES/ECB/PKCS5Padding under the 8 UTF-8 bytes of Constant.SECURITY_MSG_KEY, as upper-case hex.
 */
public class EncryptUtil {

    public static String getEncryptData(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values go in without escaping; a null value is appended as the text null.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Charset utf8 = Charset.forName("UTF-8");
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constant.SECURITY_MSG_KEY.getBytes(utf8), "DES"));
            byte[] bytes = cipher.doFinal(sb.toString().getBytes(utf8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // The ciphertext is the UTF-8 length padded up to the next multiple of 8, with at
                // least one pad byte: "a=1&b=2" (7 bytes) gives 8 bytes, or 16 hex digits.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
