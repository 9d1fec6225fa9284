/*
 * Reads a rectangular region of a strip-organised TIFF as raw bytes, one readRegion call at a
 * time. A RunTable maps image rows to strips. decodeStrips reads plain strips row by row, or whole
 * strip spans when the request covers full rows. decodeSubsampled reads YCbCr data in tile blocks
 * and decodes it with a JPEG decoder before copying the requested rows. Both feed each chunk to
 * one long-lived pixel reader and copy bytes into the output, checking the thread's interrupt
 * monitor between chunks. State shared across calls: lastRow lets a call that starts on the
 * previous top row drain buffered pixels first, and resumeRow makes later rows of a failed strip
 * be skipped in data-recovery mode.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffrgb;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.shaded.graphics.imaging.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LookupKey;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.TiffStreamByteReader;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;

/**
 * TIFF Data Loader
 */
public class TiffStripRawDataLoader extends com.belvovio.signature.internal.shaded.graphics.imaging.internal.loaders.PartialRawDataLoaderBase {

    private final com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffStripReader ifd;
    /**
     * Holds a copy of the load rectangle; a request's left and right edges are compared with it to
     * decide on repositioning the reader and advancing strips.
     */
    private final Rectangle region = new Rectangle();
    private final long stripOffsets[];
    /**
     * Maps a row to the index of the strip holding it, and a strip index to its first row.
     */
    private final com.belvovio.signature.internal.c.a.i.internal.tiffio.RunTable stripRowMap;
    private final com.belvovio.signature.internal.shaded.graphics.imaging.internal.tiffio.RawPixelReader pixelReader;
    /**
     * Bytes per full image row, rounded up; a width of 10 at 12 bits per pixel gives (120+7)/8 =
     * 15.
     */
    private final int rowStride;
    private final int imageWidth;
    /**
     * Index of the last byte that holds row data; for 10 pixels at 12 bits, (120-1)/8 = 14.
     */
    private final int lastColumnByte;
    /**
     * Stays zero until a strip fails in data-recovery mode; it is then set to the next strip's
     * first row so the rows in between are skipped.
     */
    private int resumeRow;
    private int lastRow;

    public TiffStripRawDataLoader(com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffStripReader ifd, TiffStreamReader streamReader, RawDataSettings dataSettings, IPartialRawDataLoader partialRawDataLoader, Rectangle rectForLoad) {
        super(streamReader, dataSettings, partialRawDataLoader, ifd);
        this.ifd = ifd;
        rectForLoad.CloneTo(this.region);
        // 273 is the TIFF StripOffsets tag
        stripOffsets = ifd.getDirectory().getTagValues(273);
        // Built from rows per strip, strip count and image height.
        stripRowMap = new com.belvovio.signature.internal.c.a.i.internal.tiffio.RunTable(ifd.getRowsPerStrip(), stripOffsets.length, ifd.getImageHeight());
        // A single reader lives as long as the loader, so its buffered and position state carries
        // across readRegion calls.
        pixelReader = ifd.createRawReader(container, getOptions(), rectForLoad.Clone());
        this.imageWidth = getOptions().width;
        this.rowStride = (this.imageWidth * ifd.getBitsPerPixel() + 7) / 8;
        this.lastColumnByte = ((this.imageWidth * ifd.getBitsPerPixel()) - 1) / 8;
    }

    @Override
    protected byte[] readRegion(Rectangle rectangle) {
        int top = rectangle.getTop();
        byte[] data;
        // YCbCr data that is not JPEG-compressed is decoded block by block
        if (getOptions().photometric == 6 && ifd.getCompression() != 7 && ifd.getCompression() != 6) {
            data = decodeSubsampled(rectangle.Clone());
        } else {
            data = decodeStrips(rectangle.Clone());
        }
        // Records this request's top row so that a later call starting on the same row reads the
        // reader's buffered pixels first.
        lastRow = top;
        return data;
    }

    private byte[] decodeStrips(Rectangle rectangle) {
        int width = rectangle.getWidth();
        int height = rectangle.getHeight();
        int left = rectangle.getLeft();
        int right = rectangle.getRight();
        int top = rectangle.getTop();
        int bottom = rectangle.getBottom();
        int pixelCount = width * height;
        int pixelsDone = 0;
        byte[] output = allocateBuffer(rectangle.Clone());
        int outputOffset = 0;
        // Only a request that starts on the previous call's top row drains the reader's buffer;
        // pixelsDone advances by what it supplies.
        if (lastRow == top) {
            final int[] pixelsDone_byRef = new int[]{pixelsDone};
            pixelReader.readBuffered(pixelCount, pixelsDone_byRef);
            pixelsDone = pixelsDone_byRef[0];
        }
        final IInterruptMonitor threadLocalInstance = InterruptMonitor.getThreadLocalInstance();
        if (pixelsDone < pixelCount) {
            // With imageWidth 8, left 0, no pixels done and right 4: startByte is 0, endByte is
            // (32-1)/8 = 3, and bytesPerRow is 4.
            final int startByte = (imageWidth * (left + pixelsDone)) / 8;
            final int endByte = ((imageWidth * right) - 1) / 8;
            final int bytesPerRow = (endByte - startByte) + 1;
            int index = 0;

            // A top of 0 always begins at strip 0; any other top is looked up in the row table.
            if (top > 0) {
                index = stripRowMap.findStrip(top);
            }
            int baseRow = top;
            while (pixelsDone < pixelCount && baseRow < bottom) {
                // The strip index advances when the row reaches the next strip's first row, but
                // only while the request's right edge matches the loaded region's.
                if (baseRow == stripRowMap.getStartRow(index + 1) && region.getRight() == right) {
                    index++;
                }
                if (baseRow < resumeRow) {
                    // if resuming, skip row
                    baseRow = resumeRow;
                    continue;
                }

                // The reader is repositioned only when the request starts at the region's left
                // edge.
                if (left == region.getLeft()) {
                    pixelReader.setPosition(left, baseRow);
                }
                // File position is the strip start, plus rows into the strip times rowStride, plus
                // startByte; a strip at 1000 starting on row 16, with baseRow 18, rowStride 15 and
                // startByte 0, gives 1030.
                final long currentPos = stripOffsets[index] + ((long) (baseRow - stripRowMap.getStartRow(index)) * rowStride) + startByte;
                int nrows = 1;
                // When the request spans whole rows, the rest of the strip up to bottom is read in
                // one pass; otherwise it reads one row at a time.
                if ((startByte == 0) && (endByte == lastColumnByte)) {
                    nrows = MathUtils.min(stripRowMap.getStartRow(index + 1) - baseRow, bottom - baseRow);
                }
                // Pixel count at which this pass's rows are complete; the inner loop stops once
                // pixelsDone reaches it.
                final long outEndPos = (long) (baseRow + nrows - top) * width;
                final long toReadBytes = (long) nrows * bytesPerRow * pixelReader.getReadFactor();
                final TiffStreamByteReader tiffStreamByteReader = new TiffStreamByteReader(streamReader, currentPos, toReadBytes);
                while (true) {
                    if (threadLocalInstance.isInterrupted()) {
                        throw new OperationInterruptedException("The operation has been interrupted.");
                    }
                    // Rank 0 carries a data chunk, rank 1 ends the pass, and any other rank
                    // reports a decode failure named in lookupKey.name.
                    final LookupKey lookupKey = tiffStreamByteReader.readAll();
                    if (lookupKey.rank != 0) {
                        if (lookupKey.rank == 1) {
                            break;
                        }
                        // In data-recovery mode a failure skips to the next strip through
                        // resumeRow; without it the whole read fails with the strip index and
                        // details.
                        if ((loadOptions != null) && (loadOptions.getDataRecoveryMode() != 0)) {
                            resumeRow = stripRowMap.getStartRow(index + 1);
                            break;
                        }
                        throw new TiffImageException(StringFormatter.concat(new String[]{"Failed to decode the image strip ", IntParser.toString(index), ". Details: ", lookupKey.name}));
                    }
                    final int[] pixelsDone_byRef2 = new int[]{pixelsDone};
                    pixelReader.read(lookupKey.data, lookupKey.mask, pixelCount, pixelsDone_byRef2);
                    pixelsDone = pixelsDone_byRef2[0];
                    // mask is the chunk's byte count; the raw bytes are appended to the output
                    // after the reader has consumed them.
                    System.arraycopy(lookupKey.data, 0, output, outputOffset, lookupKey.mask);
                    outputOffset += lookupKey.mask;
                    if (pixelsDone >= outEndPos) {
                        break;
                    }
                }
                baseRow += nrows;
            }
        }
        return output;
    }

    private byte[] decodeSubsampled(Rectangle rectangle) {
        int width = rectangle.getWidth();
        int left = rectangle.getLeft();
        int height = rectangle.getHeight();
        int right = rectangle.getRight();
        int top = rectangle.getTop();
        int bottom = rectangle.getBottom();
        int pixelCount = width * height;
        int pixelsDone = 0;
        // Masked with 0xFFFF to read the 16-bit subsampling factors as unsigned; they give the
        // tile width and height.
        final int tileWidth = getOptions().subsampling[0] & 0xFFFF;
        final int tileHeight = getOptions().subsampling[1] & 0xFFFF;
        // Number of tiles across one scanline.
        final int tileRowCount = (int) getOptions().scanlineWidth / tileWidth;
        final int leftTile = left / tileWidth;
        // max(left, right-1) keeps rightTile at or after leftTile even for an empty width; with
        // tile width 2, left 3 and right 8, the tiles run from 1 to 3.
        final int rightTile = MathUtils.max(left, right - 1) / tileWidth;
        byte[] output = allocateBuffer(rectangle.Clone());
        long outputOffset = 0;
        if (lastRow == top) {
            final int[] pixelsDone_byRef = new int[]{pixelsDone};
            pixelReader.readBuffered(pixelCount, pixelsDone_byRef);
            pixelsDone = pixelsDone_byRef[0];
        }

        final IInterruptMonitor threadLocalInstance = InterruptMonitor.getThreadLocalInstance();
        if (pixelsDone < pixelCount) {
            final int startByte = (imageWidth * (left + pixelsDone)) / 8;
            final int endByte = ((imageWidth * right) - 1) / 8;
            final int bytesPerRow = (endByte - startByte) + 1;
            int index = 0;
            if (top > 0) {
                index = stripRowMap.findStrip(top);
            }
            int baseRow = top;
            while (pixelsDone < pixelCount && baseRow < bottom) {
                if (baseRow == stripRowMap.getStartRow(index + 1) && region.getRight() == right) {
                    index++;
                }
                if (baseRow < resumeRow) {
                    // if resuming, skip row
                    baseRow = resumeRow;
                    continue;
                }

                if (left == region.getLeft()) {
                    pixelReader.setPosition(left, baseRow);
                }
                final int startTileRow = baseRow / tileHeight;
                final long currentStripOffset = stripOffsets[index];
                // By default, reads up to the end of the current tile row or the last requested
                // row, whichever is first; with tile height 2, top 5, bottom 10 and baseRow 5,
                // this is min(5, 1) = 1.
                int rowsToRead = MathUtils.min(1 + MathUtils.max(top, bottom - 1) - baseRow, ((startTileRow + 1) * tileHeight) - baseRow);
                boolean fullStrip = false;
                // A full-row request instead reads to the strip's end or bottom, and the decoded
                // block is copied whole.
                if ((startByte == 0) && (endByte == lastColumnByte)) {
                    rowsToRead = MathUtils.min(stripRowMap.getStartRow(index + 1) - baseRow, bottom - baseRow);
                    fullStrip = true;
                }
                final int endTileRow = (baseRow + rowsToRead - 1) / tileHeight;
                // Decoding covers whole tiles: every tile column from leftTile to rightTile and
                // every tile row touched by rowsToRead.
                final int widthFromLeftTile = (rightTile - leftTile + 1) * tileWidth;
                final int heightFromTopTile = (endTileRow - startTileRow + 1) * tileHeight;
                // A new decoder is made for each pass, sized to that pass's tile-aligned area.
                final com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegDecoder jpegFastDecoder = com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegFastDecoder.create(ifd.getDirectory(), widthFromLeftTile, heightFromTopTile, getMemoryScope());
                final int bytesPerSample = jpegFastDecoder.getBytesPerSample();
                // Stream offset of the top-left tile of the pass, measured from the current
                // strip's offset.
                final long offsetInStreamOfTopLeftTile = currentStripOffset + (((long) startTileRow * tileRowCount) + leftTile) * bytesPerSample - ((long) stripRowMap.getStartRow(index) * rowStride);
                final long toReadBytes = (long) widthFromLeftTile * heightFromTopTile * bytesPerSample;
                final long outEndPos = (long) (baseRow + rowsToRead - top) * width;
                final long outToRead = (long) rowsToRead * bytesPerRow;
                final TiffStreamByteReader tiffStreamByteReader = new TiffStreamByteReader(streamReader, offsetInStreamOfTopLeftTile, toReadBytes);

                do {
                    if (threadLocalInstance.isInterrupted()) {
                        throw new OperationInterruptedException("The operation has been interrupted.");
                    }
                    final LookupKey lookupKey = tiffStreamByteReader.readAll();
                    if (lookupKey.rank == 0) {
                        final com.belvovio.signature.internal.buffer2.ByteAccessor decodeFromJpeg = jpegFastDecoder.decode(lookupKey.data);
                        // A full strip is copied as one block of outToRead bytes; otherwise each
                        // row copies bytesPerRow bytes from the decoded tile area.
                        final long to = fullStrip ? outToRead : bytesPerRow;
                        final int rowsToCopy = fullStrip ? 1 : rowsToRead;
                        // The decoded buffer is passed on directly only when its length matches
                        // the expected block size; otherwise rows are copied into a scratch
                        // buffer.
                        final boolean optimizeCopy = fullStrip && (decodeFromJpeg.getLength() == to);
                        com.belvovio.signature.internal.buffer2.ByteAccessor outData = (optimizeCopy ? decodeFromJpeg : new com.belvovio.signature.internal.shaded.graphics.imaging.internal.bytebuffers.ByteArrayAccessor(new byte[(int) to]));
                        if (optimizeCopy) {
                            final long copied = decodeFromJpeg.getLongLength();
                            final int[] pixelsDone_byRef2 = new int[]{pixelsDone};
                            pixelReader.read(outData, outData.getLength(), pixelCount, pixelsDone_byRef2);
                            pixelsDone = pixelsDone_byRef2[0];
                            ByteBuffer2.copyToBytes(decodeFromJpeg, 0, output, outputOffset, copied);
                            outputOffset += copied;
                        } else {
                            for (int row = 0; row < rowsToCopy; row++) {
                                // Pixel index within the decoded block of the row's first
                                // requested pixel; with baseRow 5, startTileRow 2, tile height 2,
                                // a block 6 wide, left 3 and leftTile 1 (tile width 2), row 0
                                // gives 1*6+3-2 = 7, which is then scaled by samples per pixel to
                                // a byte offset.
                                final long p = (row + baseRow - (long) startTileRow * tileHeight) * widthFromLeftTile + left - (long) leftTile * tileWidth;
                                ByteBuffer2.copyRange(decodeFromJpeg, (int) (p * (getOptions().samplesPerPixel & 0xFFFFL)), outData, 0, to);
                                final int[] pixelsDone_byRef2 = new int[]{pixelsDone};
                                pixelReader.read(outData, outData.getLength(), pixelCount, pixelsDone_byRef2);
                                pixelsDone = pixelsDone_byRef2[0];
                                ByteBuffer2.copyToBytes(outData, 0, output, outputOffset, to);
                                outputOffset += to;
                            }
                        }
                        // The pass ends once the reader has produced every pixel up to this pass's
                        // last row; otherwise the next chunk is read.
                        if (pixelsDone >= outEndPos) {
                            break;
                        }
                        continue;
                    }
                    if (lookupKey.rank == 1) {
                        break;
                    }
                    // As with plain strips, recovery mode skips the failing strip's remaining rows
                    // rather than failing the whole read.
                    if ((loadOptions != null) && (loadOptions.getDataRecoveryMode() != 0)) {
                        resumeRow = stripRowMap.getStartRow(index + 1);
                        break;
                    }
                    throw new TiffImageException(StringFormatter.concat(new String[]{"Failed to decode the image strip ", IntParser.toString(index), ". Details: ", lookupKey.name}));
                } while (true);
                baseRow += rowsToRead;
            }
        }
        return output;
    }
}
