package com.belvovio.signature.internal.cad.core.api.common.line;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.FeatureTag;
import com.belvovio.signature.internal.c.a.a.g.geometry.GeometryBase;
import com.belvovio.signature.internal.cad.engine.core.formats.metafile.ImageEncoderWriter;

/**
 * The line type binding.
 *
 **/
@FeatureTag(kind = 6)
public class LineTypeBinding extends GeometryBase
{
    /**
     * Returns the object type.
     *
     * @return The type.
     */
    @Override
    public Class<?> getType()
    {
        // Returns the class literal, not an instance, so the same Class object is reported every
        // time.
        return ImageEncoderWriter.class;
    }
}
