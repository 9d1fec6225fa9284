/*
 * Opens a TeX input file for a format, falling back to the format name when no tag is given. A
 * name without an extension gets ".tex" appended before it is passed to loadFile.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.io.InputStream;

class TexInput extends TexFormat {
    TexInput(FileLocator locator, String format) {
        super(locator, format);
    }

    @Override
    InputStream openDefault() {
        return open(null);
    }

    @Override
    InputStream open(String tag) {
        String candidate = (tag == null) ? getFormatName() : tag;
        // "plain" becomes "plain.tex", while "book.sty" keeps its extension and is loaded
        // unchanged.
        if (StringHelper.isEqual(PathHelper.getExtension(candidate), StringHelper.EMPTY)) {
            candidate = StringHelper.concat(candidate, ".tex");
        }

        return loadFile(candidate);
    }
}
