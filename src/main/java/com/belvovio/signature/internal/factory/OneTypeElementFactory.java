/*
 * Element factory with channel depth 1 that builds each raster as an RleDecoder over the given
 * stream slice and passes every argument through unchanged.
 */
package com.belvovio.signature.internal.factory;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.formats2.RasterFactoryWithDepth;
import com.belvovio.signature.internal.imaging.engine.core.graphics.formats2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.formats2.RleDecoder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;

public class OneTypeElementFactory implements RasterFactoryWithDepth {
    @Override
    public short getChannelDepth() {
        // This value becomes the middle field of the CodecKey that AbstractElementFactory builds.
        return 1;
    }

    @Override
    public RasterImage2 createRaster(
            StreamSlice slice,
            long baseOffset,
            PsdHeader header,
            ColorRowWriter skipper,
            ColorSpaceHandle fileSpace,
            ColorSpaceHandle pixelSpace,
            LoadContext options) {
        // The decoder is not initialized here; AbstractElementFactory.createRaster calls
        // initialize() on it after this returns.
        return new RleDecoder(
                slice,
                baseOffset,
                header,
                skipper,
                fileSpace,
                pixelSpace,
                options
        );
    }
}
