/*
 * Binds color type 0 at bit depth 1 to a new OneBitRowReader for each raster, while the wrapped
 * element factory decides how rows are read.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert2.OneBitRowReader;

public class Type0Factory extends AbstractElementFactory {
    public Type0Factory(RasterFactoryWithDepth elementFactory) {
        super((short) 0, 1, elementFactory);
    }

    @Override
    protected ColorRowWriter createItem(Palette palette) {
        // The palette argument is ignored, and a new reader is made on each call.
        return new OneBitRowReader();
    }
}
