/*
 * Describes the Collada format with the single type Collada, which the inherited resolve returns,
 * and hands detection to a fresh ColladaDetector on each call.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ColladaFormat extends FormatBase {
    @Override
    public ItemList2<ImageFileType> getFormats() {
        final ItemList2<ImageFileType> result = new ItemList2<ImageFileType>();
        result.addItem(ImageFileType.Collada);
        return result;
    }

    @Override
    public ItemMatcher getDetector() {
        return new ColladaDetector();
    }
}
