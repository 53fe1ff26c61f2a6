/*
 * Describes an installed package flagged for attention: whether it came from Google Play, and the
 * activities and permissions recorded for it. fromJson fills it from an object holding
 * packageName, gplayinstalled, an activities array of packageName objects and a permissions array
 * of permissionName/dangerous objects. toJson writes the same shape with type "app" added, so the
 * two round-trip. needsAttention and isDismissable read the collected sets, and isResolved asks
 * IntentUtils about the package.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppProblem extends PackageNode implements Problem {
    /**
     * Entries compare by name only, so adding the same activity or permission name twice keeps one
     * entry; for a duplicate permission the danger level first added stays, since HashSet.add
     * leaves an existing equal element in place.
     */
    private Set<ActivityEntry> activities = new HashSet();
    private Set<PermissionEntry> permissions = new HashSet();
    private boolean gplayInstalled = false;

    public AppProblem(String packageName) {
        super(packageName);
    }

    private void readActivities(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("activities");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                addActivity(new ActivityEntry(obj.getString("packageName")));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void readPermissions(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("permissions");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                addPermission(new PermissionEntry(obj.getString("permissionName"), obj.getInt("dangerous")));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public Problem.ProblemType getType() {
        return Problem.ProblemType.AppProblem;
    }

    public void addActivity(ActivityEntry activityEntry) {
        this.activities.add(activityEntry);
    }

    public void addPermission(PermissionEntry permissionEntry) {
        this.permissions.add(permissionEntry);
    }

    public void fromJson(JSONObject jsonObject) {
        try {
            setPackageName(jsonObject.getString("packageName"));
            setGplayInstalled(jsonObject.getBoolean("gplayinstalled"));
            // A failure reading packageName or gplayinstalled skips both reads below; each read
            // catches its own JSONException, so a bad activities array still lets permissions
            // load.
            readActivities(jsonObject);
            readPermissions(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setGplayInstalled(boolean inst) {
        this.gplayInstalled = inst;
    }

    public boolean isResolved(Context context) {
        return IntentUtils.isPackageResolved(context, getPackageName());
    }

    public Set<ActivityEntry> getActivities() {
        return this.activities;
    }

    public Set<PermissionEntry> getPermissions() {
        return this.permissions;
    }

    public boolean isGplayInstalled() {
        return this.gplayInstalled;
    }

    public boolean needsAttention() {
        // Attention is needed when the app is not from Google Play or has any recorded activity or
        // permission; for example, a Play app with one permission returns true.
        return !isGplayInstalled() || getActivities().size() > 0 || getPermissions().size() > 0;
    }

    public boolean isDismissable() {
        // Returns true as soon as one permission has danger level 1; an empty set returns false.
        for (PermissionEntry pe : this.permissions) {
            if (pe.getDangerLevel() == 1) {
                return true;
            }
        }
        return false;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // JsonStore.load passes this type string to ProblemFactory to choose the class it builds
        // when reading back.
        jsonObject.put("type", "app");
        jsonObject.put("packageName", getPackageName());
        jsonObject.put("gplayinstalled", isGplayInstalled());
        JSONArray activities = new JSONArray();
        for (ActivityEntry activity : this.activities) {
            JSONObject actJson = new JSONObject();
            actJson.put("packageName", activity.getPackageName());
            activities.put(actJson);
        }
        jsonObject.put("activities", activities);
        JSONArray permissions = new JSONArray();
        for (PermissionEntry permission : this.permissions) {
            JSONObject permJson = new JSONObject();
            permJson.put("permissionName", permission.getPermissionName());
            permJson.put("dangerous", permission.getDangerLevel());
            permissions.put(permJson);
        }
        jsonObject.put("permissions", permissions);
        return jsonObject;
    }
}
