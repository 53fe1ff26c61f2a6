/*
 * Holds one activity's package name and bases equality and hashing on that name alone, so a
 * HashSet keeps one entry per name.
 */
package unnamed;

public class ActivityEntry {
    private String packageName;

    public ActivityEntry(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        return this.packageName.equals(((ActivityEntry) other).packageName);
    }

    public int hashCode() {
        return this.packageName.hashCode();
    }
}
