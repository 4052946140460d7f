/*
 * Plain stand-in for the Baidu location / map / search SDK (com.baidu.*), not the real SDK.
 * Base of the things that can be put on the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
