/*
 * Holds a set of layer items and a raw byte array behind the ItemHolder interface. It reports a
 * fixed id, a fixed signature code, and the channel count passed to the constructor as its length.
 * Items and bytes are plain settable references. Writing the record is not supported, and
 * writeContent throws whenever it is called.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.formats.errors.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class ChannelDataStub extends SignatureRecord implements ItemHolder {
    private final int channelCount;
    private PsdLayer[] channels;
    private byte[] imageData;

    public ChannelDataStub(int channelCount) {
        this.channelCount = channelCount;
    }

    @Override
    public int getId() {
        return 1282552626;
    }

    @Override
    public final PsdLayer[] getItems() {
        return channels;
    }

    @Override
    public final void setItems(PsdLayer[] value) {
        channels = value;
    }

    @Override
    public int getLength() {
        // The length is the constructor's count, not a byte size derived from the items or the
        // image data.
        return channelCount;
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public final byte[] getBytes() {
        return imageData;
    }

    @Override
    public final void setBytes(byte[] value) {
        imageData = value;
    }

    @Override
    public void writeContent(StreamSlice stream, int format) {
        // Any attempt to serialize this record stops here with an exception, so a writer that
        // reaches it fails.
        throw new NotSupportedException2("Saving of 32 bit channels is not implemented");
    }
}
