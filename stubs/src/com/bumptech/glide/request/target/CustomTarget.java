// Stand-in for Glide's CustomTarget: receives the loaded picture.
package com.bumptech.glide.request.target;

public abstract class CustomTarget<T> {
    public abstract void onResourceReady(Object resource);
}
