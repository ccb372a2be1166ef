/*
 * Drives the about-company screen under Robolectric. Each test clicks a view and reads the intent
 * that the application recorded as started next. The feedback test then builds the suggest screen
 * from that intent, types into it and checks what reached the store of StandIns.server(). tearDown
 * calls ActivityManageUtils.finishAll so screens opened by one test do not stay open for the next.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.main.WebViewActivity;
import com.solrelin.wywl.wygateway.module.pagemine.AboutCompanyActivity;
import com.solrelin.wywl.wygateway.module.pagemine.SuggestActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutCompanyActivityTest extends DeclaredScreens {
    /**
     * Started activities are recorded on the application's shadow, so getNextStartedActivity is
     * read from it rather than from the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AboutCompanyActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AboutCompanyActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    /**
     * Clicks the view with the given id and returns the intent it started. If the click started
     * nothing, the result is null and the caller's getComponent or getStringExtra throws.
     */
    private Intent opened(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensTheAgreementAndThePrivacyPolicy() {
        Intent agreement = opened(R.id.tv_agreement);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://docs.example/app/SoftwareLicenseAndServiceAgreements.html", agreement.getStringExtra("url"));
        assertEquals("http://docs.example/app/PrivacyPolicy.html", opened(R.id.tv_secret).getStringExtra("url"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        Intent suggest = opened(R.id.tv_callhelp);
        assertEquals(SuggestActivity.class.getName(), suggest.getComponent().getClassName());
        // Building the screen from the returned intent passes on whatever extras the about screen
        // put into it.
        SuggestActivity screen = Robolectric.buildActivity(SuggestActivity.class, suggest).setup().get();
        screen.findViewById(R.id.title_right).performClick();
        // An empty submission must be refused with this toast while the screen stays open. The
        // next assertion checks that it is not finishing.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望支持更多设备");
        screen.findViewById(R.id.title_right).performClick();
        // The screen finishing is taken as the sign that the send is done before the store is
        // read.
        StandIns.waitFor(screen::isFinishing);
        JsonObject store = StandIns.server().store();
        // The store is a shared JsonObject, and the tests read and write it only while holding its
        // monitor.
        synchronized (store) {
            JsonArray feedbacks = store.getAsJsonArray("feedbacks");
            // Only the last entry is checked, since the feedbacks array may already hold earlier
            // entries.
            assertEquals("希望支持更多设备", feedbacks.get(feedbacks.size() - 1).getAsJsonObject().get("content").getAsString());
        }
    }
}
