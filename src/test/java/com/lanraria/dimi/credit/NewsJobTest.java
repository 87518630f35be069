/*
 * Covers the content screens reached from the credit tab and the home tab. Five college tiles each
 * open a list whose newest item has a known title. The video list opens a player page that starts
 * a viewer for the video address or refuses a bad path. The news centre shows three tabs, and
 * opening an item raises its read count. Two tests add records to the server's news list so a list
 * needs a second page, then use loadMoreAgainAfterAFailure to check that a failed page is
 * requested again.
 */
package com.lanraria.dimi.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.modules.advisory.AdvisoryCenterActivity;
import com.lanraria.dimi.ui.activity.VideoListActivity;

import org.junit.Test;

public class NewsJobTest extends CreditScreens {

    @Test
    public void eachCollegeTileListsItsClassAndATapOpensTheItem() throws Exception {
        MainActivity main = creditTab("13800000000");
        RecyclerView tiles = (RecyclerView) main.findViewById(R.id.mcr_recycler_view);
        String[] titles = {"产品手册", "产品问题", "招商课件", "市场问题", "产品优劣"};
        String[] newest = {"会员套餐产品手册", "大米能否兑换现金？", "招商课件：如何发展团队", "市场问题答疑", "产品优劣对比"};
        for (int i = 0; i < 5; i++) {
            // Lays out the tiles before and after scrolling so a view holder exists for position
            // i; otherwise findViewHolderForAdapterPosition returns null for a tile off screen.
            layout(tiles);
            tiles.scrollToPosition(i);
            layout(tiles);
            tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.icr_img).performClick();
            Activity college = startNext(main);
            assertEquals(titles[i], text(college, R.id.top_title));
            RecyclerView list = (RecyclerView) college.findViewById(R.id.c_recycler_view);
            waitUntil(() -> count(list) > 0);
            assertEquals(newest[i], text(row(list, 0), R.id.c_l_tittle));
            // Only the first tile's row is opened, to check that its detail page loads the title.
            if (i == 0) {
                row(list, 0).findViewById(R.id.c_l_r_view).performClick();
                final Activity detail = startNext(college);
                waitUntil(() -> text(detail, R.id.a_d_title).equals("会员套餐产品手册"));
            }
        }
    }

    @Test
    public void videosListAndPlayByTheirAddress() throws Exception {
        MainActivity main = creditTab("13800000000");
        click(main, R.id.mcr_video_teaching);
        Activity videos = startNext(main);
        RecyclerView list = (RecyclerView) videos.findViewById(R.id.pl_recycler_view);
        waitForRows(list, 3);
        assertEquals("套餐进货教程", text(row(list, 1), R.id.v_tittle));
        row(list, 1).findViewById(R.id.v_image).performClick();
        Activity detail = startNext(videos);
        assertEquals("套餐进货教程", text(detail, R.id.v_d_tittle));
        WebView web = (WebView) detail.findViewById(R.id.v_d_webview);
        // The description is loaded as data with a base URL, so its text is checked on the WebView
        // shadow rather than in a view.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("进货、退货与业绩评估"));
        ((ViewGroup) detail.findViewById(R.id.nice_video_player)).getChildAt(0).performClick();
        // Tapping the player's first child starts an activity whose data is the video address.
        assertEquals("https://www.app-host.example/video/wholesale.mp4", shadowOf(detail).getNextStartedActivity().getDataString());

        // Row 0's video has an unusable path, so its detail page shows a toast instead of playing.
        row(list, 0).findViewById(R.id.v_image).performClick();
        startNext(videos);
        waitForToast("此视频路径有误，不能播放");
    }

    @Test
    public void aVideoPageThatFailsIsAskedForAgain() throws Exception {
        // Nine more class 5 videos give the list enough rows to page; 12 is the count passed to
        // the retry check.
        for (int i = 0; i < 9; i++) {
            JsonObject video = new JsonObject();
            video.addProperty("newsId", "59" + i);
            video.addProperty("classId", "5");
            video.addProperty("title", "视频" + i);
            server.list("news").add(video);
        }
        RecyclerView list = (RecyclerView) start(VideoListActivity.class).findViewById(R.id.pl_recycler_view);
        loadMoreAgainAfterAFailure(list, 12);
    }

    @Test
    public void aHeadlinesPageThatFailsIsAskedForAgain() throws Exception {
        // Ten copies of news 101 with new ids push the first tab past one page.
        for (int i = 0; i < 10; i++) {
            JsonObject news = server.findBy("news", "newsId", "101").deepCopy();
            news.addProperty("newsId", "19" + i);
            server.list("news").add(news);
        }
        ViewPager pager = (ViewPager) start(AdvisoryCenterActivity.class).findViewById(R.id.view_pager);
        // The first tab's list lives in the view of the pager's first fragment.
        RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        loadMoreAgainAfterAFailure(list, 12);
    }

    @Test
    public void newsCentreListsItsThreeTabs() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        click(main, R.id.h_information);
        Activity centre = startNext(main);
        ViewPager pager = (ViewPager) centre.findViewById(R.id.view_pager);
        String[] newest = {"年终大米回馈活动开启", "体验馆申请流程调整", "新手操作手册"};
        RecyclerView list = null;
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // Each tab's list is in its own fragment; after the loop, list holds the third tab's
            // list, which the tap below uses.
            list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recycler_view);
            final RecyclerView shown = list;
            waitUntil(() -> count(shown) > 0);
            assertEquals(newest[i], text(row(list, 0), R.id.a_title));
        }
        row(list, 0).findViewById(R.id.ll_item_view).performClick();
        final Activity detail = startNext(centre);
        waitUntil(() -> text(detail, R.id.a_d_title).equals("新手操作手册"));
        // After the detail opens, the server's read count for news 301 is 2101.
        assertEquals(2101, server.findBy("news", "newsId", "301").get("read").getAsInt());
    }
}
