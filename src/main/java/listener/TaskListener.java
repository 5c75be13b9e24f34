package listener;

import model.ImageItem;

/** Told when the user acts on a photo or album item. */
public interface TaskListener<T> {
    void onResult(ImageItem imageItem);
}
