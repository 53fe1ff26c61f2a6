/*
 * Pairs a permission name with an integer danger level; equality and hashing use the name only, so
 * two entries for one permission with different levels count as the same.
 */
package unnamed;

public class PermissionEntry {
    private int dangerLevel;
    private String permissionName;

    public PermissionEntry(String permissionName, int dangerLevel) {
        this.permissionName = permissionName;
        this.dangerLevel = dangerLevel;
    }

    public int getDangerLevel() {
        return this.dangerLevel;
    }

    public String getPermissionName() {
        return this.permissionName;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        return this.permissionName.equals(((PermissionEntry) o).permissionName);
    }

    public int hashCode() {
        return this.permissionName.hashCode();
    }
}
