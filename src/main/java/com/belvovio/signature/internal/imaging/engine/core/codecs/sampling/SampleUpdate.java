/*
 * Callback that recombines samples within a ShortBuffer at position x, y.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.buffer.ShortBuffer;

public interface SampleUpdate {
    void apply(ShortBuffer buffer, int x, int y);
}
