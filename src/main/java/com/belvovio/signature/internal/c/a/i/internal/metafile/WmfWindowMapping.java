/*
 * Reads window and device rectangles plus size and resolution values from a binary header, then
 * moves the stream to a position stored in that header. The stored values give the device
 * rectangle scaled into output units and the physical size in millimetres.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.math.RoundingHelper;

public class WmfWindowMapping
{
    private IntRect worldTransform;
    private IntRect deviceTransform;
    private int boundsWidth;
    private int boundsHeight;
    private int unitsPerInchX;
    private int unitsPerInchY;

    public WmfWindowMapping()
    {
        this.worldTransform = IntRect.EMPTY.copy();
        this.deviceTransform = IntRect.EMPTY.copy();
    }

    public void read(BinaryReader in)
    {
        in.readUInt32();
        // This is an absolute stream position; read ends by seeking to it, so the caller's
        // position afterwards does not depend on how many fields were read here.
        final long start = in.readUInt32();
        final IntRect world = IntRect.create(in.readInt32(), in.readInt32(), in.readInt32(), in.readInt32());
        world.copyTo(this.worldTransform);
        final IntRect device = IntRect.create(in.readInt32(), in.readInt32(), in.readInt32(), in.readInt32());
        device.copyTo(this.deviceTransform);
        // These fields are read only to skip past them to the size and resolution values.
        in.readUInt32();
        in.readUInt32();
        in.readUInt32();
        in.readUInt32();
        in.readUInt16();
        in.readUInt16();
        in.readUInt32();
        in.readUInt32();
        in.readUInt32();
        this.boundsWidth = in.readInt32();
        this.boundsHeight = in.readInt32();
        this.unitsPerInchX = in.readInt32();
        this.unitsPerInchY = in.readInt32();
        in.getStream().setPosition(start);
    }

    public IntRect getWorldTransform()
    {
        return this.worldTransform;
    }

    IntRect getDeviceTransform()
    {
        return this.deviceTransform;
    }

    RectangleF2 getBounds()
    {
        return new RectangleF2(scale(this.deviceTransform.getLeft(), this.boundsWidth, this.unitsPerInchX), scale(this.deviceTransform.getTop(), this.boundsHeight, this.unitsPerInchY), scale(this.deviceTransform.getWidth(), this.boundsWidth, this.unitsPerInchX), scale(this.deviceTransform.getHeight(), this.boundsHeight, this.unitsPerInchY));
    }

    private static int scale(final float value, final int scaleNumerator, final int scaleDenominator)
    {
        // This divides by 100 times the denominator; for example, value 500, numerator 1000 and
        // denominator 50 give 500000 / 5000 = 100.
        return RoundingHelper.round(value * scaleNumerator / (scaleDenominator * 100.0f));
    }

    public float getWidthMm()
    {
        // Dividing by units per inch over 25.4 converts to millimetres; for example, 1000 units at
        // 254 per inch give 1000 / 10 = 100 mm.
        return (float)(this.boundsWidth / (this.unitsPerInchX / 25.4));
    }

    public float getHeightMm()
    {
        return (float)(this.boundsHeight / (this.unitsPerInchY / 25.4));
    }
}
