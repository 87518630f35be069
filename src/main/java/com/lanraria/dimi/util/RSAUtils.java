/*
 * Loads an RSA public key from PEM text and encrypts bytes with it. loadPublicKey strips the
 * marker lines and Base64-decodes the body into X.509 key data, and encryptData uses the resulting
 * key with PKCS#1 v1.5 padding.
 */
package com.lanraria.dimi.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */
public class RSAUtils {

    /**
     * 从PEM(X.509)输入流读取公钥
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines beginning with five dashes are the BEGIN and END markers. Every other line is
            // trimmed and joined into one Base64 string.
            if (!line.startsWith("-----")) {
                sb.append(line.trim());
            }
        }
        reader.close();
        byte[] keyBytes = Base64.decode(sb.toString(), Base64.DEFAULT);
        // X509EncodedKeySpec expects a SubjectPublicKeyInfo structure. A key in any other form
        // makes generatePublic throw, and the exception reaches the caller.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * RSA/ECB/PKCS1Padding 加密，失败返回null
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding takes 11 bytes, so one call can encrypt at most the key length minus
            // 11 bytes, which is 245 bytes for a 2048-bit key. Longer input, like any other
            // failure, gives null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
