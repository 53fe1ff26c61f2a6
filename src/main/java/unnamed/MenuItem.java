/*
 * Plain holder for a drawer row's icon resource id and title text.
 */
package unnamed;

public class MenuItem {
    public int icon;
    public String title;

    public MenuItem(int icon, String name) {
        this.icon = icon;
        this.title = name;
    }
}
