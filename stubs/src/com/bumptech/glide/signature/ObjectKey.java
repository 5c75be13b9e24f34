// Stand-in for Glide's ObjectKey (a cache key): nothing is cached by key here.
package com.bumptech.glide.signature;

public class ObjectKey {
    public ObjectKey(Object object) {
    }
}
