/*
 * Browses the promotion list, two pages of ten and two, checks the first row's text and opens its
 * product. It then shares that product's pictures once storage access is granted. The share must
 * start a send-multiple intent to the WeChat timeline screen carrying three picture URIs. The
 * second test retries a failed page load.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.ui.activity.ProductPromotionListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics: the share saves the pictures and MediaStore decodes them (needs --add-opens java.base/java.io). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotionJobTest extends ShopTestBase {

    @Test
    public void browseAndShareAProductsPicturesOnceStorageIsGranted() throws Exception {
        ProductPromotionListActivity promotion = start(ProductPromotionListActivity.class);
        RecyclerView list = promotion.findViewById(R.id.pl_recycler_view);
        waitForRows(list, 10);
        scrollDown(list);
        waitForRows(list, 12);
        View first = row(list, 0);
        assertEquals("纯棉圆领T恤", text(first, R.id.text_context));
        assertEquals("¥ 128.00", text(first, R.id.pp_monery));
        assertEquals("可抵扣小米5.00元", text(first, R.id.pp_xiaomi));
        first.performClick();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(promotion).getNextStartedActivity().getComponent().getClassName());

        // The share first asks for storage. Robolectric does not answer permission requests, so
        // the test grants the permission and calls onRequestPermissionsResult with the recorded
        // request code.
        first.findViewById(R.id.pp_share).performClick();
        waitUntil(() -> shadowOf(promotion).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        promotion.onRequestPermissionsResult(shadowOf(promotion).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A one-slot array carries the intent out of the lambda. Each poll takes the next started
        // activity and stops only on ACTION_SEND_MULTIPLE, so any other started intent is passed
        // over.
        Intent[] share = new Intent[1];
        waitUntil(() -> (share[0] = shadowOf(promotion).getNextStartedActivity()) != null
                && Intent.ACTION_SEND_MULTIPLE.equals(share[0].getAction()));
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share[0].getComponent().getClassName());
        assertEquals("禾谷生活商品", share[0].getStringExtra("Kdescription"));
        assertEquals(3, share[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
        ProductPromotionListActivity promotion = start(ProductPromotionListActivity.class);
        RecyclerView list = promotion.findViewById(R.id.pl_recycler_view);
        loadMoreAgainAfterAFailure(list, 12);
    }
}
