/*
 * Writes a version int followed by an aspect-ratio double as a resource block with a fixed ID;
 * both are 0 until set.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Contains pixel aspect ratio.
 */
public final class PixelAspectRatioResource extends ResourceBlock {

    public PixelAspectRatioResource() {
        setResourceId((short) 1064);
    }

    @Override
    public int getDataSize() {
        // Four bytes for the int version plus eight for the double give 12, matching the two
        // writes in writeData in that order.
        return 12;
    }

    private int version;

    public void setVersion(int value) {
        version = value;
    }

    private double aspectRatio;

    public void setAspectRatio(double value) {
        aspectRatio = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(ByteConverter.int32ToBytes(this.version));
        writer.write(ByteConverter.doubleToBytes(this.aspectRatio));
    }

}
