/*
 * Starts two screens directly instead of reaching them by navigation. The product-manual list must
 * show one row. The update dialog shows the version and its notes, and its update button starts
 * DownloadService. The test then runs that service itself, so the progress, the saved file and the
 * install request can be checked right after.
 */
package com.lanraria.dimi.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanraria.dimi.R;
import com.lanraria.dimi.dialog.UpdateDialog;
import com.lanraria.dimi.ui.activity.BusinessCollegeListActivity;
import com.lanraria.dimi.view.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class UnstartedScreensJobTest extends CreditScreens {

    @Test
    public void businessCollegeListOpens() {
        BusinessCollegeListActivity college = start(BusinessCollegeListActivity.class);
        assertEquals("产品手册", text(college, R.id.top_title));
        assertEquals(1, count((RecyclerView) college.findViewById(R.id.c_recycler_view)));
    }

    @Test
    public void updateDownloadsTheNewVersionWithProgress() throws Exception {
        final UpdateDialog update = start(UpdateDialog.class, new Intent().putExtra("version", "2.0.1")
                .putExtra("content", "修复问题;提升速度").putExtra("url", server.url() + "/download/dimi.apk"));
        assertEquals("是否更新 2.0.1 新版本？", text(update, R.id.dialog_tip));
        assertEquals("修复问题\n提升速度", text(update, R.id.dialog_content));
        click(update, R.id.btn_update);
        // Robolectric records started services without running them, so the intent is taken here
        // and run on the next line with start id 1.
        Intent download = shadowOf(update).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The service runs to its end inside this call, which is why the progress can read 100% on
        // the very next line.
        Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
        assertEquals("100%", text(update, R.id.pro_number));
        // The package stays in the app's own files, which no other app can replace before the install.
        assertEquals(64 * 1024, new File(update.getFilesDir(), "new.apk").length());
        Intent install = shadowOf(update).getNextStartedActivity();
        // The install request points at a content URI of the file provider, not at the file path.
        assertEquals("content://com.lanraria.dimi.fileprovider/download/new.apk", install.getDataString());
    }
}
