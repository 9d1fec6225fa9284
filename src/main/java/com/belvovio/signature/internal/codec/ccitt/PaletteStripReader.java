/*
 * Reads uncompressed strip data straight from the stream for a requested region. readRegion hands
 * a PaletteRegionHandler to RegionTiler.processArea. For each piece, the handler maps rows to
 * strips with a LinearIndex and computes the byte range of the requested columns in each row. It
 * reads that range through a ChunkReader and passes the bytes to a StreamCoder, which turns them
 * into pixels. When a read fails and the options give a non-zero foreground, the rest of that
 * strip is filled with the background colour, and skipUntilRow makes later rows and pieces skip it
 * too; otherwise an exception is thrown.
 */
package com.belvovio.signature.internal.codec.ccitt;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.codec2.LinearIndex;
import com.belvovio.signature.internal.c.a.a.g.codec2.StreamCoder;
import com.belvovio.signature.internal.core.api.impl.gfx.exceptions.EncoderException;
import com.belvovio.signature.internal.core.api.impl.gfx.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.imaging.BufferRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.ChunkReader;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.RegionTiler;
import com.belvovio.signature.internal.core.api.impl.gfx.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.PredictorTable;
import com.belvovio.signature.internal.c.a.a.g.tiff2.StrippedImageBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.awt.Color;

/**
 * Decodes uncompressed strips.
 */
public class PaletteStripReader extends StrippedImageBase {
    /**
     * When positive, caps the pixel count of one piece; zero or less turns the check off.
     */
    private static int maxPixels;
    /**
     * A non-zero foreground makes failed strips fill with the background instead of throwing.
     */
    private final ColorScheme options;

    public PaletteStripReader(TiffIfd ifd, int bitsPerSample, int samplesPerPixel, ColorScheme options) {
        super(ifd, bitsPerSample, samplesPerPixel);
        this.options = options;
    }

    @Override
    public void readRegion(SeekableStream stream, ColorModel3 area, ScanDecoder scan)
    {
        PaletteRegionHandler handler = new PaletteRegionHandler(this, stream, scan, area.getRegion());
        RegionTiler.processArea(area.getRegion(), handler);
    }

    static class PaletteRegionHandler implements LineReader {
        private final SeekableStream stream;
        private final long[] stripOffsets;
        private final ScanDecoder sink;
        private final LinearIndex stripIndex;
        private final int bytesPerRow;
        private final StreamCoder predictorState;
        private final ColorScheme options;
        private final int bitsPerSample;
        private final int lastByteOffset;
        private final int firstRow;
        private final int startRow;
        /**
         * Starts as opaque white and is replaced by the options' background only when their
         * foreground is non-zero.
         */
        private int backgroundColor = Color.WHITE.getRGB();
        /**
         * Start row of the previous piece, so a piece starting on the same row first drains pixels
         * the coder still holds.
         */
        private int lastRow;
        /**
         * First row after a failed strip; rows before it are painted with the background instead
         * of being read.
         */
        private int skipUntilRow;

        public PaletteRegionHandler(PaletteStripReader owner, SeekableStream stream, ScanDecoder scan, ColorModel3 area) {
            this.startRow = area.getRow();
            this.firstRow = area.getEndColumn();
            this.sink = scan;
            this.stream = stream;
            this.stripOffsets = owner.getIfd().getStripOffsets();
            this.stripIndex = new LinearIndex(owner.getRowsPerStrip(), this.stripOffsets.length, owner.getPlanarConfig());
            final int[][] tables = PredictorTable.build(owner.getIfd());
            this.predictorState = owner.createCoder(owner.getIfd(), tables, area.getRegion());
            this.bitsPerSample = owner.getIfd().getBitsPerSample();
            this.bytesPerRow = (this.bitsPerSample * owner.getWidth() + 7) / 8;  //dividing by 8 because we want to turn bits into bytes
            this.options = owner.options;
            // Index of the last byte holding pixel data in a row: width 10 at 1 bit per sample
            // gives (10 - 1) / 8 = 1.
            this.lastByteOffset = (this.bitsPerSample * owner.getWidth() - 1) / 8;
            if (this.options != null && this.options.getForeground() != 0)
                this.backgroundColor = this.options.getBackground();
        }

        @Override
        public void decodeRegion(ColorModel3 area)
        {
            int colCount = area.getWidth();
            int columnStart = area.getRow();
            int rowCount = area.getHeight();
            int columnEnd = area.getEndColumn();
            int rowStart = area.getStartRow();
            int rowEnd = area.getEndRow();
            int pixelCount = colCount * rowCount;
            if (PaletteStripReader.maxPixels > 0 && pixelCount > PaletteStripReader.maxPixels)
                throw new EncoderException();

            int pixelPosition = 0;
            int[] pixels = ArrayUtils.newIntArray(pixelCount);

            if (this.lastRow == rowStart) {
                final int[] ref_pixelPosition = new int[]{pixelPosition};
                this.predictorState.encode(pixels, ref_pixelPosition);
                pixelPosition = ref_pixelPosition[0];
            }

            if (pixelPosition < pixelCount) {
                // Byte holding the first pixel still needed: 8 bits per sample, column 4 and
                // position 0 give byte 4.
                int startByteOffset = this.bitsPerSample * (columnStart + pixelPosition) / 8;
                // Byte holding the last requested column: column end 12 at 8 bits gives byte 11,
                // so bytesPerArea is 11 - 4 + 1 = 8.
                int endByteOffset = (this.bitsPerSample * columnEnd - 1) / 8;
                int bytesPerArea = endByteOffset - startByteOffset + 1;
                int stripIndex = 0;
                // Row 0 always lies in strip 0, so the lookup is needed only for later start rows.
                if (rowStart > 0) {
                    stripIndex = this.stripIndex.indexOf(rowStart);
                }

                for (int row = rowStart; pixelPosition < pixelCount && row < rowEnd; ) {
                    // Moves to the next strip when the row reaches that strip's first row.
                    if (row == this.stripIndex.offsetAt(stripIndex + 1) && this.firstRow == columnEnd)
                        stripIndex++;
                    if (row < this.skipUntilRow) {
                        final int[] ref_pixelPosition2 = new int[]{pixelPosition};
                        fillBackground(pixels, rowStart, colCount, ref_pixelPosition2);
                        pixelPosition = ref_pixelPosition2[0];
                        // The row is recomputed from where the fill stopped, so the loop resumes
                        // at the first row after the failed strip.
                        row = pixelPosition / colCount + rowStart;
                        continue;
                    }
                    if (columnStart == this.startRow)
                        this.predictorState.update(columnStart, row);
                    // Strip offset read as unsigned, plus the whole rows before this one in the
                    // strip: offset 1000, 5 rows in and 20 bytes per row give 1100.
                    final long offsetInRecord = (this.stripOffsets[stripIndex] & 0XFFFFFFFFL) + (row - this.stripIndex.offsetAt(stripIndex)) * this.bytesPerRow;
                    long stripPosition = offsetInRecord + startByteOffset;
                    int rowToProcess = 1;
                    // whole rows are requested, so the rest of the strip can be read at once
                    if (startByteOffset == 0 && endByteOffset == this.lastByteOffset)
                        rowToProcess = MathHelper.min(this.stripIndex.offsetAt(stripIndex + 1) - row, rowEnd - row);
                    // Pixel count up to the end of this batch: 8 columns, row 10, 2 rows and start
                    // row 8 give 8 * 4 = 32.
                    int totalPixels = colCount * (row + rowToProcess - rowStart);
                    ChunkReader reader = new ChunkReader(this.stream.getBaseStream(), stripPosition, rowToProcess * bytesPerArea);
                    while (true) {
                        // Chunks are read until the coder has produced every pixel of the batch or
                        // a read fails.
                        BufferRecord result = reader.readChunk().readBlock();
                        if (result.size != 0) {
                            if (this.options == null || this.options.getForeground() == 0)
                                throw new InvalidOperationException2(StringUtils.join(new String[]{
                                    "TiffImageException: Failed to decode the image strip ", NumberFormatter.format(stripIndex), ". Details: ",
                                    result.label}));
                            // The rest of this strip is skipped for this and later pieces.
                            this.skipUntilRow = this.stripIndex.offsetAt(stripIndex + 1);
                            final int[] ref_pixelPosition2 = new int[]{pixelPosition};
                            fillBackground(pixels, rowStart, colCount, ref_pixelPosition2);
                            pixelPosition = ref_pixelPosition2[0];
                            break;
                        }
                        final int[] ref_pixelPosition3 = new int[]{pixelPosition};
                        this.predictorState.decode(result.data, result.index, pixels, ref_pixelPosition3);
                        pixelPosition = ref_pixelPosition3[0];
                        if (pixelPosition >= totalPixels)
                            break;
                    }
                    row += rowToProcess;
                }
            }

            // Remembered so the next piece starting on this row drains the coder first.
            this.lastRow = rowStart;
            this.sink.emitRow(area.getRegion(), pixels, area.getSize().duplicate(), new Point2(area.getEndColumn(), area.getEndRow()));
        }

        // Fills the pixels up to the row where decoding can resume with the background colour.
        private void fillBackground(int[] pixels, int rowStart, int colCount, int[] ref_pixelPosition) {
            // Pixels from the piece's start through skipUntilRow: 8 columns, skip row 16 and start
            // row 8 give 64; at position 20 in a 40-pixel piece, min(20, 44) = 20 pixels are
            // filled.
            int len = colCount * (this.skipUntilRow - rowStart);
            int arrayLength = MathHelper.min(pixels.length - ref_pixelPosition[0], len - ref_pixelPosition[0]);
            for (int i = 0; i < arrayLength; i++) {
                pixels[ref_pixelPosition[0]++] = this.backgroundColor;
            }
        }
    }
}
