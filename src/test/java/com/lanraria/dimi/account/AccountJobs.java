package com.lanraria.dimi.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lanraria.dimi.JobTestBase;
import com.lanraria.dimi.MainActivity;
import com.lanraria.dimi.R;
import com.lanraria.dimi.app.ActivitySupport;
import com.lanraria.dimi.dialog.ListDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Steps that several account jobs share: list dialogs, confirm dialogs, the tabs, the image picker. */
abstract class AccountJobs extends JobTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    JsonObject user(String phone) {
        return server.findBy("users", "userPhone", phone);
    }

    /** Waits until the activity's server call has answered (its loading dialog is closed). */
    void idle(final ActivitySupport activity) throws Exception {
        waitUntil(() -> !activity.getProgressDialog().isShowing());
    }

    /** Picks the entry of that name in the list dialog that is showing. */
    void pick(final String name) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof ListDialog) || !dialog.isShowing()) {
                return false;
            }
            ListView list = (ListView) dialog.findViewById(R.id.dlc_list);
            for (int i = 0; i < list.getCount(); i++) {
                if (((String) list.getItemAtPosition(i)).endsWith("@" + name)) {
                    return list.performItemClick(null, i, i);
                }
            }
            return false;
        });
    }

    /** Closes the next list dialog that shows without picking from it. */
    void dismissList() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ListDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Answers yes to the confirm dialog that is showing. */
    void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dc_confirm).performClick();
    }

    /** Shows the tab and returns its fragment's view. */
    View tab(MainActivity main, int tabId, Class<? extends Fragment> type) {
        click(main, tabId);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    void waitForText(final View view, final int id, final String text) throws Exception {
        waitUntil(() -> text.equals(text(view, id)));
    }

    /** Taps the photo slot, chooses the album, and returns a real small picture as the picker would; waits for the upload. */
    void choosePhoto(ActivitySupport activity, int slotId) throws Exception {
        click(activity, slotId);
        pick("相册");
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertNotNull(request);
        File file = tmp.newFile();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(file.getPath()));
        ShadowToast.reset();
        shadowOf(activity).receiveResult(request, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // the loading dialog is shared with calls still running, so wait for the upload's own answer
        waitForToast("上传成功！");
    }

    /** Delivers the result that the started screen set back to the screen that started it. */
    void deliverResult(Activity from, Intent request, Activity started) {
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }
}
