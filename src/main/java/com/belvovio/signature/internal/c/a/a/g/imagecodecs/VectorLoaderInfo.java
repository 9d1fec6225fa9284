/*
 * Describes the loader with format flag 1 << 14 (value 16384). supports checks for
 * PsdImageOptions, the type VectorImageFactory casts to, so accepted options pass its type check.
 * Each call returns a new factory.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.isInstance;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff3.PsdImageOptions;

public class VectorLoaderInfo implements RasterSource {

    @Override
    public long getFormatFlag() {
        return (1 << 14);
    }

    @Override
    public boolean supports(ImageOptionsBase2 options) {
        return isInstance(options, PsdImageOptions.class);
    }

    @Override
    public RasterizerFactory getRasterizerFactory() {
        return new VectorImageFactory();
    }

}
