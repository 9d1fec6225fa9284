package com.belvovio.signature.internal.c.a.s.internal.common;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.io.InputStream;

/**
 * Loads resources from embedded resources.
 */
public class ResourceLoader {
    /**
     * Gets the resource stream for the specified type.
     *
     * @param type The type.
     * @param filename Name of the file.
     * @return Stream to read data from.
     */
    public static InputStream getResourceStream(Class type, String filename) {
        // Returns null when no resource is found. A relative name resolves against the package of
        // type.
        return type.getResourceAsStream(filename);
    }

    /**
     * Loads the resource.
     *
     * @param type The type.
     * @param filename Name of the file.
     * @return Stream to read data from.
     */
    public static Stream2 loadResource(Class type, String filename) {
        // Removes that prefix wherever it appears. For example,
        // "/Aspose/Foundation/Resources/x.dat" becomes "x.dat" and is then looked up beside type;
        // a missing resource throws IllegalStateException.
        String filenameWithoutPath = filename.replace("/Aspose/Foundation/Resources/", "");
        // get stream
		InputStream stream = getResourceStream(type, filenameWithoutPath);
        // if stream not found, fail
        if (stream == null)
            throw new IllegalStateException(StringHelper.format("Cannot find resource '{0}'.", new Object[]{filenameWithoutPath}));
        // return stream for resource
        return Stream2.fromJava(stream);
    }
}
