/*
 * Base for items identified by a package name. Equality needs the exact same class and an equal
 * name, and the hash is the name's, so a set keeps one node per class and package. toJson writes
 * only the name.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageNode {
    private String packageName;

    public PackageNode(String packageName) {
        setPackageName(packageName);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return this.packageName.equals(((PackageNode) o).packageName);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("packageName", this.packageName);
        return jsonObject;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int hashCode() {
        return this.packageName.hashCode();
    }
}
