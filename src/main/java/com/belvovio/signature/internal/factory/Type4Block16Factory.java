/*
 * Binds color type 4 at bit depth 16 to a fresh InvertedGray16Reader for each raster created
 * through AbstractElementFactory.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert2.InvertedGray16Reader;

public class Type4Block16Factory extends AbstractElementFactory {
    public Type4Block16Factory(RasterFactoryWithDepth elementFactory) {
        super((short) 4, 16, elementFactory);
    }

    @Override
    protected ColorRowWriter createItem(Palette palette) {
        // The palette argument is ignored, and a new reader is made on each call.
        return new InvertedGray16Reader();
    }
}
