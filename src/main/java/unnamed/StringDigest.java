package unnamed;

import java.security.MessageDigest;

/**
 * MD5 digest of a string as lower-case hex. The lock compares stored and typed secrets by this
 * digest, so PassHasher uses it too.
 */
public class StringDigest {

    /**
     * A null string gives an empty digest, which the callers treat as never matching.
     */
    public static String digest(String text) {
        if (text == null)
            return "";
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
