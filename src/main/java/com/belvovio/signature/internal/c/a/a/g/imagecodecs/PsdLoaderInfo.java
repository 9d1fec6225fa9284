/*
 * Describes the loader with format flag 1 << 6 (value 64). supports checks for PsdOptions2, the
 * type PsdImageFactory casts to, but that factory still returns null when the stream is null. Each
 * call returns a new factory.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.isInstance;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff3.PsdOptions2;

public class PsdLoaderInfo implements RasterSource {
    @Override
    public long getFormatFlag() {
        return (1 << 6);
    }

    @Override
    public boolean supports(ImageOptionsBase2 options) {
        return isInstance(options, PsdOptions2.class);
    }

    @Override
    public RasterizerFactory getRasterizerFactory() {
        return new PsdImageFactory();
    }
}
