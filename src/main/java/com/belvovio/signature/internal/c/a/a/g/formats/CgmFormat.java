/*
 * Describes the CGM format. CGM is the single listed type and therefore the inherited resolve
 * result, and each accepts call builds a new CgmFormatDetector to test the stream.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.detect.CgmFormatDetector;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class CgmFormat extends FormatBase {
    @Override
    public ItemList2<ImageFileType> getFormats() {
        final ItemList2<ImageFileType> result = new ItemList2<ImageFileType>();
        result.addItem(ImageFileType.CGM);
        return result;
    }

    @Override
    public ItemMatcher getDetector() {
        return new CgmFormatDetector();
    }
}
