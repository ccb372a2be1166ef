/*
 * Stand-in for androidx.navigation's NavController: only the members this app calls. A graph is an
 * XML resource of <fragment android:id android:name android:label> destinations, the first being
 * the start; each navigation replaces the host view's support fragment and is put on the back stack
 * under its destination id.
 */
package androidx.navigation;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class NavController {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final FragmentActivity activity;
    private final int hostId;
    private final List<NavDestination> graph = new ArrayList<>();
    private final List<NavDestination> stack = new ArrayList<>();

    NavController(Activity activity, int hostId) {
        this.activity = (FragmentActivity) activity;
        this.hostId = hostId;
        // the back key pops the fragment manager's stack: keep the destinations in step with it
        this.activity.getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            int keep = this.activity.getSupportFragmentManager().getBackStackEntryCount() + 1;
            if (stack.size() > keep) {
                stack.subList(keep, stack.size()).clear();
            }
        });
    }

    public void setGraph(int graphResId, Bundle startArgs) {
        graph.clear();
        stack.clear();
        try (XmlResourceParser xml = activity.getResources().getXml(graphResId)) {
            for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && "fragment".equals(xml.getName())) {
                    graph.add(new NavDestination(xml.getAttributeResourceValue(ANDROID, "id", 0),
                            xml.getAttributeValue(ANDROID, "name"), xml.getAttributeValue(ANDROID, "label")));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("navigation graph " + graphResId, e);
        }
        show(graph.get(0), startArgs, false);
    }

    public void navigate(int destinationId) {
        navigate(destinationId, null);
    }

    public void navigate(int destinationId, Bundle args) {
        for (NavDestination destination : graph) {
            if (destination.id == destinationId) {
                show(destination, args, true);
                return;
            }
        }
        throw new IllegalArgumentException("no destination " + destinationId + " in the graph");
    }

    public NavDestination getCurrentDestination() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Pops back to the destination (and it too when inclusive); false when it is not on the stack. */
    public boolean popBackStack(int destinationId, boolean inclusive) {
        for (int i = stack.size() - 1; i > 0; i--) {
            if (stack.get(i).id == destinationId) {
                activity.getSupportFragmentManager().popBackStack(String.valueOf(destinationId),
                        inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return true;
            }
        }
        return false;
    }

    private void show(NavDestination destination, Bundle args, boolean onBackStack) {
        Fragment fragment = Fragment.instantiate(activity, destination.className, args);
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(hostId, fragment);
        if (onBackStack) {
            transaction.addToBackStack(String.valueOf(destination.id));
        }
        transaction.commit();
        stack.add(destination);
    }
}
