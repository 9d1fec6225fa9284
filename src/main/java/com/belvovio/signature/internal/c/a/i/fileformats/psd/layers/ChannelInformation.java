package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.components.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.components.graphics.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.components.graphics.imaging.internal.conversion.BitConverter;
import com.belvovio.signature.internal.components.graphics.imaging.system.io.Stream;

/**
 * Represents relative information for channels
 */
public class ChannelInformation {
    /**
     * short - Compression type
     */
    private short compression;
    /**
     * short - ID of the channel
     */
    private short channelId;
    /**
     * int - The length of data for this channel
     */
    private int length;
    /**
     * byte[] - Extra channel Data
     */
    private byte[] extraData;
    /**
     * byte[] - Channel Data
     */
    private byte[] data;

    /**
     * Gets the compression.
     *
     * @return short
     */
    public short getCompression() {
        return this.compression;
    }

    /**
     * Sets the compression.
     *
     * @param value short
     */
    public void setCompression(short value) {
        this.compression = value;
    }

    /**
     * Gets the channel identifier.
     *
     * @return short
     */
    public short getChannelId() {
        return this.channelId;
    }

    /**
     * Sets the channel identifier.
     *
     * @param value short
     */
    public void setChannelId(short value) {
        this.channelId = value;
    }

    /**
     * int - The length of data for this channel.
     *
     * @return int
     */
    public int getLength() {
        // Without channel data the stored length is returned as is
        return (this.getData() != null) ? this.getData().length + 2 : this.length;
    }

    /**
     * Sets the length.
     *
     * @param value int
     */
    public void setLength(int value) {
        // The stored length is used only while no data is set. Otherwise getLength derives it: 100
        // data bytes give 102, the extra 2 being the compression short that writeData writes
        // first.
        this.length = value;
    }

    /**
     * Channel Data
     *
     * @return byte[]
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Sets the Channel Data.
     *
     * @param value byte[]
     */
    public void setData(byte[] value) {
        this.data = value;
    }

    /**
     * Extra channel Data.
     *
     * @return byte[]
     */
    public byte[] getExtraData() {
        return this.extraData;
    }

    /**
     * Sets the extra channel data.
     *
     * @param value byte[]
     */
    public void setExtraData(byte[] value) {
        this.extraData = value;
    }

    /**
     * Decompresses the RLE.
     *
     * @param stream stream buffer
     * @param data   Data for output
     * @param count  count of bytes to decompress
     * @param offset offset of the output of Data
     */
    public static void decompressRle(Stream stream, byte[] data, int offset, int count) {
        // finish is the output position relative to offset, and i counts bytes produced. Decoding
        // stops once count bytes are written or the array is full, whichever comes first.
        int finish = 0;
        for (int i = 0; (i < count) && ((offset + finish) < data.length); ) {
            // A header below 128 copies header + 1 literal bytes. A header above 128 repeats the
            // next byte. A header of exactly 128 consumes nothing further and is skipped.
            int length = (stream.readByte() & 0xff);
            if (length < 128) {
                length += 1;
                while ((((length--) != 0) && (((offset + finish) < data.length)))) {
                    data[(offset + finish)] = (byte) stream.readByte();
                    finish += 1;
                    i++;
                }
            } else if (length > 128) {
                // (header ^ 0xff) + 2 equals 257 - header. For example, header 254 gives 1 + 2 = 3
                // copies, and header 129 gives 128 copies.
                length ^= 0xff;
                length += 2;
                byte val = (byte) stream.readByte();
                while ((((length--) != 0) && (((offset + finish) < data.length)))) {
                    data[(offset + finish)] = val;
                    finish += 1;
                    i++;
                }
            }
        }
    }

    /**
     * Writes the header.
     *
     * @param streamContainer stream buffer
     * @param version         Psd image version.
     */
    public final void writeHeader(StreamContainer streamContainer, int version) {
        streamContainer.write(BitConverter.shortToBytes(this.channelId));
        // The channel id is already written before this switch. An unsupported version therefore
        // throws after two bytes have reached the stream. Version 1 writes the length as 4 bytes,
        // and version 2 writes it through intToLongBytes.
        switch (version) {
            case 0x01: {
                streamContainer.write(BitConverter.intToBytes(this.getLength()));
                break;
            }
            case 0x02: {
                streamContainer.write(BitConverter.intToLongBytes((int) this.getLength()));
                break;
            }
            default:
                throw new PsdImageException("Unsupported PSD Header version");
        }
    }

    /**
     * Writes ChannelInformation Data.
     *
     * @param channelDataStreamContainer stream buffer
     */
    public void writeData(StreamContainer channelDataStreamContainer) {
        // The compression short is always written, even with null or empty data. getLength adds
        // these 2 bytes on top of the data length.
        channelDataStreamContainer.write(BitConverter.shortToBytes(this.compression));
        if ((this.getData() != null) && (this.getData().length > 0))
            channelDataStreamContainer.write(this.getData());
    }
}
