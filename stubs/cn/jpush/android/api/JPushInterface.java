// Stands in for JPush's JPushInterface. No push service is reachable here, so tags are not sent anywhere.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
