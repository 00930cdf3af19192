// Stand-in for React Native's bridge type of this name: react-android's native maps and arrays need
// Android native libraries that do not load on a host JVM. Only the members the app calls, backed by plain
// maps and lists.
package com.facebook.react.bridge;

public interface ReadableMap {
    ReadableMapKeySetIterator keySetIterator();

    ReadableType getType(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);
}
