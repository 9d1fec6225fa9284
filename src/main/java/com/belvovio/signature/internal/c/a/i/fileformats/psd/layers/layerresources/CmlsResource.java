/*
 * Layer resource that carries an opaque byte array and writes it back unchanged after its
 * signature, key and length fields.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.common.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.common.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.streamio.LengthUtils;

public class CmlsResource extends LayerResource {

    private byte[] data;

    public CmlsResource(byte[] data) {
        // The array is kept as given; getLength and read dereference it, so it must not be null.
        this.data = data;
    }

    @Override
    public int getKey() {
        return 1668115571; // "cmls"
    }

    @Override
    public int getSignature() {
        return 943868237; // "8BIM"
    }

    @Override
    public int getLength() {
        return data.length;
    }

    @Override
    public void read(StreamContainer streamContainer, int i) {
        // The header bytes are built here instead of through writeSignedHeader, using the same
        // signature and key constants that the getters return.
        byte[] sig = ByteConverter.int32ToBytes(943868237);
        byte[] key = ByteConverter.int32ToBytes(1668115571);
        byte[] length = ByteConverter.lengthToBytes(getLength());

        streamContainer.write(sig);
        streamContainer.write(key);
        streamContainer.write(length);

        // The position after the length field marks where the payload starts, for patchLength to
        // measure from.
        long tmp = streamContainer.getPosition();
        streamContainer.write(data);

        LengthUtils.patchLength(streamContainer, tmp);
    }
}
