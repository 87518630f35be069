/*
 * Headlines tab: a ManualFragment with class id "1" that repeats a visible hint which was set
 * before its view existed.
 */
package com.lanraria.dimi.modules.advisory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 资讯头条
 */
public class HeadlinesAdvisoryFragment extends ManualFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 第一页在视图建立前已设为可见
        if (getUserVisibleHint()) {
            // Setting the hint again lets the base class react now that the view exists.
            setUserVisibleHint(true);
        }
    }

    @Override
    protected String getClassId() {
        return "1";
    }
}
