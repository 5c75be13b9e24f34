/*
 * An empty class with no fields or methods.
 */
package download;

public class Downloader {
}
