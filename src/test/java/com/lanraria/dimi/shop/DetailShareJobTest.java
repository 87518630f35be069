/*
 * Drives one signed-in path through the product page: the share button asks for storage, the grant
 * is handed back to the activity, and the share dialog's WeChat choice ends in a success toast.
 * The cart button then closes the page and brings up the cart tab of the MainActivity from login,
 * whose list must hold the cart's two lines once.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.DialogAdvisoryShare;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.ui.fragment.MainCartFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailShareJobTest extends ShopTestBase {

    @Test
    public void shareAfterTheGrantThenGoToTheCartTab() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", "1"));
        waitUntil(() -> detail.getDetailInfo() != null);
        detail.findViewById(R.id.top_right).performClick();
        // The share waits on a permission request. Robolectric records the request but never
        // answers it, so the test grants the permission and calls onRequestPermissionsResult
        // itself with that request code.
        waitUntil(() -> shadowOf(detail).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        dialog(DialogAdvisoryShare.class).findViewById(R.id.to_share_WX).performClick();
        waitForToast("WEIXIN 分享成功啦");

        // Going to the cart finishes the detail page and moves the main pager to index 2, the cart
        // tab, with its radio button checked.
        detail.findViewById(R.id.p_d_go_cart).performClick();
        assertTrue(detail.isFinishing());
        ViewPager tabs = main.findViewById(R.id.main_viewpager);
        waitUntil(() -> tabs.getCurrentItem() == 2);
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_cart)).isChecked());
        // the cart shows each of its two lines once, also after every answer has come
        RecyclerView list = find(fragment(main, MainCartFragment.class).getView(), R.id.c_recycler_view);
        waitForRows(list, 2);
        // Half a second and then an idle main looper let any later answers arrive and run, so a
        // line added twice would raise the count above 2.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(list));
    }
}
