/*
 * Checks the home tab after login: the countdown text, the featured product and its four grid
 * entries, the banner's two pictures and the notice ticker. A pull-down on the home scroll view
 * must reload notices and product names, and tapping the featured product must open its detail
 * page. It also counts the home fragment's countdown threads across a refresh and a detach, and
 * walks the collect button through no address, an unverified identity and a user who may go on to
 * SelectAisleActivity.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.bean.ApplicationData;
import com.lanraria.dimi.modules.cashier.SelectAisleActivity;
import com.lanraria.dimi.modules.personal.AuthenticationActivity;
import com.lanraria.dimi.modules.personal.PersonalInformationActivity;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.ui.fragment.MainHomeFragment;
import com.lanraria.dimi.view.ImagesScroll;
import com.lanraria.dimi.view.UpView;

import org.junit.Test;

public class HomeJobTest extends ShopTestBase {

    @Test
    public void homeShowsBannerFeaturedProductNoticesAndRefreshes() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        // The countdown text must match days followed by two-digit hours, minutes and seconds,
        // such as 3天05时09分07秒结束.
        waitUntil(() -> text(main, R.id.h_time).matches("\\d+天\\d\\d时\\d\\d分\\d\\d秒结束"));
        assertEquals("高山红茶", text(main, R.id.h_introduce));
        GridView grid = main.findViewById(R.id.gridview_intorduce_content);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("高山茶园", grid.getAdapter().getItem(0));
        // the banner and the notices come with answers of their own
        ImagesScroll banner = main.findViewById(R.id.image_scroll);
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        UpView ticker = main.findViewById(R.id.upview1);
        waitUntil(() -> ticker.getChildCount() == 2);
        assertEquals("双十二全场包邮", text(ticker.getChildAt(0), R.id.tv1));

        // A new notice is put on the server before the pull-down, so the refreshed ticker must
        // grow from two children to three, with the new one last.
        JsonObject notice = new JsonObject();
        notice.addProperty("flog", 0);
        notice.addProperty("content", "元旦放假通知");
        server.list("pushes").add(notice);
        View scroll = main.findViewById(R.id.home_scroll);
        // The same timestamp on all three events and a drag from y 100 to 500 make a quick
        // 400-pixel pull-down, which the home scroll view takes as a refresh.
        long t = SystemClock.uptimeMillis();
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 500, 0));
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 500, 0));
        waitUntil(() -> ticker.getChildCount() == 3);
        assertEquals("元旦放假通知", text(ticker.getChildAt(2), R.id.tv1));

        main.findViewById(R.id.h_introduce).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The featured product is product 4 on the server, passed to the detail page as a string
        // extra.
        assertEquals("4", detail.getStringExtra("productId"));
    }

    @Test
    public void aRefreshedHomeKeepsOneCountdownAndNoneOnceItsViewIsGone() throws Exception {
        // Countdown threads are counted over all live thread stacks, so the baseline is taken
        // before login and any countdown already running does not disturb the comparison.
        int before = countdowns(MainHomeFragment.class);
        MainActivity main = login("13912345678", "abc123");
        waitUntil(() -> text(main, R.id.h_introduce).equals("高山红茶"));
        // Renaming product 4 on the server gives a visible sign that the refresh has come back
        // before the thread count is checked.
        server.findBy("products", "productId", "4").addProperty("productName", "高山红茶礼盒");
        View scroll = main.findViewById(R.id.home_scroll);
        long t = SystemClock.uptimeMillis();
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 500, 0));
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 500, 0));
        waitUntil(() -> text(main, R.id.h_introduce).equals("高山红茶礼盒"));
        // After the refresh exactly one more countdown runs than before login, so a reload has to
        // end the old thread when it starts a new one.
        waitUntil(() -> countdowns(MainHomeFragment.class) == before + 1);
        // Detaching the home fragment destroys its view, and the count must drop back to the
        // baseline, so the countdown stops with the view.
        main.getSupportFragmentManager().beginTransaction().detach(fragment(main, MainHomeFragment.class)).commitNow();
        waitUntil(() -> countdowns(MainHomeFragment.class) == before);
    }

    @Test
    public void collectAsksForAnAddressThenForVerification() throws Exception {
        // This user has no address on the server, so collecting stops at a toast and opens
        // PersonalInformationActivity with the user's data, phone number included, in the DATABEAN
        // extra.
        MainActivity main = login("13711112222", "abc123");
        main.findViewById(R.id.h_collecting).performClick();
        waitForToast("您还没有地址，请在个人资料填写地址");
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getStringExtra("DATABEAN").contains("13711112222"));

        JsonObject area = new JsonObject();
        area.addProperty("provinceName", "广东省");
        com.google.gson.JsonArray address = new com.google.gson.JsonArray();
        address.add(area);
        // One province entry is enough for the address check. Delivering result code 200 to the
        // main activity makes it reload the customer, which shows once mCustomer holds one
        // address.
        server.findBy("users", "userPhone", "13711112222").add("userAddress", address);
        shadowOf(main).receiveResult(info, 200, null);
        waitUntil(() -> ApplicationData.mCustomer.getUserAddress().size() == 1);
        main.findViewById(R.id.h_collecting).performClick();
        waitForToast("您的身份状态还未认证，请前往认证！");
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The second user has an address and passes the identity check, so the collect button goes
        // straight to SelectAisleActivity.
        main = login("13912345678", "abc123");
        main.findViewById(R.id.h_collecting).performClick();
        assertEquals(SelectAisleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
