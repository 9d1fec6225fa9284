/*
 * In-place transform over count shorts of buffer starting at offset, with rows h wide.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

public interface ShortFilter {
    void apply(short[] buffer, int offset, int count, int h);
}
