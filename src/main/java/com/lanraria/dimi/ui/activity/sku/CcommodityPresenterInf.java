/*
 * Lets callers open the SKU picker dialog, passing an action type.
 */
package com.lanraria.dimi.ui.activity.sku;

public interface CcommodityPresenterInf {

    void showDialog(int type);
}
