/*
 * Binds color type 9 at bit depth 16 to a fresh NullRowReader for each raster created through
 * AbstractElementFactory.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert2.NullRowReader;

public class Type9Block16Factory extends AbstractElementFactory {
    public Type9Block16Factory(RasterFactoryWithDepth elementFactory) {
        super((short) 9, 16, elementFactory);
    }

    @Override
    protected ColorRowWriter createItem(Palette palette) {
        // The palette argument is ignored, and a new reader is made on each call.
        return new NullRowReader();
    }
}
