/*
 * Describes a bitmap header with bit depth, plane count, compression, data size and a Rectangle2
 * color table. The bit depth and plane setters reject anything but 32 and 1, while compression and
 * data size take any int. ImageFrame.updateHeader fills these fields from its tiles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

public final class BitmapInfo extends PdfVisitor {

    public BitmapInfo()
    {
    }

    private int bitDepth;
    public int getBitDepth()  { return this.bitDepth; }
    public void setBitDepth(int value) {
        // Only 32 passes; any other depth throws ArgumentOutOfRangeException.
        if (value != 32)
            throw new ArgumentOutOfRangeException("value");

        this.bitDepth = value;
    }

    private int planes;
    public int getPlanes() { return this.planes; }
    public void setPlanes(int value) {
        // Only a single plane is allowed; other counts throw.
        if (value != 1)
            throw new ArgumentOutOfRangeException("value");

        this.planes = value;
    }

    private int compression;
    public int getCompression() { return this.compression; }
    public void setCompression(int value) { this.compression = value; }

    private int dataSize;

    public int getDataSize() {
        return this.dataSize;
    }

    public void setDataSize(int value) {
        this.dataSize = value;
    }

    /**
     * Created once and never replaced. Because setColorTable copies into it, a reference obtained
     * from getColorTable stays valid after a later set.
     */
    private final Rectangle2 colorTable = new Rectangle2();
    public Rectangle2 getColorTable()
    {
        return this.colorTable;
    }

    /** Copies the given value into the color table. */
    public void setColorTable(Rectangle2 value)
    {
        value.CloneTo(this.colorTable);
    }


}
