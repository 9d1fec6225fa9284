/*
 * Base for adjustment layer resources that keep their payload as a raw byte array: subclasses
 * store bytes through setData, and read writes the signed header and then those bytes unchanged
 * into the given stream.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.common.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;

/**
 *         <p>
 *         Represents base class for adjustment layers.
 *         </p>
 */
public abstract class AdjustmentLayerResource extends LayerResource {
    /**
     * Null until a subclass calls setData; read passes it straight to write.
     */
    private byte[] data;

    @Override
    public int getSignature() {
        return 943868237; // "8BIM"
    }

    protected final byte[] getData() {
        return data;
    }

    protected final void setData(byte[] value) {
        data = value;
    }

    @Override
    public void read(StreamContainer streamContainer, int i) {
        writeSignedHeader(streamContainer);
        streamContainer.write(getData());
    }
}
