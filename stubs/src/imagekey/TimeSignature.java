// Stand-in for Glide's time signature (a cache key): nothing is cached by key here.
package imagekey;

public class TimeSignature {
    public TimeSignature(long time) {
    }
}
