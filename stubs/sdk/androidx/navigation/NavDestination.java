/* Stand-in for androidx.navigation's NavDestination: only the members this app calls. */
package androidx.navigation;

public class NavDestination {
    final int id;
    final String className;
    private final CharSequence label;

    NavDestination(int id, String className, CharSequence label) {
        this.id = id;
        this.className = className;
        this.label = label;
    }

    public CharSequence getLabel() {
        return label;
    }
}
