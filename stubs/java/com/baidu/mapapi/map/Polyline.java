/*
 * Stand-in for the Baidu Map SDK's Polyline (the app only names the type).
 */
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
