/*
 * Declares an empty class with no fields or methods.
 */
package jp.valtelor.tomiesan.util;

public class ImageCache {
}
