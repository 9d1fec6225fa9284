/*
 * Describes the loader with format flag 1 << 5 (value 32). supports checks for TiffOptions2, the
 * type MetafileImageFactory casts to, so accepted options get past its type check. Each call
 * returns a new factory.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.isInstance;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff3.TiffOptions2;

public class MetafileLoaderInfo implements RasterSource {

    @Override
    public long getFormatFlag() {
        return (1 << 5);
    }

    @Override
    public boolean supports(ImageOptionsBase2 options) {
        return isInstance(options, TiffOptions2.class);
    }

    @Override
    public RasterizerFactory getRasterizerFactory() {
        return new MetafileImageFactory();
    }

}
