/*
 * Callback taking a selected entry's index and its string.
 */
package com.lanraria.dimi.util;

public interface ISideBarSelectCallBack {
    void onSelectStr(int index, String selectStr);

}
