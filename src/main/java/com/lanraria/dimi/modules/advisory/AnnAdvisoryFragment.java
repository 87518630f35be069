/*
 * Announcements tab: a ManualFragment that only supplies class id "2".
 */
package com.lanraria.dimi.modules.advisory;

/**
 * 资讯公告
 */
public class AnnAdvisoryFragment extends ManualFragment {

    @Override
    protected String getClassId() {
        return "2";
    }
}
