package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.shaded.graphics.core.support.BaseFilter;
import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class StreamProcessor extends BaseFilter {
    /**
     * Implementations receive the values together with the stream they relate to.
     */
    public abstract void process(long[] values, ColorSpace2 stream);
}
