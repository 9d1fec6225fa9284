/*
 * Binds color type 9 at bit depth 8 to a fresh LabConverter for each raster created through
 * AbstractElementFactory.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.c.a.a.g.pixelconvert2.LabConverter;

public class Type9Block8Factory extends AbstractElementFactory {
    public Type9Block8Factory(RasterFactoryWithDepth elementFactory) {
        super((short) 9, 8, elementFactory);
    }

    @Override
    protected ColorRowWriter createItem(Palette palette) {
        // The palette argument is ignored, and a new converter is made on each call.
        return new LabConverter();
    }
}
