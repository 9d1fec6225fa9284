/*
 * Resource block holding one boolean flag, written by writeData as a single byte, 1 for true and 0
 * for false, which is why getDataSize always returns 1.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;

public final class WatermarkResource extends ResourceBlock {
    /**
     * Defaults to false, so a resource that is never set writes 0.
     */
    private boolean watermark;

    public WatermarkResource() {
        this.setResourceId((short) 1040);
    }

    /**
     * Gets the size of the resource data in bytes.
     *
     * @return The data size.
     */
    @Override
    public int getDataSize() {
        final int data = 1;
        return data;
    }

    public void setWatermark(boolean value) {
        this.watermark = value;
    }

    @Override
    protected void writeData(StreamContainer streamContainer) {
        streamContainer.writeByte(this.watermark ? (byte)((byte)1) : (byte)((byte)0));
    }
}
