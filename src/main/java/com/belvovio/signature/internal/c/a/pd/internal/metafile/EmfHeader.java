/*
 * Parses the fixed header of an enhanced metafile, then turns its frame into pixel coordinates and
 * its device size into DPI. read must run first, because the getters only report the fields it
 * fills; until then bounds and frame are empty copies and the device sizes are zero. read leaves
 * the stream at the offset given by the header's own size field, which the caller takes as the
 * start of the records.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Reads the EMF header.
 */
public class EmfHeader {
    private Rectangle bounds = Rectangle.EMPTY.Clone();
    private Rectangle frame = Rectangle.EMPTY.Clone();
    private int deviceWidth;
    private int deviceHeight;
    private int widthMm;
    private int heightMm;

    /**
     * The fields are consumed in their fixed order, and the ones no getter needs are still read so
     * that the device and millimetre sizes are reached. The first value is discarded and the
     * second is the declared header size.
     */
    public void read(BinaryReader binaryReader) {
        binaryReader.readUInt32();
        long headerSize = binaryReader.readUInt32();
        Rectangle.of(binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32()).copyTo(this.bounds);
        Rectangle.of(binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32()).copyTo(this.frame);
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        binaryReader.readUInt16();
        binaryReader.readUInt16();
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        this.deviceWidth = binaryReader.readInt32();
        this.deviceHeight = binaryReader.readInt32();
        this.widthMm = binaryReader.readInt32();
        this.heightMm = binaryReader.readInt32();
        // The seek is absolute, so it lands right after the header only when the header began at
        // position 0. It also skips any header bytes the reads above did not consume.
        binaryReader.getStream().setPosition(headerSize);
    }

    public Rectangle getBounds() {
        return this.bounds;
    }

    public Rectangle getFrame() {
        return this.frame;
    }

    public RectangleF getFrameInPixels() {
        return new RectangleF(toPixelCoord(this.frame.getLeft(), this.deviceWidth, this.widthMm), toPixelCoord(this.frame.getTop(), this.deviceHeight, this.heightMm), toPixelCoord(this.frame.getRight(), this.deviceWidth, this.widthMm), toPixelCoord(this.frame.getBottom(), this.deviceHeight, this.heightMm));
    }

    // The frame is stored in hundredths of a millimetre.
    private int toPixelCoord(float f, int deviceSize, int mmSize) {
        // Example: a value of 21000 with deviceSize 1920 and mmSize 508 gives 21000 * 1920 / 50800
        // = 793.7, rounded to 794 before the fixed-point conversion.
        return TypeConverter.toFixedPoint(MathHelper.roundValue(f * deviceSize / (mmSize * 100.0F)), 14);
    }

    /**
     * Millimetres become inches by dividing by 25.4; for example, 1920 pixels over 508 mm gives
     * 1920 / 20 = 96.
     */
    public float getDpiX() {
        return (float) (this.deviceWidth / (this.widthMm / 25.4));
    }

    public float getDpiY() {
        return (float) (this.deviceHeight / (this.heightMm / 25.4));
    }
}
