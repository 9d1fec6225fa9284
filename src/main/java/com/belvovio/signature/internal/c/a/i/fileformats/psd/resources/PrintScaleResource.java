/*
 * Writes a short style and three floats (origin X, origin Y and scale) as a resource block with a
 * fixed ID; each value is 0 until its setter runs.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Specifies print scale.
 */
public final class PrintScaleResource extends ResourceBlock {

    public PrintScaleResource() {
        setResourceId((short) 1062);
    }

    @Override
    public int getDataSize() {
        // Two bytes for the style plus four per float: 2 + 3 × 4 = 14.
        return 14;
    }

    private short style;

    public void setStyle(short value) {
        style = value;
    }

    private float originX;

    public void setOriginX(float value) {
        originX = value;
    }

    private float originY;

    public void setOriginY(float value) {
        originY = value;
    }

    private float scale;

    public void setScale(float value) {
        scale = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        // The write order here fixes the layout, so reordering these lines changes what each
        // position in the block holds.
        writer.write(ByteConverter.int16ToBytes(this.style));
        writer.write(ByteConverter.singleToBytes(this.originX));
        writer.write(ByteConverter.singleToBytes(this.originY));
        writer.write(ByteConverter.singleToBytes(this.scale));
    }

}
