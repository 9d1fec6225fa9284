/*
 * Image options record of layer state (enabled, opacity, depth, flags, timestamp, data) with
 * getters only, so a new instance holds Java defaults: false, 0 and null.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;

public class LayerInfo extends ImageOptionsBase2 {

    private boolean enabled;
    private float opacity;
    private int depth2;
    private int flags;
    private long timestamp;
    private byte[] data;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final float getOpacity() {
        return this.opacity;
    }

    public final int getDepth2() {
        return this.depth2;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final byte[] getData() {
        return this.data;
    }

    public LayerInfo() {
    }

    @Override
    protected Object createClone() {
        // clone's checked CloneNotSupportedException is rethrown as an unchecked
        // IllegalStateException, which keeps createClone free of a throws clause.
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
