package com.belvovio.signature.internal.c.a.s.internal.gif2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlockBase;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents the Plain Text Extension layer
 */
public class PlainTextExtension extends GifBlockBase {
    /**
     * Size of the layer header in bytes
     */
    public static final byte HEADER_SIZE = (byte) (TypeHelper.convert((byte) 12, 6) + 3);

    /**
     * The grid position and size are written as two bytes each. The cells and colors are written
     * as one byte each.
     */
    private int gridLeft;
    private int gridTop;
    private int gridWidth;
    private int gridHeight;
    private byte cellWidth;
    private byte cellHeight;

    private byte foregroundColor;
    private byte backgroundColor;

    /**
     * Defaults to a single space, so an instance built without arguments still has text to write.
     */
    private byte[] text = new byte[]{' '};

    public PlainTextExtension() {
    }

    /**
     * Initializes a new instance of the {@link PlainTextExtension} class.
     *
     * @param gridLeft        The left position of the text grid, in pixels, within the logical screen.
     * @param gridTop         The top position of the text grid, in pixels, within the logical screen.
     * @param gridWidth       The width of the text grid, in pixels.
     * @param gridHeight      The height of the text grid, in pixels.
     * @param cellWidth       The width of a grid cell, in pixels.
     * @param cellHeight      The height of a grid cell, in pixels.
     * @param foregroundColor The foreground color.
     * @param backgroundColor The background color.
     * @param text            The text
     */
    public PlainTextExtension(int gridLeft, int gridTop, int gridWidth, int gridHeight,
                              byte cellWidth, byte cellHeight, byte foregroundColor, byte backgroundColor, byte[] text) {
        this.gridLeft = gridLeft;
        this.gridTop = gridTop;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        // The text array is stored as passed, with no copy and no null check.
        this.text = text;
    }

    /**
     * Writes the current object using the specified stream.
     *
     * @param stream The specified stream.
     * @throws ArgumentNullException <paramref name="stream"/> is  {@code null}.
     */
    @Override
    public void writeTo(Stream2 stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // The order is fixed: introducer, label, then block size.
        stream.writeByte((byte) 0x21); // write extension introducer
        stream.writeByte((byte) 0x01); // write Plain Text Label
        // 12 = 4 grid fields x 2 bytes + cell width, cell height, foreground, background at 1 byte
        // each.
        stream.writeByte((byte) 0x0C); // writing block size (constant)

        byte[] loc_bytes = new byte[2];

        // Only the first two bytes from ByteConverter are written, so each grid value must fit in
        // 16 bits.
        stream.write(ByteConverter.getBytes(gridLeft), 0, 2);
        stream.write(ByteConverter.getBytes(gridTop), 0, 2);
        stream.write(ByteConverter.getBytes(gridWidth), 0, 2);
        stream.write(ByteConverter.getBytes(gridHeight), 0, 2);

        stream.writeByte(cellWidth);
        stream.writeByte(cellHeight);

        stream.writeByte(foregroundColor);
        stream.writeByte(backgroundColor);

        // writing text data
        PaletteStreams.writeDataBlocks(text, stream);
    }
}
