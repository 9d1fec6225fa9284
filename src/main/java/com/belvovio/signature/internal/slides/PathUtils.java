/*
 * Normalizes path or URI strings and finds the nearest ancestor of a given type along a parent
 * chain. normalizePath first applies FileExtension normalization when the string has at most one
 * colon and tryParse with argument 2 succeeds. It then reparses with argument 1 to rebuild
 * scheme-less URIs or adjust file URIs. hasSingleScheme supplies the colon test.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.UriParser;
import java.net.URI;
import java.net.URISyntaxException;

class PathUtils   {
    static String normalizePath(String path)  {
        // One-element array used as an out parameter; each tryParse call fills it and it is
        // reused.
        UriParser[] parser = { null };

        if (hasSingleScheme(path) && (UriParser.tryParse(path, 2, parser))) {
            path = FileExtension.normalizeFilePath(path);
        }

        if (UriParser.tryParse(path, 1, parser)) {
            if (StringHelper.isBlank(parser[0].getScheme())) {
                try   {
                    // A blank scheme rebuilds the URI from its scheme-specific part and fragment
                    // under UriParser.noScheme. If that throws, the parsed string is returned as
                    // is.
                    return UriParser.fromUri( new URI(UriParser.noScheme, UriParser.toUri(parser[0]).getSchemeSpecificPart(), UriParser.toUri(parser[0]).getFragment())).getString();
                }
                catch (URISyntaxException e) {
                    PptHelper.ignore(e);
                    return parser[0].getString();
                }
            }
            else {
                if (StringHelper.equalsIgnoreCase("file", parser[0].getScheme())) {
                    if (!StringHelper.startsWithText(path, "file")) {
                        path = StringHelper.concat(new String[] { "file:///", StringHelper.replace(path, "%20", " ") });
                    }
                    else {
                        path = StringHelper.replace(path, "%20", " ");
                    }
                }
            }
        }
        return path;
    }

    /**
     * Checks parent itself first, then recurses through getParent_Immediate; reaching null returns
     * TypeHelper.nullOf(cls).
     */
    static <T> T findAncestorOfType(Class<T> cls, IParentElement parent)  {
        if (parent == null) {
            return (T) TypeHelper.nullOf(cls);
        }
        if (TypeHelper.isInstance(parent, cls)) {
            return (T) parent;
        }
        return findAncestorOfType(cls, parent.getParent_Immediate());
    }

    private static boolean hasSingleScheme(String path)  {
        if (StringHelper.isBlank(path)) {
            return false;
        }
        int count = 0;
        for (int i = 0; i < path.length(); i++) {
            if ((CharHelper.areEqual(path.charAt(i), ':')) && (++count > 1)) {
                return false;
            }
        }
        return true;
    }
}
