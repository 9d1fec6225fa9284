package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

/// BITMAPCOREHEADER header
public class BitmapCoreHeader extends DibHeader {

    /// Bitmap width in pixels
    private short width;
    /// Bitmap height in pixels
    private short height;

    /// GetWidth Bitmap width in pixels.
    public final short getWidth() {
        return width;
    }

    public final void setWidth(short value) {
        width = value;
    }

    /// GetHeight Bitmap height in pixels
    public final short getHeight() {
        return height;
    }

    public final void setHeight(short value) {
        height = value;
    }





    /// Write
    @Override
    public final void write(DataWriter writter) {
        // Fixed order: 4-byte size, then four 2-byte values, giving 12 bytes.
        writter.writeInt(this.getSize());
        // Width and height go out as 16-bit values, so only -32768..32767 fits.
        writter.writeShort(width);
        writter.writeShort(height);
        writter.writeShort(this.getPlanes());
        writter.writeShort(this.getDepth());
    }
}
