/*
 * Serializes a group of layers as one record: a header, a 16-bit layer count, one record per
 * layer, and then the plane data of every layer in the same order. Each layer record holds its
 * bounds, per-plane ids and data lengths, blend settings, a back-patched size of its extra data,
 * and its nested resources. getLength runs the same writer against a memory stream, so the size it
 * reports matches the body for the current writeFormat.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Image data for a group of layers.
 */
public class RawChannelData extends SignatureRecord implements ItemHolder {
    private PsdLayer[] channels;
    private byte[] imageData;
    /**
     * Updated by each writeContent call so that getLength sizes the body for that format; it
     * starts at 1.
     */
    private int writeFormat = 1;

    @Override
    public int getId() {
        return 1282552118;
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
        return computeSize(writeFormat);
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
        writeFormat = format;
        // The 64-bit header form is chosen only for format 2 together with an id that
        // SignatureRecord reports as known.
        boolean use64Bit = SignatureRecord.isKnownId(getId()) && format == 2;
        writeHeader(stream, getSignatureCode(), use64Bit);
        writeChannels(stream, format);
    }

    final int computeSize(int format) {
        // Sizing writes the whole body to a throwaway memory stream and takes the final position
        // as the byte count, so each call performs a full serialization.
        MemoryStream2 ms = new MemoryStream2();
        StreamSlice s = new StreamSlice(ms, true);
        try {
            writeChannels(s, format);
            return (int) s.getPosition();
        } finally {
            if (s != null)
                s.dispose();
        }
    }

    private void writeChannels(StreamSlice stream, int format) {
        PsdLayer[] channels = getItems();
        // The count is cast to 16 bits before it is written and used as the loop bound for both
        // passes.
        int count = ((short) (getItems().length));
        stream.write(ByteConverter.shortToBytes((short) count));
        for (int i = 0; i < count; i++) {
            writeChannel(stream, format, channels[i]);
        }

        // Image data
        for (int i = 0; i < count; i++) {
            // Plane data follows all layer records, in layer order and then plane order, so it
            // lines up with the lengths written in writeChannel.
            PsdLayer channel = channels[i];
            int numPlanes = channel.getChannels().length;
            for (int j = 0; j < numPlanes; j++) {
                channel.getChannels()[j].write(stream);
            }
        }
    }

    private void writeChannel(StreamSlice stream, int formatVersion, PsdLayer channel) {
        int top = channel.getTop();
        int left = channel.getLeft();
        int bottom = channel.getBottom();
        int right = channel.getRight();

        stream.write(ByteConverter.intToBytes(top));
        stream.write(ByteConverter.intToBytes(left));
        stream.write(ByteConverter.intToBytes(bottom));
        stream.write(ByteConverter.intToBytes(right));

        int nChannels = channel.getChannels().length & 0xFFFF;
        stream.write(ByteConverter.uint16ToBytes(nChannels));
        for (int j = 0; j < (nChannels & 0xffff); j++) {
            stream.write(ByteConverter.shortToBytes(channel.getChannels()[j].getChannelId()));
            int x = channel.getChannels()[j].getDataLength();
            // Format 1 writes each plane length as 4 bytes and any other format as 8 bytes. For
            // example, 4 planes take 4 * (2 + 4) = 24 bytes under format 1 and 4 * (2 + 8) = 40
            // otherwise.
            stream.write((formatVersion == 1) ? ByteConverter.intToBytes(x) : ByteConverter.longToBytes(x));
        }

        // Blend modes signature
        stream.writeByte((byte) '8');
        stream.writeByte((byte) 'B');
        stream.writeByte((byte) 'I');
        stream.writeByte((byte) 'M');

        stream.write(ByteConverter.intToBytes((int) channel.getBlendKey()));
        stream.writeByte(channel.getOpacityByte());
        stream.writeByte(channel.getClipping());
        stream.writeByte(channel.getFlags());
        // Filler byte that follows the signature, the blend key and the three single bytes.
        stream.writeByte((byte) 0);

        // Position of the 4-byte size field, remembered so it can be filled in after everything
        // that follows it has been written.
        long iSize = stream.getPosition();

        // Placeholder for Size of Following Layer and Mask Information
        stream.write(new byte[4]);

        // Layer Mask Data
        if (channel.getMask() != null) {
            channel.getMask().write(stream);
        } else {
            // Without a mask, a zero length is written in its place; the blending ranges below are
            // handled the same way.
            stream.write(ByteConverter.intToBytes(0));
        }

        // Layer Blending Ranges Data
        if (channel.getAdditionalInfo() != null) {
            channel.getAdditionalInfo().write(stream);
        } else {
            stream.write(ByteConverter.intToBytes(0));
        }

        // Layer Name
        int padding = TiffStrings.writePascalString(stream, channel.registerCache());
        // Pads by the returned value's remainder against 4; for example, a return of 6 adds 2 zero
        // bytes, and a multiple of 4 adds nothing.
        if ((padding % 4) != 0) {
            byte[] buff = new byte[(4 - (padding % 4))];
            stream.write(buff);
        }

        // Resources
        if (channel.getResources() != null) {
            for (SignatureRecord resource : channel.getResources()) {
                resource.writeContent(stream, formatVersion);

                // Padding to multiple of 4 bytes
                padding = resource.getLength() % 4;
                // The pad is based on the resource's reported getLength, not on the bytes its
                // writeContent emitted; for example, a length of 9 adds 3 bytes.
                if (padding != 0) {
                    byte[] buff = new byte[(4 - padding)];
                    stream.write(buff);
                }
            }
        }

        // Update Placeholder for Size
        long pos = stream.getPosition();
        // pos - iSize includes the 4-byte field itself, so 4 is subtracted. For example, iSize 100
        // and pos 160 store 56. Seeking back to pos afterwards lets the next layer record continue
        // at the end.
        stream.seek(iSize, 0);
        stream.write(ByteConverter.intToBytes(((int) (pos - iSize)) - 4));

        // Revert back the stream position
        stream.seek(pos, 0);
    }
}
