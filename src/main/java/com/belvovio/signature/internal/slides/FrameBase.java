/*
 * Base class that fixes a duration when it is constructed and exposes it read-only.
 */
package com.belvovio.signature.internal.slides;

abstract class FrameBase {
    private final double duration;

    FrameBase(final double duration) {
        this.duration = duration;
    }

    public final double getDuration() {
        return this.duration;
    }
}
