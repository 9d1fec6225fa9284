/*
 * Holds the fields of a GIF plain text extension and writes them with writeTo, in the field order
 * GifPlainTextReader reads. The fields are grid position and size, character cell size, foreground
 * and background color indexes, and the text bytes. The output starts with the introducer, the
 * 0x01 label and a size byte of 12. Then come the four grid values and four single bytes. Last,
 * the text is handed to the block from BlockFactory.createBlock(0).
 */
package com.belvovio.signature.internal.gif.block;

import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.AbstractFlagHolder;
import com.belvovio.signature.internal.c.a.a.g.gif2.BlockFactory;
import com.belvovio.signature.internal.shaded.imaging.core.engine.writers.BinaryStreamWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class GifPlainTextExtension extends AbstractFlagHolder {
    private int width;
    private int height;

    private int left;
    private int top;

    private byte cellWidth;
    private byte cellHeight;

    private byte foregroundColorIndex;
    private byte backgroundColorIndex;

    /**
     * Defaults to a single space byte, so a block built with the no-argument constructor still has
     * text to write. The other constructor replaces it with the caller's array.
     */
    private byte[] text = new byte[]{0x20};

    public GifPlainTextExtension() {
    }

    public GifPlainTextExtension(int left, int top, int width, int height, byte cellWidth, byte cellHeight,
                                 byte foregroundColorIndex, byte backgroundColorIndex, byte[] text) {
        this.left = left;
        this.top = top;

        this.width = width;
        this.height = height;

        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;

        this.foregroundColorIndex = foregroundColorIndex;
        this.backgroundColorIndex = backgroundColorIndex;

        this.text = text;
    }

    /**
     * Writes a block to the target stream
     *
     * @param colorSpace Supportive stream
     */
    @Override
    public void writeTo(ColorSpace2 colorSpace) {
        if (colorSpace == null) {
            throw new ArgumentNullException2("stream");
        }

        colorSpace.writeByte((byte) 0x21); //Extension start
        colorSpace.writeByte((byte) 0x01); //Label
        colorSpace.writeByte((byte) 0x0C); //Size = 12
        // The four grid values are passed as ints to BinaryStreamWriter.write, while the cell and
        // color fields go straight to colorSpace as single bytes.
        BinaryStreamWriter writer = new BinaryStreamWriter(colorSpace);
        writer.write(left);
        writer.write(top);

        writer.write(width);
        writer.write(height);

        colorSpace.writeByte(cellWidth);
        colorSpace.writeByte(cellHeight);

        colorSpace.writeByte(foregroundColorIndex);
        colorSpace.writeByte(backgroundColorIndex);

        BlockFactory.createBlock(0).writeData(text, colorSpace);
    }
}
