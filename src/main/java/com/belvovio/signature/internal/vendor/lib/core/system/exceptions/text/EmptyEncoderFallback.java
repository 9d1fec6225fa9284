/*
 * Encoder-side counterpart that reports a maximum of zero replacement characters and creates
 * EmptyEncoderFallbackBuffer instances for its buffers.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.text.Compositor;
import com.belvovio.signature.internal.vendor.lib.core.system.text.EncoderFallback;

@Metadata
public final class EmptyEncoderFallback extends EncoderFallback
{

    @Override
    public int getMaxCharCount()
    {
        return 0;
    }

    @Override
    public Compositor createBuffer()
    {
        return new EmptyEncoderFallbackBuffer();
    }

    /**
     * Equality is by type alone, matching the constant hash code, so any two instances are
     * interchangeable as map keys or in comparisons.
     */
    @Override
    public boolean equals(Object l)
    {
        return l instanceof EmptyEncoderFallback;
    }

    @Override
    public int hashCode()
    {
        return 0;
    }
}
