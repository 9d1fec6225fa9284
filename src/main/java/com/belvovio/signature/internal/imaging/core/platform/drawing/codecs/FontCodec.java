/*
 * Reads and writes a PixelFormat2 record as a fixed 40-byte layout. The layout is two 16-bit
 * values, a 32-bit flags word, twenty single bytes and three 32-bit masks, with the same order in
 * both directions.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.PixelFormat2;

public final class FontCodec {
    /**
     * Fields are consumed strictly in order, with no padding or validation. The size and version
     * read first are stored as they are and do not control how many bytes follow, so 40 bytes are
     * consumed for every record.
     */
    public static PixelFormat2 readFont(DataReader reader) {
        PixelFormat2 pixelFormat = new PixelFormat2();
        pixelFormat.setSize(reader.readInt16());
        pixelFormat.setVersion(reader.readInt16());
        pixelFormat.setFlags(reader.readInt32());
        // From here, twenty single bytes follow, from the pixel type through the reserved byte.
        // They occupy offsets 8 to 27 of the record.
        pixelFormat.setPixelType(reader.readByte());
        pixelFormat.setColorBits(reader.readByte());
        pixelFormat.setRedBits(reader.readByte());
        pixelFormat.setRedShift(reader.readByte());
        pixelFormat.setGreenBits(reader.readByte());
        pixelFormat.setGreenShift(reader.readByte());
        pixelFormat.setBlueBits(reader.readByte());
        pixelFormat.setBlueShift(reader.readByte());
        pixelFormat.setAlphaBits(reader.readByte());
        pixelFormat.setAlphaShift(reader.readByte());
        pixelFormat.setAccumBits(reader.readByte());
        pixelFormat.setAccumRedBits(reader.readByte());
        pixelFormat.setAccumGreenBits(reader.readByte());
        pixelFormat.setAccumBlueBits(reader.readByte());
        pixelFormat.setAccumAlphaBits(reader.readByte());
        pixelFormat.setDepthBits(reader.readByte());
        pixelFormat.setStencilBits(reader.readByte());
        pixelFormat.setAuxBuffers(reader.readByte());
        pixelFormat.setLayerType(reader.readByte());
        pixelFormat.setReserved(reader.readByte());
        // The three masks sit at offsets 28, 32 and 36, completing the 40 bytes.
        pixelFormat.setVisibleMask(reader.readInt32());
        pixelFormat.setLayerMask(reader.readInt32());
        pixelFormat.setTransparentMask(reader.readInt32());
        return pixelFormat;
    }

    /**
     * Mirrors readFont field for field. Any change to the order or widths in one method must be
     * made in the other, or records written here will not read back.
     */
    public static void writeFont(BinaryWriter writer, PixelFormat2 pixelFormat) {
        // The size field is written from the object as stored, not computed from the 40 bytes
        // actually emitted.
        writer.writeShort(pixelFormat.getSize());
        writer.writeShort(pixelFormat.getVersion());
        writer.writeInt(pixelFormat.getFlags());
        writer.writeByte(pixelFormat.getPixelType());
        writer.writeByte(pixelFormat.getColorBits());
        writer.writeByte(pixelFormat.getRedBits());
        writer.writeByte(pixelFormat.getRedShift());
        writer.writeByte(pixelFormat.getGreenBits());
        writer.writeByte(pixelFormat.getGreenShift());
        writer.writeByte(pixelFormat.getBlueBits());
        writer.writeByte(pixelFormat.getBlueShift());
        writer.writeByte(pixelFormat.getAlphaBits());
        writer.writeByte(pixelFormat.getAlphaShift());
        writer.writeByte(pixelFormat.getAccumBits());
        writer.writeByte(pixelFormat.getAccumRedBits());
        writer.writeByte(pixelFormat.getAccumGreenBits());
        writer.writeByte(pixelFormat.getAccumBlueBits());
        writer.writeByte(pixelFormat.getAccumAlphaBits());
        writer.writeByte(pixelFormat.getDepthBits());
        writer.writeByte(pixelFormat.getStencilBits());
        writer.writeByte(pixelFormat.getAuxBuffers());
        writer.writeByte(pixelFormat.getLayerType());
        writer.writeByte(pixelFormat.getReserved());
        writer.writeInt(pixelFormat.getVisibleMask());
        writer.writeInt(pixelFormat.getLayerMask());
        writer.writeInt(pixelFormat.getTransparentMask());
    }
}
