/*
 * Binds color type 2 at bit depth 8 to a PaletteReader; of the factories shown, it is the only one
 * whose writer receives the palette.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert2.PaletteReader;

public class Type2Block8Factory extends AbstractElementFactory {
    public Type2Block8Factory(RasterFactoryWithDepth elementFactory) {
        super((short) 2, 8, elementFactory);
    }

    @Override
    protected ColorRowWriter createItem(Palette palette) {
        // The palette comes straight from createRaster's argument, and a new reader is built for
        // each raster.
        return new PaletteReader(palette);
    }
}
