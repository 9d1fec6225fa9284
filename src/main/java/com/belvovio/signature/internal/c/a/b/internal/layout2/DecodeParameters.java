/*
 * Holds an image handle and an array of FloatRecord blocks, with typed getters for the first two
 * slots. Each typed getter returns null while the array is unset. Otherwise it casts the slot to
 * the type it requests, and if the runtime type differs the cast throws ClassCastException.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.ported.dotnet.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageHandle;

public final class DecodeParameters extends Node2 {
    private ImageHandle source;
    private FloatRecord[] blocks;

    public final ImageHandle getSource() {
        return source;
    }

    public final void setSource(ImageHandle value) {
        source = value;
    }

    public final FloatRecord[] getBlocks() {
        return blocks;
    }

    public final void setBlocks(FloatRecord[] value) {
        blocks = value;
    }

    /**
     * Reads slot 0 as an IndexList, while getFirstBlock reads the same slot as a FloatBlock, so at
     * most one of the two succeeds for a given array.
     */
    public final IndexList getImageBlock() {
        if (blocks != null) {
            return (IndexList) getBlocks()[0];
        }
        return null;
    }

    /**
     * Requires an array of at least two elements; with a one-element array this throws
     * ArrayIndexOutOfBoundsException.
     */
    public final FloatBlock getSecondBlock() {
        if (blocks != null) {
            return (FloatBlock) getBlocks()[1];
        }
        return null;
    }

    public final FloatBlock getFirstBlock() {
        if (blocks != null) {
            return (FloatBlock) getBlocks()[0];
        }
        return null;
    }
}
