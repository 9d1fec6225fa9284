/*
 * Builds and serializes the little-endian header block of a BMP image: the 14-byte file header,
 * the 40-byte info header and the palette entries after them. computeLayout derives imageSize and
 * fileSize from width, height, bitCount and colorsUsed, so it must run after those are set and
 * before write, which otherwise emits zero sizes. write then fixes dataOffset and returns it,
 * telling the caller where pixel rows begin. Defaults describe a 1-bit, two-color, uncompressed
 * image with a monochrome palette.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;

import java.io.IOException;

public class BitmapHeader {
    public static final int FILE_HEADER_SIZE = 14;
    public static final int INFO_HEADER_SIZE = 40;

    /**
     * Stays 0 until computeLayout runs; write emits whatever value it holds at that moment.
     */
    private int fileSize; // in bytes
    private int width;
    private int height;
    private int planes = 1;
    private int bitCount = 1;
    private int compression = 0;
    private int imageSize;
    private int xPixelsPerMeter = 0;
    private int yPixelsPerMeter = 0;
    private int colorsUsed = 2;
    private int colorsImportant = 0;
    /**
     * Set only by write, so getDataOffset returns 0 before the first write.
     */
    private int dataOffset; // in bytes
    private Palette palette = new MonochromePalette();

    public int write(LittleEndianBinaryWriter writer) throws IOException {
        // Each palette entry is counted as 4 bytes; with the default two colors the offset is 14 +
        // 40 + 8 = 62.
        dataOffset = FILE_HEADER_SIZE + INFO_HEADER_SIZE + 4 * colorsUsed;
        writer.writeByte((byte) 'B');
        writer.writeByte((byte) 'M');
        writer.writeUInt32(fileSize);
        // The two 16-bit reserved fields of the file header are always written as zero.
        writer.writeUInt16((short) 0);
        writer.writeUInt16((short) 0);
        writer.writeUInt32(dataOffset);
        writer.writeUInt32(INFO_HEADER_SIZE);
        writer.writeInt32(width);
        writer.writeInt32(height);
        writer.writeUInt16((short) planes);
        writer.writeUInt16((short) bitCount);
        writer.writeUInt32(compression);
        writer.writeUInt32(imageSize);
        writer.writeInt32(xPixelsPerMeter);
        writer.writeInt32(yPixelsPerMeter);
        writer.writeUInt32(colorsUsed);
        writer.writeUInt32(colorsImportant);
        // Palette bytes, when a palette is set, follow the info header directly, which is where
        // dataOffset expects them to end.
        if (palette != null)
            palette.write(writer);
        return dataOffset;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void computeLayout() {
        // Rows are padded to a multiple of 32 bits: width 10 at 1 bit per pixel gives (10 + 31) /
        // 32 * 4 = 4 bytes, width 33 gives 8 bytes.
        int bitRowLen = (width * bitCount + 31) / 32 * 4;
        imageSize = bitRowLen * height;
        // Reads colorsUsed as it is now, so changing colorsUsed afterwards needs another
        // computeLayout call. Example: width 10, height 5 with defaults gives imageSize 20 and
        // fileSize 14 + 40 + 8 + 20 = 82.
        fileSize = FILE_HEADER_SIZE + INFO_HEADER_SIZE + 4 * colorsUsed + imageSize;
    }

    /// <summary>
    ///     The width in pixels.
    /// </summary>
    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    /// <summary>
    ///     The height in pixels.
    /// </summary>
    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    /// <summary>
    ///     Bits per pixel.
    /// </summary>
    public int getBitCount() {
        return bitCount;
    }

    public void setBitCount(int value) {
        bitCount = value;
    }

    /// <summary>
    ///     Type of compression.
    /// </summary>
    public int getCompression() {
        return compression;
    }

    public void setCompression(int value) {
        compression = value;
    }

    /// <summary>
    ///     Image size in bytes.
    /// </summary>
    public int getImageSize() {
        return imageSize;
    }

    /// <summary>
    ///     Horizontal resolution, in pixels per meter
    /// </summary>
    public int getXPixelsPerMeter() {
        return xPixelsPerMeter;
    }

    public void setXPixelsPerMeter(int value) {
        xPixelsPerMeter = value;
    }

    /// <summary>
    ///     Vertical resolution, in pixels per meter
    /// </summary>
    public int getYPixelsPerMeter() {
        return yPixelsPerMeter;
    }

    public void setYPixelsPerMeter(int value) {
        yPixelsPerMeter = value;
    }

    public int getColorsUsed() {
        return colorsUsed;
    }

    public void setColorsUsed(int value) {
        colorsUsed = value;
    }

    /// <summary>
    ///     Number of important colors.
    /// </summary>
    public int getColorsImportant() {
        return colorsImportant;
    }

    public void setColorsImportant(int value) {
        colorsImportant = value;
    }

    /// <summary>
    ///     Offset to data in bytes.
    /// </summary>
    public int getDataOffset() {
        return dataOffset;
    }

    public Palette getPalette() {
        return palette;
    }

    public void setPalette(Palette value) {
        palette = value;
    }

    /// <summary>
    ///     Number of color planes
    /// </summary>
    public int getPlanes() {
        return planes;
    }

    public void setPlanes(int value) {
        planes = value;
    }
}
