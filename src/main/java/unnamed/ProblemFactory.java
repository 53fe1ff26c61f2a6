/*
 * Maps a stored type string ("app", "usb" or "unknownApp") to a fresh problem object for fromJson
 * to fill; any other name throws IllegalArgumentException, and lookupByName simply delegates here.
 */
package unnamed;

public class ProblemFactory implements Lookup<Problem> {
    public Problem createProblem(String name) {
        if (name.equals("app")) {
            return new AppProblem("");
        } else if (name.equals("usb")) {
            return new UsbProblem();
        } else if (name.equals("unknownApp")) {
            return new UnknownAppProblem();
        } else {
            throw new IllegalArgumentException("Unknown node type creating IProblem");
        }
    }

    public Problem lookupByName(String name) {
        return createProblem(name);
    }
}
