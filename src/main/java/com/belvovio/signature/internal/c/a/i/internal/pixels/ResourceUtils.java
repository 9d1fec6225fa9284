/*
 * Static helpers that open a buffered file stream, Base64-decode a string, locate where a class
 * was loaded from, and reorder strings.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.core.api.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.StringFormatter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

/**
 * Helpers for resource locations and string conversions.
 * 
 *
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static InputStream openBuffered(File fileName) throws FileNotFoundException {
        return new BufferedInputStream(new FileInputStream(fileName));
    }

    static byte[] toBytes(String str) {
        final byte[] data = Base64Decoder.decode(str);
        // A null from the decoder is reported as a FrameworkException instead of being returned.
        if (data == null) {
            throw new FrameworkException("The string contains invalid characters");
        }

        return data;
    }

    static String getClassLocation(Class<?> type) {

        final String classFileName = "/" + type.getName().replace('.', '/') + ".class";
        final URL url = type.getResource(classFileName);
        if (url == null)
            return StringFormatter.EMPTY;

        final String location = url.toString();
        // Example: for a.b.C at file:/lib/classes/a/b/C.class, the "/a/b/C.class" suffix is cut,
        // leaving file:/lib/classes. A resource that is not found gives an empty string.
        return location.substring(0, location.length() - classFileName.length());
    }

    static String getPackageName(Class<?> type) {
        final String name = getClassLocation(type);
        // Keeps the text between the first and last slash, so file:/lib/classes gives "lib". A
        // location with no slash makes substring(0, -1) throw.
        return name.substring(name.indexOf('/') + 1, name.lastIndexOf('/'));
    }

    static String getFirstSegment(String qualifiedName) {
        String[] segments = StringFormatter.split(qualifiedName, '.');
        if (segments.length > 0)
            return segments[0];

        return qualifiedName;
    }

    // Appends the second half reversed, then the first half, converting each char.
    static String swapHalves(String text) {
        final StringBuilder builder = new StringBuilder();
        final int length = text.length();
        // Example: for "abcde", half is 2, so the loops take e, d, c and then a, b, giving the
        // converted characters of "edcab". An odd middle character joins the reversed part.
        final int half = length / 2;

        for (int i = length - 1; i >= half; --i)
        {
            final char ch = text.charAt(i);
            builder.append(CharConverter.convert(ch));
        }
        for (int i = 0; i < half; ++i)
        {
            final char ch = text.charAt(i);
            builder.append(CharConverter.convert(ch));
        }
        return builder.toString();
    }
}
