/*
 * Recognizes STL input in two steps. A file source that carries a path must have an extension
 * ending in .stl when lowercased. The stream contents must then pass StlContentDetector.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.FileStreamSource;
import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.FilePath;

public class StlExtensionDetector implements ItemMatcher {
    private String extension;

    {
        // Instance initializer; this value is matched with endsWith against the lowercased file
        // extension.
        extension = ".stl";
    }

    static {
        TypeRegistry.register(6, 4, 999444, -39);
    }


    @Override
    public final boolean matches(final StreamSlice payload, final SignatureOptions options) {
        final FileStreamSource tryCast = TypeUtils.castTo(payload, FileStreamSource.class);
        // A source with a file path must carry the .stl extension.
        if (tryCast != null && !StringUtils.isEmpty(tryCast.getFilePath()) && !StringUtils.endsWith(StringUtils.toLowerCase(new FilePath(tryCast.getFilePath()).getExtension()), extension)) {
            return false;
        }
        // Reached when the path test passes or is skipped because the source has no path.
        return new StlContentDetector(payload.getBaseStream()).isValid();
    }
}
