/*
 * Exercises the detail page of product 1: the goods tab's facts, picture pager and four HTML
 * sections, the guarantee tab, and the evaluation tab with its counts, paging, big-picture viewer
 * and filters. Further tests rebuild the goods tab and the big-picture page to see their pictures
 * survive, retry a failed evaluation page, and tap buy and add-to-cart for a product the server
 * lacks. Pagers are laid out by hand once the adapter appears, so the fragments under them have
 * views to check.
 */
package com.lanraria.dimi.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.lanraria.dimi.R;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;
import com.lanraria.dimi.ui.fragment.DetailBannerItemFragment;
import com.lanraria.dimi.ui.fragment.ProductDetailEnsureFragment;
import com.lanraria.dimi.ui.fragment.ProductDetailEvaluateFragment;
import com.lanraria.dimi.ui.fragment.ProductDetailFragment;
import com.lanraria.dimi.ui.fragment.PropertyFragment;
import com.lanraria.dimi.view.bigimage.ShowBigPictrueActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductDetailJobTest extends ShopTestBase {

    @Test
    public void productPageShowsPicturesFactsSectionsDetailAndEvaluations() throws Exception {
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", "1"));
        ViewPager tabs = detail.findViewById(R.id.ol_viewpage);
        waitUntil(() -> tabs.getAdapter() != null);
        // Laying out the pager creates its page fragments, which are then found by type in the
        // activity's fragment manager.
        layout(tabs);
        ProductDetailFragment goodsTab = fragment(detail, ProductDetailFragment.class);
        View goods = goodsTab.getView();
        assertEquals("纯棉圆领T恤", text(goods, R.id.p_d_name));
        assertEquals("¥128.00", text(goods, R.id.p_d_price));
        assertEquals("可用小米抵扣数量：500", text(goods, R.id.p_d_discount));
        assertEquals("包邮", text(goods, R.id.p_d_freight));
        assertEquals("销量 356", text(goods, R.id.p_d_sell_num));
        ViewPager pictures = find(goods, R.id.image_pager);
        assertEquals(3, pictures.getAdapter().getCount());
        assertEquals("/3", text(goods, R.id.tv_all_page));
        // Pages are counted from zero, so page index 2 shows as 3 next to /3.
        pictures.setCurrentItem(2);
        assertEquals("3", text(goods, R.id.tv_count_page));

        ViewPager sections = find(goods, R.id.ol_viewpage);
        TabLayout sectionTabs = find(goods, R.id.ol_tab_layout);
        String[] titles = {"董事长说", "原材料", "生产过程", "功能介绍"};
        String[] html = {"做一件穿得久的T恤", "新疆长绒棉", "纺纱、织布", "吸汗透气"};
        // Each section has its own PropertyFragment, told apart by its index argument. The pager
        // is laid out after each move so the page for i exists, and its WebView must have been
        // given that section's HTML.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], sectionTabs.getTabAt(i).getText());
            sections.setCurrentItem(i);
            layout(sections);
            for (Fragment f : goodsTab.getChildFragmentManager().getFragments()) {
                if (f instanceof PropertyFragment && f.getArguments().getInt("index") == i) {
                    assertTrue(loaded(f.getView()).contains(html[i]));
                }
            }
        }

        tabs.setCurrentItem(1);
        assertTrue(loaded(fragment(detail, ProductDetailEnsureFragment.class).getView()).contains("精梳棉面料"));

        tabs.setCurrentItem(2);
        View evaluate = fragment(detail, ProductDetailEvaluateFragment.class).getView();
        // The counts come in their own answer: 9 good, 1 middle and 2 bad make 12 in all.
        waitUntil(() -> text(evaluate, R.id.d_e_all).equals("全部(12)"));
        assertEquals("好评(9)", text(evaluate, R.id.d_e_good));
        assertEquals("中评(1)", text(evaluate, R.id.d_e_middle));
        assertEquals("差评(2)", text(evaluate, R.id.d_e_bad));
        RecyclerView reviews = find(evaluate, R.id.c_recycler_view);
        // The first page holds 10 reviews; scrolling to the end asks for the next page, which
        // brings the remaining 2.
        waitForRows(reviews, 10);
        scrollDown(reviews);
        waitForRows(reviews, 12);

        find(row(reviews, 0), R.id.e_i_img_re).performClick();
        // Tapping the first review's pictures opens the big-picture viewer on all three of them.
        ShowBigPictrueActivity big = (ShowBigPictrueActivity) startNext(detail);
        assertEquals(3, ((ViewPager) big.findViewById(R.id.viewPager_show_bigPic)).getAdapter().getCount());
        // made again after a rotation, the picture page keeps its picture
        big = Robolectric.buildActivity(ShowBigPictrueActivity.class, big.getIntent()).setup().recreate().get();
        Fragment page = big.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page.getArguments().getString("imgUrl").endsWith(".jpg"));

        evaluate.findViewById(R.id.d_e_bad).performClick();
        waitForRows(reviews, 2);
        assertEquals("洗了一次就变形", text(row(reviews, 0), R.id.e_content));
        // The first bad review has no pictures, so its picture area is GONE.
        assertEquals(View.GONE, row(reviews, 0).findViewById(R.id.e_i_img_re).getVisibility());
        evaluate.findViewById(R.id.d_e_middle).performClick();
        waitForRows(reviews, 1);
        // the row that showed three pictures before shows this review's one picture only
        View middle = row(reviews, 0);
        assertEquals("一般般", text(middle, R.id.e_content));
        // Exactly one of the five picture slots may be visible; slots left visible from the
        // earlier three-picture review would raise the count.
        int shown = 0;
        for (int slot : new int[]{R.id.e_i_one, R.id.e_i_two, R.id.e_i_three, R.id.e_i_four, R.id.e_i_five}) {
            shown += middle.findViewById(slot).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        evaluate.findViewById(R.id.d_e_good).performClick();
        waitForRows(reviews, 9);
    }

    @Test
    public void goodsPageMadeAgainKeepsItsThreePictures() throws Exception {
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", "1"));
        ViewPager tabs = detail.findViewById(R.id.ol_viewpage);
        waitUntil(() -> tabs.getAdapter() != null);
        layout(tabs);
        ProductDetailFragment goodsTab = fragment(detail, ProductDetailFragment.class);
        // Detaching and attaching the goods tab tears down and rebuilds its view, which must
        // refill the picture pager with the same three pictures.
        detail.getSupportFragmentManager().beginTransaction().detach(goodsTab).commitNow();
        detail.getSupportFragmentManager().beginTransaction().attach(goodsTab).commitNow();
        layout(tabs);
        assertEquals("/3", text(goodsTab.getView(), R.id.tv_all_page));
        assertEquals(3, ((ViewPager) find(goodsTab.getView(), R.id.image_pager)).getAdapter().getCount());
        // None of the picture pages may end up in the activity's own fragment manager.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof DetailBannerItemFragment);
        }
    }

    @Test
    public void anEvaluationPageThatFailsIsAskedForAgain() throws Exception {
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", "1"));
        ViewPager tabs = detail.findViewById(R.id.ol_viewpage);
        waitUntil(() -> tabs.getAdapter() != null);
        layout(tabs);
        tabs.setCurrentItem(2);
        RecyclerView reviews = find(fragment(detail, ProductDetailEvaluateFragment.class).getView(), R.id.c_recycler_view);
        // The helper is given 12, the full review count for product 1.
        loadMoreAgainAfterAFailure(reviews, 12);
    }

    @Test
    public void buyOrCartTappedWhenNoProductCameDoNothing() throws Exception {
        // Product 99 is not on the server, so the page shows the not-found toast.
        ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("productId", "99"));
        waitForToast("商品不存在");
        detail.findViewById(R.id.p_d_go_buy).performClick();
        detail.findViewById(R.id.p_d_add_cart).performClick();
        // With no product loaded, neither tap may fill in the detail info, which stays null.
        assertNull(detail.getDetailInfo());
    }

    /** The HTML the first WebView under the view was given. */
    private static String loaded(View root) {
        // Robolectric's WebView shadow keeps the arguments of the last loadDataWithBaseURL call,
        // and its data field is the HTML.
        return shadowOf(first(root, WebView.class)).getLastLoadDataWithBaseURL().data;
    }
}
