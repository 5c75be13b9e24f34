// Stand-in for a Glide target: receives the loaded picture.
package imagetarget;

public interface ImageTarget<T> {
    void onResourceReady(Object resource);
}
