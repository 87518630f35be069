package com.lanraria.dimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanraria.dimi.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Jobs through the real screens against the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        System.setProperty("dimi.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("dimi.server");
        server.stop();
    }

    /** Points the app at a closed port, so that its requests fail as with no network, or back at the server. */
    protected void offline(boolean off) {
        System.setProperty("dimi.server", off ? "http://127.0.0.1:1" : server.url());
    }

    /** Runs the main looper until the condition holds: server answers arrive from OkHttp's threads. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Shows the captcha picture, as the screen would, and reads the code that it shows from the server. */
    protected String captcha() throws Exception {
        new java.net.URL(server.url() + "/getValidCode.do").openStream().close();
        return server.captcha();
    }

    protected void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Waits for the activity to start another one, and starts that one with its intent. */
    protected Activity startNext(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return start(type, next[0]);
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** The first view of the type under root. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the window out as a frame would, so that lists bind their rows. */
    protected static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
    }

    /** Items of the app's adapter in an NRecyclerView (its header row and any load-more footer row left out). */
    protected static int count(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int n = adapter.getItemCount() - 1;
        return n > 0 && adapter.getItemViewType(n) == Integer.MIN_VALUE + 1 ? n - 1 : n;
    }

    protected void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == rows;
            }
        });
    }

    /** The view of the list's item i (an NRecyclerView's header row sits before it). */
    /** Scrolls the list to its last row, which asks a load-more list for its next page. */
    protected static void scrollToEnd(RecyclerView list) {
        layout(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        list.onScrolled(0, 1);
    }

    /** Shows the list's first 10 rows and lets its next page fail as with no network. */
    protected void failALoadMore(RecyclerView list) throws Exception {
        waitForRows(list, 10);
        offline(true);
        scrollToEnd(list);
        waitForToast("网络连接失败");
        offline(false);
    }

    /** After a failed page, loads more again and waits for all the rows. */
    protected void loadMoreAgainAfterAFailure(RecyclerView list, int rows) throws Exception {
        failALoadMore(list);
        scrollToEnd(list);
        waitForRows(list, rows);
    }

    /** After a failed page, loads more again and returns the page (parameter param) that the path is then asked for. */
    protected String pageAskedAgainAfterAFailure(RecyclerView list, String path, final String param) throws Exception {
        failALoadMore(list);
        final ShopServer.Endpoint served = server.endpoint(path);
        final String[] asked = new String[1];
        server.on(path, r -> {
            asked[0] = r.get(param);
            return served.handle(r);
        });
        scrollToEnd(list);
        waitUntil(() -> asked[0] != null);
        server.on(path, served);
        return asked[0];
    }

    protected static View row(RecyclerView list, int i) {
        layout(list);
        list.scrollToPosition(i + 1);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i + 1);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    /** Logs in through LoginActivity and returns the MainActivity that it opens. */
    protected MainActivity login(String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.lg_login_accounts, phone);
        type(login, R.id.lg_password_hint, password);
        click(login, R.id.lg_login_btn);
        Activity main = startNext(login);
        assertEquals(MainActivity.class, main.getClass());
        return (MainActivity) main;
    }
}
