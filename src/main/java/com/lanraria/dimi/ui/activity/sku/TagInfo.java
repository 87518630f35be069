/*
 * Spec tag data for ProperyTagAdapter and FlowTagLayout. Value, id and group are fixed when the
 * object is built, and only the checked flag changes, which FlowTagLayout flips on click.
 */
package com.lanraria.dimi.ui.activity.sku;

/**
 * 规格属性标签：属性值、属性Id、是否选中、所属规格组
 */
public class TagInfo {

    private String value;
    private String id;
    private boolean checked;
    private int group;

    public TagInfo(String value, String id, boolean checked, int group) {
        this.value = value;
        this.id = id;
        this.checked = checked;
        this.group = group;
    }

    public String getValue() {
        return value;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getGroup() {
        return group;
    }
}
