/*
 * Carries a layer resource whose signature and key come from the caller, and whose body is an
 * opaque byte array written back as it is. The constructor passes the key to updateLargeLength. At
 * write time, isUseLargeLength picks either a header whose signature depends on the version, or
 * the signed header.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;

public class UnknownResource extends LayerResource {
    private final int signature;
    private final int key;
    private byte[] data;

    public UnknownResource(int signature, int key) {
        this.signature = signature;
        this.key = key;
        this.updateLargeLength(key);
    }

    public void setData(byte[] newData) {
        this.data = newData;
    }

    @Override
    public int getSignature() {
        return this.signature;
    }

    @Override
    public int getKey() {
        return this.key;
    }

    @Override
    public int getLength() {
        // A null data array counts as zero length.
        int length = 0;
        if (this.data != null) {
            length += this.data.length;
        }

        return length;
    }

    @Override
    public void read(StreamContainer streamContainer, int version) {
        if (this.isUseLargeLength()) {
            this.writeLargeHeader(streamContainer, version);
        } else {
            this.writeSignedHeader(streamContainer);
        }

        streamContainer.write(this.data);
    }

    private void writeLargeHeader(StreamContainer container, int version) {
        // Version 2 picks one constant and every other version picks the other. The signature
        // given to the constructor is not used for this header.
        int signature = 2 == version ? 943863348 : 943868237;
        this.writeHeader(container, signature);
    }
}
