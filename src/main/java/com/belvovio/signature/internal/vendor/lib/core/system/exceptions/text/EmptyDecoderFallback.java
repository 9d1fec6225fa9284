/*
 * Decoder fallback that never produces replacement characters: it reports a maximum of zero and
 * hands out EmptyDecoderFallbackBuffer instances, whose fallback throws.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.text.PathExecutor;
import com.belvovio.signature.internal.vendor.lib.core.system.text.PathRecorder;

@Metadata
public final class EmptyDecoderFallback extends PathExecutor
{

    @Override
    public int getMaxCharCount()
    {
        return 0;
    }

    @Override
    public PathRecorder createEncoder()
    {
        return new EmptyDecoderFallbackBuffer();
    }

    /**
     * All instances compare equal by type, and the constant hash code keeps hashing consistent
     * with that equality.
     */
    @Override
    public boolean equals(Object l)
    {
        return l instanceof EmptyDecoderFallback;
    }

    @Override
    public int hashCode()
    {
        return 0;
    }
}
