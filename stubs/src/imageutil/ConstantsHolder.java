// Stand-in for Glide's util constants: the hex digits of cache keys.
package imageutil;

public class ConstantsHolder {
    public static final char[] hexChars = "0123456789abcdef".toCharArray();
}
