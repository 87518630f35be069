/*
 * Drives a buyer through evaluating an order from start to finish, then checks the result on the
 * product's own page. The test opens the to-evaluate tab and goes to the evaluation screen. It
 * waits for that screen to list the order's products and the picture ids the uploads need, and
 * proves that an empty submit is refused. It then rates and describes one product, attaches four
 * pictures to it, describes the other product and submits. Finally it opens the product's detail
 * page and finds the new evaluation there with its text, rating and picture slots.
 */
package com.lanraria.dimi.orders;

import static com.lanraria.dimi.orders.MyOrdersJobTest.order;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.order.activity.MyOrderActivity;
import com.lanraria.dimi.ui.activity.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class EvaluateJobTest extends OrderScreens {

    @Test
    public void evaluationsWithPicturesShowOnTheProduct() throws Exception {
        MyOrderActivity orders = (MyOrderActivity) open(me(), R.id.to_be_shipped);
        // Page 3 of the order pager is the to-evaluate tab, where the seeded order 8 is the only
        // row.
        RecyclerView toEvaluate = page(orders, 3);
        waitForRows(toEvaluate, R.id.order_number, asList(order(8)));
        tap(row(toEvaluate, R.id.order_number, order(8)), R.id.order_evaluate);
        Activity evaluate = startNext(orders);
        final RecyclerView products = (RecyclerView) evaluate.findViewById(R.id.ep_recycler);
        waitUntil(() -> find(products, R.id.ev_text, "保温水杯") != null);
        // the rows' answer asks for their picture ids, which the uploads are sent under
        waitUntil(() -> !((List<?>) ReflectionHelpers.getField(evaluate, "attachRootId")).isEmpty());
        // Nothing has been typed yet, so this first submit must be refused with the empty-content
        // message.
        click(evaluate, R.id.top_right_tv);
        waitForToast("请输入评价内容！");

        View shoes = row(products, R.id.ev_text, "运动跑鞋");
        XLHRatingBar stars = (XLHRatingBar) shoes.findViewById(R.id.ratingbar);
        // A single up event at 0.7 of the bar's width sets the stars; the product page reads this
        // back as a rating of 4.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 1, 0));
        ((TextView) shoes.findViewById(R.id.input_shop_heart)).setText("轻便，跑起来很舒服");
        for (int i = 1; i <= 4; i++) {
            // The row is looked up again for each picture because find scrolls the list and the
            // earlier view may have been rebound.
            addPicture(evaluate, (GridView) row(products, R.id.ev_text, "运动跑鞋").findViewById(R.id.order_img));
            // Waiting until the server holds exactly i pictures keeps each upload finished before
            // the next add tile is tapped.
            waitForUploads(i);
        }
        GridView pictures = (GridView) row(products, R.id.ev_text, "运动跑鞋").findViewById(R.id.order_img);
        assertEquals(4, pictures.getAdapter().getCount());
        ((TextView) row(products, R.id.ev_text, "保温水杯").findViewById(R.id.input_shop_heart)).setText("保温效果好");
        click(evaluate, R.id.top_right_tv);
        waitForToast("评价成功！");
        assertTrue(evaluate.isFinishing());

        // Product 2 is the one whose evaluations list must now contain the text typed for the
        // shoes.
        final ProductDetailActivity product = start(ProductDetailActivity.class, new Intent().putExtra("productId", "2"));
        final ViewPager pager = (ViewPager) product.findViewById(R.id.ol_viewpage);
        waitUntil(() -> pager.getAdapter() != null);
        // Page 2 of the detail pager holds the evaluations list.
        pager.setCurrentItem(2);
        RecyclerView list = (RecyclerView) product.findViewById(R.id.c_recycler_view);
        waitForRows(list, R.id.e_content, asList("轻便，跑起来很舒服"));
        View evaluation = row(list, R.id.e_content, "轻便，跑起来很舒服");
        assertEquals("李明", ((TextView) evaluation.findViewById(R.id.e_head_name)).getText().toString());
        assertEquals(4f, ((RatingBar) evaluation.findViewById(R.id.e_head_bar)).getRating(), 0);
        // Four picture slots are shown and the fifth is hidden, matching the four uploads.
        assertEquals(View.VISIBLE, evaluation.findViewById(R.id.e_i_four).getVisibility());
        assertEquals(View.GONE, evaluation.findViewById(R.id.e_i_five).getVisibility());
    }
}
