/*
 * Opens single pages and checks what each shows or does: the agreement WebView's URL, the withdraw
 * report closing on back with result 200, the rank introduction's title, and the share page's
 * adverts, share and copy actions. The report screen is started directly with an intent extra. The
 * others are reached by a click and taken with startNext, after login where the entry sits in a
 * tab.
 */
package com.lanraria.dimi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.personal.FeedbackReportActivity;
import com.lanraria.dimi.modules.personal.HomeShareActivity;
import com.lanraria.dimi.ui.activity.RegisterActivity;
import com.lanraria.dimi.ui.fragment.MainCreditFragment;
import com.lanraria.dimi.ui.fragment.MainHomeFragment;
import com.lanraria.dimi.view.ImagesCardViewScroll;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PagesJobTest extends AccountJobs {

    @Test
    public void agreementPageLoads() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.regiter_termsofuse);
        Activity protocol = startNext(register);
        assertEquals("禾谷会员注册协议", text(protocol, R.id.top_title));
        // The WebView shadow records the last URL passed to it without fetching it.
        assertEquals("https://www.shop.example/static/mi/agreement.html",
                shadowOf((WebView) protocol.findViewById(R.id.process_webview)).getLastLoadedUrl());
    }

    @Test
    public void withdrawReportClosesOnBackKey() throws Exception {
        // The screen is started directly with the DAMI extra it reads from its intent.
        FeedbackReportActivity report = start(FeedbackReportActivity.class, new Intent().putExtra("DAMI", "300"));
        // Down and up are both dispatched, as in a real key press.
        report.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        report.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(report.isFinishing());
        assertEquals(200, shadowOf(report).getResultCode());
    }

    @Test
    public void rankIntroductionOpens() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        tab(main, R.id.main_tab_credit, MainCreditFragment.class).findViewById(R.id.c_name).performClick();
        assertEquals("分润介绍", text(startNext(main), R.id.top_title));
    }

    @Test
    public void sharePageSharesAndCopiesTheInvitation() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        tab(main, R.id.main_tab_home, MainHomeFragment.class).findViewById(R.id.h_share).performClick();
        final HomeShareActivity share = (HomeShareActivity) startNext(main);
        final ImagesCardViewScroll adverts = (ImagesCardViewScroll) share.findViewById(R.id.image_scroll);
        // Waits for the adverts adapter to hold two items; the pager dots are then expected to be
        // visible.
        waitUntil(() -> adverts.getAdapter() != null && adverts.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, share.findViewById(R.id.home_bg_pager_point).getVisibility());

        // Granted before the click, so any permission check on the share path already finds it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(share, R.id.s_confirm);
        // The latest dialog is the share sheet that s_confirm just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.to_share_WX).performClick();
        // The expected toast starts with a space and is matched exactly.
        waitForToast(" 分享成功啦");
        click(share, R.id.s_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.to_copy).performClick();
        waitForToast("复制成功，可以发给朋友们了");
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invitation link carries the logged-in phone as its refereephone parameter.
        assertEquals("https://www.shop.example/static/mi/login.html?refereephone=13912345678", clipboard.getText().toString());
    }
}
