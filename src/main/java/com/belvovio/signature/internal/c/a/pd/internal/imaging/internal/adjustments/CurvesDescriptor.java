package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

/**
 * Represents curves descriptor.
 */
public class CurvesDescriptor extends ByteBlockResource
{
    private byte[][] tables;
    private int channelCount;
    private boolean useSecondary;
    private ChannelCurve primaryCurve;
    private PointCurve secondaryCurve;

    /**
     * Class identifier.
     */
    public static final int classId = 0x63757276;

    /**
     * Initializes a new instance of the {@link CurvesDescriptor} class.
     *
     * @param maxChannels The channel count.
     * */
    public CurvesDescriptor(int maxChannels)
    {
        channelCount = maxChannels;
        // The field starts out false, so passing true here takes the change path and allocates the
        // tables.
        setUseSecondary(true);
        createCurves();
    }

    /**
     * Initializes a new instance of the {@link CurvesDescriptor} class.
     *
     * @param data The data.
     * */
    public CurvesDescriptor(byte[] data)
    {
        // A descriptor read from bytes always assumes four channels.
        channelCount = 4;
        setData(data);
        // The first byte selects the curve that loadCurveData fills.
        setUseSecondary(Converter.toBoolean(data[0]));
        ensureTables();
        createCurves();
        // The curves must exist, and the flag must be set, before the points are read into the
        // current curve.
        loadCurveData(data);
    }

    /**
     * Gets the unique class identifier.
     *
     * @return The unique class identifier.
     */
    @Override
    public int getId()
    {
        return classId;
    }

    /**
     * Gets the length of the block.
     *
     * @return The length of the block.
     */
    @Override
    public int getLength()
    {
        byte[] bytes = getCurrentCurve().getBytes();
        // The length is one flag byte plus the curve bytes, rounded up to the block alignment.
        return BlockAligner.alignSize(1 + bytes.length);
    }

    /**
     * Gets the length of the payload data.
     *
     * @return The length of the payload data.
     */
    @Override
    public int getPayloadSize()
    {
        return 4;
    }

    /**
     * Gets or sets a value indicating whether use secondary curve.
     *
     * @property UseSecondary
     * @memberof CurvesDescriptor
     */
    public final boolean isUseSecondary()
    {
        return useSecondary;
    }

    public final void setUseSecondary(boolean value)
    {
        // Setting the same value again does nothing.
        if (value == useSecondary)
        {
            return;
        }

        useSecondary = value;
        ensureTables();
    }

    /**
     * Gets the lookup tables.
     *
     * @property Table
     * @memberof CurvesDescriptor
     */
    public final byte[] getTable(int channel)
    {
        return tables[channel];
    }

    /**
     * Gets the current curve.
     *
     * @property CurrentCurve
     * @memberof CurvesDescriptor
     */
    public final CurveBase getCurrentCurve()
    {
        // When useSecondary is true, the ChannelCurve held in primaryCurve is used. When it is
        // false, the PointCurve is used.
        if (useSecondary)
        {
            return primaryCurve;
        }
        else
        {
            return secondaryCurve;
        }
    }

    /**
     * Writes the resource block to the stream.
     *
     * @param writer The stream writer.
     * @param options The save options.
     */
    @Override
    public void writeTo(DataWriter writer, int options)
    {
        writeEntry(writer);
        // The position is taken after the entry header, so padding covers only the flag and the
        // curve bytes.
        long pos = writer.getPosition();
        byte[] bytes = new byte[1];
        bytes[0] = Converter.toByte(useSecondary);
        writer.write(bytes);
        writer.write(getCurrentCurve().getBytes());

        BlockAligner.alignBlock(writer, pos);
    }

    /**
     * Gets the active tone adjustment curve.
     *
     * @returns The tone adjustment curve.;
     */
    public final CurveBase getActiveCurve()
    {
        if (useSecondary)
        {
            return primaryCurve;
        }
        else
        {
            return secondaryCurve;
        }
    }

    /**
     * Loads the curve data.
     *
     * @param dataBytes The data bytes.
     */
    private void loadCurveData(byte[] dataBytes)
    {
        // This skips the leading flag byte and drops the final byte. Data shorter than two bytes
        // throws NegativeArraySizeException.
        byte[] buffer = new byte[dataBytes.length - 2];
        System.arraycopy(dataBytes, 1, buffer, 0, buffer.length);
        getCurrentCurve().readPoints(buffer);
    }

    /**
     * Helper. Allocates tables array if they are not allocated yet.
     */
    private void ensureTables()
    {
        if (tables == null)
        {
            tables = new byte[channelCount][];
        }
    }

    /**
     * Initializes curve objects.
     */
    private void createCurves()
    {
        secondaryCurve = new PointCurve(channelCount);
        primaryCurve = new ChannelCurve(channelCount);
    }
}
