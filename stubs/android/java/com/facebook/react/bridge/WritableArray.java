// Stand-in for React Native's bridge type of this name: react-android's native maps and arrays need
// Android native libraries that do not load on a host JVM. Only the members the app and its tests call,
// backed by plain maps and lists.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushDouble(double value);

    void pushBoolean(boolean value);

    void pushMap(ReadableMap value);

    void pushArray(ReadableArray value);
}
