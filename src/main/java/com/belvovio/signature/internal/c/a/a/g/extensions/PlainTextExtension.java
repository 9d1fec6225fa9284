/*
 * Holds the fields of a GIF plain text extension and writes them out in write. The output is the
 * 0x21 0x01 header, a 12-byte block with the text grid position and size, the character cell size
 * and the foreground and background colour indices, then the text as data sub-blocks. Without
 * arguments the text is a single 0x20 byte.
 */
package com.belvovio.signature.internal.c.a.a.g.extensions;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.gif.AbstractGifBlock;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Implements GIF plain text extension.
 */
public class PlainTextExtension extends AbstractGifBlock {
    private int left; // graphic rendering block fields
    private int top;
    private int width;
    private int height;
    private byte cellWidth; // characters cell width
    private byte cellHeight; // characters cell height
    private byte foregroundIndex; // text foreground color index
    private byte backgroundIndex; // text background color index
    /**
     * The default single-byte text means a default instance never writes an empty text.
     */
    private byte[] text = new byte[] {(byte) 0x20}; // string of text to print out

    public PlainTextExtension() {
    }

    public PlainTextExtension(int left, int top, int width, int height, byte cellWidth, byte cellHeight, byte foregroundIndex, byte backgroundIndex, byte[] text) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.foregroundIndex = foregroundIndex;
        this.backgroundIndex = backgroundIndex;
        // Keeps the caller's array reference and does not copy it.
        this.text = text;
    }

    @Override
    public void write(ColorSpace2 stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        stream.writeByte((byte) 0x21); // block identifier 1
        stream.writeByte((byte) 0x01); // block identifier 2
        // Twelve bytes: four 16-bit fields (8 bytes) plus four single-byte fields.
        stream.writeByte((byte) 0x0C); // block size == 12 bytes

        // buf is only used for its length, so exactly two bytes of each uint16ToBytes result are
        // written.
        byte[] buf = new byte[2]; // 16 bits
        stream.write(BitConverter2.uint16ToBytes(this.left), 0, buf.length);
        stream.write(BitConverter2.uint16ToBytes(this.top), 0, buf.length);
        stream.write(BitConverter2.uint16ToBytes(this.width), 0, buf.length);
        stream.write(BitConverter2.uint16ToBytes(this.height), 0, buf.length);
        stream.writeByte(this.cellWidth);
        stream.writeByte(this.cellHeight);
        stream.writeByte(this.foregroundIndex);
        stream.writeByte(this.backgroundIndex);
        // The text is split into sub-blocks by GifIo.writeSubBlocks.
        GifIo.writeSubBlocks(this.text, stream);
    }
}
