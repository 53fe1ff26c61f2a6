package unnamed;

/**
 * One table column: its name and SQL type with any constraints, e.g. "INTEGER PRIMARY KEY".
 */
public class Column {
    public final String name;
    public final String type;

    public Column(String name, String type) {
        this.name = name;
        this.type = type;
    }

    /**
     * The column's part of a CREATE TABLE statement, e.g. "_id INTEGER PRIMARY KEY".
     */
    public String definition() {
        return name + " " + type;
    }
}
