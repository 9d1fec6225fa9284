/*
 * Translates packed palette indexes from one bit depth and palette to another by table lookup.
 * onInit checks both palettes and then fills packedTable with one 256-entry table for each output
 * byte that a single source byte yields. convertRows then turns every source byte of a row into
 * its output bytes by plain lookups, so it depends on the tables and on pixelsPerByte and
 * bitsPerPixel as onInit leaves them.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.PaletteMapper;

public class IndexedPixelPacker extends ClusterPlanner
{
    /**
     * Holds pixelsPerByte consecutive 256-entry tables; entry k * 256 + v is the k-th output byte
     * made from source byte value v.
     */
    protected byte[] packedTable;
    private static final int TABLE_ENTRIES = 256;
    /**
     * Output bytes produced from one source byte, never below 1 once onInit has run.
     */
    private int pixelsPerByte;
    /**
     * Source bits that feed one output byte, 8 / pixelsPerByte.
     */
    private int bitsPerPixel;

    @Override
    protected void onInit()
    {
        if (srcIndexPalette == null)
        {
            throw new ArgumentNullException2("SourcePalette");
        }
        if (destIndexPalette == null)
        {
            throw new ArgumentNullException2("DestinationColorPalette");
        }

        int srcMaxIndex = TypeHelper.toInt32(MathUtil.pow(2.0, srcBitsPerPixel), 14);
        int srcIndexesPerByte = 8 / srcBitsPerPixel;
        int srcIndexMask = srcMaxIndex - 1;

        int dstMaxIndex = TypeHelper.toInt32(MathUtil.pow(2.0, destBitsPerPixel), 14);
        int dstIndexMask = dstMaxIndex - 1;
        int dstPixelsPerByte = 8 / destBitsPerPixel;
        // Example: 1-bit source (8 indexes per byte) to 4-bit destination (2 per byte) gives 8 / 2
        // = 4 output bytes per source byte, while 4-bit to 1-bit gives 2 / 8 = 0.
        pixelsPerByte = srcIndexesPerByte / dstPixelsPerByte;
        // Number of source indexes packed into each output byte
        int indexesPerDestByte = dstPixelsPerByte;

        // When a destination byte holds more indexes than a source byte, each source byte makes
        // one output byte carrying all of its indexes in the high bits.
        if (pixelsPerByte == 0)
        {
            pixelsPerByte = 1;
            indexesPerDestByte = srcIndexesPerByte;
        }
        bitsPerPixel = 8 / pixelsPerByte;

        // One 256-entry table per output byte produced from a source byte
        packedTable = new byte[(TABLE_ENTRIES * pixelsPerByte)];

        int indexBitsRemaining;
        int indexAddress;

        // paletteSize chooses the mapping: 1 matches each source colour to the nearest destination
        // colour, 0 keeps the index value, and any other value uses buildIndexMap.
        if (paletteSize == 1)
        {
            PaletteMapper mapper = new PaletteMapper(destIndexPalette);
            int[] unpackedSrcPalette = padPalette(srcIndexPalette, srcBitsPerPixel).toArgbArray();

            for (int srcByteValue = 0; srcByteValue < TABLE_ENTRIES; srcByteValue++)
            {
                indexBitsRemaining = 8 - srcBitsPerPixel;
                int tableOffset = 0;
                for (int pixel = 0; pixel < srcIndexesPerByte; pixel = pixel + indexesPerDestByte)
                {
                    int destByte = 0;
                    indexAddress = 8 - destBitsPerPixel;
                    for (int b = 0; b < indexesPerDestByte; b++)
                    {
                        // Indexes are read and written from the most significant bits down; for
                        // 1-bit to 4-bit with source byte 0x80, index 1 lands at shift 4 and index
                        // 0 at shift 0, giving 0x10 in table 0.
                        int palIndex = srcByteValue >> indexBitsRemaining & srcIndexMask;
                        palIndex = mapper.getNearestIndex(unpackedSrcPalette[palIndex]);
                        if (palIndex > dstIndexMask)
                        {
                            // An index too large for the destination bit depth is replaced by
                            // flags.
                            palIndex = flags;
                        }
                        // The byte cast drops any bits shifted above bit 7.
                        destByte = destByte & 0xFF | ((byte)(palIndex << indexAddress) & 0xFF);
                        indexBitsRemaining -= srcBitsPerPixel;
                        indexAddress -= destBitsPerPixel;
                    }
                    packedTable[srcByteValue + tableOffset] = (byte)destByte;
                    // The next output byte of this source byte goes in the next 256-entry table.
                    tableOffset += TABLE_ENTRIES;
                }
            }
        }
        else if (paletteSize == 0)
        {
            for (int srcByteValue = 0; srcByteValue < TABLE_ENTRIES; srcByteValue++)
            {
                indexBitsRemaining = 8 - srcBitsPerPixel;
                int tableOffset = 0;
                for (int pixel = 0; pixel < srcIndexesPerByte; pixel = pixel + indexesPerDestByte)
                {
                    int destByte = 0;
                    indexAddress = 8 - destBitsPerPixel;
                    for (int b = 0; b < indexesPerDestByte; b++)
                    {
                        int palIndex = srcByteValue >> indexBitsRemaining & srcIndexMask;
                        if (palIndex > dstIndexMask)
                        {
                            palIndex = flags;
                        }
                        destByte = destByte & 0xFF | ((byte)(palIndex << indexAddress) & 0xFF);
                        indexBitsRemaining -= srcBitsPerPixel;
                        indexAddress -= destBitsPerPixel;
                    }
                    packedTable[srcByteValue + tableOffset] = (byte)destByte;
                    tableOffset += TABLE_ENTRIES;
                }
            }
        }
        else
        {
            byte[] indexMapper = buildIndexMap(indexedConverter, srcPalette, destPalette, srcMaxIndex, dstMaxIndex);

            for (int srcByteValue = 0; srcByteValue < TABLE_ENTRIES; srcByteValue++)
            {
                indexBitsRemaining = 8 - srcBitsPerPixel;
                int tableOffset = 0;
                for (int pixel = 0; pixel < srcIndexesPerByte; pixel = pixel + indexesPerDestByte)
                {
                    int destByte = 0;
                    indexAddress = 8 - destBitsPerPixel;
                    for (int b = 0; b < indexesPerDestByte; b++)
                    {
                        int palIndex = srcByteValue >> indexBitsRemaining & srcIndexMask;
                        int tranlsatedIndex = indexMapper[palIndex] & 0xFF;
                        destByte = destByte & 0xFF | ((byte)(tranlsatedIndex << indexAddress) & 0xFF);
                        indexBitsRemaining -= srcBitsPerPixel;
                        indexAddress -= destBitsPerPixel;
                    }
                    packedTable[srcByteValue + tableOffset] = (byte)destByte;
                    tableOffset += TABLE_ENTRIES;
                }
            }
        }
    }

    /**
     * For each row, reads source bytes in order and copies out the precomputed output bytes of
     * each; srcHoffset is used as a bit offset and only changes which output byte of the first
     * source byte comes first.
     */
    @Override
    protected void convertRows(byte[] srcBase, int srcStartOffset, int srcHoffset, int countX, int countY, byte[] dstBase, int dstStartOffset, int dstLineSize)
    {
        int tableOffset;
        int pixelsToProcess;
        int paletteIndex;
        int srcBits = countX * srcBitsPerPixel;
        // Counts the source bytes touched by bits srcHoffset to srcHoffset + srcBits - 1;
        // srcHoffset 3 with 10 bits gives 12 / 8 - 0 + 1 = 2.
        int bytesToConvert = (srcHoffset + srcBits - 1) / 8 - srcHoffset / 8 + 1;
        int firstDstByte = srcHoffset * pixelsPerByte / 8;
        // Output bytes per row; with pixelsPerByte 4, srcHoffset 3 and 10 bits this is 51 / 8 = 6,
        // minus firstDstByte 1, plus 1, so 6.
        int convertedBytesAligned = ((srcBits + srcHoffset) * pixelsPerByte - 1) / 8 - firstDstByte + 1;
        // Table used for the first source byte of each row
        int startIndex = srcHoffset / bitsPerPixel % pixelsPerByte;

        int indexPosition;
        for (int row = 0; row < countY; row++)
        {
            int srcPos = srcStartOffset + (row * srcLineSize);
            int dstPos = (row * dstLineSize) + dstStartOffset;
            tableOffset = startIndex * TABLE_ENTRIES;
            indexPosition = 0;
            paletteIndex = startIndex;
            for (int srcPixel = 0; srcPixel < bytesToConvert; srcPixel++)
            {
                byte srcByte = srcBase[srcPos++];
                // Limits the count by the tables left for this byte and by output bytes still
                // owed; in the example above the first byte gives 3 (startIndex 3 / 2 % 4 = 1) and
                // the second min(4, 6 - 3) = 3.
                pixelsToProcess = MathUtil.min(MathUtil.min(pixelsPerByte, pixelsPerByte - paletteIndex), convertedBytesAligned - indexPosition);
                for (int pixel = 0; pixel < pixelsToProcess; pixel++)
                {
                    dstBase[dstPos + indexPosition++] = packedTable[tableOffset + (srcByte & 0xFF)];
                    tableOffset += TABLE_ENTRIES;
                }
                // Every source byte after the first starts again from table 0.
                tableOffset = 0;
                paletteIndex = 0;
            }
        }
    }
}
