/*
 * Tests OkHttpUtils through an HttpCallback that writes "code message" into a one-slot result. The
 * tests show that a URL naming any host still reaches the test server, and what the callback
 * receives when an answer cannot be parsed or when no server is reachable. waitForResult polls
 * until the callback has written.
 */
package com.lanraria.dimi.okhttp;

import static org.junit.Assert.assertEquals;

import com.lanraria.dimi.JobTestBase;
import com.lanraria.dimi.bean.BaseBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The dimi.server setting, and what a caller gets when the call fails. */
public class OkHttpUtilsTest extends JobTestBase {

    /**
     * Written only by the callback; it must be cleared to null before each further call so that
     * waitForResult waits for the new answer.
     */
    private final String[] result = new String[1];

    private HttpCallback<BaseBean> callback() {
        return new HttpCallback<BaseBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(BaseBean bean) {
                result[0] = bean.getCode() + " " + bean.getMsg();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Calling the superclass keeps the base failure handling, which the first failure
                // in the tests shows as a toast.
                super.onFailure(code, msg);
                result[0] = code + " " + msg;
            }
        };
    }

    private void waitForResult() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
    }

    @Test
    public void writtenHostsGoToTheSetServer() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13912345678");
        params.put("password", "nope12");
        // The host in this URL is not the server's, yet the login is answered by the test server,
        // which refuses the wrong password with code 1.
        OkHttpUtils.postAsyn("https://www.mealshop.example/app/login.do", params, callback());
        waitForResult();
        assertEquals("1 账号或密码错误", result[0]);
    }

    @Test
    public void unreadableAnswersAndNoServerFail() throws Exception {
        // An answer the callback cannot parse arrives as code -1 with the parse-failure message,
        // and that message is also toasted.
        OkHttpUtils.postAsyn("https://www.shop.example/getValidCode.do", null, callback());
        waitForResult();
        assertEquals("-1 数据解析失败", result[0]);
        waitForToast("数据解析失败");

        result[0] = null;
        // With the server stopped, a GET fails with -1 and the connection-failure message.
        server.stop();
        OkHttpUtils.getAsyn("https://www.shop.example/app/getuser.do", null, callback());
        waitForResult();
        assertEquals("-1 网络连接失败", result[0]);
    }
}
