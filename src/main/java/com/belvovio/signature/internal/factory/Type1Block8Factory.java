/*
 * Binds color type 1 at bit depth 8 to a fresh Gray8UnsignedReader for each raster created through
 * AbstractElementFactory.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert2.Gray8UnsignedReader;

public class Type1Block8Factory extends AbstractElementFactory {
    public Type1Block8Factory(RasterFactoryWithDepth elementFactory) {
        super((short) 1, 8, elementFactory);
    }

    @Override
    protected ColorRowWriter createItem(Palette palette) {
        // The palette argument is ignored, and a new reader is made on each call.
        return new Gray8UnsignedReader();
    }
}
