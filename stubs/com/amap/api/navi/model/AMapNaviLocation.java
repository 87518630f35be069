// Stands in for AMap navigation's AMapNaviLocation: a position reported during navigation (none is, here).
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
