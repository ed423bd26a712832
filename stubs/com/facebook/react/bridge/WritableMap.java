// Stand-in for React Native's WritableMap: React Native, the host of the bridge piece, cannot run here.
package com.facebook.react.bridge;

/**
 * Declares only putString, whereas React Native's WritableMap also has putInt, putBoolean, putMap
 * and other setters.
 */
public interface WritableMap {
    void putString(String key, String value);
}
