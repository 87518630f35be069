package com.lanraria.dimi.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanraria.dimi.JobTestBase;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Steps shared by the order jobs: the Me tab, list rows, dialogs and the image picker. */
abstract class OrderScreens extends JobTestBase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Logs in the seeded buyer (13912345678) and shows the Me tab. */
    protected MainActivity me() throws Exception {
        MainActivity main = login("13912345678", "abc123");
        click(main, R.id.main_tab_center);
        return main;
    }

    /** Taps an entry and returns the screen it opens. */
    protected Activity open(Activity from, int entry) throws Exception {
        click(from, entry);
        return startNext(from);
    }

    /** Shows a page of the screen's pager and returns its list. */
    protected RecyclerView page(FragmentActivity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return (RecyclerView) page.getView().findViewById(R.id.order_recycler_view);
    }

    /** The text of a view in every row of the list, bound as the list binds it. */
    protected List<String> rows(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) < 0) {
                continue; // the list's own refresh header and load-more footer
            }
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(id);
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    protected void waitForRows(final RecyclerView list, final int id, final List<String> expected) throws Exception {
        try {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows(list, id).equals(expected);
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, rows(list, id));
        }
    }

    /** Scrolls the list to the row whose view shows the text; returns that row on screen. */
    protected View row(RecyclerView list, int id, String text) {
        View row = find(list, id, text);
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        return row;
    }

    protected View find(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView view = (TextView) list.getChildAt(c).findViewById(id);
                if (view != null && view.getText().toString().equals(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    /** Taps a button of a row; it must be shown. */
    protected void tap(View row, int id) {
        View button = row.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }

    /** Answers the ConfirmDialog on screen with 确定, checking its question. */
    protected void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.dc_message)).getText().toString());
        dialog.findViewById(R.id.dc_confirm).performClick();
    }

    /** Picks the entry with this label in the ListDialog on screen. */
    protected void choose(String label) {
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dlc_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().endsWith("@" + label)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Taps the add tile of a picture grid, chooses 相册 and lets the picker answer with a new small image. */
    protected void addPicture(Activity screen, GridView grid) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ii_img).performClick();
        choose("相册");
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File file = temp.newFile();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(file.getAbsolutePath()));
        shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** Waits until the server holds this many uploaded pictures. */
    protected void waitForUploads(final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.list("attachs").size() == count;
            }
        });
    }
}
