/*
 * Describes the IGES format: a one-item list of image types and a new IgesDetector for each
 * getDetector call.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class IgesFormat extends FormatBase {
    @Override
    public ItemList2<ImageFileType> getFormats() {
        // A new list is built on each call, so callers do not share it.
        final ItemList2<ImageFileType> list2 = new ItemList2<ImageFileType>();
        list2.addItem(ImageFileType.IGES);
        return list2;
    }

    @Override
    public ItemMatcher getDetector() {
        return new IgesDetector();
    }
}
