// Stand-in for React Native's bridge type of this name: react-android's native maps and arrays need
// Android native libraries that do not load on a host JVM. Only the members the app calls, backed by plain
// maps and lists.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
