/*
 * Keeps a set of JSON-convertible items mirrored to a file in the app's data directory, in the
 * form {"data": [...]}. Construction loads an existing file, or else writes one with an empty data
 * array. load builds each element through the Lookup from its "type" string and fills it with
 * fromJson; save writes every item's toJson back. add, addAll and remove notify the change
 * listener, if one is set, only when the set changed, and nothing reaches the file until save is
 * called.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonStore<T extends JsonConvertible> implements ProblemSet<T> {
    private Context context = null;
    private ChangeListener eventListener = null;
    private String filePath = null;
    private Lookup<T> lookup = null;
    private Set<T> nodes;

    public JsonStore(Context context, String path, Lookup<T> factory) {
        this.context = context;
        this.lookup = factory;
        this.nodes = new HashSet<>();
        this.filePath = IntentUtils.getDataDir(this.context) + File.separatorChar + path;
        if (FileHelper.exists(this.filePath)) {
            load();
            return;
        }
        try {
            FileHelper.writeString(this.filePath, "{\n  \"data\": [  ]\n}\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int size() {
        return this.nodes.size();
    }

    public boolean add(T t) {
        // Set.add returns false for an item equal to one already present, so a duplicate raises no
        // change event.
        boolean result = this.nodes.add(t);
        if (result && this.eventListener != null) {
            this.eventListener.onChanged();
        }
        return result;
    }

    public boolean remove(T o) {
        return removeItem(o);
    }

    public boolean addAll(Collection<? extends T> convertibles) {
        boolean result = this.nodes.addAll(convertibles);
        if (result && this.eventListener != null) {
            this.eventListener.onChanged();
        }
        return result;
    }

    public Set<T> getProblems() {
        return this.nodes;
    }

    public boolean removeItem(T item) {
        boolean result = this.nodes.remove(item);
        if (result && this.eventListener != null) {
            this.eventListener.onChanged();
        }
        return result;
    }

    public void load() {
        try {
            JSONArray nodeArray = new JSONObject(FileHelper.readString(this.context, this.filePath)).getJSONArray("data");
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject nodeObj = nodeArray.getJSONObject(i);
                // A lookup that throws on an unknown type, as ProblemFactory does, passes out of
                // load, since only JSONException is caught here.
                T item = this.lookup.lookupByName(nodeObj.getString("type"));
                item.fromJson(nodeObj);
                this.nodes.add(item);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public synchronized void save() {
        try {
            JSONArray nodeArray = new JSONArray();
            for (JsonConvertible node : this.nodes) {
                nodeArray.put(node.toJson());
            }
            JSONObject dataObj = new JSONObject();
            dataObj.put("data", nodeArray);
            FileHelper.writeString(this.filePath, dataObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
