/*
 * Walks an image's macroblocks in raster order, loading each one's Y, U and V pixels into a work
 * buffer whose rows are 32 bytes apart, and keeps the left column, top row and corner pixels that
 * neighbouring macroblocks need. The per-macroblock cursors (mbX, mbY, blockIndex, segmentIndex,
 * bitPosition and the top-row offsets) move together in advanceBlock, which calls startRow at the
 * end of each row, so callers step one macroblock at a time and test its result or isExhausted.
 * Inside a macroblock, initBlock fills the 37-byte prediction buffer and readCoefficientBit steps
 * through 16 sub-blocks. saveEdges then copies the block held at uvOffset into the edge and
 * top-row buffers, and prepareEdges writes that block back into the planes. packLevels and
 * unpackLevels carry per-macroblock flags between columns through the context's row-cost array.
 */
package com.belvovio.signature.internal.codec.lossy;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.internal.prediction.BlockPredictor;
import com.belvovio.signature.internal.c.a.i.internal.prediction.CodecTables;
import com.belvovio.signature.internal.c.a.i.internal.psdcodec.MacroblockInfo;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;

import java.util.Arrays;

/**
 * Handles macroblock-level encoding for VP8 lossy compression.
 */
public class Vp8MacroblockEncoder
{
    // ==================== Fields ====================

    private final byte[] predictionBuffer;
    /**
     * Nine flags; packLevels stores them at bits 12–15, 18, 19 and 22–24 of this column's row-cost
     * word, and unpackLevels restores them from the same word.
     */
    private final int[] quantized;
    /**
     * Entries 0–7 come from the previous column's row-cost word in unpackLevels; in this class
     * entry 8 is only set to zero, by resetEdges and resetSegment.
     */
    private final int[] levels;
    /**
     * Each plane's left column is preceded by one corner byte: with the default edgeOffset 16, Y
     * uses 15..31, U uses 47..55 and V uses 63..71, which fills the 72 bytes exactly.
     */
    private final byte[] edgeBuffer;
    /**
     * Rows are 32 bytes apart; a macroblock region keeps Y in columns 0–15, U in 16–23 and V in
     * 24–31 over 16 rows (512 bytes), and regions start at yOffset, uvOffset, workOffset and
     * vOffset.
     */
    private final byte[] workBuffer;
    /**
     * Four rows of three longs; this class only zeroes them, in initialize.
     */
    private final long[][] coefficients;
    private final LossyEncoder rowContext;
    /**
     * Starting value that computeRate ramps from, read once from the context's result size.
     */
    private final int baseQuant;
    private final int vOffset;
    private final int chromaUOffset;
    private final int yTopOffset;
    private final int lumaStride;
    private final int yOffset;
    private final int uvStride;
    /**
     * Holds plane stride 0 and is the Y plane's row step, as in the offset (mbY * mbCols + mbX) *
     * 16.
     */
    private final int mbCols;

    /**
     * The entry of the context's getBitWriters array that startRow picks for the current row.
     */
    private Searcher filterParams;
    /**
     * Y top-row source at outputOffset: the context's luma row (16 bytes per column) after
     * startRow, or the caller's buffer after encodeBlock.
     */
    private byte[] outputBuffer;
    /**
     * U and V top-row store at partitionOffset, 8 bytes each per column; after encodeBlock with a
     * buffer it is the same array as outputBuffer, starting at byte 16.
     */
    private byte[] partitionData;
    private int outputOffset;
    private int partitionOffset;
    private int workOffset;
    private int uvOffset;
    private int segmentIndex;
    /**
     * Offset of this macroblock's 4×4 area in the context's border buffer; startRow sets it and
     * advanceBlock adds 4 per column.
     */
    private int bitPosition;
    /**
     * Counts down from totalBlocks in advanceBlock; computeRate uses the difference between the
     * two.
     */
    private int remainingBlocks;
    private int totalBlocks;
    private int mbX;
    private int mbY;
    private int predictionMode;
    /**
     * Index into the row-cost array for the current column; startRow resets it to 0.
     */
    private int blockIndex;
    /**
     * Sub-block counter used by readCoefficientBit, running from 0 up to 16.
     */
    private int modeIndex;
    private long lastBits;
    private long bitsState;
    private boolean done;

    // ==================== Constructors ====================

    Vp8MacroblockEncoder(LossyEncoder context, int edgeOffset)
    {
        this.rowContext = context;

        // Allocate buffers
        predictionBuffer = new byte[37];
        quantized = new int[9];
        levels = new int[9];
        edgeBuffer = new byte[72];
        workBuffer = new byte[3328];

        // Initialize coefficients
        coefficients = new long[4][];
        for (int i = 0; i < 4; i++)
        {
            coefficients[i] = new long[3];
        }

        // Get strides from context planes
        this.mbCols = context.getDimensions().getPlaneStrides()[0];
        this.uvStride = context.getDimensions().getPlaneStrides()[1];

        // Calculate offsets
        this.yOffset = 0;
        // Work regions sit 512 bytes apart: yOffset 0, uvOffset 512, workOffset 1024 and vOffset
        // 1536.
        this.uvOffset = yOffset + 512;
        this.workOffset = uvOffset + 512;
        this.vOffset = workOffset + 512;
        this.baseQuant = context.getResultSize();

        this.yTopOffset = edgeOffset;
        // With edgeOffset 16, chromaUOffset is 16 + 16 + 16 = 48 and lumaStride is 48 + 16 = 64.
        // Each segment's corner sits one byte before it, so with edgeOffset 0 Y has no corner
        // slot, which is why writes to yTopOffset - 1 are guarded.
        this.chromaUOffset = yTopOffset + 16 + Vp8Constants.sixteenAlt;
        this.lumaStride = chromaUOffset + 16;

        // Runs last because startRow and resetEdges read the offsets and buffers assigned above.
        initialize();
    }

    Vp8MacroblockEncoder(LossyEncoder context)
    {
        // Edge offset 16 gives the 72-byte edge layout with a corner byte before each segment.
        this(context, 16);
    }

    // ==================== Getters ====================

    long[][] getCoefficients()
    {
        return coefficients;
    }

    Searcher getFilterParams()
    {
        return filterParams;
    }

    boolean isDone()
    {
        return done;
    }

    void setDone(boolean isDone)
    {
        this.done = isDone;
    }

    LossyEncoder getRowContext()
    {
        return rowContext;
    }

    int getModeIndex()
    {
        return modeIndex;
    }

    byte[] getPredictionBuffer()
    {
        return predictionBuffer;
    }

    int getPredictionMode()
    {
        return predictionMode;
    }

    int[] getLevels()
    {
        return levels;
    }

    long getLastBits()
    {
        return lastBits;
    }

    void setLastBits(long bits)
    {
        this.lastBits = bits;
    }

    int[] getQuantized()
    {
        return quantized;
    }

    int getChromaUOffset()
    {
        return chromaUOffset;
    }

    long getBitsState()
    {
        return bitsState;
    }

    void setBitsState(long state)
    {
        this.bitsState = state;
    }

    byte[] getPartitionData()
    {
        return partitionData;
    }

    int getPartitionOffset()
    {
        return partitionOffset;
    }

    int getMbX()
    {
        return mbX;
    }

    int getMbY()
    {
        return mbY;
    }

    int getYTopOffset()
    {
        return yTopOffset;
    }

    int getMbCols()
    {
        return mbCols;
    }

    byte[] getOutputBuffer()
    {
        return outputBuffer;
    }

    int getOutputOffset()
    {
        return outputOffset;
    }

    int getYOffset()
    {
        return yOffset;
    }

    byte[] getEdgeBuffer()
    {
        return edgeBuffer;
    }

    byte[] getWorkBuffer()
    {
        return workBuffer;
    }

    int getWorkOffset()
    {
        return workOffset;
    }

    void setWorkOffset(int offset)
    {
        this.workOffset = offset;
    }

    int getUvOffset()
    {
        return uvOffset;
    }

    void setUvOffset(int offset)
    {
        this.uvOffset = offset;
    }

    int getVOffset()
    {
        return vOffset;
    }

    int getSegmentIndex()
    {
        return segmentIndex;
    }

    int getBitPosition()
    {
        return bitPosition;
    }

    // ==================== Pack/Unpack Levels ====================

    /**
     * Packs quantized and level arrays into row costs.
     */
    void packLevels()
    {
        // Values are ORed in unmasked at fixed positions: quantized at bits 12–15, 18, 19 and
        // 22–24, and levels[0], [1], [2], [4] and [6] at bits 3, 7, 11, 17 and 21. Each value must
        // therefore fit before the next position.
        long packed = 0x0L;
        packed |= ((quantized[0] << 12) | (quantized[1] << 13));
        packed |= ((quantized[2] << 14) | (quantized[3] << 15));
        packed |= ((quantized[4] << 18) | (quantized[5] << 19));
        packed |= ((quantized[6] << 22) | (quantized[7] << 23));
        packed |= (quantized[8] << 24);
        packed |= ((levels[0] << 3) | (levels[1] << 7));
        packed |= (levels[2] << 11);
        packed |= ((levels[4] << 17) | (levels[6] << 21));
        // Stored under this column's index so that the next column's unpackLevels reads it as its
        // left neighbour.
        rowContext.getRowCosts()[blockIndex] = packed;
    }

    // ==================== Prepare Edges ====================

    /**
     * Writes the work buffer contents of the current macroblock back into the image planes.
     *
     * @param useTopMb Whether the macroblock is written back.
     */
    void prepareEdges(boolean useTopMb)
    {
        // Copies from the block at uvOffset, with U 16 and V 24 bytes into each row, and writes
        // just the clipped part inside the image width and height.
        if (useTopMb)
        {
            final int yDest = uvOffset;
            final int uDest = uvOffset + 16;
            final int vDest = uvOffset + 24;

            final BlockPredictor predictor = rowContext.getDimensions();
            final ByteAccessor[] planes = predictor.getPlanes();

            // For example, mbY 2, mbX 3 and a Y stride of 640 give (2 × 640 + 3) × 16 = 20528.
            final int yOffsetSrc = (mbY * mbCols + mbX) * 16;
            final int uOffsetSrc = (mbY * uvStride + mbX) * 8;
            final int vOffsetSrc = (mbY * uvStride + mbX) * 8;

            // Calculate clipped dimensions for edge blocks
            int clipX = predictor.getWidth() - mbX * 16;
            int clipY = predictor.getHeight() - mbY * 16;

            // For example, width 100 at mbX 6 leaves 100 − 96 = 4 columns, while interior
            // macroblocks exceed 16 and are cut to 16.
            if (clipX > 16)
            {
                clipX = 16;
            }
            if (clipY > 16)
            {
                clipY = 16;
            }

            // Copy Y plane
            copyPlaneRows(workBuffer, yDest, planes[0], yOffsetSrc, mbCols, clipX, clipY);

            // Copy U plane (half dimensions, rounded up)
            int uvWidth = (clipX + 1) >> 1;
            // Half sizes rounded up: 5 luma rows give 3 chroma rows, and 4 give 2.
            int uvHeight = (clipY + 1) >> 1;
            copyPlaneRows(workBuffer, uDest, planes[1], uOffsetSrc, uvStride, uvWidth, uvHeight);

            // Copy V plane
            copyPlaneRows(workBuffer, vDest, planes[2], vOffsetSrc, uvStride, uvWidth, uvHeight);
        }
    }

    /**
     * Copies rows from a byte buffer with a row pitch of 32 into a plane.
     */
    private static void copyPlaneRows(
        byte[] src, int srcOffset, ByteAccessor dest, int destOffset,
        int stride, int width, int rows)
    {
        // The source steps by the work buffer's 32-byte pitch and the destination by the plane
        // stride; a row count of 0 copies nothing.
        while (rows-- > 0)
        {
            ByteBuffer2.copyFromBytes(src, srcOffset, dest, destOffset, width);
            destOffset += stride;
            srcOffset += 32;
        }
    }

    // ==================== Encode Block ====================

    /**
     * Loads the current macroblock into the work buffer and sets up its left and top context.
     *
     * @param buffer Top-row buffer; when null only the macroblock is loaded.
     */
    void encodeBlock(byte[] buffer)
    {
        final BlockPredictor predictor = rowContext.getDimensions();
        final ByteAccessor[] planes = predictor.getPlanes();

        final int yOffsetSrc = (mbY * mbCols + mbX) * 16;
        final int uOffsetSrc = (mbY * uvStride + mbX) * 8;
        final int vOffsetSrc = (mbY * uvStride + mbX) * 8;

        // Right and bottom macroblocks can extend past the image; after the min with 16, clipX and
        // clipY count the columns and rows inside it.
        int clipX = predictor.getWidth() - mbX * 16;
        int clipY = predictor.getHeight() - mbY * 16;

        // MIN(clipX, 16), MIN(clipY, 16)
        clipX = MathUtils.min(clipX, 16);
        clipY = MathUtils.min(clipY, 16);

        int uvWidth = (clipX + 1) >> 1;
        int uvHeight = (clipY + 1) >> 1;

        // Copy to work buffer with padding
        copyBlockWithPadding(planes[0], yOffsetSrc, mbCols, workBuffer, yOffset + 0, clipX, clipY, 16);
        // Each plane goes to the yOffset region and is padded out to 16×16 (8×8 for chroma) by
        // repeating the last column and row, so later steps always see full blocks.
        copyBlockWithPadding(planes[1], uOffsetSrc, uvStride, workBuffer, yOffset + 16, uvWidth, uvHeight, 8);
        copyBlockWithPadding(planes[2], vOffsetSrc, uvStride, workBuffer, yOffset + 24, uvWidth, uvHeight, 8);

        // With a null buffer only the pixels are loaded, and the edge, top-row and output cursors
        // keep their values.
        if (buffer == null)
        {
            return;
        }

        // Handle edge cases for macroblock boundaries
        if (mbX == 0)
        {
            // The first column has no left neighbour, so it takes the fixed values that resetEdges
            // sets.
            resetEdges();
        }
        else
        {
            // The first row has nothing above, so the corners become 127 while the left columns
            // below are still read from the planes.
            if (mbY == 0)
            {
                edgeBuffer[lumaStride - 1] = 127;
                edgeBuffer[chromaUOffset - 1] = 127;
                if (yTopOffset != 0)
                {
                    edgeBuffer[yTopOffset - 1] = 127;
                }
            }
            else if (yTopOffset != 0)
            {
                // The corner is the pixel one left and one up: yOffsetSrc − 1 − mbCols.
                edgeBuffer[yTopOffset - 1] = planes[0].getByte(yOffsetSrc - 1 - mbCols);
                edgeBuffer[chromaUOffset - 1] = planes[1].getByte(uOffsetSrc - 1 - uvStride);
                edgeBuffer[lumaStride - 1] = planes[2].getByte(vOffsetSrc - 1 - uvStride);
            }

            // Copy left edge columns
            copyEdgeColumn(planes[0], yOffsetSrc - 1, mbCols, edgeBuffer, yTopOffset, clipY, 16);
            // Padding repeats the last read pixel: uvHeight 5 copies five pixels and repeats the
            // fifth three times to reach 8.
            copyEdgeColumn(planes[1], uOffsetSrc - 1, uvStride, edgeBuffer, chromaUOffset, uvHeight, 8);
            copyEdgeColumn(planes[2], vOffsetSrc - 1, uvStride, edgeBuffer, lumaStride, uvHeight, 8);
        }

        // Set up output buffers
        outputBuffer = buffer;
        // The caller's buffer backs both top-row pointers: Y at 0–15, U at 16–23 and V at 24–31.
        // This is why partitionOffset is 16 and why saveEdges reads the U and V corners at 23 and
        // 31.
        partitionData = buffer;
        outputOffset = 0;
        partitionOffset = 16;

        // The first row fills the whole buffer with 127; otherwise stride 1 turns copyEdgeColumn
        // into a copy of the row just above.
        if (mbY == 0)
        {
            Arrays.fill(buffer, (byte) 127);
        }
        else
        {
            // Copy top edge row
            copyEdgeColumn(planes[0], yOffsetSrc - mbCols, 1, buffer, 0, clipX, 16);
            copyEdgeColumn(planes[1], uOffsetSrc - uvStride, 1, buffer, 16, uvWidth, 8);
            copyEdgeColumn(planes[2], vOffsetSrc - uvStride, 1, buffer, 24, uvWidth, 8);
        }
    }

    /**
     * Copies width × height pixels at a 32-byte pitch and pads to padSize × padSize. Width and
     * height must be at least 1, because the fill reads the row's last copied byte and the extra
     * rows copy the row before them.
     */
    private static void copyBlockWithPadding(
        ByteAccessor src, int srcOffset, int stride,
        byte[] dest, int destOffset, int width, int height, int padSize)
    {
        for (int y = 0; y < height; y++)
        {
            ByteBuffer2.copyToBytes(src, srcOffset, dest, destOffset, width);

            if (width < padSize)
            {
                fillRange(dest, destOffset + width, dest[destOffset + width - 1], padSize - width);
            }

            destOffset += 32;
            srcOffset += stride;
        }

        // Pad remaining rows
        for (int y = height; y < padSize; y++)
        {
            // Each extra row duplicates the one before it, so the last real row fills the rest of
            // the block.
            System.arraycopy(dest, destOffset - 32, dest, destOffset, padSize);
            destOffset += 32;
        }
    }

    private static void fillRange(byte[] array, int start, byte value, int count)
    {
        for (int i = 0; i < count; i++)
        {
            array[start + i] = value;
        }
    }

    /**
     * Reads count bytes, stepping by stride, then repeats the last one up to padTarget; count must
     * be at least 1 when padding is needed.
     */
    private static void copyEdgeColumn(
        ByteAccessor src, int srcOffset, int stride,
        byte[] dest, int destOffset, int count, int padTarget)
    {
        int i = 0;
        while (i < count)
        {
            dest[destOffset + i] = src.getByte(srcOffset);
            i++;
            srcOffset += stride;
        }
        while (i < padTarget)
        {
            dest[destOffset + i] = dest[destOffset + count - 1];
            i++;
        }
    }

    // ==================== State Management ====================

    boolean isExhausted()
    {
        return remainingBlocks <= 0;
    }

    /**
     * Moves every cursor on by one column and calls startRow on reaching getMbColumns. It returns
     * false on the call that uses up the count; after setRemaining(6), for example, the sixth call
     * returns false.
     */
    boolean advanceBlock()
    {
        bitPosition += 4;
        segmentIndex++;
        blockIndex++;
        outputOffset += 16;
        partitionOffset += 16;
        mbX++;

        if (mbX == rowContext.getMbColumns())
        {
            startRow(++mbY);
        }
        return 0 < --remainingBlocks;
    }

    /**
     * quantized comes from this column's word and levels from the previous column's; at blockIndex
     * 0, left stays 0.
     */
    void unpackLevels()
    {
        int packed = (int) rowContext.getRowCosts()[blockIndex];
        int left = 0;
        if (blockIndex > 0)
        {
            left = (int) rowContext.getRowCosts()[blockIndex - 1];
        }

        quantized[0] = BinaryConverter.getBit(packed, 12) & 0xFF;
        quantized[1] = BinaryConverter.getBit(packed, 13) & 0xFF;
        quantized[2] = BinaryConverter.getBit(packed, 14) & 0xFF;
        quantized[3] = BinaryConverter.getBit(packed, 15) & 0xFF;
        quantized[4] = BinaryConverter.getBit(packed, 18) & 0xFF;
        quantized[5] = BinaryConverter.getBit(packed, 19) & 0xFF;
        quantized[6] = BinaryConverter.getBit(packed, 22) & 0xFF;
        quantized[7] = BinaryConverter.getBit(packed, 23) & 0xFF;
        quantized[8] = BinaryConverter.getBit(packed, 24) & 0xFF;
        levels[0] = BinaryConverter.getBit(left, 3) & 0xFF;
        levels[1] = BinaryConverter.getBit(left, 7) & 0xFF;
        levels[2] = BinaryConverter.getBit(left, 11) & 0xFF;
        // Bits 15, 19 and 23 are where packLevels put quantized[3], [5] and [7], so these levels
        // take the left neighbour's flags.
        levels[3] = BinaryConverter.getBit(left, 15) & 0xFF;
        levels[4] = BinaryConverter.getBit(left, 17) & 0xFF;
        levels[5] = BinaryConverter.getBit(left, 19) & 0xFF;
        levels[6] = BinaryConverter.getBit(left, 21) & 0xFF;
        levels[7] = BinaryConverter.getBit(left, 23) & 0xFF;
    }

    /**
     * Ramps from baseQuant in proportion to the blocks done. For example, baseQuant 30,
     * ratePerBlock 40, total 100 and 75 remaining give 30 + 40 × 25 / 100 = 40. With none
     * remaining it returns baseQuant, and ratePerBlock 0 gives 0.
     */
    int computeRate(int ratePerBlock)
    {
        if (ratePerBlock != 0)
        {
            // On the dividing branch, totalBlocks ≥ remainingBlocks > 0, because setRemaining sets
            // both and only remainingBlocks decreases.
            int blocksProcessed = totalBlocks - remainingBlocks;
            return remainingBlocks <= 0
                  ? baseQuant
                  : baseQuant + (ratePerBlock * blocksProcessed / totalBlocks);
        }
        return 0;
    }

    /**
     * An info index of 1, as set by writeFlatBlock, clears the whole word and levels[8]; otherwise
     * only bit 24, where quantized[8] is packed, is kept.
     */
    void resetSegment()
    {
        MacroblockInfo segmentInfo =
            (MacroblockInfo) rowContext.getMacroblocks().get(segmentIndex);
        if (segmentInfo.getIndex() == 1)
        {
            rowContext.getRowCosts()[blockIndex] = 0L;
            levels[8] = 0;
        }
        else
        {
            rowContext.getRowCosts()[blockIndex] &= 0x1000000L;
        }
    }

    /**
     * Updates the prediction buffer for the next 4x4 sub-block and advances to it.
     *
     * @return false once all 16 sub-blocks have been visited.
     */
    boolean readCoefficientBit(int blockStart)
    {
        // offsetTable places the sub-block inside the 32-pitch block; +96 is three rows down, so
        // the loop copies its bottom row into the four bytes before predictionMode.
        int sourceIdx = yOffset + blockStart + CodecTables.offsetTable[modeIndex];

        for (int i = 0; i <= 3; i++)
        {
            predictionBuffer[predictionMode - 4 + i] = workBuffer[sourceIdx + i + 96];
        }

        // Sub-blocks 3, 7, 11 and 15 end a row of four, so they shift the four bytes after
        // predictionMode down instead of taking column 3 of rows 2, 1 and 0.
        if ((modeIndex & 3) != 3)
        {
            for (int i = 0; i <= 2; i++)
            {
                predictionBuffer[predictionMode + i] = workBuffer[sourceIdx + 3 + (2 - i) * 32];
            }
        }
        else
        {
            for (int i = 0; i <= 3; i++)
            {
                predictionBuffer[predictionMode + i] = predictionBuffer[predictionMode + i + 4];
            }
        }

        modeIndex++;
        // After the sixteenth sub-block, predictionMode stays as it was and false ends the
        // caller's loop.
        if (modeIndex == 16)
        {
            return false;
        }

        predictionMode = CodecTables.modeTable[modeIndex] & 0xFF;
        return true;
    }

    /**
     * Copies the right column into the edge buffer unless this is the last column, and the bottom
     * row into the top-row buffers unless this is the last row.
     */
    void saveEdges()
    {
        final int yBlockOffset = uvOffset + 0;
        final int uBlockOffset = uvOffset + 16;

        // Save right edge for next macroblock
        if (mbX < rowContext.getMbColumns() - 1)
        {
            for (int i = 0; i < 16; i++)
            {
                edgeBuffer[yTopOffset + i] = workBuffer[yBlockOffset + 15 + i * 32];
            }
            for (int i = 0; i < 8; i++)
            {
                edgeBuffer[chromaUOffset + i] = workBuffer[uBlockOffset + 7 + i * 32];
                edgeBuffer[lumaStride + i] = workBuffer[uBlockOffset + 15 + i * 32];
            }
            // The corners are read before the bottom-row copy below overwrites these bytes; each
            // plane's last top byte becomes the next macroblock's top-left corner.
            edgeBuffer[yTopOffset - 1] = outputBuffer[outputOffset + 15];
            edgeBuffer[chromaUOffset - 1] = partitionData[partitionOffset + 7];
            edgeBuffer[lumaStride - 1] = partitionData[partitionOffset + 8 + 7];
        }

        // Save bottom edge
        if (mbY < rowContext.getMbRows() - 1)
        {
            // +480 is Y row 15; +224 is row 7 at column 16, whose 16 bytes cover U (8) and then V
            // (8).
            System.arraycopy(workBuffer, yBlockOffset + 480, outputBuffer, outputOffset, 16);
            System.arraycopy(workBuffer, uBlockOffset + 224, partitionData, partitionOffset, 16);
        }
    }

    void setRemaining(int count)
    {
        totalBlocks = count;
        remainingBlocks = count;
    }

    /**
     * Fills a 4×4 area at bitPosition, one row per stride, and marks the info with index 1, which
     * resetSegment checks.
     */
    void writeFlatBlock(byte value)
    {
        int offset = bitPosition;

        for (int i = 0; i < 4; i++)
        {
            ArrayUtils.fillBytes(rowContext.getBorderBuffer(), value, false, offset, 4);
            offset += rowContext.getStride();
        }

        MacroblockInfo segInfo = (MacroblockInfo) rowContext.getMacroblocks().get(segmentIndex);
        segInfo.setIndex(1);
    }

    /**
     * Moves four 4-byte groups between dest offsets 0, 4, 8 and 12 and border rows at bitPosition
     * stepping by stride, then marks the info with index 0.
     */
    void readBlock(byte[] dest)
    {
        int srcOffset = 0;
        int destOffset = bitPosition;

        for (int i = 4; i > 0; i--)
        {
            BinaryConverter.copy4Bytes(rowContext.getBorderBuffer(), dest, destOffset, srcOffset);
            destOffset += rowContext.getStride();
            srcOffset += 4;
        }

        MacroblockInfo segInfo = (MacroblockInfo) rowContext.getMacroblocks().get(segmentIndex);
        segInfo.setIndex(0);
    }

    void setSegment(int value)
    {
        MacroblockInfo segInfo = (MacroblockInfo) rowContext.getMacroblocks().get(segmentIndex);
        segInfo.setOffset(value);
    }

    void startRow(int row)
    {
        mbX = 0;
        mbY = row;
        // The mask equals row modulo getPartitionCount only when that count is a power of two;
        // with 4 partitions, rows 0..5 use writers 0, 1, 2, 3, 0, 1.
        filterParams = rowContext.getBitWriters()[row & (rowContext.getPartitionCount() - 1)];
        // Four border rows per macroblock row plus one row and one column of margin: row 2 with
        // stride 50 gives 400 + 1 + 50 = 451.
        bitPosition = row * 4 * rowContext.getStride() + 1 + rowContext.getStride();
        blockIndex = 0;
        segmentIndex = row * rowContext.getMbColumns();
        outputBuffer = rowContext.getLumaRow();
        partitionData = rowContext.getChromaRow();
        outputOffset = 0;
        partitionOffset = 0;
        resetEdges();
    }

    void setSkip(boolean skip)
    {
        ((MacroblockInfo) rowContext.getMacroblocks().get(segmentIndex)).setFlag(skip);
    }

    /**
     * Bytes 0–15 hold the left column bottom-up, byte 16 the corner, bytes 17–32 the top row and
     * bytes 33–36 the four pixels above and to the right.
     */
    void initBlock()
    {
        modeIndex = 0;
        predictionMode = CodecTables.modeTable[0] & 0xFF;

        for (int i = 0; i < 17; i++)
        {
            predictionBuffer[i] = edgeBuffer[yTopOffset + 15 - i];
        }
        for (int i = 0; i < 16; i++)
        {
            predictionBuffer[17 + i] = outputBuffer[outputOffset + i];
        }

        // The last column has nothing above and to the right, so top pixel 32 is repeated.
        if (mbX < rowContext.getMbColumns() - 1)
        {
            for (int i = 16; i < 20; i++)
            {
                predictionBuffer[17 + i] = outputBuffer[outputOffset + i];
            }
        }
        else
        {
            for (int i = 16; i < 20; i++)
            {
                predictionBuffer[17 + i] = predictionBuffer[32];
            }
        }

        unpackLevels();
    }

    /**
     * Left columns are set to 129; the corners are 127 in the first row and 129 below it.
     */
    private void resetEdges()
    {
        byte fillValue = (byte) (mbY > 0 ? 129 : 127);
        edgeBuffer[lumaStride - 1] = fillValue;
        edgeBuffer[chromaUOffset - 1] = fillValue;

        if (yTopOffset > 0)
        {
            edgeBuffer[yTopOffset - 1] = fillValue;
        }

        ArrayUtils.fillBytes(edgeBuffer, (byte) 129, false, yTopOffset, 16);
        ArrayUtils.fillBytes(edgeBuffer, (byte) 129, false, chromaUOffset, 8);
        ArrayUtils.fillBytes(edgeBuffer, (byte) 129, false, lumaStride, 8);
        levels[8] = 0;
    }

    private void initWorkBuffers()
    {
        // Fills 32 bytes per column of the luma row with 127 and clears every row-cost word.
        final int totalPixels = rowContext.getMbColumns() * 16;

        ArrayUtils.fillBytes(rowContext.getLumaRow(), (byte) 127, false, 0, 2 * totalPixels);
        Arrays.fill(rowContext.getRowCosts(), 0L);
    }

    /**
     * Starts at macroblock (0, 0) with columns × rows blocks remaining, and clears the per-frame
     * state.
     */
    private void initialize()
    {
        startRow(0);
        setRemaining(rowContext.getMbColumns() * rowContext.getMbRows());
        initWorkBuffers();
        resetEdges();

        for (int i = 0; i < 4; i++)
        {
            Arrays.fill(coefficients[i], 0L);
        }
        done = false;
    }
}
