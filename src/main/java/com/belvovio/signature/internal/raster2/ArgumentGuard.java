/*
 * Null checks for arguments: each overload throws ArgumentNullException2 with the given message
 * when its value is null, and otherwise returns without effect. The bodies are identical. Java
 * picks the overload from the argument's static type, and the Object version takes any reference
 * type that has no overload of its own.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

class ArgumentGuard {

    /**
     * The message goes to the exception unchanged, so the caller's text is all that identifies
     * which argument was null.
     */
    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new ArgumentNullException2(message);
        }
    }

    public static void requireNonNull(DotNetArray arr, String message) {
        if (arr == null) {
            throw new ArgumentNullException2(message);
        }
    }

    public static void requireNonNull(AsyncStream stream, String message) {
        if (stream == null) {
            throw new ArgumentNullException2(message);
        }
    }

    public static void requireNonNull(String value, String message) {
        if (value == null) {
            throw new ArgumentNullException2(message);
        }
    }

    public static void requireNonNull(FillSettings settings, String message) {
        if (settings == null) {
            throw new ArgumentNullException2(message);
        }
    }

    public static void requireNonNull(ImageOptionsBase2 options, String message) {
        if (options == null) {
            throw new ArgumentNullException2(message);
        }
    }

    public static void requireNonNull(RasterImage2 image, String message) {
        if (image == null) {
            throw new ArgumentNullException2(message);
        }
    }
}
