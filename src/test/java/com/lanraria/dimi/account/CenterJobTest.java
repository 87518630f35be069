/*
 * Tests for the Me tab and the screens reached from it. Most tests log in through login(), open
 * the tab with me(), then drive clicks, typing and list-dialog picks, waiting on texts or toasts
 * before checking screen fields or the server's stored user record. Each test gets a fresh server
 * from JobTestBase, so edits made here do not carry into other tests. Some tests change the server
 * first, by replacing a handler with server.on or by adding hall records, to produce a parse
 * failure or a second page.
 */
package com.lanraria.dimi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.CenterBean;
import com.lanraria.dimi.modules.personal.AuthenticationActivity;
import com.lanraria.dimi.modules.personal.AuthenticationNextActivity;
import com.lanraria.dimi.modules.personal.PersonalInformationActivity;
import com.lanraria.dimi.modules.personal.SetUpActivity;
import com.lanraria.dimi.okhttp.HttpCallback;
import com.lanraria.dimi.okhttp.OkHttpUtils;
import com.lanraria.dimi.ui.activity.LoginActivity;
import com.lanraria.dimi.ui.fragment.MainCenterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

public class CenterJobTest extends AccountJobs {

    /**
     * tab() clicks the tab and looks up the attached MainCenterFragment; it throws AssertionError
     * if no fragment of that type is attached.
     */
    private View me(MainActivity main) {
        return tab(main, R.id.main_tab_center, MainCenterFragment.class);
    }

    /**
     * c_name and payment_number are waited for because they fill in only after server answers. The
     * fields next to each are asserted directly once that wait has passed.
     */
    @Test
    public void meTabShowsTheUser() throws Exception {
        View me = me(login("13912345678", "abc123"));
        waitForText(me, R.id.c_name, "李明");
        assertEquals("3000", text(me, R.id.c_xm_number));
        assertEquals("100000", text(me, R.id.c_dm_number));
        assertEquals("13800000000", text(me, R.id.servie_phone));
        assertEquals("已认证", text(me, R.id.c_tip));
        waitForText(me, R.id.payment_number, "2");
        assertEquals("2", text(me, R.id.delivery_number));
        assertEquals("1", text(me, R.id.shipped_number));
        assertEquals("2", text(me, R.id.return_number));
    }

    @Test
    public void settingsClearCacheAboutAndLogOut() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        // 2048 bytes is exactly 2 KiB, which the settings screen shows as 2.00KB.
        File cached = new File(main.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        me(main).findViewById(R.id.c_set).performClick();
        SetUpActivity setUp = (SetUpActivity) startNext(main);
        assertEquals("2.00KB", text(setUp, R.id.tv_crean));
        click(setUp, R.id.s_clear_cache);
        // Clearing the cache only happens after the confirm dialog's yes button is clicked.
        confirm();
        waitForToast("清除缓存成功！");
        assertFalse(cached.exists());
        assertEquals(setUp.getString(R.string.clear_cache_text), text(setUp, R.id.tv_crean));

        click(setUp, R.id.s_about);
        assertEquals("关于我们", text(startNext(setUp), R.id.top_title));

        click(setUp, R.id.sign_out);
        confirm();
        waitForToast("退出登录成功，请重新登录！");
        assertEquals(LoginActivity.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
        // Logging out finishes both the settings screen and the MainActivity underneath it.
        assertTrue(setUp.isFinishing() && main.isFinishing());
        final CenterBean[] answer = new CenterBean[1];
        // A direct call to the user endpoint after logout. Its answer carries the server's refusal
        // message, which shows the session has also ended on the server side.
        OkHttpUtils.postAsyn("https://www.app-host.example/app/getuser.do", null, new HttpCallback<CenterBean>(setUp) {
            @Override
            public void onSuccess(CenterBean bean) {
                answer[0] = bean;
            }
        });
        waitUntil(() -> answer[0] != null);
        assertEquals("请先登录", answer[0].getMsg());
    }

    @Test
    public void personalInformationIsEdited() throws Exception {
        MainActivity main = login("13711112222", "abc123");
        View me = me(main);
        waitForText(me, R.id.c_name, "赵芳");
        me.findViewById(R.id.c_head).performClick();
        // peek leaves the intent queued, so startNext can still take it; the intent is kept for
        // deliverResult at the end.
        Intent request = shadowOf(main).peekNextStartedActivity();
        PersonalInformationActivity info = (PersonalInformationActivity) startNext(main);
        assertEquals("女", text(info, R.id.p_sex));
        click(info, R.id.top_right);
        type(info, R.id.p_input_name, "赵小芳");
        type(info, R.id.p_input_year, "29");
        click(info, R.id.p_adress);
        // Province, city and district come from three successive list dialogs; pick waits for each
        // one to show before choosing.
        pick("广东省");
        pick("深圳市");
        pick("南山区");
        idle(info);
        click(info, R.id.submit);
        waitForToast("修改成功！");
        // The sex check after the second submit reads this same object again and expects the
        // server's change to appear in it.
        JsonObject user = user("13711112222");
        assertEquals("赵小芳", user.get("userName").getAsString());
        assertEquals(29, user.get("age").getAsInt());
        assertEquals(1, user.get("sex").getAsInt()); // left untouched, she stays 女
        assertEquals("深圳市", user.getAsJsonArray("userAddress").get(0).getAsJsonObject().get("cityName").getAsString());

        click(info, R.id.top_right);
        // Choosing p_choose1 and submitting must store sex 0.
        click(info, R.id.p_choose1);
        click(info, R.id.submit);
        // This submit is awaited through the loading dialog closing, not through a toast.
        idle(info);
        assertEquals(0, user.get("sex").getAsInt());

        click(info, R.id.top_right);
        // choosePhoto returns only after the upload toast, so the server record is already updated
        // for the checks below.
        choosePhoto(info, R.id.p_head);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(user.get("headImage").getAsString().startsWith("upload/3_"));
        // The result code set by the information screen is what deliverResult hands back to
        // MainActivity.
        assertEquals(200, shadowOf(info).getResultCode());
        // back on the Me tab, the uploaded avatar shows
        deliverResult(main, request, info);
        ImageView head = me.findViewById(R.id.c_head);
        // Glide's crossfade leaves a TransitionDrawable whose second layer is the loaded
        // GlideDrawable; waiting for that layer tells a finished image load apart from a
        // placeholder.
        waitUntil(() -> head.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) head.getDrawable()).getDrawable(1) instanceof GlideDrawable);
    }

    @Test
    public void realNameAuthenticationChangesTheStatus() throws Exception {
        MainActivity main = login("13711112222", "abc123");
        View me = me(main);
        waitForText(me, R.id.c_tip, "未认证");
        me.findViewById(R.id.c_verified).performClick();
        // Kept for deliverResult, as in the information test, so the Me tab can refresh its
        // status.
        Intent request = shadowOf(main).peekNextStartedActivity();
        AuthenticationActivity auth = (AuthenticationActivity) startNext(main);
        idle(auth);
        type(auth, R.id.input_name, "赵芳");
        type(auth, R.id.input_id, "110101199003074521");
        type(auth, R.id.input_bank_number, "6225880112345678");
        click(auth, R.id.input_select_banck);
        pick("招商银行");
        type(auth, R.id.input_phone, "13711112222");
        click(auth, R.id.net_step);
        // The screen finishes on success; its result is then delivered to MainActivity, which
        // rewrites c_tip.
        waitUntil(auth::isFinishing);
        deliverResult(main, request, auth);
        waitForText(me, R.id.c_tip, "已认证，证件照未上传");

        // The finishing authentication screen has started the photo step, and startNext picks that
        // up from its queue.
        AuthenticationNextActivity next = (AuthenticationNextActivity) startNext(auth);
        // slots and missing pair by index. Each next-step tap before slot i is filled must toast
        // missing[i], which fixes the order in which the screen checks the four photos.
        int[] slots = {R.id.n_id_re_three, R.id.n_id_re_four, R.id.n_id_re_two, R.id.n_id_re_one};
        String[] missing = {"请上传身份证正面", "请上传身份证反面", "请上传手持身份证和银行卡照片", "请上传银行卡正面"};
        for (int i = 0; i < slots.length; i++) {
            click(next, R.id.net_step);
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            choosePhoto(next, slots[i]);
        }
        click(next, R.id.net_step);
        waitForToast("提交成功，等待审核！");
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        // After submitting, the app returns to the login screen; logging in again must show the
        // review status.
        waitForText(me(login("13711112222", "abc123")), R.id.c_tip, "已认证，证件照审核中");
    }

    /**
     * Each next() call taps next step and expects the toast for the first field that is still
     * missing or invalid, one field at a time.
     */
    @Test
    public void authenticationChecksInOrder() throws Exception {
        AuthenticationActivity auth = start(AuthenticationActivity.class);
        idle(auth);
        next(auth, "请输入姓名");
        type(auth, R.id.input_name, "赵芳");
        next(auth, "请输入身份证号码！");
        // Rejected as malformed; the accepted number below differs from it only in two digits.
        type(auth, R.id.input_id, "11010119900230452X");
        next(auth, "身份证号码格式有误！");
        type(auth, R.id.input_id, "11010119900228452X");
        next(auth, "请输入储蓄卡号码");
        // 15 digits are refused; the 16-digit number below passes.
        type(auth, R.id.input_bank_number, "622588011234567");
        next(auth, "请输入正确的银行卡号！");
        type(auth, R.id.input_bank_number, "6225880112345678");
        next(auth, "请选择开户行");
        click(auth, R.id.input_select_banck);
        pick("中国工商银行");
        next(auth, "请输入手机号！");
        type(auth, R.id.input_phone, "13711112222");
        click(auth, R.id.net_step);
        // This test never logs in, so the server refuses the submit and no next screen starts.
        waitForToast("请先登录");
        assertEquals(null, shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void entriesWaitForTheUserData() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        // An empty text/plain body replaces the user answer, so the tab cannot parse it and shows
        // the parse-failure toast.
        server.on("app/getuser.do", r -> new ShopServer.Raw("text/plain", new byte[0]));
        View me = me(main);
        waitForToast("数据解析失败");
        // None of these entries may open a screen while the user data is missing.
        for (int id : new int[]{R.id.c_tixian, R.id.c_head, R.id.c_xiaomi, R.id.c_dami, R.id.c_funds, R.id.c_tixian_funds, R.id.c_service}) {
            me.findViewById(id).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void serviceWithoutRefereeCallsNobody() throws Exception {
        // The Me tab shows this account's number as the service phone; tapping service with it
        // must start nothing.
        MainActivity main = login("13800000000", "abc123");
        View me = me(main);
        waitForText(me, R.id.c_name, "王总");
        me.findViewById(R.id.c_service).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void addressPickedOnlyInPartIsAskedFor() throws Exception {
        MainActivity main = login("13711112222", "abc123");
        View me = me(main);
        waitForText(me, R.id.c_name, "赵芳");
        me.findViewById(R.id.c_head).performClick();
        PersonalInformationActivity info = (PersonalInformationActivity) startNext(main);
        click(info, R.id.top_right);
        click(info, R.id.p_adress);
        pick("广东省");
        pick("深圳市");
        pick("南山区");
        idle(info);
        // The second address choice stops after the province and its dialog is dismissed, so
        // submit must reject it. The earlier full pick was never submitted, so the stored address
        // list is still empty.
        click(info, R.id.p_adress);
        pick("广东省");
        dismissList();
        click(info, R.id.submit);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user("13711112222").getAsJsonArray("userAddress").size());
    }

    @Test
    public void offlineHallsAskForTheNextPage() throws Exception {
        for (int i = 0; i < 10; i++) {
            // deepCopy makes each added hall a separate record. With ten more halls the list fills
            // a first page of 10 and a second page that brings it to 13.
            server.list("halls").add(server.list("halls").get(0).deepCopy());
        }
        MainActivity main = login("13912345678", "abc123");
        me(main).findViewById(R.id.c_offline).performClick();
        RecyclerView list = startNext(main).findViewById(R.id.recycler_off_line);
        waitForRows(list, 10);
        // Layout binds rows and scrolling reaches the last adapter position. A second layout binds
        // that row, and onScrolled makes the list check whether it is at the end and should ask
        // for the next page.
        layout(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        list.onScrolled(0, 1);
        waitForRows(list, 13);
    }

    /**
     * The toast is read right after the click without waiting, so each of these checks must toast
     * synchronously.
     */
    private void next(AuthenticationActivity auth, String message) {
        click(auth, R.id.net_step);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
