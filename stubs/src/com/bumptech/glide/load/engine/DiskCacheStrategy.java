// Stand-in for Glide's DiskCacheStrategy: only the value the app names.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    NONE
}
