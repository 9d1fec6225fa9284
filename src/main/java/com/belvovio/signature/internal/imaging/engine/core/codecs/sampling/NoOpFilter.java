/*
 * ShortFilter that leaves the buffer unchanged, chosen for full-resolution components.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

public class NoOpFilter implements ShortFilter {
    @Override
    public final void apply(short[] buffer, int offset, int count, int h) {
    }
}
