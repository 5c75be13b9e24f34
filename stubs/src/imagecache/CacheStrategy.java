// Stand-in for Glide's disk cache strategy: only the value the app names.
package imagecache;

public enum CacheStrategy {
    PREVIEW
}
