/*
 * Describes the CF2 format. CF2 is its only listed type, so the inherited resolve returns it, and
 * Cf2Detector runs CgmHeaderReader's header check.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class Cf2Format extends FormatBase {
    @Override
    public ItemList2<ImageFileType> getFormats() {
        final ItemList2<ImageFileType> result = new ItemList2<ImageFileType>();
        result.addItem(ImageFileType.CF2);
        return result;
    }

    @Override
    public ItemMatcher getDetector() {
        return new Cf2Detector();
    }
}
