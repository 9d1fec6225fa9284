/*
 * Binds color type 1 at bit depth 32 to a fresh Gray32Reader for each raster created through
 * AbstractElementFactory.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert2.Gray32Reader;

public class Type1Block32Factory extends AbstractElementFactory {
    public Type1Block32Factory(RasterFactoryWithDepth elementFactory) {
        super((short) 1, 32, elementFactory);
    }

    @Override
    protected ColorRowWriter createItem(Palette palette) {
        // The palette argument is ignored, and a new reader is made on each call.
        return new Gray32Reader();
    }
}
