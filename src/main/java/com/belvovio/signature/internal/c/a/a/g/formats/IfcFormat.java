/*
 * Describes the IFC format family: it lists the IFC2X3 and IFC4 image types and creates a new
 * header-parsing detector on each call.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class IfcFormat extends FormatBase {
    @Override
    public ItemList2<ImageFileType> getFormats() {
        // A new list is built on each call, so callers do not share it.
        final ItemList2<ImageFileType> list2 = new ItemList2<ImageFileType>();
        list2.addItem(ImageFileType.IFC2X3);
        list2.addItem(ImageFileType.IFC4);
        return list2;
    }

    @Override
    public ItemMatcher getDetector() {
        return new IfcDetector();
    }
}
