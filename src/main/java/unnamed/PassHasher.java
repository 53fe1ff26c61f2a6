package unnamed;

/**
 * Hash of a PIN as saved under "keyPassword": the same digest as StringDigest.
 */
public class PassHasher {

    public static String hash(String pass) {
        return StringDigest.digest(pass);
    }
}
