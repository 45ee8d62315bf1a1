// Stand-in for the Baidu map SDK: a result type the listeners name; the stand-in never answers with it.
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
