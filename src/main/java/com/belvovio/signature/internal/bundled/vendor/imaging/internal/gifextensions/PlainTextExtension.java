package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gif.GifBlockBase;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Represents the contents of a GIF Plain Text Extension block.
 */
public class PlainTextExtension extends GifBlockBase {
    public static final byte EXTENSION_LABEL = 0x01;

    /**
     * Value of the size byte: the twelve bytes of grid position, grid size, colors and cell size
     * that follow it.
     */
    public static final byte BLOCK_SIZE = 0x0C;

    /**
     * Bytes PlainTextParser reads before the text: introducer, label, size byte and the twelve
     * data bytes.
     */
    public static final byte BLOCK_LENGTH = 0x0F;

    private int gridLeft;

    private int gridTop;

    private int gridWidth;

    private int gridHeight;

    private byte foregroundColor;

    private byte backgroundColor;

    private byte cellWidth;

    private byte cellHeight;

    /**
     * A single space byte, so a default instance already meets setText's rule of at least one text
     * byte.
     */
    private byte[] text = {32};

    /**
     * Initializes a new instance of the PlainTextExtension class.
     */
    public PlainTextExtension() {
    }

    /**
     * Initializes a new instance of the PlainTextExtension class.
     *
     * @param gridLeft        The grid left.
     * @param gridTop         The grid top.
     * @param gridWidth       Width of the grid.
     * @param gridHeight      Height of the grid.
     * @param foregroundColor The foreground color.
     * @param backgroundColor The background color.
     * @param cellWidth       Width of the cell.
     * @param cellHeight      Height of the cell.
     * @param text            The text.
     */
    public PlainTextExtension(int gridLeft, int gridTop, int gridWidth, int gridHeight, byte foregroundColor,
                              byte backgroundColor, byte cellWidth, byte cellHeight, byte[] text) {
        this.gridLeft = gridLeft;
        this.gridTop = gridTop;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        // The array is stored as passed; setText's null and empty checks apply only through the
        // setter.
        this.text = text;
    }

    /**
     * Gets the width of the cell.
     *
     * @return Gets the width of the cell.
     */
    public byte getCellWidth() {
        return cellWidth;
    }

    /**
     * Sets the width of the cell.
     *
     * @param value Sets the width of the cell.
     */
    public void setCellWidth(byte value) {
        // The block is marked modified only when the stored value actually changes; the other
        // setters follow the same rule.
        if (this.cellWidth != value) {
            this.cellWidth = value;
            setModified(true);
        }
    }

    /**
     * Gets the height of the cell.
     *
     * @return Gets the height of the cell.
     */
    public byte getCellHeight() {
        return cellHeight;
    }

    /**
     * Sets the height of the cell.
     *
     * @param value Sets the height of the cell.
     */
    public void setCellHeight(byte value) {
        if (this.cellHeight != value) {
            this.cellHeight = value;
            setModified(true);
        }
    }

    /**
     * Gets the color of the foreground.
     *
     * @return Gets the color of the foreground.
     */
    public byte getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Sets the color of the foreground.
     *
     * @param value Sets the color of the foreground.
     */
    public void setForegroundColor(byte value) {
        if (this.foregroundColor != value) {
            this.foregroundColor = value;
            setModified(true);
        }
    }

    /**
     * Gets the color of the background.
     *
     * @return Gets the color of the background.
     */
    public byte getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Sets the color of the background.
     *
     * @param value Sets the color of the background.
     */
    public void setBackgroundColor(byte value) {
        if (this.backgroundColor != value) {
            this.backgroundColor = value;
            setModified(true);
        }
    }

    /**
     * Gets the grid left.
     *
     * @return Gets the grid left.
     */
    public int getGridLeft() {
        return gridLeft;
    }

    /**
     * Sets the grid left.
     *
     * @param value Sets the grid left.
     */
    public void setGridLeft(int value) {
        if (TypeHelper.castValue(gridLeft, 8) != TypeHelper.castValue(value, 8)) {
            gridLeft = value;
            setModified(true);
        }
    }

    /**
     * Gets the grid top.
     *
     * @return Gets the grid top.
     */
    public int getGridTop() {
        return gridTop;
    }

    /**
     * Sets the grid top.
     *
     * @param value Sets the grid top.
     */
    public void setGridTop(int value) {
        if (TypeHelper.castValue(this.gridTop, 8) != TypeHelper.castValue(value, 8)) {
            this.gridTop = value;
            setModified(true);
        }
    }

    /**
     * Gets the width of the grid.
     *
     * @return Gets the width of the grid.
     */
    public int getGridWidth() {
        return gridWidth;
    }

    /**
     * Sets the width of the grid.
     *
     * @param value Sets the width of the grid.
     */
    public void setGridWidth(int value) {
        if (TypeHelper.castValue(this.gridWidth, 8) != TypeHelper.castValue(value, 8)) {
            this.gridWidth = value;
            setModified(true);
        }
    }

    /**
     * Gets the height of the grid.
     *
     * @return Gets the height of the grid.
     */
    public int getGridHeight() {
        return gridHeight;
    }

    /**
     * Sets the height of the grid.
     *
     * @param value Sets the height of the grid.
     */
    public void setGridHeight(int value) {
        if (TypeHelper.castValue(this.gridHeight, 8) != TypeHelper.castValue(value, 8)) {
            this.gridHeight = value;
            setModified(true);
        }
    }

    /**
     * Gets the text.
     *
     * @return Gets the text.
     */
    public byte[] getText() {
        return text;
    }

    /**
     * Sets the text.
     *
     * @param value Sets the text.
     */
    public void setText(byte[] value) {
        if (value == null) throw new ArgumentNullException("value");
        // An empty array is rejected, so the plain text always carries at least one data byte.
        if (value.length < 1)
            throw new ArgumentOutOfRangeException("value", "At least 1 data byte is required.");

        // Compared by reference: editing the current array in place and passing it back does not
        // mark the block modified.
        if (value != this.text) {
            this.text = value;
            setModified(true);
        }
    }

    /**
     * Writes the contents of the <see cref="T:PlainTextExtension"/> to a specific stream.
     *
     * @param stream The stream to write contents to.
     */
    @Override
    public void writeContents(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // Extension introducer, then label 0x01 and the size byte 12.
        stream.writeByte((byte) 0x21);
        stream.writeByte(PlainTextExtension.EXTENSION_LABEL);
        stream.writeByte(PlainTextExtension.BLOCK_SIZE);

        byte[] bBuffer = new byte[2];
        // Each grid value contributes only the first two bytes BitConverter2 returns. These fill
        // the 16-bit fields the parser reads at offsets 3, 5, 7 and 9.
        stream.write(BitConverter2.getBytes(this.gridLeft), 0, 2);
        stream.write(BitConverter2.getBytes(this.gridTop), 0, 2);
        stream.write(BitConverter2.getBytes(this.gridWidth), 0, 2);
        stream.write(BitConverter2.getBytes(this.gridHeight), 0, 2);

        // The four single-byte fields follow at the offsets the parser reads them from: cell
        // width 11, cell height 12, foreground color 13 and background color 14.
        stream.writeByte(cellWidth);
        stream.writeByte(cellHeight);
        stream.writeByte(foregroundColor);
        stream.writeByte(backgroundColor);

        // attach text
        GifStreamHelper.writeSubBlocks(text, stream);
    }
}
