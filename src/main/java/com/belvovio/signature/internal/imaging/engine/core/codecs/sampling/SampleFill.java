/*
 * Callback that copies samples within a ShortBuffer around position x, y.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.buffer.ShortBuffer;

public interface SampleFill {
    void apply(ShortBuffer buffer, int x, int y);
}
