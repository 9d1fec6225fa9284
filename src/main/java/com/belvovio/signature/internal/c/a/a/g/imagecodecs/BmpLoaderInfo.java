/*
 * Describes the bitmap loader: format flag 1 << 1 (value 2), a bit distinct from the other
 * loaders' flags here. supports accepts ResolutionSettings instances, the same type
 * BmpImageFactory requires, and every call returns a new factory.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.isInstance;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff3.ResolutionSettings;

public class BmpLoaderInfo implements RasterSource {

    @Override
    public long getFormatFlag() {
        return (1 << 1);
    }

    @Override
    public boolean supports(ImageOptionsBase2 options) {
        return isInstance(options, ResolutionSettings.class);
    }

    @Override
    public RasterizerFactory getRasterizerFactory() {
        return new BmpImageFactory();
    }

}
