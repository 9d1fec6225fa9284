/*
 * Accepts pixel rows as a PixelSink, stores every channel sample into the component buffers of a
 * ScanIterator, and hands each completed band of MCU rows to that iterator for encoding to the
 * JPEG output. putPixels fills the buffers and calls processRows whenever a band is complete or
 * the region's last pixel arrives. processRows pads the band edges by repeating edge samples, then
 * writeTables emits quantization tables, the frame header and scan data depending on passMode.
 * advancePass steps the mode from 2 to 0 or 1, and from 0 to 1. When the whole region arrives in
 * one call, later passes rerun over the buffered data with fresh iterators. The fields pixelCount,
 * pixelOffset and rowsDone are shared between putPixels and processRows.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.codecs.imaging.core.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codecs.imaging.core.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.codecs.imaging.core.formats.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.ScanIterator;
import com.belvovio.signature.internal.jpeg.rdopt.QuantizationTables;
import com.belvovio.signature.internal.codecs.imaging.core.formats.tables.QuantizationTableCollection;
import com.belvovio.signature.internal.codecs.imaging.core.formats.threading.StateFlag;
import com.belvovio.signature.internal.codecs.imaging.core.formats.threading.ThreadStateFlag;
import com.belvovio.signature.internal.tiff3.JpegOptions2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

class ScanDecoder implements PixelSink
{
    /**
     * Quantization tables and the frame header are written straight to this stream; scan data goes
     * through the iterator.
     */
    private final JpegOutputStream output;
    /**
     * A null value passed to the constructor is replaced by a new JpegOptions2.
     */
    private JpegOptions2 huffmanTables;
    private ScanIterator mcuEncoder;
    /**
     * Samples already flushed out of the component buffers; it is subtracted from each computed
     * index so the buffers only hold the current band.
     */
    private int pixelOffset = 0;
    /**
     * Pixels received so far; when it reaches region width * height, processRows sets finished.
     */
    private int pixelCount;
    /**
     * Image rows already handed on, which processRows uses to locate the next band.
     */
    private int rowsDone = 0;
    /**
     * Once true, processRows returns at once, so no band is encoded twice.
     */
    private boolean finished = false;
    /**
     * Guards the quantization-table rebuild in writeTables; it is reset for each repeated pass.
     */
    private boolean tablesWritten = false;
    /**
     * Never reset, so the DQT segments and frame header are written at most once per instance.
     */
    private boolean huffmanWritten = false;
    /**
     * Mode 2 only gathers tables and writes no data; modes 0 and 1 encode.
     */
    private int passMode;
    private final Rectangle2 region = new Rectangle2();
    private final PixelFormat2 scanParams;
    private QuantizationTables savedTables;

    public ScanDecoder(JpegOutputStream output, JpegOptions2 huffmanTables, Rectangle2 region,
                       PixelFormat2 scanParams, ScanIterator mcuEncoder, int passMode,
                       QuantizationTables savedTables)
    {
        this.output = output;
        this.huffmanTables = huffmanTables;
        this.scanParams = scanParams;
        this.pixelCount = 0;
        region.copyTo(this.region);
        this.passMode = passMode;
        this.savedTables = savedTables;
        if (this.huffmanTables == null)
        {
            this.huffmanTables = new JpegOptions2();
        }

        this.mcuEncoder = mcuEncoder;
    }

    public QuantizationTables getSavedTables()
    {
        // Callers receive deepCopy of the saved tables, or null if none were saved.
        return savedTables != null ? savedTables.deepCopy() : null;
    }

    public int getMode()
    {
        return passMode;
    }

    @Override
    public void putPixels(Rectangle2 area, byte[] imageData, Point2 palette, Point2 dpi)
    {
        // Example: a 100x40 region gives pCount 4000; with mcuHeightInBlocks 2 the band threshold
        // is 100 * 2 * 8 = 1600.
        final int pCount = region.getWidth() * region.getHeight();
        int flushThreshold = region.getWidth() * mcuEncoder.getMcuHeightInBlocks() * 8;
        int srcIndex = 0;
        // Row stride of the component buffers, blockColumns * 8 samples: 13 block columns give
        // 104.
        int heightMCU = mcuEncoder.getEncoder().getBlockColumns() * 8;

        // Offset of the area's first row in the component buffers
        int y0 = area.getTop() * heightMCU;

        int dstIndex;
        short[][] imageData2 = mcuEncoder.getComponentBuffers();
        int[] bits = scanParams.getBitsPerChannel();
        int BitsCount = scanParams.getChannelCount();
        int flushes = 0;

        StateFlag stateFlag = ThreadStateFlag.getCurrent();

        // Local copy of the pixel counter
        int pixelCount = this.pixelCount;

        int top = area.getTop();
        int bottom = area.getBottom();
        int right = area.getRight();
        int left = area.getLeft();

        for (int y = top; y < bottom; y++)
        {
            // The interruption flag is only checked on every 100th row.
            if (y % 100 == 0 && stateFlag.isFlagged())
                throw new ProcessInterruptedException(
                        "The operation has been interrupted.");

            for (int x = left; x < right; x++)
            {
                // With stride 104, y 3, x 5 and pixelOffset 0 the sample goes to index 317.
                dstIndex = y0 + x - pixelOffset;

                for (int z = 0; z < BitsCount; z++)
                {
                    if (bits[z] == 8)
                    {
                        imageData2[z][dstIndex] = (short) (0xFF & (int) (imageData[srcIndex++]));
                    }
                    else
                    {
                        if (bits[z] != 12)
                        {
                            throw new NotSupportedException3("Jpeg DCT supports only 8 or 12 bits per sample.");
                        }

                        // Any depth other than 8 or 12 throws; for 12 bits the single input byte
                        // is shifted left 4, so 0xFF becomes 4080.
                        imageData2[z][dstIndex] = (short) ((0xFF & (int) (imageData[srcIndex++])) << (12 - 8));
                    }
                }

                pixelCount++;

                // In the 100x40 example, flushes happen at 1600, 3200 and at 4000, the last pixel.
                if (pixelCount % flushThreshold == 0 || pixelCount == pCount)
                {
                    // Update the field before processRows reads it
                    this.pixelCount = pixelCount;

                    processRows(true);
                    flushes += 1;
                    // One band is stride * 8 rows * mcuHeightInBlocks, which equals blockColumns *
                    // mcuHeightInBlocks * 64.
                    pixelOffset += mcuEncoder.getEncoder().getBlockColumns() * mcuEncoder.getMcuHeightInBlocks() * 64; // 64 samples per block
                }
            }

            y0 += heightMCU;
        }

        this.pixelCount = pixelCount;

        // At most one flush together with an area equal to the region means the whole frame is
        // buffered, so the further passes can run over it.
        if (flushes < 2 && Rectangle2.equal(area, region))
        {
            // The whole frame arrived in one call: run the remaining passes over the buffered data
            ItemList2 currentCounters = null;

            boolean doRepeat = advancePass();
            // Counters gathered in the pass just finished are carried into the next pass whenever
            // the next mode is 1.
            if (passMode == 1)
            {
                currentCounters = mcuEncoder.getCounters();
            }
            JpegOptions2 huffmanTable = mcuEncoder.getHuffmanTables();
            JpegOutputStream oldOutput = mcuEncoder.getEncoder().getBitWriter().getOutput();

            // Forget about our old encoder - we'll run a new one for every secondary pass.
            final ScanIterator currentEncoder = mcuEncoder;

            mcuEncoder = null;
            final int areaArea = area.getWidth() * area.getHeight();

            while (doRepeat)
            {
                this.pixelCount = 0;
                this.pixelOffset = 0;
                this.rowsDone = 0;
                this.tablesWritten = false;

                // Each pass builds a new iterator from the first one, reusing its Huffman tables,
                // output and counters with the current mode.
                mcuEncoder = new ScanIterator(currentEncoder, huffmanTable, oldOutput, currentCounters, passMode);
                try
                {
                    // Setting pixelCount to the full area makes processRows treat the pass as
                    // complete and set finished; with false it writes without repeating edge
                    // samples.
                    this.pixelCount = areaArea;
                    finished = false;
                    processRows(false);
                    pixelOffset = mcuEncoder.getEncoder().getBlockColumns() * mcuEncoder.getMcuHeightInBlocks() * 64; // 64 samples per block

                    // Decide whether another pass follows
                    doRepeat = advancePass();
                    if (doRepeat && passMode == 1)
                    {
                        currentCounters = mcuEncoder.getCounters();
                    }
                }
                finally
                {
                    // The pass iterator is closed even if encoding throws.
                    mcuEncoder.close();
                    mcuEncoder = null;
                }
            }

            // Clean up the spare encoder.
            currentEncoder.dispose();
        }
    }

    /**
     * Returns whether another pass follows: mode 2 becomes 0 if needsDcPass reports true for the
     * Huffman tables, otherwise 1; mode 0 becomes 1.
     */
    private boolean advancePass()
    {
        if (passMode == 2)
        {
            // Choose the first pass from the Huffman tables
            passMode = ScanIterator.needsDcPass(mcuEncoder.getHuffmanTables()) ? 0 : 1;
        }
        else
        {
            // After mode 0 comes mode 1; after mode 1 no pass is left
            if (passMode == 0)
            {
                passMode = 1;
            }
            else
            {
                // Mode 1 is the final pass, so false is returned and the mode stays 1.
                return passMode != 1;
            }
        }

        return true;
    }

    @Override
    public void putPixelsWithContext(Rectangle2 area, byte[] imageData, Point2 palette, Point2 dpi, LoadContext context)
    {
        throw new NotSupportedException2();
    }

    /**
     * Completes the current band and writes it; with normalizeMCUs the band's edges are first
     * filled by repeating the last column and, at the end, the last row.
     */
    public final void processRows(boolean normalizeMCUs)
    {
        // Guard against trying to get at too much data
        if (finished)
        {
            return;
        }

        final int normalizeAllTo = region.getHeight();
        int normalizeThisMCURow;

        // Example: height 40, mcuHeightInBlocks 2 and rowsDone 32 give 32 + 16 > 40, so the value
        // becomes 8; the min below then caps normalizeUpTo at 40.
        if (this.rowsDone + this.mcuEncoder.getMcuHeightInBlocks() * 8 > normalizeAllTo)
        {
            normalizeThisMCURow = normalizeAllTo - this.rowsDone;
        }
        else
        {
            normalizeThisMCURow = mcuEncoder.getMcuHeightInBlocks();
        }

        if (normalizeMCUs)
        {
            int normalizeUpTo = MathHelper.min(region.getHeight(), this.rowsDone + normalizeThisMCURow * 8);
            int rowToNormalizeFrom = this.rowsDone;
            int componentHeightMCU = 8 * mcuEncoder.getEncoder().getBlockColumns();
            // downTo is the first padding slot of the band's first row and upFrom the last real
            // sample: stride 104, right 100 and offsets 0 give 100 and 99.
            int downTo = rowToNormalizeFrom * componentHeightMCU - this.pixelOffset + region.getRight();
            int upFrom = rowToNormalizeFrom * componentHeightMCU + region.getRight() - 1 - this.pixelOffset;
            final int BitsCount = scanParams.getChannelCount();
            short[][] imageData2 = mcuEncoder.getComponentBuffers();

            // Repeat the last sample of each row up to the buffer width
            for (int y = rowToNormalizeFrom; y < normalizeUpTo; y++)
            {
                for (int x = region.getRight(); x < componentHeightMCU; x++)
                {
                    for (int i = 0; i < BitsCount; i++)
                    {
                        imageData2[i][downTo] = imageData2[i][upFrom];
                    }

                    downTo += 1;
                }

                // After a row downTo sits at the stride, so adding right reaches the next row's
                // padding start, 204, while upFrom moves to 203.
                downTo += region.getRight();
                upFrom += componentHeightMCU;
            }

            // rowsDone advances by one band, capped at the region height.
            this.rowsDone += MathHelper.min(region.getHeight(), normalizeThisMCURow * 8);

            // After the last pixel, the last real row is copied into each remaining buffer row up
            // to blockRows * 8, so the bottom MCU rows hold no stale samples.
            if (this.pixelCount == region.getWidth() * region.getHeight())
            {
                // Repeat the last row down to the bottom of the buffer
                int z = (region.getBottom() - 1) * 8 * mcuEncoder.getEncoder().getBlockColumns()
                        - this.pixelOffset;

                int e = 8 * mcuEncoder.getEncoder().getBlockColumns();

                int downFrom = region.getBottom() * e - this.pixelOffset;

                // Example: bottom 40 and 6 block rows copy row 39 into rows 40 to 47.
                int y = mcuEncoder.getEncoder().getBlockRows() * 8;

                imageData2 = mcuEncoder.getComponentBuffers();
                for (int x = region.getBottom(); x < y; x++)
                {
                    for (int i = 0; i < BitsCount; i++)
                    {
                        System.arraycopy(imageData2[i], z, imageData2[i], downFrom, e);
                    }

                    downFrom += e;
                }
            }
        }
        else
        {
            this.rowsDone += MathHelper.min(region.getHeight(), normalizeThisMCURow * 8);
        }

        // Write out the QT and Huffman tables, if they're available
        writeTables();
        // Set only once every pixel of the region has been counted.
        finished = this.pixelCount == region.getWidth() * region.getHeight();
    }

    private void writeTables()
    {
        // In mode 2 with a filter set, the iterator's quantization tables are kept so that later
        // passes can rebuild from them.
        if (passMode == 2 && mcuEncoder.getEncoder().getOptions().getFilter() != null)
        {
            // We need to save out the QuantizationTables
            savedTables = mcuEncoder.getQuantizationTables();
        }

        // If there's quantisation information to write...
        if (mcuEncoder.getEncoder().getOptions().getFilter() != null && passMode != 2 && !tablesWritten)
        {
            QuantizationTableCollection qtc = mcuEncoder.getEncoder().getQuantTableCollection();

            // If we saved out any tables for later use on multiscan, dump them out now.
            if (savedTables != null)
            {
                // The collection is refilled from the saved tables at quality 50 with the 255 cap,
                // so a base entry of 16 becomes 8.
                qtc.clear();

                // The byte index is compared as unsigned, so counts up to 255 are reached.
                for (byte i = 0; (i & 0xff) < savedTables.getCount(); i++)
                {
                    qtc.set(i, QuantizationTable.createQuantTable(i, savedTables.getTable(i), 50, true));
                }
            }

            tablesWritten = true;
        }

        // In mode 1 write the quantization tables and the frame header once
        if (passMode == 1 && !huffmanWritten)
        {
            // The first time mode 1 runs, every table in the collection gets its own DQT segment,
            // followed by the frame header.
            Iterator iterator = mcuEncoder.getEncoder().getQuantTableCollection().getTables().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    QuantizationTable qt = (QuantizationTable) iterator.next();
                    QuantizationTable.writeQuantTables(output, new QuantizationTable[]{qt});
                }
            }
            finally
            {
                // The iterator is disposed only if it implements Disposable.
                if (TypeUtils.isInstanceOf(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }

            FrameHeader.writeHeader(output, mcuEncoder.getEncoder().getFrameHeader());
            huffmanWritten = true;
        }

        // Encode the buffered rows
        if (passMode != 2)
        {
            // Only modes 0 and 1 emit scan data; mode 2 leaves the buffered rows unwritten.
            mcuEncoder.writeData();
        }
    }
}
