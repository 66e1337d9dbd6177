// Stand-in for AMap's PoiItemDetail: only named by OnPoiSearchListener; details are never asked for.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
