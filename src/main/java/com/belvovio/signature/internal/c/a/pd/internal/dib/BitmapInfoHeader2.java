package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

/// Bitmap information header
public class BitmapInfoHeader2 extends DibHeader {
    /**
     * Matches write: size, width, height, compression, image size, two resolutions and two color
     * counts are 4 bytes each (36), plus planes and depth at 2 bytes each (4), giving 40.
     */
    public static final int HEADER_SIZE = 40;

    /// Bitmap width
    private int width;
    /// Bitmap height
    private int height;
    /// Compression format
    private int compression;
    /// Bitmap size in bytes
    private int imageSize;

    /// Horizontal pixels per meter
    private int xPelsPerMeter;
    /// Vertical pixels per meter
    private int yPelsPerMeter;
    /// Number of colors used
    private int clrUsed;
    /// Number of important colors
    private int clrImportant;

    /// GetWidth Bitmap width in pixels.
    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    /// GetHeight Bitmap height in pixels.
    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    /// GetCompression Bitmap compression format.
    public final int getCompression() {
        return compression;
    }

    public final void setCompression(int value) {
        compression = value;
    }

    /// GetImageSize Size of bitmap in bytes
    public final int getImageSize() {
        return imageSize;
    }

    public final void setImageSize(int value) {
        imageSize = value;
    }

    /// GetXPelsPerMeter GetYPelsPerMeter Horizontal/vertical resolution in pixels per meter.
    public final int getXPelsPerMeter() {
        return xPelsPerMeter;
    }

    public final void setXPelsPerMeter(int value) {
        xPelsPerMeter = value;
    }

    public final int getYPelsPerMeter() {
        return yPelsPerMeter;
    }

    public final void setYPelsPerMeter(int value) {
        yPelsPerMeter = value;
    }

    /// GetClrUsed The number of colors used.
    public final int getClrUsed() {
        return clrUsed;
    }

    public final void setClrUsed(int value) {
        clrUsed = value;
    }

    /// GetClrImportant The number of important colors.
    public final int getClrImportant() {
        return clrImportant;
    }

    public final void setClrImportant(int value) {
        clrImportant = value;
    }

    /// Write
    @Override
    public final void write(DataWriter writter) {
        // Writes getSize(), not HEADER_SIZE, so size must be set to 40 for the declared length to
        // match the 40 bytes written.
        writter.writeInt(this.getSize());
        writter.writeInt(width);
        writter.writeInt(height);
        // Planes is 0 unless setPlanes(1) ran first, since the setter accepts only 1.
        writter.writeShort(this.getPlanes());
        writter.writeShort(this.getDepth());
        // Fields after depth are written straight from the fields in declaration order; reordering
        // them changes the byte layout.
        writter.writeInt(this.compression);
        writter.writeInt(this.imageSize);
        writter.writeInt(this.xPelsPerMeter);
        writter.writeInt(this.yPelsPerMeter);
        writter.writeInt(this.clrUsed);
        writter.writeInt(this.clrImportant);
    }
}
