/*
 * Describes the OBJ format: a one-item list of image types and a new ObjDetector for each
 * getDetector call.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ObjFormat extends FormatBase {
    @Override
    public ItemList2<ImageFileType> getFormats() {
        // A new list is built on each call, so callers do not share it.
        final ItemList2<ImageFileType> list2 = new ItemList2<ImageFileType>();
        list2.addItem(ImageFileType.OBJ);
        return list2;
    }

    @Override
    public ItemMatcher getDetector() {
        return new ObjDetector();
    }
}
