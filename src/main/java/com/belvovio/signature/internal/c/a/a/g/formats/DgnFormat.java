/*
 * Describes DGN version 7 files. getFormats returns only DgnV7, so the inherited resolve yields
 * it, while HeaderDetector decides whether a stream matches.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.util.HeaderDetector;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class DgnFormat extends FormatBase {
    @Override
    public ItemMatcher getDetector() {
        return new HeaderDetector();
    }

    @Override
    public ItemList2<ImageFileType> getFormats() {
        final ItemList2<ImageFileType> list = new ItemList2<ImageFileType>();
        list.addItem(ImageFileType.DgnV7);
        return list;
    }
}
