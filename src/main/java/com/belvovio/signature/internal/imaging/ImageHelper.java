package com.belvovio.signature.internal.imaging;

/**
 * Declares no members; only the implicit default constructor exists.
 */
public class ImageHelper {
}
