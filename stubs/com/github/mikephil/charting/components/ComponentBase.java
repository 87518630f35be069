// Stands in for MPAndroidChart's chart components (description, legend). The stand-in PieChart draws
// neither, so switching them off changes nothing.
package com.github.mikephil.charting.components;

public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
