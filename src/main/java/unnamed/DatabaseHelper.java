package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens one database over the tables added to it. When the database is first made, every table
 * is created and then told onCreated(), so it can fill itself through getDatabase(). An upgrade
 * drops the tables and creates them again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final List<DbTable> tables = new ArrayList<>();
    private SQLiteDatabase database;

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Tables must be added before the database is first opened.
     */
    public void addTable(DbTable table) {
        tables.add(table);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Kept before the tables are told, so getDatabase() during onCreated() returns this
        // database instead of opening it again.
        database = db;
        for (DbTable table : tables) {
            table.create(db);
        }
        for (DbTable table : tables) {
            table.onCreated();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (DbTable table : tables) {
            table.drop(db);
        }
        onCreate(db);
    }

    /**
     * The open writable database, opened (and created) on the first call.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }
}
