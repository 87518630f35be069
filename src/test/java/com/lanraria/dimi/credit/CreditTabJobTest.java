/*
 * Checks the credit tab of the main screen for two kinds of user. Someone who is not a member sees
 * the become panel with a four-page image pager, and is sent to real-name verification when trying
 * to become one. A member sees level, achievements, profit, remaining combos and fans. A third
 * test destroys the main screen while the credit profile is still loading and expects the loading
 * dialog to close rather than outlive the activity.
 */
package com.lanraria.dimi.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.personal.AuthenticationActivity;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.RankIntroductionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class CreditTabJobTest extends CreditScreens {

    @Test
    public void noMemberSeesTheBecomePanelAndMustVerifyFirst() throws Exception {
        MainActivity main = creditTab("13711112222");
        assertEquals(View.GONE, main.findViewById(R.id.mc_scroll).getVisibility());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.image_cred_pager)).getAdapter().getCount());
        // The counter and total texts are joined, reading 1/4 on the first of four pages.
        assertEquals("1/4", text(main, R.id.tv_count) + text(main, R.id.tv_all_count));
        click(main, R.id.mc_become_credit);
        waitForToast("请先实名认证！");
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWhileTheProfileLoadsIsQuiet() throws Exception {
        login("13800000000", "abc123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // every answer that the tabs asked for at their start has come (their loading dialogs are shared, so
        // a closed dialog does not tell)
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        // Runs posted main-thread work so that answers that just arrived are handled before the
        // tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.get(), R.id.main_tab_credit);
        // The credit tab's request shows this dialog; it is captured before the activity is torn
        // down.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        main.pause().stop().destroy();
        // Destroying the activity while the request is still open must still close the dialog.
        waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void memberSeesLevelAchievementsProfitCombosAndFans() throws Exception {
        MainActivity main = creditTab("13800000000");
        assertEquals(View.GONE, main.findViewById(R.id.mc_become).getVisibility());
        assertEquals("王建国V 2", text(main, R.id.c_name));
        assertEquals("15%", text(main, R.id.mcr_profit_level_tv));
        assertEquals("22", text(main, R.id.mcr_total_achievement_tv));
        assertEquals("22", text(main, R.id.mcr_total_wholesale_num_tv));
        assertEquals("840.00", text(main, R.id.mcr_total_profit_tv));
        assertEquals("2", text(main, R.id.mcr_remainder_set_meal_tv));
        assertEquals("1", text(main, R.id.mcr_fans_tv));
        // Tapping the member name opens the profit level introduction.
        click(main, R.id.c_name);
        RankIntroductionActivity rank = (RankIntroductionActivity) startNext(main);
        assertEquals("分润介绍", text(rank, R.id.top_title));
    }
}
