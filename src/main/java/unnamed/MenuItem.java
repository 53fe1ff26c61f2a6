package unnamed;

/**
 * One drawer entry: a drawable resource id and its display text.
 */
public class MenuItem2 {
    public int icon;
    public String title;

    public MenuItem2(int icon, String name) {
        this.icon = icon;
        this.title = name;
    }
}
