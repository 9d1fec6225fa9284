/*
 * Base for raster factories that pair a color type and a bit depth with a row writer. It builds a
 * CodecKey from those two values plus the wrapped element factory's channel depth. On createRaster
 * it asks the subclass for a row writer, passes it along with the other arguments to the element
 * factory, and then initializes the result.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.c.a.a.g.formats2.CodecKey;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.imaging.engine.core.graphics.formats2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

public abstract class AbstractElementFactory implements RasterFactory {
    private final CodecKey descriptor;
    private final RasterFactoryWithDepth elementFactory;

    protected AbstractElementFactory(
            short colorType,
            int bitDepth,
            RasterFactoryWithDepth elementFactory) {
        // The key is (colorType, channel depth of the wrapped factory, bitDepth); wrapping
        // OneTypeElementFactory in Type1Block8Factory gives (1, 1, 8).
        this.descriptor = new CodecKey(
                colorType,
                elementFactory.getChannelDepth(),
                bitDepth
        );
        this.elementFactory = elementFactory;
    }

    @Override
    public CodecKey getSource() {
        return descriptor;
    }

    @Override
    public RasterImage2 createRaster(
            StreamSlice slice,
            long baseOffset,
            PsdHeader header,
            Palette palette,
            ColorSpaceHandle fileSpace,
            ColorSpaceHandle pixelSpace,
            LoadContext loadOptions) {
        // createItem runs on every call, so each raster gets its own writer, built from the
        // palette of that call.
        RasterImage2 result = elementFactory.createRaster(
                slice,
                baseOffset,
                header,
                createItem(palette),
                fileSpace,
                pixelSpace,
                loadOptions
        );
        // initialize() runs once for each created raster, after construction and before the caller
        // receives it.
        result.initialize();
        return result;
    }

    protected abstract ColorRowWriter createItem(Palette palette);
}
