/*
 * Serves as the base for SQLite tables. Subclasses supply the table name and columns, and the
 * shared code builds CREATE TABLE, DROP TABLE and SELECT statements from them. Database access
 * goes through the helper.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public abstract class DbTable {
    protected final DatabaseHelper helper;

    protected DbTable(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static String buildSelect(String tableName, Column[] columns) {
        StringBuilder q = new StringBuilder("SELECT ");
        // Joins all but the last column with commas, then appends the last alone, so columns a and
        // b on table t give SELECT a, b FROM t. An empty array throws
        // ArrayIndexOutOfBoundsException at columns[0].
        int i, n = columns.length - 1;
        for (i = 0; i < n; i++) {
            q.append(columns[i].name).append(", ");
        }
        q.append(columns[i].name).append(" FROM ").append(tableName);
        return q.toString();
    }

    public static String buildSelectWhere(String tableName, Column[] columns, Column where) {
        StringBuilder q = new StringBuilder(buildSelect(tableName, columns));
        // Appends a single placeholder, so the caller binds exactly one argument, the value for
        // the where column.
        q.append(" WHERE ").append(where.name).append(" = ?");
        return q.toString();
    }

    private String buildColumnDefinitions() {
        Column[] columns = getColumns();
        String s = null;
        // With no columns this method returns null.
        if (columns.length >= 1) {
            s = "";
            for (int i = 0; i < columns.length - 1; i++) {
                s += columns[i].definition() + ", ";
            }
            s += columns[columns.length - 1].definition();
        }
        return s;
    }

    public abstract Column[] getColumns();

    public abstract String getTableName();

    public void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + getTableName() + " (" + buildColumnDefinitions() + ")");
    }

    public void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
    }

    public void onCreated() {
    }

    protected SQLiteDatabase getDatabase() {
        return helper.getDatabase();
    }
}
