/*
 * Stand-in for the Baidu location SDK's BDLocationListener (not available here): receives each fix.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
