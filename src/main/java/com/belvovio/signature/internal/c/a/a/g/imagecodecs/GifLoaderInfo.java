/*
 * Describes the loader with format flag 1 << 2 (value 4). supports checks for ColorOptions, the
 * type GifImageFactory casts to, so accepted options pass that factory's type check. Each call
 * returns a new factory.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.isInstance;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff3.ColorOptions;

public class GifLoaderInfo implements RasterSource {
    
    @Override
    public long getFormatFlag() {
        return (1 << 2);
      }

    @Override
    public boolean supports(ImageOptionsBase2 options) {
        return isInstance(options, ColorOptions.class);
    }

    @Override
    public RasterizerFactory getRasterizerFactory() {
        return new GifImageFactory();
    }
}
