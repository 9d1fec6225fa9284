/*
 * Shared machinery for the pixel converters. init records the target rectangle, formats, palettes
 * and callbacks, checks that both line sizes are large enough, and precomputes bit and byte
 * positions. convert and convertPlanar clip the caller's rectangle against the stored one and move
 * the data offset to the clipped corner. They then work out the destination bytes per line and
 * hand the region to the subclass's convertRegion; the planar path first interleaves the planes
 * into one buffer. init must succeed before either call, and the public fields are read directly
 * by subclasses.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import static com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.pow;
import static com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.PairConsumer;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.pathcallbacks.Transform;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.ColorPalette;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.PixelFormat;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

public abstract class ColorConverter
{
    /**
     * Index of the last destination byte covered by bitsPerSample pixels of pixelSize bits,
     * (bitsPerSample * pixelSize - 1) / 8; calcLineSize compares against it.
     */
    public int lastSourceByte;
    /**
     * Set only at the end of a successful init; both conversion entry points check it first.
     */
    private boolean initialized;
    public int bitsPerSample;
    public int rowCount;
    /**
     * Source bytes between rows; subclasses step through source rows by this field, not by the
     * lineSize argument they receive.
     */
    public int lineSize;
    /**
     * Destination bytes between rows; calcLineSize returns it when a region covers whole rows.
     */
    public int destLineSize;
    public PixelFormat sourceData;
    public PixelFormat sourcePalette;
    public Rectangle2 rect = new Rectangle2();
    public int sourceBitsPerPixel;
    /**
     * Holds a bit position, not a byte: the last destination bit of a rect row, rect right times
     * pixelSize minus 1.
     */
    public int maxByteIndex;
    public int lastByteIndex;
    /**
     * First destination bit of a rect row, rect left times pixelSize.
     */
    public int lineStart;
    public int firstByteIndex;
    /**
     * Bits per pixel of the sourcePalette format; all destination byte arithmetic uses it.
     */
    public int pixelSize;
    public int pixelsPerByte;
    public PathData palette;
    public PathData paletteCopy;
    public int paletteSize;
    public PairConsumer indexedConverter;
    public int alphaIndex;
    public Transform colorMapper;
    protected Object converterState;
    /**
     * Last source byte of a rect row, from the right edge times sourceBitsPerPixel; calcLineSize
     * uses it.
     */
    private int srcLastByte;

    // Pads the palette with zero entries so it can hold 2^bitsPerPixel colors.
    protected static PathData resizePalette(PathData palette, int bitsPerPixel)
    {
        // Example: bitsPerPixel 4 gives 16 entries, so a two-color palette becomes 16 values with
        // 14 zeros after the originals.
        int count = TypeHelper.toInt(Double.valueOf(pow(2.0D, bitsPerPixel)), 14);
        PathData nP = palette;
        // A palette that already holds count or more entries is returned as the same instance and
        // is never trimmed.
        if (palette.getCount() < count)
        {
            int[] values = palette.getValues();
            int[] resizedValues = new int[count];
            System.arraycopy(values, 0, resizedValues, 0, values.length);
            nP = new ColorPalette(resizedValues);
        }
        return nP;
    }

    public final void init(int bitsPerSample, int rowCount, int lineSize, PathData palette, PixelFormat sourceData, Rectangle2 conversionRect, PathData paletteCopy, PixelFormat sourcePalette, int destLineSize, int paletteSize, PairConsumer indexedConverter, Transform colorMapper, int alphaIndex, Object converterState)
    {
        this.bitsPerSample = bitsPerSample;
        this.rowCount = rowCount;
        this.lineSize = lineSize;
        this.sourceData = sourceData;
        conversionRect.copyTo(rect);

        this.destLineSize = destLineSize;
        this.sourcePalette = sourcePalette;
        this.pixelSize = sourcePalette.getTotalBits();
        // Example: rect left 3, right 10 and pixelSize 4 give bits 12 through 39 and bytes 1
        // through 4, so minimalNeededLineSize is 4.
        this.lineStart = (rect.getLeft() * pixelSize);
        this.maxByteIndex = (rect.getRight() * pixelSize - 1);
        this.firstByteIndex = (lineStart / 8);
        this.lastByteIndex = (maxByteIndex / 8);

        int minimalNeededLineSize = lastByteIndex - firstByteIndex + 1;

        this.converterState = converterState;

        if (destLineSize < minimalNeededLineSize)
        {
            throw new ArgumentOutOfRangeException("destinationLineSize", "Expected at least " + Int32Helper.format(minimalNeededLineSize) + " bytes for the line size, otherwise the destination data does not fit.");
        }
        this.sourceBitsPerPixel = sourceData.getTotalBits();

        // Rounds the bit count up to whole bytes: 24 bits per pixel with bitsPerSample 100 need
        // 2400 bits, so 300 bytes.
        int minExpectedLineSize = (sourceBitsPerPixel * this.bitsPerSample + 7) / 8;
        if (lineSize < minExpectedLineSize)
        {
            throw new ArgumentOutOfRangeException("lineSize", "Expected at least " + Int32Helper.format(minExpectedLineSize) + " bytes for the line size, otherwise the source data does not fit.");
        }

        this.lastSourceByte = ((bitsPerSample * pixelSize - 1) / 8);
        this.srcLastByte = ((rect.getRight() * sourceBitsPerPixel - 1) / 8);
        // Integer division: pixel sizes above 8 bits give 0, and a pixelSize of 0 throws
        // ArithmeticException.
        this.pixelsPerByte = (8 / pixelSize);

        this.palette = palette;
        this.paletteCopy = paletteCopy;
        this.paletteSize = paletteSize;
        this.indexedConverter = indexedConverter;
        this.alphaIndex = alphaIndex;
        this.colorMapper = colorMapper;

        // afterInit runs before initialized is set, so the hook sees every stored field, and if it
        // throws, initialized is left unchanged.
        afterInit();
        initialized = true;
    }

    protected void afterInit() {}

    /**
     * convert passes the clipped width and height, the source offset moved to the clipped corner,
     * the first source bit offsetX, and the destination bytes per line from calcLineSize.
     */
    protected abstract void convertRegion(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize);

    // Interleaves the separate channel planes into one buffer, then converts it.
    protected void convertPlanarRegion(Rectangle2 conversionRect, byte[][] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize, int planeLineSize)
    {
        // Each plane supplies one byte per pixel, so the buffer holds channelCount bytes per pixel
        // and needs this.lineSize of at least width times channelCount.
        int channelCount = sourceData.getChannelCount();
        byte[] row = new byte[this.lineSize * height];

        // Columns start at dataOffset itself; only the row comes from conversionRect's top.
        int offsetY = dataOffset + conversionRect.getTop() * planeLineSize;
        int basePx = 0;

        for (int y = 0; y < height; y++)
        {
            int p = basePx;
            for (int x = 0; x < width; x++)
            {
                for (int pl = 0; pl < channelCount; pl++)
                {
                    // Example: with three planes, pixel x of a row lands at bytes 3x, 3x+1 and
                    // 3x+2, in plane order.
                    row[(p++)] = data[pl][(offsetY + x)];
                }
            }
            offsetY += planeLineSize;
            basePx += this.lineSize;
        }
        // The interleaved buffer starts at offset 0 and steps by this.lineSize per row, the stride
        // convertRegion uses for its source.
        convertRegion(row, 0, bitOffset, width, height, outputData, outputDataOffset, lineSize);
    }

    protected final byte[] buildIndexMap(PairConsumer combine, PixelFormat sourceFormat, PixelFormat destinationFormat, int sourcePaletteSize, int targetPaletteSize)
    {
        // One destination index per source palette entry; a sourcePaletteSize of 0 gives an empty
        // map, and combine still runs.
        byte[] map = new byte[sourcePaletteSize];
        if (combine == null)
        {
            throw new ArgumentNullException("indexedConverter");
        }
        combine.combine(map, sourceFormat, destinationFormat);

        for (int i = 0; i < sourcePaletteSize; i++)
        {
            // Bytes are compared unsigned: with targetPaletteSize 16, an entry of 18 throws and
            // names index i.
            if ((map[i] & 0xFF) >= targetPaletteSize)
            {
                throw new ArgumentOutOfRangeException("indexedConverter", "The converted value at map index " + Int32Helper.format(i) + " is not valid since it goes out of destination entries range.");
            }
        }
        return map;
    }

    public final int convert(Rectangle2 conversionRect, byte[] data, int dataOffset, byte[] outputData, int outputDataOffset)
    {
        if (!initialized)
        {
            throw new XmpRuntimeException("The color converter is not initialized.");
        }
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }
        // dataOffset must lie inside data: an offset equal to the length throws here, and a
        // negative offset makes the difference exceed the length below.
        if (data.length - dataOffset <= 0)
        {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }
        if (data.length - dataOffset > data.length)
        {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null)
        {
            throw new ArgumentNullException("outputData");
        }
        // For the output, an offset equal to the length passes with zero free bytes; the space
        // check further down still applies when anything is converted.
        if (outputData.length - outputDataOffset < 0)
        {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }
        if (outputData.length - outputDataOffset > outputData.length)
        {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }

        int result = 0;

        // Only the part of the caller's rectangle inside the rect given to init is converted, and
        // the offset arithmetic treats data as starting at conversionRect's left and top.
        Rectangle2 usedPartOfRect = Rectangle2.intersect(rect.copy(), conversionRect.copy()).copy();
        int width = usedPartOfRect.getWidth();
        int height = usedPartOfRect.getHeight();
        int minIndex = usedPartOfRect.getLeft();
        int min = conversionRect.getLeft();

        // No overlap returns 0 without calling the subclass.
        if ((width > 0) && (height > 0))
        {
            int offsetX = minIndex * sourceBitsPerPixel;
            int offsetY = (usedPartOfRect.getTop() - conversionRect.getTop()) * lineSize;

            // Example: 24 bits per pixel, conversionRect left 2 and top 5, clipped left 4 and top
            // 7, lineSize 300: offsetX 96, offsetY 600, and dataOffset grows by 12 - 6 + 600 =
            // 606.
            dataOffset = offsetX / 8 - min * sourceBitsPerPixel / 8 + offsetY + dataOffset;

            // k is the destination stride per row, and result, the returned byte count, is k times
            // height.
            int k = calcLineSize(offsetX, width, height);
            result = k * height;

            // Fails before writing anything when outputData lacks room for k times height bytes.
            if (outputData.length - outputDataOffset < result)
            {
                String message = format("Not enough data to convert to, expected {0} bytes but got only {1} free bytes",
                        new Object[] {Integer.valueOf(result), Integer.valueOf(outputData.length - outputDataOffset)});
                throw new ArgumentOutOfRangeException("outputData", message);
            }
            convertRegion(data, dataOffset, offsetX, width, height, outputData, outputDataOffset, k);
        }
        return result;
    }

    public final int convertPlanar(Rectangle2 conversionRect, byte[][] data, int dataOffset, byte[] outputData, int outputDataOffset, int planeLineSize)
    {
        if (!initialized)
        {
            throw new XmpRuntimeException("The color converter is not initialized.");
        }
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }
        // Here data holds one array per plane, so data.length in these offset checks is the plane
        // count.
        if (data.length - dataOffset <= 0)
        {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }
        if (data.length - dataOffset > data.length)
        {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null)
        {
            throw new ArgumentNullException("outputData");
        }
        if (outputData.length - outputDataOffset < 0)
        {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }
        if (outputData.length - outputDataOffset > outputData.length)
        {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }

        int result = 0;

        Rectangle2 usedPartOfRect = Rectangle2.intersect(rect.copy(), conversionRect.copy()).copy();
        int width = usedPartOfRect.getWidth();
        int height = usedPartOfRect.getHeight();
        int minIndex = usedPartOfRect.getLeft();
        int min = conversionRect.getLeft();

        if ((width > 0) && (height > 0))
        {
            int offsetX = minIndex * sourceBitsPerPixel;
            int offsetY = (usedPartOfRect.getTop() - conversionRect.getTop()) * lineSize;

            dataOffset = offsetX / 8 - min * sourceBitsPerPixel / 8 + offsetY + dataOffset;

            int k = calcLineSize(offsetX, width, height);
            result = k * height;

            // The clipped rectangle is passed on, so planar rows are read from its top; on this
            // path result is returned without a free-space check against outputData.
            convertPlanarRegion(usedPartOfRect.copy(), data, dataOffset, offsetX, width, height, outputData, outputDataOffset, k, planeLineSize);
        }
        return result;
    }

    // Number of destination bytes per line for a region starting at the given source bit offset.
    protected final int calcLineSize(int offsetX, int width, int height)
    {
        // Turns the first source bit into a pixel index, then into a destination bit position.
        int pixelOffset = offsetX / sourceBitsPerPixel * pixelSize;
        int firstByte = pixelOffset / 8;
        int lastByte = (pixelOffset + width * pixelSize - 1) / 8;
        int k = lastByte - firstByte + 1;
        // A region that starts at destination byte 0, ends at lastSourceByte and spans more than
        // one row gets the full destLineSize stride.
        if ((firstByte == 0) && (lastByte == lastSourceByte) && (height > 1))
        {
            return destLineSize;
        }
        // When a source pixel holds at least twice the destination bits, the last source byte
        // decides the count: one byte is dropped when its position modulo the ratio is below the
        // ratio minus 1 and it is not srcLastByte.
        if (sourceBitsPerPixel / pixelSize > 1)
        {
            // Example: 24 source bits, 8 destination bits, offsetX 0 and width 10 give destination
            // bytes 0 to 9 (k 10) and source byte 29; 29 mod 3 is 2, so k stays 10.
            lastByte = (offsetX + width * sourceBitsPerPixel - 1) / 8;
            if ((lastByte % (sourceBitsPerPixel / pixelSize) < sourceBitsPerPixel / pixelSize - 1) && (lastByte != srcLastByte))
            {
                k--;
            }
        }
        return k;
    }
}
