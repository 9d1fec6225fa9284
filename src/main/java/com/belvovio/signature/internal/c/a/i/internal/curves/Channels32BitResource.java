/*
 * Holds channel layers and a raw data buffer for a resource whose reported length is fixed by the
 * value given to the constructor, not measured from content. Channels and data are stored and
 * returned by reference, with no copying or validation.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;

public class Channels32BitResource extends PsdHeader implements ChannelContainer {
    public static final int typeId = 1282552626;
    private final int channelCount;
    private PsdLayer[] channels;
    private byte[] data;

    /**
     * The value is returned unchanged by getLength, and nothing else in this class reads it.
     */
    public Channels32BitResource(int value) {
        channelCount = value;
    }

    @Override
    public int getId() {
        return 1282552626;
    }

    @Override
    public PsdLayer[] getChannels() {
        return channels;
    }

    @Override
    public void setChannels(PsdLayer[] value) {
        channels = value;
    }

    /**
     * Reports the constructor value, so changing channels or data never changes the reported
     * length.
     */
    @Override
    public int getLength() {
        return channelCount;
    }

    @Override
    public int getVersion2() {
        return 5;
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    @Annotation2
    public final byte[] getData() {
        return data;
    }

    @Override
    @Annotation2
    public final void setData(byte[] value) {
        data = value;
    }

    @Override
    public void writeRecord(StreamContainer stream, int version) {
        throw new NotImplementedException("Saving of 32 bit channels is not implemented");
    }
}
