package com.belvovio.signature.internal.c.a.pd.internal.bitmapdata;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.TileWalker;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Abstract converter class.
 */
public abstract class RasterConverter {
    /**
     * Holds the crop rectangle and row layout shared by format converters.
     */
    protected Bitmap2 source;
    protected DibHeader info;
    /**
     * Bytes after each row's pixel data, up to the aligned stride.
     */
    protected int rowPadding;
    protected int rowBytes;

    // Crop rectangle
    protected int offsetX;
    protected int offsetY;
    protected int width;
    protected int height;

    /**
     * Initializes a converter for bitmap data of specified format.
     *
     * @param source The bitmap.
     * @param header DIB header of bitmap.
     */
    protected RasterConverter(Bitmap2 source, DibHeader header) {
        this.source = source;
        this.info = header;

        this.offsetX = header.getRect().getX();
        this.offsetY = header.getRect().getY();
        this.width = header.getRect().getWidth();
        this.height = header.getRect().getHeight();

        // Do not take into account X offset if source is packed
        // or raw image data block is packed to integer
        // or no cropping.
        if (canCopyDirectly(getSourceFormat(), getPixelFormat(), this.offsetX)) {
            // When rows can be copied whole, cropping in X is dropped, so stride and padding
            // describe full source rows.
            this.offsetX = 0;
            this.width = this.source.getWidth29();
        }

        // always align
        this.rowBytes = BitmapLock.computeStride(this.width, this.getBitsPerPixel());
        // Both row values depend on the width adjusted above, so this must stay after that step.
        this.rowPadding = BitmapLock.computePadding(this.width, this.getBitsPerPixel(), this.rowBytes);
    }

    // Check if pixel format is same and X offset is 0 or byte-aligned for indexed formats.
    private boolean canCopyDirectly(int srcFormat, int pixelFormat, int offsetX) {
        // Formats must match. A nonzero X offset is accepted only on a byte boundary: 8 pixels per
        // byte at 1 bpp, 2 at 4 bpp.
        if (srcFormat == pixelFormat) {
            if (offsetX == 0)
                return true;
            // 1 bpp indexed
            else if (pixelFormat == 196865 && (offsetX % 8) == 0)
                return true;
            // 4 bpp indexed
            else if (pixelFormat == 197634 && (offsetX % 2) == 0)
                return true;
        }
        return false;
    }

    /**
     * Primarily used with <code>WritableRaster</code>.
     */
    @Deprecated
    protected int getDataOffset() {
        // For example, offsetX 2, offsetY 3, image width 10 and 4 elements per pixel give (2 + 30)
        // * 4 = 128.
        return ((this.offsetX) + (this.offsetY) * getImage().getWidth()) * getRaster4().getNumDataElements();
    }

    /**
     * Used to calculate the offset from crop rectangle.
     */
    @Deprecated
    protected int getRowGap() {
        // For example, image width 10, crop width 6 and 4 elements per pixel give 16 elements
        // skipped after each row.
        return (getImage().getWidth() - this.width) * getRaster4().getNumDataElements();
    }

    protected int getSourceFormat() {
        return this.source.getPixelFormat();
    }

    protected BufferedImage getImage() {
        return this.source.getBufferedImage();
    }

    protected WritableRaster getRaster4() {
        return getImage().getRaster();
    }

    protected DataBuffer getDataBuffer4() {
        return getImage().getRaster().getDataBuffer();
    }

    protected int getBitmapWidth() {
        return this.info.getFlags();
    }

    /**
     * Get expected pixel format
     */
    protected int getPixelFormat() {
        return this.info.getPixelFormat();
    }

    protected int getBitsPerPixel() {
        return ImageBase.extractPixelBits(this.getPixelFormat());
    }

    protected final int getBytesPerPixel() {
        // Integer shift, so formats below 8 bpp give 0. For example, 24 bpp gives 3.
        return this.getBitsPerPixel() >> 3;
    }

    /**
     * Returns true if bit 0 is set of the specified bitmask.
     */
    protected boolean isBit0Set(int bytesPerScanLine) {
        return (bytesPerScanLine & 0x01) != 0;
    }

    /**
     * Returns true if bit 1 is set of the specified bitmask.
     */
    protected boolean isBit1Set(int bytesPerScanLine) {
        return (bytesPerScanLine & 0x02) != 0;
    }

    /**
     * Creates the source of bitmap data.
     */
    protected TileWalker createSource(byte[] imageData) {
        // Crop rectangle for retrieving region of source.
        return new TileWalker(this.offsetX, this.offsetY, this.width, this.height, this.wrapBytes(imageData));
    }

    /**
     * Wraps Source Row Data and handles padding.
     */
    protected ByteRowSource wrapBytes(byte[] dataBuffer) {
        return new ByteRowSource(width, rowPadding, dataBuffer);
    }

    /**
     * Allocate sample array based on the raster type.
     */
    protected Object newSampleArray(Raster raster) {
        // Returns one element per band, typed to match the raster's data buffer.
        int componentCount = raster.getNumBands();
        int rasterWidth = raster.getDataBuffer().getDataType();
        switch (rasterWidth) {
            case DataBuffer.TYPE_BYTE:
                return new byte[componentCount];
            case DataBuffer.TYPE_USHORT:
                return new short[componentCount];
            case DataBuffer.TYPE_INT:
                return new int[componentCount];
            case DataBuffer.TYPE_FLOAT:
                return new float[componentCount];
            case DataBuffer.TYPE_DOUBLE:
                return new double[componentCount];
        }
        // Any other data type, including DataBuffer.TYPE_SHORT, ends here.
        throw new IllegalArgumentException("Unknown data buffer type: " + rasterWidth);
    }
}
