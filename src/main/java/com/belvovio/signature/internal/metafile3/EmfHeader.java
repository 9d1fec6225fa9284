/*
 * Parses a metafile header and keeps its bounds, frame and device pixel and millimetre sizes. It
 * converts the frame into hundredths-based units and gives pixels per inch for each axis.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;

public class EmfHeader {

    private IntRectangle bounds = IntRectangle.EMPTY.copy();
    private IntRectangle frame = IntRectangle.EMPTY.copy();
    private int pixelWidth;
    private int pixelHeight;
    private int physicalWidth;
    private int physicalHeight;

    /**
     * Unused fields are read and discarded to keep the position in step. The last step seeks to
     * the offset given by the second field, so later reads start there however many bytes were
     * consumed.
     */
    public void read(DataReader reader) {
        reader.readUInt32();
        long lImageEnd = reader.readUInt32();
        IntRectangle.ofEdges(reader.readInt32(), reader.readInt32(), reader.readInt32(), reader.readInt32()).copyTo(bounds);
        IntRectangle.ofEdges(reader.readInt32(), reader.readInt32(), reader.readInt32(), reader.readInt32()).copyTo(frame);
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt32();
        pixelWidth = reader.readInt32(); //in pixels
        pixelHeight = reader.readInt32();
        physicalWidth = reader.readInt32(); //in millimetres
        physicalHeight = reader.readInt32();
        reader.getStream().setPosition(lImageEnd);
    }

    public IntRectangle getBounds() {
        return bounds;
    }

    FloatRectangle getFrameRect() {
        return new FloatRectangle(
                toHundredths(frame.getX(), pixelWidth, physicalWidth),
                toHundredths(frame.getY(), pixelHeight, physicalHeight),
                toHundredths(frame.getWidth(), pixelWidth, physicalWidth),
                toHundredths(frame.getHeight(), pixelHeight, physicalHeight));
    }

    /**
     * Computes pixels * pixelSize / (100 * physicalSize). For example, 2540 with sizes 1920 and
     * 508 gives 96.
     */
    private int toHundredths(float pixels, int pixelSize, int physicalSize) {
        return FloatConverter.toInt(pixels * pixelSize / (100f * physicalSize));
    }

    /**
     * Divides pixels by the size in inches. For example, 1920 pixels over 508 mm (20 inches) gives
     * 96.
     */
    public float getPhysicalWidth() {
        return (float) (pixelWidth / (physicalWidth / 25.4));
    }

    public float getPhysicalHeight() {
        return (float) (pixelHeight / (physicalHeight / 25.4));
    }
}
