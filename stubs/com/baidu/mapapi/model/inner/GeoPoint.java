// Stand-in for the map library's internal point type.
package com.baidu.mapapi.model.inner;

public class GeoPoint {
    public GeoPoint(double latitude, double longitude) {
    }
}
