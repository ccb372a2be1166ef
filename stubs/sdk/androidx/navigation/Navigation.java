/*
 * Stand-in for androidx.navigation's Navigation: only the members this app calls. The served
 * navigation library drives androidx fragments, while this app's screens are support-library
 * fragments, so this stand-in joins one NavController to each host view.
 */
package androidx.navigation;

import android.app.Activity;
import android.view.View;

import java.util.WeakHashMap;

public final class Navigation {
    private static final WeakHashMap<View, NavController> CONTROLLERS = new WeakHashMap<>();

    private Navigation() {
    }

    /** The controller of the host view viewId of the activity (a support FragmentActivity). */
    public static NavController findNavController(Activity activity, int viewId) {
        View host = activity.findViewById(viewId);
        NavController controller = CONTROLLERS.get(host);
        if (controller == null) {
            controller = new NavController(activity, viewId);
            CONTROLLERS.put(host, controller);
        }
        return controller;
    }
}
