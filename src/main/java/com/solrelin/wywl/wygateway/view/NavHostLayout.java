package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;

/**
 * Host view of a navigation graph whose destinations are support-library fragments: it joins a
 * NavController to itself (Navigation.findNavController finds it by this view's id) and shows each
 * destination of the graph's "fragment" tags in itself, the fragment back stack and the
 * controller's kept in step (the back key pops both).
 */
public class NavHostLayout extends FrameLayout {

    public NavHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        NavController controller = new NavController(context);
        controller.getNavigatorProvider().addNavigator(new FragmentNavigator(this, controller));
        Navigation.setViewNavController(this, controller);
    }

    private FragmentManager fragmentManager() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    @Navigator.Name("fragment")
    static class FragmentNavigator extends Navigator<FragmentNavigator.Destination> {
        private final NavHostLayout host;
        // destinations shown, and how many of them are on the fragment back stack (all but the first)
        private int shown;
        private int pushed;
        private boolean following;

        FragmentNavigator(NavHostLayout host, NavController controller) {
            this.host = host;
            host.fragmentManager().addOnBackStackChangedListener(() -> {
                if (host.fragmentManager().getBackStackEntryCount() < pushed) {
                    // the back key popped a fragment: the controller follows
                    pushed = host.fragmentManager().getBackStackEntryCount();
                    following = true;
                    controller.popBackStack();
                    following = false;
                }
            });
        }

        @Override
        public Destination createDestination() {
            return new Destination(this);
        }

        @Override
        public NavDestination navigate(Destination destination, Bundle args, NavOptions navOptions, Extras navigatorExtras) {
            Fragment fragment = Fragment.instantiate(host.getContext(), destination.className, args);
            FragmentTransaction transaction = host.fragmentManager().beginTransaction().replace(host.getId(), fragment);
            if (shown++ > 0) {
                transaction.addToBackStack(null);
                pushed++;
            }
            transaction.commit();
            return destination;
        }

        @Override
        public boolean popBackStack() {
            shown--;
            if (!following && pushed > 0) {
                host.fragmentManager().popBackStack();
                pushed--;
            }
            return true;
        }

        static class Destination extends NavDestination {
            String className;

            Destination(Navigator<? extends Destination> navigator) {
                super(navigator);
            }

            @Override
            public void onInflate(Context context, AttributeSet attrs) {
                super.onInflate(context, attrs);
                className = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            }
        }
    }
}
