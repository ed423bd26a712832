// Stand-in for React Native's com.facebook.react.bridge.WritableMap. React Native hosts the bridge piece in
// io.jchat.android and cannot run here; only the member the bridge calls.
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);
}
