/*
 * Holds the action string, an extra key string and an int type code for app broadcasts, plus a
 * helper that sends a caller-built Intent through the given Context.
 */
package com.lanraria.dimi.app;

import android.content.Context;
import android.content.Intent;

public class CommonBroadcast
{

    public static final String  BROADCAST_ACTION = "Broadcast_SGongdooCar";
    public static final String  BROADCAST_ACTION_TYPE = "Broadcast_SGongdooCar_Type";
    /**
     * 退出登录
     */
    public static final int     BROADCAST_ACTION_EXIT_LOGIN=1;



    /**
     * 发送Broadcast
     */
    public static void sendBroadcast(Context context ,Intent intent)
    {
        context.sendBroadcast(intent);
    }



}
