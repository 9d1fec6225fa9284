/*
 * Holds a scan header: component ids, spectral start and end, a byte packing two 4-bit selectors,
 * and block-size and values fields that are only stored here. readScanHeader parses the segment
 * after the SOS marker, matches each id against the frame's components and stores the byte that
 * follows each id into the matched component. writeScanHeader emits the marker, the length and the
 * same fields.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.codecs.imaging.core.errors.ImageLoadException;
import com.belvovio.signature.internal.codecs.imaging.core.errors.InvalidChecksumException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class ScanHeader
{
    /**
     * High nibble is the high selector, low nibble the low selector.
     */
    private byte tableSelectors;
    public int[] componentIds;
    /**
     * Defaults to 63, the last coefficient of an 8x8 block.
     */
    public byte spectralEnd = 63;
    public byte spectralStart;
    private int[] values = new int[10];
    private int blockWidth;
    private int blockHeight;
    private int blockDepth;

    /**
     * Creates a zero-filled id array of the given length.
     */
    public ScanHeader(byte spectralStart, byte spectralEnd,
                      int selectorHigh, int selectorLow,
                      int componentCount)
    {
        this(spectralStart, spectralEnd, selectorHigh, selectorLow, new int[componentCount]);
    }

    public ScanHeader(byte spectralStart, byte spectralEnd,
                      int selectorHigh, int selectorLow,
                      int[] componentIDs)
    {
        setSelectorHigh(selectorHigh);
        setSelectorLow(selectorLow);
        this.spectralStart = spectralStart;
        this.spectralEnd = spectralEnd;
        this.componentIds = componentIDs;
    }

    public ScanHeader()
    {
        super();
    }

    public int getSelectorHigh()
    {
        return (tableSelectors & 0xFF) >> 4;
    }

    public void setSelectorHigh(int value)
    {
        // ORs the value into the high nibble; the constructors start from zero, so 3 gives 0x30.
        tableSelectors = (byte)((tableSelectors & 0xFF) | (value << 4));
    }

    public int getSelectorLow()
    {
        return (tableSelectors & 0xFF) & 15;
    }

    public void setSelectorLow(int value)
    {
        // Keeps the high nibble (mask 0xF0) and ORs in the value: 0x30 with 2 gives 0x32.
        tableSelectors = (byte) (((tableSelectors & 0xFF) & 240) | value);
    }

    public int[] getValues()
    {
        return values;
    }

    public void setValues(int[] value)
    {
        values = value;
    }

    public int getBlockWidth()
    {
        return blockWidth;
    }

    public void setBlockWidth(int blockWidth)
    {
        this.blockWidth = blockWidth;
    }

    public int getBlockHeight()
    {
        return blockHeight;
    }

    public void setBlockHeight(int blockHeight)
    {
        this.blockHeight = blockHeight;
    }

    public int getBlockDepth()
    {
        return blockDepth;
    }

    public void setBlockDepth(int blockDepth)
    {
        this.blockDepth = blockDepth;
    }

    public static ScanHeader readScanHeader(BufferedJpegInput input, FrameHeader frameHeader)
    {
        ScanHeader result = new ScanHeader();

        // The fields then follow in fixed order: count, id and factor pairs, spectral start,
        // spectral end and the selector byte.
        input.skip(2); // length

        // Number of image components in a scan
        int[] byteBuffer;
        byteBuffer = new int[]{0};
        input.readByte(byteBuffer);
        int componentCount = byteBuffer[0];

        result.componentIds = new int[componentCount];
        for (int i = 0; i < componentCount; i++)
        {
            // Component Id...
            byteBuffer = new int[]{0};
            input.readByte(byteBuffer);
            int componentId = byteBuffer[0];

            boolean found = false;
            int component = 0;

            FrameComponent[] components = frameHeader.getComponents();
            for (int j = 0; j < components.length; ++j)
            {
                // A component matches when its getPrecision value equals the id read.
                if ((components[j].getPrecision() & 0xFF) == componentId)
                {
                    found = true;
                    component = j;
                    break;
                }
            }

            // An id that matches no frame component stops loading with an ImageLoadException
            // wrapping an InvalidChecksumException.
            if (!found)
            {
                throw new ImageLoadException(
                        StringUtils.EMPTY,
                        new InvalidChecksumException("Corrupted Jpeg scan component id definition. Cannot load image."));
            }

            result.componentIds[i] = componentId;

            // Sampling factors
            byteBuffer = new int[]{0};
            input.readByte(byteBuffer);
            int samplingFactors = byteBuffer[0];

            // Store factors
            components[component].setSamplingFactors(samplingFactors);
        }

        byteBuffer = new int[]{0};
        input.readByte(byteBuffer);
        int spectralStart = byteBuffer[0];

        byteBuffer = new int[]{0};
        input.readByte(byteBuffer);
        int spectralEnd = byteBuffer[0];

        byteBuffer = new int[]{0};
        input.readByte(byteBuffer);
        int tableSelectors = byteBuffer[0];

        result.spectralStart = (byte) spectralStart;
        result.spectralEnd = (byte) spectralEnd;
        result.tableSelectors = (byte) tableSelectors;

        return result;
    }

    public static void writeScanHeader(JpegOutputStream output,
                                       FrameHeader frameHeader, ScanHeader scanHeader)
    {
        output.writeByte((byte) 0xFF);
        output.writeByte((byte) 0xDA);
        // Six fixed bytes plus two per component: three components give 12.
        output.writeShort((6 + (2 * scanHeader.componentIds.length)) & 0xFFFF);
        output.writeByte((byte) scanHeader.componentIds.length);
        for (int i = 0; i < scanHeader.componentIds.length; i++)
        {
            // Here each id is used as an index into getComponents(), so the ids must be valid
            // indexes, not the values matched on reading.
            FrameComponent component =
                    frameHeader.getComponents()[scanHeader.componentIds[i]];
            // Horizontal in the high nibble and vertical in the low one: factors 2 and 1 give
            // 0x21.
            byte samplingFactors = (byte)
                    (((component.getHorizontalSampling() & 0xFF) << 4) |
                            (component.getVerticalSampling() & 0xFF));
            // getPrecision is written as the component's id byte, mirroring the match made in
            // readScanHeader.
            output.writeByte(component.getPrecision());
            output.writeByte(samplingFactors);
        }

        output.writeByte(scanHeader.spectralStart);
        output.writeByte(scanHeader.spectralEnd);
        output.writeByte(scanHeader.tableSelectors);
    }
}
