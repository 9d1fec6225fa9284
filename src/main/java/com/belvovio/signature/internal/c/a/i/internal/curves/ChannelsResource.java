/*
 * Serializes a set of channel layers as one resource body: a 16-bit layer count, then one header
 * per layer (bounds, channel ids and lengths, flags, mask, blending data, name and nested
 * resources), then every layer's channel blocks in the same order. getLength measures the body by
 * writing it to a scratch memory stream, using the version most recently passed to writeRecord (1
 * until then). Each layer header has a length field that is back-patched after its variable parts,
 * so the target stream must support seek.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class ChannelsResource extends PsdHeader implements ChannelContainer {
    public static final int typeId = 1282552118;
    private PsdLayer[] channels;
    private byte[] data;
    /**
     * Version used by getLength when measuring; writeRecord updates it before writing, so later
     * length queries use the same channel length width as the body just written.
     */
    private int writeVersion = 1;

    @Override
    public int getId() {
        return 1282552118;
    }

    @Override
    public PsdLayer[] getChannels() {
        return channels;
    }

    @Override
    public void setChannels(PsdLayer[] value) {
        channels = value;
    }

    @Override
    public int getLength() {
        return computeLength(writeVersion);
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
        writeVersion = version;
        writeFields(stream, 943868237, PsdHeader.isPsbSpecificKey(ChannelsResource.typeId) && version == 2);
        writeChannels(stream, version);
    }

    /**
     * Runs the full body serialization into a throwaway stream and returns the bytes written, so
     * the result matches writeChannels for the same version; the stream is disposed even if
     * writing throws.
     */
    public final int computeLength(int psdVersion) {
        MemoryStream ms = new MemoryStream();
        StreamContainer stream = new StreamContainer(ms, true);
        try {
            writeChannels(stream, psdVersion);
            return (int) stream.getPosition();
        } finally {
            stream.dispose();
        }
    }

    private void writeChannels(StreamContainer stream, int psdVersion) {
        PsdLayer[] cols = getChannels();
        // The count is written as 16 bits, and both loops below iterate over this same value.
        short count = (short) cols.length;
        stream.write(BitConverter2.shortToBytes(count));

        // Write headers
        for (int i = 0; i < count; i++) {
            PsdLayer e = cols[i];
            writeChannel(stream, psdVersion, e);
        }

        // Write data
        for (int i = 0; i < count; i++) {
            // Channel blocks follow all headers, layer by layer, in the order their ids and
            // lengths were listed in the headers.
            PsdLayer b = cols[i];
            PsdResourceBlock[] channels = b.getChannels();
            for (PsdResourceBlock c : channels) {
                c.writeTo(stream);
            }
        }
    }

    private static void writeChannel(StreamContainer stream, int psdVersion, PsdLayer layer) {
        stream.write(BitConverter2.intToBytes(layer.getTop()));
        stream.write(BitConverter2.intToBytes(layer.getLeft()));
        stream.write(BitConverter2.intToBytes(layer.getBottom()));
        stream.write(BitConverter2.intToBytes(layer.getRight()));
        PsdResourceBlock[] channels = layer.getChannels();
        stream.write(BitConverter2.intToShortBytes(channels.length));
        for (PsdResourceBlock c : channels) {
            stream.write(BitConverter2.shortToBytes(c.getId()));
            int cl = c.getLength();
            // Version 1 stores each channel length in 4 bytes; any other version stores it through
            // the long conversion.
            stream.write((psdVersion == 1) ? BitConverter2.intToBytes(cl) : BitConverter2.longToBytesCopy((long) cl));
        }

        // Write the '8BIM' signature, blend mode and other base image attributes
        stream.writeByte((byte) 56);
        stream.writeByte((byte) 66);
        stream.writeByte((byte) 73);
        stream.writeByte((byte) 77);
        stream.write(BitConverter2.intToBytes((int) layer.getTimestamp()));
        stream.writeByte(layer.getClipping());
        stream.writeByte(layer.getBlendFlags());
        stream.writeByte(layer.getLayerFlags());

        // Padding
        stream.writeByte((byte) 0);

        // rpos marks where the 4-byte length placeholder starts, so the true length can be written
        // there afterwards.
        long rpos = stream.getPosition();
        // Stub length - just to take the place
        stream.write(new byte[4]);

        if (layer.getLayerMask() != null) {
            layer.getLayerMask().writeHeader(stream);
        } else {
            stream.write(BitConverter2.intToBytes(0));
        }

        if (layer.getBlendingData() != null) {
            layer.getBlendingData().writeHeader(stream);
        } else {
            stream.write(BitConverter2.intToBytes(0));
        }

        int pstringLen = PsdStreamUtils.writePascalString(stream, layer.clearPixelLoader());
        // Pads the name to a multiple of 4; for example a written length of 5 gets 3 zero bytes,
        // and 8 gets none.
        if (pstringLen % 4 != 0) {
            stream.write(new byte[4 - pstringLen % 4]);
        }

        // Write other resources
        if (layer.initializeRaster() != null) {
            for (PsdHeader res : layer.initializeRaster()) {
                res.writeRecord(stream, psdVersion);
                // Padding is taken from getLength, not from the bytes writeRecord produced; a
                // length of 6 adds 2 zero bytes.
                int pad = res.getLength() % 4;
                if (pad != 0) {
                    stream.write(new byte[4 - pad]);
                }
            }
        }

        // Have to hardly calculate the total length
        long pos = stream.getPosition();
        stream.seek(rpos, 0);
        // The stored length counts only bytes after the placeholder: if pos - rpos is 44, the
        // field gets 40, then the stream returns to pos so writing continues after this header.
        stream.write(BitConverter2.intToBytes((int) (pos - rpos) - 4));
        stream.seek(pos, 0);
    }
}
