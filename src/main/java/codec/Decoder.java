/*
 * Declares an empty final class with no fields or methods, so it carries no behaviour and cannot
 * be subclassed.
 */
package codec;

public final class Decoder {
}
