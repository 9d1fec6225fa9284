package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.FontSizeConversion;

/**
 * Clipboard record: holds a bounding rectangle and a resolution.
 */
public class ClipboardRecord extends VectorPathRecord
{

    /**
     * The bounding rectangle
     */
    private final RectangleF boundingRect = new RectangleF();
    /**
     * Written back at the same offset it is read from.
     */
    private float resolution;

    public ClipboardRecord()
    {
    }

    /**
     * Initialize Clipping rectangle from bytes array
     * 
     * @param data bytes array for creating clipping rectangle
     */
    public ClipboardRecord(byte[] data)
    {
        this.data = data;
        // data is kept only as given; toBytes writes the current field values, not this array.
        this.setBoundingRect(readBoundingRect(data));
        this.setResolution(readResolution(data));
    }

    /**
     * Gets a copy of the bounding Rectangle
     * 
     * @return RectangleF object which represents ClipBoardRectangle
     */
    public final RectangleF getBoundingRect()
    {
        // Returns a clone, so changes to the result do not reach the record. Use setBoundingRect
        // to update it.
        return this.boundingRect.Clone();
    }

    /**
     * Sets the bounding Rectangle
     * 
     * @param value RectangleF object which represents ClipBoardRectangle
     */
    public final void setBoundingRect(RectangleF value)
    {
        // boundingRect is final, so the new value goes into the existing instance through CloneTo
        // instead of replacing the reference.
        value.CloneTo(this.boundingRect);
    }

    /**
     * Gets the resolution.
     * 
     * @return clipboard resolution
     */
    public final float getResolution()
    {
        return resolution;
    }

    /**
     * Sets the resolution.
     * 
     * @param value clipboard resolution
     */
    public final void setResolution(float value)
    {
        resolution = value;
    }

    /**
     * Returns subrecord type
     * 
     * @return Short value of type
     */
    @Override
    public short getType()
    {
        return VectorPathType.ClipboardRecord;
    }

    /**
     * Converts VectorPathRecord instance to bytes array
     * 
     * @return Bytes array
     */
    @Override
    public byte[] toBytes()
    {
        byte[] resultData = new byte[VectorPathRecord.getSize()];

        writeType(resultData);
        writeBoundingRect(boundingRect, resultData);
        writeResolution(resolution, resultData);

        return resultData;
    }

    /**
     * Reads bounding rectangle data from bytes array starting from base position
     * 
     * @param data Source bytes array
     * @return RectangleF instance
     */
    private static RectangleF readBoundingRect(byte[] data)
    {
        // Four floats are read in the order top, left, bottom, right, each one step further on.
        // writeBoundingRect must use the same start, step and order.
        int basePosition = FontSizeConversion.convert(VectorPathType.ClipboardRecord);
        float y = ByteConverter.readSingle(data, basePosition);
        basePosition += FontSizeConversion.convert(VectorPathType.InitialFillRuleRecord + 5);
        float x = ByteConverter.readSingle(data, basePosition);
        basePosition += FontSizeConversion.convert(VectorPathType.InitialFillRuleRecord + 5);
        float bottom = ByteConverter.readSingle(data, basePosition);
        basePosition += FontSizeConversion.convert(VectorPathType.InitialFillRuleRecord + 5);
        float right = ByteConverter.readSingle(data, basePosition);

        // Width is right minus left; height is taken as bottom minus top.
        return new RectangleF(x, y, right - x, bottom - y);
    }

    /**
     * Writes bounding rectangle data into bytes array
     * 
     * @param boundingRect source rectangle
     * @param data Destination bytes array
     */
    private static void writeBoundingRect(RectangleF boundingRect, byte[] data)
    {
        int basePosition = FontSizeConversion.convert(VectorPathType.ClipboardRecord);
        final int step = FontSizeConversion.convert(VectorPathType.InitialFillRuleRecord + 5);
        ByteConverter.write(boundingRect.getY(), data, basePosition);
        basePosition += step;

        ByteConverter.write(boundingRect.getX(), data, basePosition);
        basePosition += step;

        ByteConverter.write(boundingRect.getBottom(), data, basePosition);
        basePosition += step;

        ByteConverter.write(boundingRect.getRight(), data, basePosition);
    }

    /**
     * Reads resolution value from bytes array
     * 
     * @param data Source bytes array
     * @return Float value of Resolution
     */
    private static float readResolution(byte[] data)
    {
        // The offset is four steps from byte 0. readResolution and writeResolution compute it the
        // same way and must stay in step.
        int basePosition = FontSizeConversion.convert(VectorPathType.InitialFillRuleRecord + 5) * 4;
        return ByteConverter.readSingle(data, basePosition);
    }

    /**
     * Writes resolution value into bytes array
     * 
     * @param resolution resolution to write
     * @param data Destination bytes array
     */
    private static void writeResolution(float resolution, byte[] data)
    {
        int basePosition = FontSizeConversion.convert(VectorPathType.InitialFillRuleRecord + 5) * 4;
        ByteConverter.write(resolution, data, basePosition);
    }

    /**
     * Writes type value into bytes array
     * 
     * @param data Destination bytes array
     */
    private static void writeType(byte[] data)
    {
        // Only the low type byte is set; byte 0 stays zero.
        data[1] = (byte) VectorPathType.ClipboardRecord;
    }
}
