/*
 * Callback FlowTagLayout fires on each tag click in single-select mode, after the tag's checked
 * state changes.
 */
package com.lanraria.dimi.ui.activity.sku;

import java.util.List;

/**
 * 标签选择回调：selectedList为选中的位置，prePosition为规格组下标，id/name为点击的标签，ischeck为点击后是否选中
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList, int prePosition, String id, String name, Boolean ischeck);
}
