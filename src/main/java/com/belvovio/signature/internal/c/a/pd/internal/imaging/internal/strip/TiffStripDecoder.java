/*
 * Decodes strip-organized TIFF data row by row into int or long pixel arrays for a requested
 * region and passes them to the target loader. decodeRegion picks readUpsampled for old-style JPEG
 * data and readStrips otherwise. It then optionally applies ICC colour conversion and the frame's
 * post-processing before calling process or process64. Both readers locate strips through a
 * StripIndex, read byte ranges through StripDecodeTask, and feed the results to one
 * ScanlineDecoder created in the constructor. The fields currentRow and nextStripRow persist
 * between calls: the first lets a region starting at the previous region's top take rows from
 * fillRows, and the second marks rows that were filled with background after a strip failed in
 * recovery mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arraybuffers.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.casting.Casts;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ColorMapReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.extrasamples.ExtraSamplesInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegcodecs.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegcodecs.JpegStripCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DecodeResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdecoders.BaseRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffTiledFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffstrips.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffstrips.ScanlineDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffstrips.StripDecodeTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffstrips.StripIndex;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utilities.Strings;
import com.belvovio.signature.internal.c.a.pd.internal.imagingapi.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imagingapi.PartialPixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imagingapi.PartialPixelLoader64;
import com.belvovio.signature.internal.c.a.pd.internal.imagingapi.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imagingapi.Rectangle;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.streams.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;

public class TiffStripDecoder extends BaseRasterImage {
    /**
     * Built once for the constructor's region and shared by every decodeRegion call; decodeInto
     * advances its write position through a one-element index array.
     */
    private final ScanlineDecoder decoder;
    /**
     * Index of the last byte of a row's data; for width 100 at 24 bits it is (2400-1)/8 = 299.
     */
    private final int lastByteIndex;
    /**
     * Top row of the most recently delivered region. It starts at 0, so a first region with top 0
     * also goes through fillRows.
     */
    private int currentRow;
    /**
     * First row after a strip that failed in recovery mode; rows before it are filled with the
     * background colour instead of being read.
     */
    private int nextStripRow;
    /**
     * regionLeft and regionRight come from the constructor's region; they are compared with each
     * decoded region's edges to decide seeking and strip advancing.
     */
    private final int regionLeft;
    private final int regionRight;
    private final int imageWidth;
    /**
     * Bytes per stored row, rounded up: width 10 at 1 bit gives (10+7)/8 = 2.
     */
    private final int rowBytes;
    private final PartialPixelLoader target;
    private final TiffTiledFrame info;
    private final StripIndex stripTable;
    private final long[] stripOffsets;
    private final DataStream stream;
    private final ColorConverter colorConverter;
    /**
     * Chosen once by checkIs16Bit; it selects long[] pixels and process64 everywhere below.
     */
    private final boolean is16Bit;
    private final LoadOptions options;
    /**
     * Fills the rows of failed strips; replaced by the options' background colour when data
     * recovery mode is on.
     */
    private int backgroundColor = ColorConversion.getDefaultColor();

    public TiffStripDecoder(TiffTiledFrame info, DataStream stream, PartialPixelLoader target, Rectangle region,
                            MemoryManager memoryManager) {
        super(info.getImage(), memoryManager);
        this.regionLeft = region.getLeft();
        this.regionRight = region.getRight();
        this.target = target;
        this.stream = stream;
        this.info = info;
        this.is16Bit = checkIs16Bit(this.target, this.info);
        // tag 273 holds the strip offsets
        this.stripOffsets = info.getImage().getLongValues(273);
        // Maps rows to strips using the rows-per-strip value; findStrip and getRowStart answer
        // every row lookup below.
        this.stripTable = new StripIndex(info.getSamplesPerPixel(), this.stripOffsets.length, info.getRowsPerStrip());


        int[][] decodeTables = ColorMapReader.readColorMap(this.getHeader());
        this.decoder = info.createScanlineDecoder(this.getHeader(), decodeTables, region, is16Bit);
        imageWidth = this.getHeader().width;
        lastByteIndex = (imageWidth * info.getBitsPerSample() - 1) / 8;
        rowBytes = (imageWidth * info.getBitsPerSample() + 7) / 8;
        this.options = info.getDecodeOptions();
        if (options != null && options.getDataRecoveryMode() != 0)
            this.backgroundColor = options.getDataBackgroundColor().toArgb();

        // With no options, or with ICC conversion enabled, a converter is created for the region;
        // otherwise it stays null and decodeRegion skips conversion.
        this.colorConverter = options == null || options.getUseIccProfileConversion()
                ? createColorConverter(this.getHeader(), region, options)
                : null;
    }

    @Override
    public void decodeRegion(Rectangle region) {
        int row = region.getTop();
        Object data;
        // compression 6 is old-style JPEG
        if (this.getHeader().compression == 6 &&
                info.getPhotometric() != 7 &&
                info.getPhotometric() != 6)
            data = readUpsampled(region);
        else
            data = readStrips(region);

        // Sixteen-bit data goes out as long[] through PartialPixelLoader64, so the target must
        // implement that interface for the cast to succeed.
        if (is16Bit) {
            long[] longs = Casts.cast(data, long[].class);
            if (info.needsPostProcessing())
                info.postProcess(longs, 0, longs.length);
            // Recorded before delivery, so that a next call with the same top takes rows through
            // fillRows first.
            currentRow = row;
            ((PartialPixelLoader64) target).process64(
                    region,
                    longs,
                    region.getLocation(),
                    new Point(region.getRight(), region.getBottom()));
        } else {
            int[] data32 = Casts.cast(data, int[].class);
            // Conversion needs options that allow it and an enabled converter; the render context
            // is flushed right after converting.
            if (
                    (options == null || options.getUseIccProfileConversion()) &&
                            colorConverter != null &&
                            colorConverter.isEnabled()) {
                colorConverter.convert(data32, region);
                getRenderContext().flush();
            }

            if (info.needsPostProcessing())
                info.postProcess(data32, 0, data32.length);
            currentRow = row;
            target.process(
                    region,
                    data32,
                    region.getLocation(),
                    new Point(region.getRight(), region.getBottom()));
        }
    }

    @Override
    public long getBufferSize() {
        // Two pixels' worth of bytes: 16 for 16-bit output, 8 otherwise.
        return (long) (is16Bit ? 8 : 4) * 2;
    }

    @Override
    protected void releaseManagedResources() {
        // The converter is disposed before the base class releases its own resources.
        if (colorConverter != null)
            colorConverter.dispose();

        super.releaseManagedResources();
    }

    /**
     * Writes the background colour from byteIndex[0] up to position, capped at totalBytes; both
     * limits are pixel indices. With width 10, top 0 and nextStripRow 8, position is 80, so a call
     * at index 30 fills 30 to 79 and leaves byteIndex[0] at 80. A negative difference writes
     * nothing.
     */
    private void fillBackground(Object data, int totalBytes, int position, int[] byteIndex) {
        int pixelIndex;
        int[] dataInt;
        long[] dataInt64;
        int remainingInt;
        long remainingLong;
        int i;
        int positionBytes = position;
        remainingInt =
                MathUtils.min(totalBytes - byteIndex[0], positionBytes - byteIndex[0]);

        dataInt = Casts.tryCast(data, int[].class);
        if (dataInt != null) {
            pixelIndex = this.backgroundColor;
            for (i = 0; i < remainingInt; ++i)
                dataInt[byteIndex[0]++] = pixelIndex;
        } else {
            dataInt64 = Casts.tryCast(data, long[].class);
            if (dataInt64 != null) {
                // long[] data gets the background converted by ColorConversion.toLongColor; an
                // array of any other type is left unfilled.
                remainingLong = ColorConversion.toLongColor(this.backgroundColor);
                for (i = 0; i < remainingInt; ++i)
                    dataInt64[byteIndex[0]++] = (long) remainingLong;
            }
        }
    }

    private Object readStrips(Rectangle region) {
        int width = region.getWidth();
        int left = region.getLeft();
        int height = region.getHeight();
        int right = region.getRight();
        int top = region.getTop();
        int bottom = region.getBottom();
        int totalPixels = width * height;
        // Eight bytes per pixel for 16-bit output and four otherwise; extra-sample space is added
        // only for 32-bit output.
        long required = is16Bit ? (long) totalPixels * 8 : (long) totalPixels * 4;
        if (!is16Bit) {
            ExtraSamplesInfo extraSamplesInfo = Casts.tryCast(target, ExtraSamplesInfo.class);
            if (extraSamplesInfo != null)
                required += extraSamplesInfo.getExtraSize(totalPixels);
        }
        info.reserveMemory(required);

        Object pixelData = is16Bit ? new long[totalPixels] : new int[totalPixels];
        int index;
        int[] positionObj;
        // When this region starts at the previous region's top, decoder.fillRows writes first and
        // index resumes after what it wrote; otherwise writing starts at 0.
        if (currentRow == top) {
            positionObj = new int[]{0};
            decoder.fillRows(pixelData, totalPixels, positionObj);
            index = positionObj[0];
        } else {
            index = 0;
        }

        CancellationToken cancellationToken = ThreadCancellation.getCurrent();
        if (index < totalPixels) {
            // startByteIndex is imageWidth*(left+index)/8 and endByteIndex is
            // (imageWidth*right-1)/8, so bytesPerRow is the inclusive span between them.
            int startByteIndex = imageWidth * (left + index) / 8;
            int endByteIndex = (imageWidth * right - 1) / 8;
            int bytesPerRow = endByteIndex - startByteIndex + 1;
            int stripIndex = 0;
            // A region at top 0 starts at strip 0; any other region looks up the strip that
            // contains its top row.
            if (top > 0)
                stripIndex = stripTable.findStrip(top);

            int stripRow = top;
            while (index < totalPixels && stripRow < bottom) {
                // Advances to the next strip once the row reaches that strip's start, but only
                // when the region's right edge equals the constructor region's right edge.
                if (stripRow == stripTable.getRowStart(stripIndex + 1) &&
                        regionRight == right)
                    ++stripIndex;

                // Rows before nextStripRow belong to a failed strip: they are filled, and stripRow
                // jumps to the row that holds the new index.
                if (stripRow < nextStripRow) {
                    int bytesToFill = width * (nextStripRow - top);
                    positionObj = new int[]{index};
                    fillBackground(pixelData, totalPixels, bytesToFill, positionObj);
                    index = positionObj[0];
                    stripRow = top + index / width;
                } else {
                    // The decoder is repositioned only for regions whose left edge matches the
                    // constructor region's left edge.
                    if (left == regionLeft)
                        decoder.seekTo(left, stripRow);
                    // Byte offset of the row inside its strip. With strip offset 1000, strip start
                    // row 16, stripRow 18, rowBytes 300 and startByteIndex 0, position is 1000 +
                    // 2*300 + 0 = 1600.
                    long position =
                            (stripOffsets[stripIndex] & 0xffffffffL) +
                                    (long) (stripRow - stripTable.getRowStart(stripIndex)) *
                                            rowBytes +
                                    startByteIndex;
                    int scanlinesToRead = 1;
                    // Full-width rows are read as one batch up to the end of the strip or the
                    // region bottom, whichever comes first; partial rows are read one at a time.
                    // With strip rows 16 to 31, stripRow 18 and bottom 25, 7 rows are read.
                    if (startByteIndex == 0 && endByteIndex == lastByteIndex)
                        scanlinesToRead = MathUtils.min(
                                stripTable.getRowStart(stripIndex + 1) - stripRow,
                                bottom - stripRow);
                    // Pixel index the output must reach after this batch; decodeNext is called
                    // again until decodeInto reaches it.
                    long stripStartByteIndex = (long) (stripRow + scanlinesToRead - top) * width;
                    long length = (long) scanlinesToRead * bytesPerRow * decoder.getBytesPerRow();
                    StripDecodeTask task = new StripDecodeTask(this.stream, position, length);
                    do {
                        // Checked before every chunk, so a cancelled thread stops within one
                        // decodeNext call.
                        if (cancellationToken != null && cancellationToken.isCancellationRequested())
                            throw new OperationInterruptedException2("The operation has been interrupted.");

                        DecodeResult decodeResult = task.decodeNext();
                        // A failed chunk throws unless data recovery mode is nonzero. In recovery
                        // mode the rest of the strip is filled with background, and nextStripRow
                        // makes later rows skip it.
                        if (decodeResult.status != 0) {
                            if (options == null || options.getDataRecoveryMode() == 0)
                                throw new CodedException(
                                        Strings.join(new String[]{
                                                "Failed to decode the image strip ",
                                                IntFormatter.format(stripIndex),
                                                ". Details: ",
                                                decodeResult.message}));

                            nextStripRow = stripTable.getRowStart(stripIndex + 1);
                            int bytesToFill = width * (nextStripRow - top);
                            positionObj = new int[]{index};
                            fillBackground(pixelData, totalPixels, bytesToFill, positionObj);
                            index = positionObj[0];
                        } else {
                            positionObj = new int[]{index};
                            decoder.decodeInto(
                                    decodeResult.buffer,
                                    decodeResult.offset,
                                    pixelData,
                                    totalPixels,
                                    positionObj);
                            index = positionObj[0];
                            // More chunks are fetched while the index is short of this batch's
                            // end; otherwise, and after a failure, the loop exits.
                            if (index < stripStartByteIndex)
                                continue;
                        }
                        break;
                    } while (true);
                    stripRow += scanlinesToRead;
                }
            }
        }
        return pixelData;
    }

    private Object readUpsampled(Rectangle region) {
        Object result;
        // Only int output is produced here; 16-bit requests are rejected before any reading.
        if (is16Bit)
            throw new NotImplementedException("Upsampling 16-bit TIFF image data is not supported at the moment.");

        int width = region.getWidth();
        int left = region.getLeft();
        int height = region.getHeight();
        int right = region.getRight();
        int top = region.getTop();
        int bottom = region.getBottom();
        int pixelCount = width * height;
        int samplesPerPixel = getHeader().samplesPerPixel & 65535;
        // Tile dimensions come from the header's tile sizes, masked as unsigned 16-bit values.
        int tileWidth = getHeader().tileSizes[0] & 65535;
        int tileHeight = getHeader().tileSizes[1] & 65535;
        int numTilesX = ((int) getHeader().paddedWidth) / tileWidth;
        // Tile columns spanned by the region: with tileWidth 16, left 20 and right 50, tileRowX is
        // 1, maxColumn is 49 and lastTileX is 3. The max call keeps a zero-width region on the
        // tile that holds left.
        int tileRowX = left / tileWidth;
        int maxColumn = MathUtils.max(left, right - 1);
        int lastTileX = maxColumn / tileWidth;
        long required = (long) pixelCount * 4;
        ExtraSamplesInfo extraSamplesInfo = Casts.tryCast(
                target,
                ExtraSamplesInfo.class);
        if (extraSamplesInfo != null)
            required += extraSamplesInfo.getExtraSize(pixelCount);
        info.reserveMemory(required);
        int index = 0;
        int[] pixelData = new int[pixelCount];
        int[] byteIndex;
        if (currentRow == top) {
            byteIndex = new int[]{0};
            decoder.fillRows(pixelData, pixelCount, byteIndex);
            index = byteIndex[0];
        }

        if (index < pixelCount) {
            int byteStart = imageWidth * (left + index) / 8;
            int byteEnd = (imageWidth * right - 1) / 8;
            int bytesPerRow = byteEnd - byteStart + 1;
            int i = 0;
            if (top > 0)
                i = stripTable.findStrip(top);

            // This local shadows the field, so the field still holds the previous region's top
            // until decodeRegion updates it.
            int currentRow = top;
            while (index < pixelCount && currentRow < bottom) {
                if (currentRow == stripTable.getRowStart(i + 1) && regionRight == right)
                    ++i;

                if (currentRow < nextStripRow) {
                    int bytesToFill = width * (nextStripRow - top);
                    byteIndex = new int[]{index};
                    fillBackground(pixelData, pixelCount, bytesToFill, byteIndex);
                    index = byteIndex[0];
                    currentRow = top + index / width;
                } else {
                    if (left == regionLeft)
                        decoder.seekTo(
                                left,
                                currentRow);
                    // A batch stops at the end of the current tile row or at the region bottom:
                    // with tileHeight 8, currentRow 5 and bottom 20, min(15, 3) gives 3 rows.
                    int tile_y = currentRow / tileHeight;
                    long position = stripOffsets[i] & 4294967295L;
                    int scanlinesToRead = MathUtils.min(
                            MathUtils.max(
                                    top,
                                    bottom - 1) + 1 - currentRow,
                            (tile_y + 1) * tileHeight - currentRow);
                    boolean fullLine = false;
                    int tilesBottom;
                    // Full-width rows instead follow the strip bounds, as in readStrips, and mark
                    // the batch for direct decoding.
                    if (byteStart == 0 && byteEnd == lastByteIndex) {
                        scanlinesToRead = MathUtils.min(
                                stripTable.getRowStart(i + 1) - currentRow,
                                bottom - currentRow);
                        fullLine = true;
                    }

                    // The JPEG decoder is sized for the block of tiles covering the batch: three
                    // tile columns of 16 give tilesWidth 48, and tile rows tile_y to tilesBottom
                    // times tileHeight give its height. A new decoder is created for each batch.
                    tilesBottom = (currentRow + scanlinesToRead - 1) / tileHeight;
                    int tilesWidth = (lastTileX - tileRowX + 1) * tileWidth;
                    int tilesRowsNumber = (tilesBottom - tile_y + 1) * tileHeight;
                    JpegDecoder decompressor = JpegStripCodec.create(
                            this.info.getImage(),
                            tilesWidth,
                            tilesRowsNumber,
                            getRenderContext());
                    int deocmpressorBPS = decompressor.getBytesPerSample();
                    // Start of the read: the strip offset, moved by the tile index scaled by the
                    // decoder's bytes per sample, minus the strip's starting row times rowBytes.
                    long position2 =
                            position +
                                    ((long) tile_y * numTilesX + tileRowX) * deocmpressorBPS -
                                    (long) stripTable.getRowStart(i) * rowBytes;
                    long length = (long) tilesWidth * tilesRowsNumber * deocmpressorBPS;
                    long endPixelIndex = (long) (currentRow + scanlinesToRead - top) * width;
                    long bsz = (long) scanlinesToRead * bytesPerRow;

                    StripDecodeTask task = new StripDecodeTask(this.stream, position2, length);
                    do {
                        DecodeResult decodeResult = task.decodeNext();
                        if (decodeResult.status != 0) {
                            if (this.options == null || this.options.getDataRecoveryMode() == 0)
                                throw new CodedException(
                                        Strings.join(new String[]{
                                                "Failed to decode the image strip ",
                                                IntFormatter.format(i),
                                                ". Details: ",
                                                decodeResult.message}));

                            nextStripRow = stripTable.getRowStart(i + 1);
                            int bytesToFill = width * (nextStripRow - top);
                            byteIndex = new int[]{index};
                            fillBackground(pixelData, pixelCount, bytesToFill, byteIndex);
                            index = byteIndex[0];
                        } else {
                            BitReader encodedBuffer = decompressor.decode(decodeResult.buffer);
                            long stripLength = fullLine ? bsz : bytesPerRow;
                            int linesToCopy = fullLine ? 1 : scanlinesToRead;
                            // Decoded output goes straight to the scanline decoder only when the
                            // batch is full-width and its length equals
                            // scanlinesToRead*bytesPerRow; otherwise lines are copied one at a
                            // time into a scratch buffer.
                            boolean useEncodedBuffer = fullLine && encodedBuffer.getLength() == stripLength;
                            BitReader column = useEncodedBuffer ?
                                    encodedBuffer :
                                    new ByteArrayBuffer(new byte[(int) stripLength]);
                            if (useEncodedBuffer) {
                                byteIndex = new int[]{index};
                                decoder.decodeInto(column, column.getLength(), pixelData, pixelCount, byteIndex);
                                index = byteIndex[0];
                            } else {
                                // Each copied line starts at ((row offset within the tile
                                // block)*tilesWidth + left - tileRowX*tileWidth)*samplesPerPixel;
                                // in the full-width fallback a single copy of bsz bytes is made.
                                for (int index2 = 0; index2 < linesToCopy; ++index2) {
                                    BufferCopier.copy(
                                            encodedBuffer,
                                            (int) (((currentRow + index2 - (long) tile_y * tileHeight) * tilesWidth
                                                    + left - (long) tileRowX * tileWidth) * samplesPerPixel),
                                            column,
                                            0L,
                                            column.getSize());
                                    byteIndex = new int[]{index};
                                    decoder.decodeInto(column, column.getLength(), pixelData, pixelCount, byteIndex);
                                    index = byteIndex[0];
                                }
                            }

                            // Fetching continues while output is short of the batch end; after a
                            // failure, or once the end is reached, the batch is finished.
                            if (index < endPixelIndex)
                                continue;
                        }
                        break;
                    } while (true);
                    currentRow += scanlinesToRead;
                }
            }
        }

        result = pixelData;

        return result;
    }
}
