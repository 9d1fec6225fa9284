/*
 * Wraps a layer id resource whose body is the id encoded as 4 bytes. The id can be given as an int
 * or as raw bytes, is read back with getId4, and is written as the header followed by those bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class LayerIdResource extends PsdHeader {
    public static final int typeId = 1819896164; // lyid
    private byte[] data;

    public LayerIdResource(int value) {
        setId(value);
    }

    /**
     * Only an array of exactly 4 bytes is accepted, and it is kept by reference.
     */
    public LayerIdResource(byte[] bytes) {
        if (bytes.length != 4) {
            throw new AdjustmentException("Invalid lyid Resource value");
        }
        data = bytes;
    }

    public final int getId4() {
        return BitConverter2.readInt(data, 0);
    }

    public final void setId(int value) {
        data = BitConverter2.intToBytes(value);
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1819896164;
    }

    /**
     * The length is the stored byte count, or 0 if data is null.
     */
    @Override
    public int getLength() {
        int dataLen = 0;
        if (data != null) {
            dataLen = data.length;
        }
        return dataLen;
    }

    @Override
    public int getVersion2() {
        return 5;
    }

    @Override
    public void writeRecord(StreamContainer stream, int version) {
        // The version argument is not used, so the body is the same for every version.
        writeHeader(stream);
        stream.write(data);
    }
}
