package unnamed;

import java.io.File;

/**
 * One junk file with the size it had when the scan found it.
 */
public class JunkItem {
    private final File file;
    private final long size;

    public JunkItem(File file) {
        this.file = file;
        this.size = file.length();
    }

    public File getFile() {
        return file;
    }

    /**
     * In bytes.
     */
    public long getSize() {
        return size;
    }
}
