/*
 * Declares a class with no fields or methods.
 */
package com.talmerex.ime.utils;

public class ImageUtil {
}
