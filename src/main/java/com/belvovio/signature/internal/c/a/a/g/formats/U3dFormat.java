/*
 * Describes the U3D format. U3D is its only type and so the inherited resolve result, and
 * U3dDetector checks the stream's signature.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class U3dFormat extends FormatBase {
    @Override
    public ItemList2<ImageFileType> getFormats() {
        final ItemList2<ImageFileType> result = new ItemList2<ImageFileType>();
        result.addItem(ImageFileType.U3D);
        return result;
    }

    @Override
    public ItemMatcher getDetector() {
        return new U3dDetector();
    }
}
