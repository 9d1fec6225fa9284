/*
 * Helpers for XMP names: normalizeName returns TextHelper.normalize of the name, and
 * getNamespaceFromDeclaration reduces an "xmlns:" declaration to what follows that prefix.
 */
package com.belvovio.signature.internal.c.a.i.internal.binarystream;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.text.TextHelper;

public final class XmpNameUtils {
    public static String normalizeName(String name, boolean allowLocalNames) {
        return TextHelper.normalize(name);
    }

    public static String getNamespaceFromDeclaration(String declarationName) {
        if (StringFormatter.startsWith(declarationName, "xmlns:")) {
            String[] pathSegments = StringFormatter.split(declarationName,
                new char[]{':'});

            String result = StringFormatter.EMPTY;
            // Segments after the first are joined with no separator, so "xmlns:dc" gives "dc" and
            // "xmlns:a:b" gives "ab"; a name without the "xmlns:" start comes back unchanged.
            for (int i = 1; i < pathSegments.length; i++) {
                result = StringFormatter.concat(result, pathSegments[i]);
            }

            return result;
        } else {
            return declarationName;
        }
    }

    private XmpNameUtils() {}
}
