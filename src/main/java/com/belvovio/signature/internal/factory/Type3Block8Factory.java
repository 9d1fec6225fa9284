/*
 * Binds color type 3 at bit depth 8 to a fresh Packer8Bit for each raster created through
 * AbstractElementFactory.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert2.Packer8Bit;

public class Type3Block8Factory extends AbstractElementFactory {
    public Type3Block8Factory(RasterFactoryWithDepth elementFactory) {
        super((short) 3, 8, elementFactory);
    }

    @Override
    protected ColorRowWriter createItem(Palette palette) {
        // The palette argument is ignored, and a new writer is made on each call.
        return new Packer8Bit();
    }
}
