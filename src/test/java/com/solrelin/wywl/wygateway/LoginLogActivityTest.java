/*
 * Checks the login-log screen under Robolectric. With a token stored, it builds the list screen,
 * waits until its RecyclerView has more than one item and row 0 is laid out, and checks row 0's
 * title. It then clicks that row and builds the detail screen from the intent the click recorded,
 * checking its first and third rows. tearDown finishes every screen through ActivityManageUtils,
 * so none carries over into the next test.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.pagemine.LoginLogActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LoginLogDetailActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginLogActivityTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ActivityManageUtils.finishAll();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and that would
     * throw here, so callers wait for the row before reading it.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheNewestLoginFirstAndOpensItsDetail() throws Exception {
        // The token is stored before the screen is built, so it is already in place when the
        // screen starts up.
        SPutils.put("token", StandIns.token());
        LoginLogActivity activity = Robolectric.buildActivity(LoginLogActivity.class,
                new Intent(app, LoginLogActivity.class).putExtra("title", "登录日志")).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_listview);
        // Both parts are needed: the adapter can hold items before row 0 has a view holder to
        // click or read.
        StandIns.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("密码登录-Android", text(list, 0, R.id.tv_title));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity takes the intent the row click recorded; its "type" extra must be
        // 0, and -1 would mean the extra is absent.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(0, detail.getIntExtra("type", -1));
        RecyclerView rows = Robolectric.buildActivity(LoginLogDetailActivity.class, detail).setup().get().findViewById(R.id.lv_listview);
        // In the detail list, row 0 holds the phone number and row 2 holds the login method shown
        // in the list's title.
        assertEquals(StandIns.PHONE, text(rows, 0, R.id.tv_content));
        assertEquals("密码登录", text(rows, 2, R.id.tv_content));
    }
}
