/*
 * Holds one int angle as a resource block with a fixed ID; writeData emits it as a single 32-bit
 * value, 0 unless setAngle was called.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Contains the global angle.
 */
public final class GlobalAngleResource extends ResourceBlock {

    public GlobalAngleResource() {
        setResourceId((short) 1037);
    }

    @Override
    public int getDataSize() {
        // Four bytes, matching the one int32ToBytes call in writeData.
        return 4;
    }

    private int angle;

    public void setAngle(int value) {
        angle = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(ByteConverter.int32ToBytes(this.angle));
    }

}
