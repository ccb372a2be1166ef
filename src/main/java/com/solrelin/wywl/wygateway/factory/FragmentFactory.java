/*
 * Creates tab fragments on demand and caches them in two static maps that live for the whole
 * process: one keyed by tab position and one by fragment class. create(int) maps a tab constant to
 * a class and delegates to create(Class). create(Class) builds each class once through
 * Fragment.instantiate with the context from UIUtils, so tabs that map to the same class share one
 * instance.
 */
package com.solrelin.wywl.wygateway.factory;

import android.support.v4.app.Fragment;

import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.fragment.MineFragment;
import com.solrelin.wywl.wygateway.module.fragment.SmartFragment;
import com.solrelin.wywl.wygateway.module.fragment.StatisticFragment;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

    // 主页
    public static final int TAB_HOMEPAGE = 0;
    // 智控制
    public static final int TAB_FENLEI = 1;
    public static final int TAB_GWC = 2;
    // 我的
    public static final int TAB_DINGDAN = 3;
    /**
     * TAB_DINGDAN and TAB_MINE both resolve to MineFragment, so both return the very same object
     * from the class cache.
     */
    public static final int TAB_MINE = 4;
    /**
     * For a position outside 0–4 the switch leaves the fragment null and null is cached. Later
     * calls for that position miss again, re-enter the switch and again return null.
     */
    private static Map<Integer, Fragment> mFragmentMap = new HashMap<>();
    private static Map<Class<?>, Fragment> mFragmentPage = new HashMap<>();

    public static Fragment create(int position) {

        Fragment fragment = mFragmentMap.get(position);
        if (fragment == null) {
            switch (position) {
                case TAB_HOMEPAGE:
                    fragment = create(HomePageFragment.class);
                    break;
                case TAB_FENLEI:
                    fragment = create(SmartFragment.class);
                    break;
                case TAB_GWC:
                    fragment = create(StatisticFragment.class);
                    break;
                case TAB_DINGDAN:
                    fragment = create(MineFragment.class);
                    break;
                case TAB_MINE:
                    fragment = create(MineFragment.class);
                    break;
            }
            //将实例化的fragment缓存到hashmap里
            mFragmentMap.put(position, fragment);

        }
        return fragment;
    }

    public static Fragment create(Class<?> cls) {
        Fragment fragment = mFragmentPage.get(cls);
        if (fragment == null) {
            // Fragment.instantiate builds the fragment reflectively through its public no-argument
            // constructor.
            fragment = Fragment.instantiate(UIUtils.getContext(), cls.getName());
            mFragmentPage.put(cls, fragment);
        }
        return fragment;
    }
}
