/*
 * Takes interleaved pixel bytes for a region, stores them in per-component coefficient planes held
 * by a JpegWriter, and hands completed bands to that writer. The planes act as a sliding window.
 * Each time a band of getRowsPerPass() block rows is filled, processRows pads it to whole blocks
 * and updateState writes it, and rowOffset then moves past it. passMode selects what each pass
 * does. Mode 2 only collects quantization tables. Mode 1 writes the tables and coding header once
 * before its scan data. When the whole region arrives in one call with at most one flushed band,
 * apply reruns the remaining passes over the same coefficients, with a fresh JpegWriter for each
 * pass.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegWriter;
import com.belvovio.signature.internal.c.a.s.internal.quantization.QuantizationTables;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Collects pixel rows of a region and writes them as JPEG scan data.
 */
public class JpegScanDecoder implements ByteArrayVisitor {
    /**
     * Creates a new instance of the {@link JpegScanDecoder} class.
     *
     * @param writer      the output writer
     * @param options     the encoder options
     * @param region      the region
     * @param pixelFormat the pixel format
     * @param frameState  the frame state
     * @param passMode    the pass mode
     * @param quantTables the quantization tables
     */
    public JpegScanDecoder(JpegOutputWriter writer, JpegEncoderOptions options, Rectangle2 region,
                           PixelFormat2 pixelFormat,
                           JpegWriter frameState, int passMode, QuantizationTables quantTables) {
        this.stream = writer;

        // A null options argument is replaced by a default JpegEncoderOptions.
        this.huffmanTables = options;

        this.componentInfo = pixelFormat;

        this.mcuCounter = 0;

        region.copyTo(this.region);

        this.passMode = passMode;

        this.quantTables = quantTables;
        if (this.huffmanTables == null) {
            this.huffmanTables = new JpegEncoderOptions();
        }

        this.frameState = frameState;
    }

    static {
        // Registers a factory so TypeHelper can create QuantizationTable instances.
        TypeHelper.register(QuantizationTable.class, new Factory() {
            public QuantizationTable createTable() {
                return new QuantizationTable();
            }

            @Override
            public Object create() {
                return createTable();
            }
        });
    }

    private final JpegOutputWriter stream;

    private JpegEncoderOptions huffmanTables;

    private final PixelFormat2 componentInfo;

    /**
     * The writer of the current pass; apply disposes it and replaces it with a new one for each
     * extra pass.
     */
    private JpegWriter frameState;

    /**
     * Number of pixels stored so far across apply calls, despite its name; the region is complete
     * when it reaches width * height.
     */
    private int mcuCounter;

    /**
     * Number of coefficient entries belonging to bands already handed on, subtracted from absolute
     * pixel indexes to address the current band.
     */
    private int rowOffset = 0;

    /**
     * Pixel rows of the region already processed by processRows.
     */
    private int filledRows = 0;

    private Rectangle2 region = new Rectangle2();

    /**
     * Set once every pixel has been processed; processRows then does nothing until the flag is
     * cleared for a rerun pass.
     */
    private boolean done = false;

    /**
     * Ensures the frame's quantization tables are rebuilt at most once per pass; it is cleared
     * before each rerun pass.
     */
    private boolean dcReset = false;

    /**
     * Stays set across passes, so the tables and coding header are written only once for the whole
     * output.
     */
    private boolean huffmanWritten = false;

    private int passMode = 0;

    private QuantizationTables quantTables;

    public final QuantizationTables getQuantTables() {
        // Returns a deep copy so callers cannot change the tables kept here.
        return this.quantTables != null ? this.quantTables.deepCopy() : null;
    }

    public final int getPassMode() {
        return this.passMode;
    }

    /// <summary>
    /// See <see cref="ByteArrayVisitor.apply" /> method.
    /// </summary>
    /// <param name="rect">The rectangle.</param>
    /// <param name="bytes">The bytes.</param>
    /// <param name="pointA">The point a.</param>
    /// <param name="pointB">The point b.</param>
    @Override
    public final void apply(Rectangle2 rect, byte[] bytes, Point3 pointA, Point3 pointB) {
        int totalCount = this.region.getWidth() * this.region.getHeight();
        // Pixels in one band: region width times rowsPerPass block rows of 8 pixel rows each.
        int fillThreshold = this.region.getWidth() * this.frameState.getRowsPerPass() * 8;

        int mcuWidth = this.frameState.getFrame().getBlocksPerLine() * 8;

        int pos = 0;
        int rowPos = rect.getTop() * mcuWidth;

        short[][] coeffs = this.frameState.getCoefficients();

        int[] bits = this.componentInfo.getChannelBits();

        int componentCount = this.componentInfo.getChannelCount();
        int fillingCount = 0;

        int count = this.mcuCounter; // count of mcu blocks processed

        for (int y = rect.getTop(); y < rect.getBottom(); y++) {
            for (int x = rect.getLeft(); x < rect.getRight(); x++) {
                // Index into the plane: the row starts at y * blocksPerLine * 8, and rowOffset
                // rebases it to the band currently held.
                int p = rowPos + x - this.rowOffset;

                for (int c = 0; c < componentCount; c++) {

                    if (bits[c] == 8) {
                        // 8-bit samples are stored as read; for 12 bits the byte is shifted into
                        // the upper range, so 0xFF becomes 4080.
                        coeffs[c][p] = (short) (bytes[pos++] & 0xFF);
                    } else if (bits[c] == 12) {
                        coeffs[c][p] = (short) ((bytes[pos++] & 0xFF) << 4);
                    } else {
                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                    }
                }
                count++;

                // A band is handed on when it is full or when the last pixel of the region has
                // arrived.
                if (count % fillThreshold == 0 || count == totalCount) {
                    this.mcuCounter = count;

                    this.processRows(true);
                    fillingCount++;

                    // Advances by blocksPerLine * 8 columns times rowsPerPass * 8 rows, which is
                    // exactly the number of entries in the band just written.
                    this.rowOffset += this.frameState.getFrame().getBlocksPerLine() * this.frameState.getRowsPerPass() *
                            64;
                }
            }

            rowPos += mcuWidth;
        }
        this.mcuCounter = count;
        // Reruns happen only when this call covered the whole region and flushed at most one band,
        // so the planes still hold every coefficient.
        if ((fillingCount < 2) && Rectangle2.areEqual(rect, this.region)) {
            // Re-run the remaining passes over the collected coefficients.
            short[][] tmpCoefficients = new short[this.frameState.getCoefficients().length][];

            // Only the outer array is new; it refers to the same per-component arrays, so they
            // stay reachable after frameState is disposed.
            for (int i = 0; i < tmpCoefficients.length; i++) {
                tmpCoefficients[i] = this.frameState.getCoefficients()[i];
            }

            List componentTables = null;

            // The pass mode has to advance before the component tables are read, and both steps
            // come before the writer is disposed.
            boolean isAdvanced = advancePass();
            if (this.passMode == 1) {
                componentTables = this.frameState.getComponentTables();
            }

            // The source options and output writer are taken from the old writer before dispose,
            // since each new JpegWriter needs them.
            JpegEncoderOptions logParams = this.frameState.getSourceImage();
            JpegOutputWriter writer = this.frameState.getFrame().getOutput().getWriter();

            this.frameState.dispose();
            this.frameState = null;

            while (isAdvanced) {
                this.mcuCounter = 0;
                this.rowOffset = 0;
                this.filledRows = 0;
                this.dcReset = false;

                this.frameState = new JpegWriter(rect.copy(), logParams, writer, this.componentInfo,
                        this.passMode, componentTables);
                try {

                    this.frameState.setCoefficients(tmpCoefficients);
                    // Marking every pixel as counted makes processRows treat this run as the last
                    // band and set done.
                    this.mcuCounter = rect.getWidth() * rect.getHeight();
                    this.done = false;

                    // No padding is needed here, because it was applied to these planes during the
                    // first pass.
                    this.processRows(false);

                    this.rowOffset = this.frameState.getFrame().getBlocksPerLine() * this.frameState.getRowsPerPass() *
                            64;

                    // After mode 1 advancePass returns false, so the loop ends after the pass that
                    // writes the tables.
                    isAdvanced = this.advancePass();
                    if (this.passMode == 1) {
                        componentTables = this.frameState.getComponentTables();
                    }

                    // Copy coefficients from frameState back to tmpCoefficients for use in a next pass.
                    if (isAdvanced) {
                        tmpCoefficients =
                                new short[this.frameState.getCoefficients().length][];
                        for (int i = 0; i < tmpCoefficients.length; i++) {
                            tmpCoefficients[i] = this.frameState.getCoefficients()[i];
                        }
                    }
                } finally {
                    if (frameState != null) {
                        frameState.dispose();
                    }
                }
                this.frameState = null;
            }
        }
    }

    private boolean advancePass() {
        // Mode 2 moves to 0 or 1 depending on the source options, mode 0 moves to 1, and mode 1 is
        // the last pass.
        if (this.passMode == 2) {
            this.passMode = JpegWriter.requiresSpecialFormat(this.frameState.getSourceImage()) ? 0 : 1;
        } else if (this.passMode == 0) {
            this.passMode = 1;
        } else if (this.passMode == 1) {
            return false;
        }

        return true;
    }

    public final void processRows(boolean writeData) {
        if (!this.done) {
            // The row count of the band is normally rowsPerPass block rows. When a full band would
            // pass the region's height, the region's unfilled row count is used instead.
            int rowCount = this.filledRows + this.frameState.getRowsPerPass() * 8 > this.region.getHeight() ?
                    this.region.getHeight() - this.filledRows :
                    this.frameState.getRowsPerPass();

            if (writeData) {
                // endRow is capped at the region height so padding never runs past the last pixel
                // row.
                int endRow = MathUtil.min(this.region.getHeight(), this.filledRows + rowCount * 8);

                int row0 = this.filledRows;

                int wd8 = this.frameState.getFrame().getBlocksPerLine() * 8;

                // p0 starts at the first column to the right of the region in row row0; rowPos
                // points to the last pixel of the region in that row.
                int p0 = (row0 * wd8) - this.rowOffset + this.region.getRight();
                int rowPos = (row0 * wd8) + this.region.getRight() - 1 - this.rowOffset;

                int componentCount = this.componentInfo.getChannelCount();

                short[][] coeffs = this.frameState.getCoefficients();

                // Pad each row to the block width by repeating its last pixel.
                for (int j = row0; j < endRow; j++) {
                    for (int i = this.region.getRight(); i < wd8; i++) {
                        for (int c = 0; c < componentCount; c++) {
                            // Columns from the region's right edge up to blocksPerLine * 8 repeat
                            // the row's last pixel, so each block row is complete.
                            coeffs[c][p0] = coeffs[c][rowPos];
                        }
                        p0++;
                    }

                    // After the inner loop p0 sits at the start of the next row, so adding
                    // region.getRight() moves it back to the padding start.
                    p0 = p0 + this.region.getRight();
                    rowPos = rowPos + wd8;
                }

                this.filledRows += MathUtil.min(this.region.getHeight(), rowCount * 8);

                // Only in the final band are rows below the region filled up to blocksPerColumn *
                // 8. For example, with 3 block rows and bottom 20, rows 20 to 23 become copies of
                // row 19.
                if (this.mcuCounter == this.region.getWidth() * this.region.getHeight()) {
                    // Pad the remaining block rows by repeating the last row.
                    int srcRow = ((this.region.getBottom() - 1) * 8) * this.frameState.getFrame().getBlocksPerLine() -
                            this.rowOffset;

                    int w8 = 8 * this.frameState.getFrame().getBlocksPerLine();

                    int row = (this.region.getBottom() * w8) - this.rowOffset;
                    int lastRow = this.frameState.getFrame().getBlocksPerColumn() * 8;

                    for (int j = this.region.getBottom(); j < lastRow; j++) {
                        for (int c = 0; c < this.componentInfo.getChannelCount(); c++) {
                            System.arraycopy(this.frameState.getCoefficients()[c], srcRow,
                                    this.frameState.getCoefficients()[c], row,
                                    w8);
                        }
                        row = row + w8;
                    }
                }
            } else {
                this.filledRows += MathUtil.min(this.region.getHeight(), rowCount * 8);
            }

            this.updateState();

            this.done = this.mcuCounter == this.region.getWidth() * this.region.getHeight();
        }
    }

    private void updateState() {
        // In the collecting pass with a quality setting, the tables produced by the writer are
        // stored for later passes.
        if (this.passMode == 2 && this.frameState.getFrame().getParameters().getQuality() != null) {
            this.quantTables = this.frameState.readNextRow();
        }
        // Later passes replace the frame's quantization tables with tables built from the
        // collected ones, one per id. When none were collected, the frame keeps its tables.
        if (this.frameState.getFrame().getParameters().getQuality() != null && this.passMode != 2 && !this.dcReset) {
            Dictionary dict = this.frameState.getFrame().getQuantTables();

            if (this.quantTables != null) {
                dict.clear();

                for (byte id = 0; (id & 0xff) < this.quantTables.getCount(); id++) {
                    dict.set_Item(id,
                            QuantizationTable.createScaled(id, this.quantTables.getComponentBytes(id), 50, true)
                                    .duplicate()
                    );
                }
            }
            this.dcReset = true;
        }
        // The quantization tables and the coding header are written before the first scan data of
        // mode 1.
        if (this.passMode == 1 && !this.huffmanWritten) {
            // Write the tables once before the first scan data.
            Iterator<QuantizationTable> iterator = this.frameState.getFrame().getQuantTables().getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    QuantizationTable table = iterator.next();
                    QuantizationTable.writeTables(this.stream, new QuantizationTable[]{table});
                }
            } finally {
                // The iterator is disposed when it supports IDisposable, even if a write throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            CodingParameters.writeHeader(this.stream, this.frameState.getFrame().getCodingParameters());

            this.huffmanWritten = true;
        }

        // The collecting pass produces no scan data.
        if (this.passMode != 2) {
            this.frameState.writeScanData(this.stream);
        }
    }
}
