package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Whole-file text reads and writes in UTF-8 for the JSON stores.
 */
public class FileHelper {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Returns the file's whole text, or an empty string when it can't be read (the caller's JSON
     * parse then fails and is logged).
     */
    public static String readString(Context context, String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buffer = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Replaces the file's content with the text.
     */
    public static void writeString(String path, String text) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(text.getBytes(UTF8));
        } finally {
            out.close();
        }
    }
}
