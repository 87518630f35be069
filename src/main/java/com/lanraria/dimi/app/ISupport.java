/*
 * Lets implementers expose their Android Context and the MyApplication instance.
 */
package com.lanraria.dimi.app;

import android.content.Context;

public interface ISupport {

    Context getContext();

    MyApplication getMyApplication();
}
