/*
 * Reads the raw source bytes of a rectangular area from a strip-organized raster, decoding one
 * strip at a time into a reused buffer and copying the bytes inside the area into a result array.
 * The constructor fixes the row size in bytes, the strip height and the strip reader.
 * readSourceBytes allocates the strip buffer on its first call, then loops. Each pass lets the
 * current row writer advance, seeks a new strip when needed, decodes bytes and copies them out.
 * The writer, buffer, strip limit and bad-strip row limit live in fields, so a later call
 * continues from the strip state the previous one left.
 */
package com.belvovio.signature.internal.tiff.codec;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.core.common.ProcessInterruptedException;
import com.belvovio.signature.internal.imaging.engine.core.common.errors.DecodeException;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowWriter;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.raster.RasterConversionProcessor;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SampleRaster;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.formats.threading.StateFlag;
import com.belvovio.signature.internal.imaging.engine.core.formats.threading.ThreadStateFlag;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.BitmapRenderer;
import com.belvovio.signature.internal.imaging.engine.core.io.streams.sources.TiffSource;

public class ByteStripDecoder extends RasterConversionProcessor {
    /**
     * Bytes in one full source row, rounded up to whole bytes: width 10 at 12 bits gives (120 + 7)
     * / 8 = 15.
     */
    private final int bytesPerRow;
    private final int rowsPerBlock;
    private final BitmapRenderer stripSource;
    /**
     * Filled from the constructor's area and handed to every row writer created in
     * readSourceBytes.
     */
    private final Rectangle2 clipState = new Rectangle2();
    private final StripTileReader stripReader;
    private RowWriter rowDecoder;
    private byte[] buffer;
    /**
     * Source rows below this row are not decoded again after a bad strip; the value comes from
     * stripReader.decodeCode.
     */
    private int decodedRowLimit;
    /**
     * Set when the current row falls below decodedRowLimit, so the next decode seeks a fresh strip
     * instead of reusing the current writer.
     */
    private boolean rowsFilled;
    /**
     * Byte length of the current strip (strip height × bytesPerRow); a writer row offset equal to
     * it means the strip is used up.
     */
    private int stripLimit;
    private SampleRaster tileRead;

    public ByteStripDecoder(BitmapRenderer stripSource, TiffSource dataSource, RawDataSettings2 sourceFormat, PixelSink targetFormat, Rectangle2 areaMode) {
        super(dataSource, sourceFormat, targetFormat, stripSource);
        this.stripSource = stripSource;
        areaMode.copyTo(this.clipState);
        this.rowsPerBlock = stripSource.getRowsPerStrip();
        int sampleBits = this.getDataContext().bitsPerPixel;
        this.bytesPerRow = (this.stripSource.getWidth() * sampleBits + 7) / 8;
        this.stripReader = new StripTileReader(dataSource, stripSource.getOptions(), this.stripSource.getHeight(), this.rowsPerBlock);
    }

    @Override
    protected byte[] readSourceBytes(Rectangle2 bounds) {
        boolean subsampled = false;
        // The subsampled path is taken only when photoType is 6 and the sample count is neither 6
        // nor 7; strip bytes then pass through a SampleRaster before use.
        if (this.getDataContext().photoType == 6 && this.stripSource.getSamplesPerPixel() != 7 && this.stripSource.getSamplesPerPixel() != 6) {
            subsampled = true;
        }

        byte[] result = this.allocateBuffer(bounds);
        int writeOffset = 0;
        int pixelCount = bounds.getWidth() * bounds.getHeight();
        int renderedPixels = 0;
        // A writer kept from an earlier call first advances the progress counter through the
        // pixels it can still supply; the one-element array is an in/out counter.
        if (this.rowDecoder != null) {
            int[] progress = new int[]{0};
            this.rowDecoder.advance(pixelCount, progress);
            renderedPixels = progress[0];
        }

        // The strip buffer is created once per decoder, sized for one full strip (or the raster's
        // data length when subsampled) and limited by fitCount.
        if (this.buffer == null) {
            long planeBytes;
            if (subsampled) {
                this.tileRead = SubsamplingBase.createRaster(this.stripSource.getOptions(), this.stripSource.getWidth(), this.rowsPerBlock, this.getReference());
                planeBytes = this.tileRead.getDataLength();
            } else {
                planeBytes = (long) this.bytesPerRow * (long) this.rowsPerBlock;
            }

            long allocSize = this.getReference().fitCount(byte.class, planeBytes, this);
            this.buffer = (byte[]) AllocationFactory.getAllocator(0).allocateArray(byte.class, allocSize);
        }

        // Byte offset of the requested area inside the first decoded strip.
        int skipBefore = bounds.getTop() % this.rowsPerBlock * this.bytesPerRow + bounds.getLeft() * this.sourceFormat.getPixelFormat().getBitsPerPixel() / 8;
        // The interruption flag is checked once per loop pass, before any more strip data is read.
        StateFlag interruptFlag = ThreadStateFlag.getCurrent();

        while (renderedPixels < pixelCount) {
            if (interruptFlag != null && interruptFlag.isFlagged()) {
                throw new ProcessInterruptedException("The operation has been interrupted.");
            }

            int[] progress;
            if (this.rowDecoder != null) {
                progress = new int[]{renderedPixels};
                this.rowDecoder.advance(pixelCount, progress);
                renderedPixels = progress[0];
            }

            // Maps progress to a source row: width 100, 250 pixels done and top 70 give row 72.
            int sourceRow = renderedPixels / bounds.getWidth() + bounds.getTop();
            if (sourceRow < this.decodedRowLimit) {
                this.rowsFilled = true;
            } else if (renderedPixels < pixelCount) {
                // A new strip is sought when there is no writer yet, the writer has reached the
                // strip's byte limit, or rows were just skipped.
                if (this.rowDecoder == null || this.rowDecoder.getRowOffset() == this.stripLimit || this.rowsFilled) {
                    int stripStartRow = this.stripReader.seekStripByOffset(sourceRow);
                    this.stripSource.setFrameInfo(this.stripReader);
                    // The last strip may be shorter: image height 100 with the strip starting at
                    // row 96 and 32 rows per strip gives 4 rows.
                    int tileHeight = MathHelper.min(this.stripSource.getHeight() - stripStartRow, this.rowsPerBlock);
                    this.stripLimit = tileHeight * this.bytesPerRow;
                    this.rowDecoder = this.stripSource.decodeRows(this.targetFormat, this.getDataContext(), this.clipState);
                    this.rowDecoder.setRowOffset(stripStartRow);
                    if (subsampled) {
                        this.tileRead = SubsamplingBase.createRaster(this.stripSource.getOptions(), this.stripSource.getWidth(), tileHeight, this.getReference());
                    }

                    this.rowsFilled = false;
                }

                int stripSize;
                if (subsampled) {
                    stripSize = (int) this.tileRead.getDataLength();
                } else {
                    // Reads no more than the bytes left in the current strip and no more than the
                    // buffer holds.
                    stripSize = MathHelper.min(this.stripLimit - this.rowDecoder.getRowOffset(), this.buffer.length);
                }

                TextStyle readResult = this.stripSource.decodeBytes(this.buffer, stripSize);
                if (subsampled) {
                    if (readResult.getEnabled()) {
                        ByteBuffer2 dataBuffer = this.tileRead.decode(this.buffer);
                        int[] advance = new int[]{renderedPixels};
                        this.rowDecoder.writeRowBuffer(dataBuffer, dataBuffer.size(), pixelCount, advance);
                        renderedPixels = advance[0];
                        // Copies what remains of the decoded data after the leading skip, but
                        // never more than the room left in result.
                        long copyCount = Math.min(dataBuffer.longSize() - skipBefore, (long) result.length - writeOffset);
                        ByteRegionBuffer.copy(dataBuffer, skipBefore, result, writeOffset, copyCount);
                        writeOffset = (int) (writeOffset + copyCount);
                        skipBefore = 0;
                    }
                } else {
                    int bytesRead = readResult.getWeight();
                    if (bytesRead > 0) {
                        progress = new int[]{renderedPixels};
                        this.rowDecoder.writeRowBytes(this.buffer, bytesRead, pixelCount, progress);
                        renderedPixels = progress[0];
                        // The leading skip may span several reads; only the part inside this read
                        // is dropped, and the rest carries over to the next read.
                        int skipped = Math.min(skipBefore, bytesRead);
                        bytesRead -= skipped;
                        if (bytesRead > result.length - writeOffset) {
                            bytesRead = result.length - writeOffset;
                        }

                        System.arraycopy(this.buffer, skipped, result, writeOffset, bytesRead);
                        writeOffset += bytesRead;
                        skipBefore -= skipped;
                    }
                }

                // A bad strip throws when there is no context or its mode is 0; otherwise the rows
                // the strip reader reports are marked as done and decoding continues.
                if (!readResult.getEnabled()) {
                    if (this.context == null || this.context.getMode() == 0) {
                        throw new DecodeException(StringUtils.concat(new String[]{"The strip ", NumberFormatter.format(this.stripReader.getStripIndex()), " has corrupt data and cannot be decoded. Error: ", readResult.getLabel()}));
                    }

                    this.decodedRowLimit = this.stripReader.decodeCode(sourceRow);
                }
            }
        }

        return result;
    }

    @Override
    protected void releaseManagedResources() {
        // Returns this processor to its reference before the base class releases its own
        // resources.
        this.getReference().releaseProcessor(this);
        super.releaseManagedResources();
    }
}
