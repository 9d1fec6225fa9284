/*
 * Describes one layer and writes it as its name, a layer block, bounds and an alpha channel.
 * getLength predicts the byte count that write emits. The layer block holds a rectangle, a mode,
 * an extra count, each channel with a marker and a long length, a zero block sized from the
 * counts, and an optional mask. Channels, the mask and the alpha channel write themselves and
 * report their own lengths.
 */
package com.belvovio.signature.internal.shaded.imaging.common.engine.linkdata;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.ChannelInfo;

public final class LayerRecord {
    private String name;
    private Rectangle2 rect = new Rectangle2();
    private int mode = 0;
    private int extraCount = 0;
    private ChannelInfo[] channels;
    private ChannelInfo maskChannel;
    private Rectangle2 bounds = new Rectangle2();
    private ChannelInfo alphaChannel;

    public LayerRecord(String name, Rectangle2 rect, int mode, int extraCount, ChannelInfo[] channels, ChannelInfo maskChannel, Rectangle2 bounds, ChannelInfo alphaChannel) {
        setName(name);
        setRect(rect.copy());
        setMode(mode);
        setExtraCount(extraCount);
        setChannels(channels);
        setMaskChannel(maskChannel);
        setBounds(bounds.copy());
        setAlphaChannel(alphaChannel);
    }

    public final int getLength() {
        int length = 0;

        // Covers the name as writePascalString emits it, together with the three filler bytes that
        // write adds after it.
        length += (4 + getName().length());

        // Adds 1 for writeLayerData's leading marker byte, then 8 for its long length, 16 for the
        // four rectangle ints, and 4 each for the mode and the extra count.
        length = length + 1;

        length = length + 8;

        length = length + 16;

        length = length + 4;

        length = length + 4;

        // Each channel costs 4 for the marker int 1, 8 for its long length, and its own data.
        for (ChannelInfo channel : getChannels()) {
            length += 12 + channel.getLength();
        }

        // The zero block is (extraCount - channels) * 4 + 4 bytes; for example, extraCount 3 with
        // 2 channels gives 8.
        length += ((getExtraCount() * 4) - (getChannels().length * 4)) + 4;

        // Adds 4 for the mask flag int, plus the mask's long length and data when a mask is
        // present.
        length = length + 4;

        length += getMaskChannel() != null ? getMaskChannel().getLength() + 8 : 0;

        // Then come the trailing marker byte, 16 for the bounds, and the alpha channel's long
        // length and data. The alpha channel must be non-null, or this throws
        // NullPointerException.
        length = length + 1;

        length += 16;

        length += 8 + getAlphaChannel().getLength();

        return length;
    }

    public final String getName() {
        return name;
    }

    private void setName(String value) {
        name = value;
    }

    public final Rectangle2 getRect() {
        return rect.copy();
    }

    private void setRect(Rectangle2 value) {
        rect = value.copy();
    }

    public final int getMode() {
        return mode;
    }

    private void setMode(int value) {
        mode = value;
    }

    public final int getExtraCount() {
        return extraCount;
    }

    private void setExtraCount(int value) {
        extraCount = value;
    }

    public final ChannelInfo[] getChannels() {
        return channels;
    }

    private void setChannels(ChannelInfo[] value) {
        channels = value;
    }

    public final ChannelInfo getMaskChannel() {
        return maskChannel;
    }

    private void setMaskChannel(ChannelInfo value) {
        maskChannel = value;
    }

    public final Rectangle2 getBounds() {
        return bounds.copy();
    }

    private void setBounds(Rectangle2 value) {
        bounds = value.copy();
    }

    public final ChannelInfo getAlphaChannel() {
        return alphaChannel;
    }

    private void setAlphaChannel(ChannelInfo value) {
        alphaChannel = value;
    }

    public final void write(StreamSlice stream) {
        TiffStrings.writePascalString(stream, getName());

        // Three zero bytes follow the name, and getLength counts them in its first term.
        byte[] filler = new byte[3];
        stream.write(filler);

        writeLayerData(stream);

        stream.writeByte((byte) 1);

        stream.write(ByteConverter.intToBytes(getBounds().getTop()));
        stream.write(ByteConverter.intToBytes(getBounds().getLeft()));
        stream.write(ByteConverter.intToBytes(getBounds().getBottom()));
        stream.write(ByteConverter.intToBytes(getBounds().getRight()));

        stream.write(ByteConverter.longToBytes(getAlphaChannel().getLength()));

        getAlphaChannel().write(stream);
    }

    private void writeLayerData(StreamSlice stream) {
        stream.writeByte((byte) 1);

        // The 24 covers the rectangle (16 bytes), the mode and the extra count. It excludes the
        // marker byte and this length field itself.
        long length = 24;

        for (ChannelInfo channel : getChannels()) {
            length += 12 + channel.getLength();
        }

        // Matches the size of the zero block written below.
        length += ((getExtraCount() * 4) - (getChannels().length * 4)) + 4;

        length += 4 + (getMaskChannel() != null ? getMaskChannel().getLength() + 8 : 0);

        stream.write(ByteConverter.longToBytes(length));

        stream.write(ByteConverter.intToBytes(getRect().getTop()));
        stream.write(ByteConverter.intToBytes(getRect().getLeft()));
        stream.write(ByteConverter.intToBytes(getRect().getBottom()));
        stream.write(ByteConverter.intToBytes(getRect().getRight()));

        stream.write(ByteConverter.intToBytes(getMode()));
        stream.write(ByteConverter.intToBytes(getExtraCount()));

        for (ChannelInfo channel : getChannels()) {
            stream.write(ByteConverter.intToBytes(1));

            stream.write(ByteConverter.longToBytes(channel.getLength()));

            channel.write(stream);
        }

        // extraCount must be at least the channel count minus one. A negative size, such as
        // extraCount 0 with 2 channels giving -4, makes this allocation throw
        // NegativeArraySizeException.
        byte[] blocks = new byte[(getExtraCount() * 4) - (getChannels().length * 4) + 4];

        stream.write(blocks);

        // A present mask is flagged with int 1 and written with a length prefix; an absent mask
        // writes only int 0.
        if (getMaskChannel() != null) {
            stream.write(ByteConverter.intToBytes(1));
            stream.write(ByteConverter.longToBytes(getMaskChannel().getLength()));
            getMaskChannel().write(stream);
        } else {
            stream.write(ByteConverter.intToBytes(0));
        }
    }
}
