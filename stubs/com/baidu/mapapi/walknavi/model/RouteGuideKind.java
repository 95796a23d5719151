// Stand-in for the walking navigator's turn kinds.
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
    STRAIGHT, LEFT, RIGHT, TURN_BACK
}
