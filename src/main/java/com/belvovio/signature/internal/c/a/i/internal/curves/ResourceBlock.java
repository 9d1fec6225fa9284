/*
 * Wraps a raw byte payload as a tagged PsdHeader record with a fixed signature and key.
 * writeRecord emits the signature, the key and the payload length as a long, then the payload and
 * padding measured from the payload's start. getLength reports the unpadded payload size.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class ResourceBlock extends PsdHeader {

    public static final int TAG_VALUE = 0x636D6C73;
    /**
     * Held as given; the array is not copied.
     */
    private final byte[] data;

    public ResourceBlock(byte[] data) {
        this.data = data;
    }

    @Override
    public int getId() {
        return TAG_VALUE;
    }

    @Override
    public int getSignature() {
        return 0x3842494D;
    }

    @Override
    public int getLength() {
        return data.length;
    }

    @Override
    public int getVersion2() {
        return 6;
    }

    @Override
    public void writeRecord(StreamContainer container, int documentType) {
        byte[] signatureBytes = BitConverter2.intToBytes(0x3842494D);
        byte[] keyBytes = BitConverter2.intToBytes(TAG_VALUE);
        byte[] lengthBytes = BitConverter2.longToBytes((long) getLength());
        container.write(signatureBytes);
        container.write(keyBytes);
        container.write(lengthBytes);
        // Position is taken after the length field, so padding covers only the payload.
        long p = container.getPosition();
        container.write(data);
        PsdAlignment.writePadding(container, p);
    }
}
