/*
 * Describes the loader with format flag 1 << 9 (value 512). supports checks for TagOptions, the
 * type Jpeg2000ImageFactory requires, so accepted options never hit its exception. Each call
 * returns a new factory.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.isInstance;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.tiff3.TagOptions;

public class Jpeg2000LoaderInfo implements RasterSource {

    @Override
    public long getFormatFlag() {
        return (1 << 9);
      }

    @Override
    public boolean supports(ImageOptionsBase2 options) {
        return isInstance(options, TagOptions.class);
    }

    @Override
    public RasterizerFactory getRasterizerFactory() {
        return new Jpeg2000ImageFactory();
    }

}
