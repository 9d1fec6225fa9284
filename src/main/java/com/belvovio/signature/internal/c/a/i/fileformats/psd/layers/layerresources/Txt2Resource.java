/*
 * Stores an opaque byte payload that read writes verbatim after the signed header. Its length is
 * the payload size.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.vendor.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;

public class Txt2Resource extends LayerResource {
    private byte[] data;

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getKey() {
        return 1417180210;
    }

    @Override
    public int getLength() {
        // A payload that was never set counts as length 0.
        int struLen = (0);
        if (data != null) {
            struLen += data.length;
        }
        return struLen;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    @Override
    public void read(StreamContainer streamContainer, int resourceVersion) {
        writeSignedHeader(streamContainer);
        streamContainer.write(this.data);
    }
}
