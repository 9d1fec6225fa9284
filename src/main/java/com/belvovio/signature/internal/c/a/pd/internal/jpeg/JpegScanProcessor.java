/*
 * Feeds pixel rows from a partial raw-data load into a ScanEncoder's coefficient planes and
 * encodes one band of MCU rows at a time. Each filled band goes to emitBlocks, which repeats edge
 * samples to pad the right edge, and the bottom edge on the last band, then calls finishPass to
 * apply optimized tables, write table segments and encode. When one call delivers the whole
 * region, process then runs further passes with new encoders, stepping mode through hasNextPass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.core.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.core.PartialRawDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.core.PixelDataFormat;
import com.belvovio.signature.internal.c.a.pd.internal.core.RawDataSettings;
import com.belvovio.signature.internal.c.a.pd.internal.core.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.BinaryStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.JpegTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.SegmentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoder.ScanEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.optimization.RdOptSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tables.JpegTableSet;
import com.belvovio.signature.internal.c.a.pd.internal.multithreading.OperationInterruptedException;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;

import java.util.Iterator;

class JpegScanProcessor implements PartialRawDataLoader {
    private final BinaryStreamWriter output;
    private final PixelDataFormat components;
    private GenericList huffmanTables;

    private int mode;
    private final Rectangle region;
    private RdOptSettings rdOptSettings;
    /**
     * Region pixels stored so far; reaching width*height marks the last band, which adds bottom
     * padding and sets finished.
     */
    private int processedCount;
    /**
     * Sample index where the current band starts, subtracted from absolute positions so the
     * coefficient planes are indexed from the band start.
     */
    private int blockOffset = 0;
    private ScanEncoder scan;
    private int rowsDone = 0;
    private boolean finished = false;
    private boolean optimizationApplied = false;
    /**
     * Set once the table segments are written and never reset, so they go out at most once per
     * processor.
     */
    private boolean tablesWritten = false;

    public JpegScanProcessor(BinaryStreamWriter stream, GenericList huffmanTables, Rectangle region, PixelDataFormat allComponents, ScanEncoder scan, int scanMode, RdOptSettings settings) {
        this.region = new Rectangle();
        this.output = stream;
        this.huffmanTables = huffmanTables;
        this.components = allComponents;
        this.processedCount = 0;

        region.CloneTo(this.region);

        this.mode = scanMode;
        this.rdOptSettings = settings;

        if (this.huffmanTables == null) {
            this.huffmanTables = new GenericList();
        }

        this.scan = scan;
    }

    public RdOptSettings getRdOptSettings2() {
        return rdOptSettings != null ? rdOptSettings.copy() : null;
    }

    public int getScanMode() {
        return mode;
    }

    @Override
    public void process(Rectangle rectangle, byte[] imageInput, RawDataSettings decodeInfo, RawDataSettings imageOutput) {
        int sampleInc = 0;
        int count = region.getWidth() * region.getHeight();
        // Pixels in one band of mcuRows*8 rows; width 100 with 2 MCU rows gives 1600, so a band is
        // flushed after every 1600 pixels.
        int mcuCount = region.getWidth() * scan.getMcuRows() * 8;

        // Row length in the coefficient planes, rounded to whole 8-sample blocks, so 13 blocks
        // give 104 samples.
        int stride = scan.getContext().getWidthInBlocks() * 8;
        int offs = (rectangle.getTop()) * stride;

        short[][] coeff = scan.getCoefficients();
        int[] bits = components.getChannelBits();
        int nc = components.getChannelsCount();
        int loop = 0;

        CancellationToken cancellationToken = ThreadCancellation.getCurrent();
        int mcu = processedCount;
        int top = rectangle.getTop();
        int bottom = rectangle.getBottom();
        int right = rectangle.getRight();
        int left = rectangle.getLeft();
        for (int y = top; y < bottom; y++) {
            // Cancellation is polled only on rows whose index is a multiple of 100, so up to 99
            // more rows may run after a request.
            if (y % 100 == 0 && cancellationToken.isInterrupted())
                throw new OperationInterruptedException("The operation has been interrupted.");

            for (int x = left; x < right; x += 1) {
                int pos = offs + x - blockOffset;

                // Each channel consumes one input byte per pixel, so the input is interleaved by
                // channel.
                for (int z = 0; z < nc; z++) {
                    if (bits[z] == 8) {
                        coeff[z][pos] = (short) (imageInput[sampleInc++] & 0xFF);
                    } else if (bits[z] == 12) {
                        // A 12-bit sample is built from one byte shifted left by 4, so 0xFF
                        // becomes 4080 and the low four bits stay zero.
                        coeff[z][pos] = (short) ((imageInput[sampleInc++] & 0xFF) << 4);
                    } else {
                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                    }
                }

                mcu++;

                // A band is complete when the pixel count hits a multiple of mcuCount, or at the
                // last pixel for a shorter final band.
                if (mcu % mcuCount == 0 || (mcu == count)) {
                    processedCount = mcu;
                    emitBlocks(true);

                    loop++;

                    // Moves the base by one band, widthInBlocks*mcuRows*64 samples, so the next
                    // band's positions start near zero again.
                    blockOffset += (scan.getContext().getWidthInBlocks() * scan.getMcuRows()) * 64;
                }
            }

            offs += stride;
        }

        processedCount = mcu;

        // Extra passes run only when this call delivered the whole region and flushed fewer than
        // two bands.
        if ((loop < 2) && (Rectangle.op_Equality(rectangle, region))) {
            ObjectList acTables = null;
            // Must run before scan is cleared, because in LOSSLESS mode hasNextPass reads the
            // first encoder's Huffman tables.
            boolean anotherScan = hasNextPass();
            int pixelsRemaining;
            if (mode == CompressionMode.PROGRESSIVE) {
                acTables = scan.getAcTables();
            }

            GenericList huffmanTables = scan.getHuffmanTables();
            BinaryStreamWriter reader = scan.getContext().getOutput().getWriter();
            ScanEncoder source = scan;

            // Cleared so the field never points at the first encoder, which is disposed after the
            // last pass.
            scan = null;
            pixelsRemaining = rectangle.getWidth() * rectangle.getHeight();
            while (anotherScan) {
                processedCount = 0;
                blockOffset = 0;
                rowsDone = 0;

                optimizationApplied = false;

                scan = new ScanEncoder(source, huffmanTables, reader, acTables, mode);
                try {
                    // Setting the full area makes emitBlocks treat this pass as its last band and
                    // set finished.
                    processedCount = pixelsRemaining;

                    finished = false;
                    // Passing false skips edge padding; only rowsDone advances before finishPass
                    // runs.
                    emitBlocks(false);

                    blockOffset = (scan.getContext().getWidthInBlocks() * scan.getMcuRows()) * 64;

                    anotherScan = hasNextPass();

                    if (anotherScan && mode == CompressionMode.PROGRESSIVE) {
                        acTables = scan.getAcTables();
                    }
                } finally {
                    scan.close();
                    scan = null;
                }
            }

            source.dispose();
        }
    }

    // Moves the mode on to the next pass and tells whether that pass has to be encoded
    private boolean hasNextPass() {
        // Trace: LOSSLESS moves to BASELINE when its tables are complete, else to PROGRESSIVE,
        // returning true; BASELINE moves to PROGRESSIVE; PROGRESSIVE returns false. So a LOSSLESS
        // start gives at most two more passes.
        if (mode == CompressionMode.LOSSLESS) {
            mode = ScanEncoder.isCompleted(scan.getHuffmanTables()) ? CompressionMode.BASELINE : CompressionMode.PROGRESSIVE;
            return true;
        } else if (mode == CompressionMode.BASELINE) {
            mode = CompressionMode.PROGRESSIVE;
            return true;
        } else {
            return mode != CompressionMode.PROGRESSIVE;
        }
    }

    @Override
    public void process(Rectangle rectangle, byte[] imageInput, RawDataSettings decodeInfo, RawDataSettings imageOutput, LoadOptions options) {
        throw new NotImplementedException();
    }

    /**
     * Pads the band's edges when flush is true, advances rowsDone, then runs finishPass; once
     * finished is set, later calls do nothing until process clears it.
     */
    public final void emitBlocks(boolean flush) {
        if (!finished) {
            int alignedDestBottom = region.getHeight();
            // Near the region's bottom the band height is cut down to the rows that remain.
            int currentBlockHeight = rowsDone + (scan.getMcuRows() * 8) > alignedDestBottom ? (alignedDestBottom - rowsDone) : scan.getMcuRows();

            if (flush) {
                // Aligning of the subblock of right edge
                int top = rowsDone;
                int bottom = MathHelper.min(region.getHeight(), top + (currentBlockHeight * 8));
                int len = scan.getContext().getWidthInBlocks() * 8; // Line length ( = number of pixels)
                int scrOffset = top * len + region.getRight() - 1 - blockOffset; // starting point of source data
                int dstOffset = (top * len) - blockOffset + region.getRight(); // starting point of destination data
                int nc = components.getChannelsCount();
                short[][] dc = scan.getCoefficients();

                for (int y = top; y < bottom; y++) {
                    for (int x = region.getRight(); x < len; x++) {
                        for (int z = 0; z < nc; z++) {
                            dc[z][dstOffset] = dc[z][scrOffset];
                        }
                        dstOffset++;
                    }

                    dstOffset += region.getRight();
                    scrOffset += len;
                }

                rowsDone += MathHelper.min(region.getHeight(), currentBlockHeight * 8);

                // Runs after the right-edge fill, so each copied row already carries its padding
                // and the bottom-right corner gets filled too.
                if (processedCount == (region.getWidth() * region.getHeight())) {
                    // Aligning of the subblock of bottom edge
                    top = (region.getBottom() - 1) * 8 * scan.getContext().getWidthInBlocks() - blockOffset;
                    len = 8 * scan.getContext().getWidthInBlocks();
                    int destOffset = (region.getBottom()) * len - blockOffset;
                    bottom = scan.getContext().getHeightInBlocks() * 8;
                    dc = scan.getCoefficients();

                    // Every row from region.getBottom() to heightInBlocks*8 becomes a full copy of
                    // the last real row; 21 rows in 3 blocks copy row 20 into rows 21 to 23.
                    for (int y = region.getBottom(); y < bottom; y++) {
                        for (int z = 0; z < nc; z++) {
                            System.arraycopy(dc[z], top, dc[z], destOffset, len);
                        }

                        destOffset += len;
                    }
                }
            } else {
                rowsDone += MathHelper.min(region.getHeight(), currentBlockHeight * 8);
            }

            finishPass();

            finished = processedCount == (region.getWidth() * region.getHeight());
        }
    }

    /**
     * In LOSSLESS mode this only gathers optimized settings from the encoder and encodes nothing;
     * other modes load those settings' tables once per pass, write table segments on the first
     * progressive pass, and encode.
     */
    private void finishPass() {
        if (mode == CompressionMode.LOSSLESS && scan.getContext().getOptions().getRdOptSettings() != null) {
            rdOptSettings = scan.getOptimizedSettings();
        }

        if (scan.getContext().getOptions().getRdOptSettings() != null && mode != CompressionMode.LOSSLESS && !optimizationApplied) {
            JpegTableSet tables = scan.getContext().getTableSet();

            if (rdOptSettings != null) {
                tables.clear();

                for (byte i = 0; (i & 0xFF) < rdOptSettings.getTableCount(); i++) {
                    tables.setTable(i, JpegTable.create(i, rdOptSettings.getTable(i), 50, true).getValues());
                }
            }

            optimizationApplied = true;
        }

        if (mode == CompressionMode.PROGRESSIVE && !tablesWritten) {

            Iterator huffmans = scan.getContext().getTableSet().getTables().iterator();
            try {
                while (huffmans.hasNext()) {
                    JpegTable huffman = (JpegTable) huffmans.next();
                    JpegTable.write(output, new JpegTable[]{huffman});
                }
            } finally {
                if (Operators.isInstanceOf(huffmans, Disposable.class)) {
                    ((Disposable) huffmans).dispose();
                }
            }

            SegmentWriter.write(output, scan.getContext().getCodingTables());

            tablesWritten = true;
        }

        if (mode != CompressionMode.LOSSLESS) {
            scan.encode();
        }
    }
}
