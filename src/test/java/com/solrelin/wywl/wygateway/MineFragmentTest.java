/*
 * Exercises the mine tab of MainActivity. setUp stores token and user id 10001, resets
 * HomePageFragment.OWNERID to 0, builds the main screen, waits until OWNERID becomes 10001 and
 * then switches to the mine tab. The tests click its entries and read the started intents through
 * opened, check that the device management entry is hidden once OWNERID names another user, and
 * walk the main screen through a stop and restart around the statistics screen. tearDown takes the
 * controller through pause, stop and destroy before finishAll, so it relies on setUp having
 * assigned controller.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.electricalbox.ElectricalboxManageActivity;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.StatisticWebViewActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceManageActivity;
import com.solrelin.wywl.wygateway.module.pagemine.AboutCompanyActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LoginLogActivity;
import com.solrelin.wywl.wygateway.module.pagemine.MakeHomeActivity;
import com.solrelin.wywl.wygateway.module.pagemine.MessaAlarmActivity;
import com.solrelin.wywl.wygateway.module.pagemine.PersonActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
    }

    /** The home page has loaded the current home, then the mine tab. */
    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // Resetting to 0 means the waitFor below passes only once the home page has stored the
        // owner again, not on a value left by an earlier test.
        HomePageFragment.OWNERID = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        StandIns.waitFor(() -> HomePageFragment.OWNERID == 10001);
        activity.findViewById(R.id.rb_main_mine).performClick();
        // Idling the main looper runs work posted by the tab switch before any test reads the mine
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one started intent, so the loop empties the queue and the first
        // getNextStartedActivity in a test returns the start caused by its own click.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own permission request
        }
    }

    /**
     * The id must name a TextView; otherwise the cast throws ClassCastException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the class name of the activity it started; a click that starts
     * nothing makes getComponent() throw on null.
     */
    private String opened(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheUserAndOpensTheAccountScreens() throws Exception {
        // The phone text appears only after loading, so the test polls for it before reading the
        // nickname.
        StandIns.waitFor(() -> text(R.id.tv_phone).equals(StandIns.PHONE));
        assertEquals("小王", text(R.id.tv_nickname));
        assertEquals(PersonActivity.class.getName(), opened(R.id.lt_person));
        assertEquals(MakeHomeActivity.class.getName(), opened(R.id.tv_makehome));
        assertEquals(DeviceManageActivity.class.getName(), opened(R.id.tv_devicemanage));
        assertEquals(MessaAlarmActivity.class.getName(), opened(R.id.tv_message));
        assertEquals(AboutCompanyActivity.class.getName(), opened(R.id.tv_about));
        activity.findViewById(R.id.tv_loginlog).performClick();
        Intent log = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginLogActivity.class.getName(), log.getComponent().getClassName());
        // The login log screen must receive the entry's own visible text as its title extra.
        assertEquals(text(R.id.tv_loginlog), log.getStringExtra("title"));
        assertEquals(StatisticActivity.class.getName(), opened(R.id.tv_statistic));
        assertEquals(StatisticWebViewActivity.class.getName(), opened(R.id.tv_electricweb));
        assertEquals(ElectricalboxManageActivity.class.getName(), opened(R.id.tv_electricbox));
        activity.findViewById(R.id.tv_statisticweb).performClick();
        // For tv_statisticweb only the boolean web extra is checked, with false as the default if
        // it is missing.
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("web", false));
    }

    @Test
    public void gatewaysAreOfferedToTheHomesOwnerOnly() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_devicemanage).getVisibility());
        // The tab is left and entered again after OWNERID changes, so the mine views are shown
        // with 10002, which differs from the signed-in 10001.
        HomePageFragment.OWNERID = 10002;
        activity.findViewById(R.id.rb_main_HomePage).performClick();
        activity.findViewById(R.id.rb_main_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_devicemanage).getVisibility());
    }

    @Test
    public void afterTheStatisticsTheOwnerStillManagesTheGateways() throws Exception {
        activity.findViewById(R.id.tv_statistic).performClick();
        // The statistics screen is built from the exact intent the click started; the main
        // controller is paused and stopped first so the main screen is in the background while it
        // runs.
        ActivityController<StatisticActivity> statistics = Robolectric.buildActivity(StatisticActivity.class, shadowOf(app).getNextStartedActivity());
        controller.pause().stop();
        statistics.setup();
        statistics.pause().stop().destroy();
        // restart().resume() brings the main screen back after the statistics screen is destroyed,
        // and idling the looper runs work posted on resume before visibility is read.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_devicemanage).getVisibility());
        activity.findViewById(R.id.tv_devicemanage).performClick();
        ActivityController<DeviceManageActivity> gateways = Robolectric.buildActivity(DeviceManageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        try {
            // The gateway screen comes from the click's intent; the wait ends once its grid
            // adapter holds 7 items, and finally destroys the screen even when the wait fails.
            StandIns.waitFor(() -> ((android.widget.GridView) gateways.get().findViewById(R.id.gv_gridview)).getAdapter().getCount() == 7);
        } finally {
            gateways.pause().stop().destroy();
        }
    }
}
