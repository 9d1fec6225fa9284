package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.components.graphics.library.core.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ChannelInfo implements Cloneable {
    private short channelId;

    private int dataLength;
    private byte[] data;
    private byte[] mask;

    private short compression;

    public ChannelInfo() {

    }

    public ChannelInfo(short channelId, byte[] data, byte[] mask) {
        this.channelId = channelId;
        this.data = data;
        this.mask = mask;
    }

    /**
     * Gets a channel compression type as the type of <see cref="short" />.
     *
     * @return a channel compression type.
     */
    public short getCompression() {
        return compression;
    }

    public void setCompression(short value) {
        compression = value;
    }

    /**
     * Gets the channel id.
     *
     * @return the channel id.
     */
    public short getChannelId() {
        return channelId;
    }

    public void setChannelId(short value) {
        channelId = value;
    }

    /**
     * Gets the length of the data following this field.
     *
     * @return the length of the data following this field.
     */
    public int getLength() {
        // Counts the 2-byte compression field plus the data, so 100 data bytes give 102. With null
        // data, the stored dataLength is returned as is, without the 2.
        int length = 2;
        if (getData() != null) {
            length += getData().length;
        }
        return data != null ? length : dataLength;
    }

    public void setDataLength(int value) {
        dataLength = value;
    }

    /**
     * Gets the channel pixel data.
     *
     * @return the channel pixel data.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    /**
     * Gets the Mask the channel data.
     *
     * @return the channel mask data.
     */
    public byte[] getMask() {
        return mask;
    }

    public void setMask(byte[] value) {
        mask = value;
    }

    /**
     * PackBits-style decode. A header n below 128 copies n+1 literal bytes, and n above 128
     * repeats the next byte 257-n times (0xFE gives 3). 128 is skipped. Output stops at the array
     * end, leaving unread literal bytes in the stream.
     */
    public static void decodeRle(ColorSpace2 stream, byte[] outputData, int startIndex, int length) {
        int i = 0;
        while (i < length && (startIndex + i) < outputData.length) {
            // Masking yields a header of 0..255.
            int n = (byte) stream.readByte() & 0xFF;
            if (n < 128) {
                n++;
                while (n != 0 && (startIndex + i) < outputData.length) {
                    outputData[startIndex + i] = (byte) stream.readByte();
                    n--;
                    i++;
                }
            } else if (n > 128) {
                n ^= 0xFF;
                n += 2;
                byte d = (byte) stream.readByte();
                while (n != 0 && (startIndex + i) < outputData.length) {
                    outputData[startIndex + i] = d;
                    n--;
                    i++;
                }
            }
        }
    }

    /**
     * Writes channel info header data into stream.
     *
     * @param stream  Stream that receives data.
     * @param version File version.
     */
    public final void writeHeader(StreamSlice stream, int version) {
        stream.write(ByteConverter.shortToBytes(getChannelId()));
        // Writes the id and then the length, which is 4 bytes in version 1 and 8 bytes in version
        // 2. Any other version throws InvalidStructureException.
        if (version == 1) {
            stream.write(ByteConverter.intToBytes(getLength()));
        } else if (version == 2) {
            stream.write(ByteConverter.longToBytes((long) getLength()));
        } else {
            throw new InvalidStructureException("Unsupported PSD Header version");
        }
    }

    /**
     * Writes channel info payload into stream.
     *
     * @param stream Stream that receives data.
     */
    public void writePayload(StreamSlice stream) {
        short compression = getCompression();
        // The 2-byte compression field here is the 2 that getLength adds.
        stream.write(ByteConverter.shortToBytes(compression));

        byte[] data = getData();
        if (data != null && data.length > 0) {
            stream.write(data);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Shallow copy, so the clone shares the data and mask arrays with the original.
        ChannelInfo clone = (ChannelInfo) super.clone();
        return clone;
    }
}
