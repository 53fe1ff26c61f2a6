/*
 * A PopupHolder that adds nothing, relying on the inherited popupWindow and dismiss.
 */
package unnamed;

public class DefaultPopupHolder extends PopupHolder {
}
