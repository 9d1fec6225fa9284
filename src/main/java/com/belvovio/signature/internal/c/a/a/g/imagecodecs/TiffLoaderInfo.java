/*
 * Describes the loader with format flag 1 << 3 (value 8). supports checks for JpegOptions2, the
 * type TiffImageFactory casts to, so accepted options pass its type check. Each call returns a new
 * factory.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.isInstance;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff3.JpegOptions2;

public class TiffLoaderInfo implements RasterSource {

    @Override
    public long getFormatFlag() {
        return (1 << 3);
    }

    @Override
    public boolean supports(ImageOptionsBase2 options) {
        return isInstance(options, JpegOptions2.class);
    }

    @Override
    public RasterizerFactory getRasterizerFactory() {
        return new TiffImageFactory();
    }

}
