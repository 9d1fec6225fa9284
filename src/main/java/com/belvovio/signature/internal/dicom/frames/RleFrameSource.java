/*
 * Serves RLE-compressed frames stored as fragment items after a basic offset table. readFrameTable
 * locates each frame's item from the table, or walks item lengths when the table lists fewer
 * frames than declared. readFrame then builds one decoder per RLE segment of a frame and stores
 * the array as that frame's value, which readRawRegion reads a rectangle from. The decoders are
 * read forward only: the first call skips to the rectangle start, later calls continue where the
 * last stopped, and the shared firstPass flag tells the two apart.
 */
package com.belvovio.signature.internal.dicom.frames;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.DataMismatchError;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RectangleTiler;
import com.belvovio.signature.internal.core.graphics.imaging.internal.codecs.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

class RleFrameSource extends DicomFrameSource {
    /**
     * Size of a fragment item header; it is skipped before the RLE header and kept out of the last
     * segment's size.
     */
    private static final int ITEM_HEADER_SIZE = 8;
    /**
     * True until the first readRawRegion call completes; it decides whether the decoders still
     * need the skip to the rectangle start.
     */
    private boolean firstPass = true;

    public RleFrameSource(DicomImageInfo imageInfo) {
        super(imageInfo);
    }

    /**
     * Returns a value indicating whether the {@link DicomFrameSource} uses raw data.
     * 
     * @return boolean
     */
    @Override
    public boolean usesRawData() {
        return true;
    }

    /**
     * Reads the frames table from the specified stream.
     * 
     * @param stream The input stream.
     */
    @Override
    public void readFrameTable(Stream stream) {
        stream.setPosition(0);
        seekRelative(imageInfo.getOffset() + 4, stream);

        // Inline image has 1 frame.
        this.frames = new Frame[imageInfo.getNumberOfFrames() == 0 ? 1 : imageInfo.getNumberOfFrames()];

        int index = 0;
        // Java evaluates left to right, so getPosition is taken before readLength moves the
        // stream. offset is that position plus 4 plus the table length, the first position after
        // the table, and each entry added to it gives a frame's item offset.
        long offset = (stream.getPosition() + 4 + readLength(stream));
        for (; stream.getPosition() < offset
                        && stream.getPosition() < stream.getLength();) {
            long length = (offset + readLength(stream));
            Frame frame = new Frame();
            frame.setOffset(length);
            // A table with more entries than declared frames is rejected rather than grown.
            if (!(index < this.frames.length))
                throw new ArgumentOutOfRangeException("Page index is out of range.");
            this.frames[index] = frame;
            index++;
        }

        // Frames missing from the table follow the last located frame, one fragment item each.
        long itemOffset = offset;
        // When the table gave at least one frame but not all, the search resumes after the last
        // located frame's item; with an empty table, itemOffset stays at the first position after
        // the table.
        if (index > 0 && index < this.frames.length) {
            seekTo(this.frames[index - 1].getOffset() + 4, stream);
            itemOffset = stream.getPosition() + 4 + readLength(stream);
        }
        // Each step reads an item's length to find the next item; the walk stops once every frame
        // is placed or the next item would start at or past the stream end, leaving later slots
        // null.
        while (index < this.frames.length && itemOffset < stream.getLength()) {
            Frame frame = new Frame();
            frame.setOffset(itemOffset);
            this.frames[index++] = frame;

            seekTo(itemOffset + 4, stream);
            itemOffset = stream.getPosition() + 4 + readLength(stream);
        }
    }

    /**
     * Reads pixels in Argb32 format into the specified region.
     * 
     * @param rectangle The region of the image.
     * @param frameNumber The frame number.
     * @param pixelLoader The pixel loader.
     */
    @Override
    protected void readArgb32Region(Rectangle rectangle, int frameNumber, IPartialArgb32PixelLoader pixelLoader) {
        throw new NotSupportedException();
    }

    /**
     * Reads pixels of the specified region.
     * 
     * @param rectangle The region of the image to return.
     * @param frameNumber The frame number.
     * @param pixelLoader The pixel loader.
     */
    @Override
    protected void readRawRegion(Rectangle rectangle, int frameNumber, IPartialRawDataLoader pixelLoader) {
        // Invokes release on any decoders the frame already holds before they are fetched for this
        // read.
        releaseFrame(frameNumber);
        SignatureContext2[] decoders = TypeHelper.asType(this.frames[frameNumber].getValue(), SignatureContext2[].class);
        // A null here means readFrame has not stored a decoder array for this frame.
        if (decoders == null) {
            throw new DataMismatchError("The data decoder is missing.");
        }

        if (rectangle.getRight() > imageInfo.getWidth() || rectangle.getLeft() < 0
                || rectangle.getBottom() > imageInfo.getHeight() || rectangle.getTop() < 0)
            throw new ArgumentOutOfRangeException("rectangle", "The requested rectangle bounds are out of image bounds.");

        int pixelStride = super.getPixelStride();
        // Decoding line by line
        int width, width2;
        // With several decoders a row takes one byte per pixel from each decoder, so widths count
        // pixels; with one decoder a row takes pixelStride bytes per pixel, so widths count bytes.
        if (decoders.length > 1) {
            width = rectangle.getWidth();
            width2 = imageInfo.getWidth();
        } else {
            width = rectangle.getWidth() * pixelStride;
            width2 = imageInfo.getWidth() * pixelStride;
        }

        // Example for one decoder: image width 100, stride 2, rectangle at (10, 3) gives width2 of
        // 200, so 20 + 600 = 620 bytes precede the rectangle's first pixel.
        int offset = rectangle.getX() * pixelStride + rectangle.getY() * width2;
        // Only the first call jumps from the segment start to the rectangle start; later calls
        // continue from where the previous read stopped.
        if (this.firstPass) {
            skipBytes(decoders[0], offset);
            if (decoders.length == 3) {
                skipBytes(decoders[1], offset);
                skipBytes(decoders[2], offset);
            }
        }

        // Bytes between the end of one rectangle row and the start of the next. Example: width2 of
        // 200 and width of 60 give 140.
        int skip = width2 - width;

        byte[] imageData = new byte[width];
        try {
            int resamplerBorderSize =
                    pixelStride + (int) ((com.belvovio.signature.internal.core.graphics.imaging.internal.loaders.ISizeEstimator) pixelLoader)
                            .estimateSize(1L);
            // Tile bounds are requested for a region of the rectangle's height but of the width
            // chosen above, while the tiling itself uses the rectangle.
            Rectangle tiledBounds =
                    getContext().acquireTileBounds(resamplerBorderSize, new Rectangle(0, 0, width, rectangle.getHeight()), this);

            byte[] rawTile = new byte[tiledBounds.getWidth() * tiledBounds.getHeight() * pixelStride];
            Iterator<Rectangle> rectangleTiler = RectangleTiler.tileRectangle(rectangle, tiledBounds).iterator();
            try {
                while (rectangleTiler.hasNext()) {
                    Rectangle tile = rectangleTiler.next();
                    int position = 0;
                    // With three decoders the tile buffer is planar: the first decoder's bytes
                    // fill the start, the second's begin after width × height, and the third's
                    // after twice that.
                    int rgPosition = tile.getWidth() * tile.getHeight();
                    int bPosition = rgPosition + tile.getWidth() * tile.getHeight();

                    for (int i = tile.getY(); i < tile.getBottom(); i++) {
                        // Every row except the very first one of the first call is preceded by a
                        // skip that moves the decoders past the part of the previous row outside
                        // the rectangle.
                        if (i > tile.getY() || !this.firstPass) {
                            skipBytes(decoders[0], skip);
                            if (decoders.length == 3) {
                                skipBytes(decoders[1], skip);
                                skipBytes(decoders[2], skip);
                            }
                        }

                        // Red channel
                        decoders[0].read(imageData, 0, width);
                        // imageData is reused for each row and each decoder, so its bytes are
                        // copied out before the next read.
                        System.arraycopy(imageData, 0, rawTile, position, width);
                        position += width;

                        if (decoders.length == 3) {
                            // Green channel
                            decoders[1].read(imageData, 0, width);
                            System.arraycopy(imageData, 0, rawTile, rgPosition, width);

                            // Blue channel
                            decoders[2].read(imageData, 0, width);
                            System.arraycopy(imageData, 0, rawTile, bPosition, width);

                            rgPosition += width;
                            bPosition += width;
                        }
                    }

                    pixelLoader.process(tile, rawTile, tile.getLocation(),
                            new Point(tile.getRight(), tile.getBottom()));
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(rectangleTiler, IDisposable.class)) {
                    ((IDisposable) rectangleTiler).dispose();
                }
            }
        } finally {
            getContext().release(this);
        }
        // Set only after a successful read; if an exception escapes, the next call still starts
        // with the skip to the rectangle start.
        this.firstPass = false;
    }

    /**
     * Reads the decoders for the specified frame index.
     * 
     * @param stream The input stream.
     * @param frameIndex The frame number.
     * @param options The load options.
     */
    @Override
    protected void readFrame(Stream stream, int frameIndex, LoadOptions options) {
        // Disposes the frame's previous value before storing the new decoder array.
        this.frames[frameIndex].dispose();
        this.frames[frameIndex].setValue(readFragments(stream, this.frames[frameIndex]));
    }

    private static SignatureContext2[] readFragments(Stream stream, Frame frame) {
        // The RLE header starts after the item header, and the segment offsets in it are relative
        // to that point.
        seekTo(frame.getOffset() + ITEM_HEADER_SIZE, stream);
        long fragmentStart = stream.getPosition();

        int[] offsetTable = readOffsetTable(stream);

        SignatureContext2[] decoders = new SignatureContext2[offsetTable.length];

        for (int i = 0; i < offsetTable.length; i++) {
            long fragmentSize;
            long segmentPosition = fragmentStart + offsetTable[i];
            // A negative offset or one past the stream end raises DataMismatchError before the
            // stream is positioned.
            if (offsetTable[i] < 0 || segmentPosition > stream.getLength()) {
                throw new DataMismatchError("The RLE segment offset is out of range.");
            }
            stream.setPosition(segmentPosition);

            // The last segment runs to the stream end less one item header, and each other segment
            // ends where the next starts. Example: offsets 64, 1064 and 2064 give 1000 bytes for
            // each of the first two.
            if (i == offsetTable.length - 1) {
                fragmentSize = stream.getLength() - ITEM_HEADER_SIZE - stream.getPosition();
            } else {
                fragmentSize = (long) offsetTable[i + 1] - offsetTable[i];
            }

            if (fragmentSize < 0) {
                throw new DataMismatchError("The RLE segment size is out of range.");
            }

            // Each decoder wraps the same stream in its own StreamContainer and is limited to its
            // segment's size.
            decoders[i] = new SignatureContext2(new StreamContainer(stream), fragmentSize);
        }

        return decoders;
    }

    private static int[] readOffsetTable(Stream stream) {
        int tableSize = readLength(stream);
        // The header has room for at most 15 segment offsets, so counts outside 0 to 15 are
        // rejected.
        if (tableSize < 0 || tableSize > 15) {
            throw new DataMismatchError("The number of RLE segments is out of range.");
        }
        int[] offsetTable = new int[tableSize];

        for (int i = 0; i < offsetTable.length; i++) {
            offsetTable[i] = readLength(stream);
        }

        // Skip the unused entries of the 15-entry offset table.
        stream.setPosition(stream.getPosition() + (15 - tableSize) * 4L);
        // After the skip the stream sits past all 15 entries. Example: with 3 segments, 12 entries
        // or 48 bytes are skipped.
        return offsetTable;
    }

    private static void skipBytes(SignatureContext2 decoder, int bytesCount) {
        byte[] skipBuffer = null;
        // Counts of zero or less leave the decoder where it is.
        if (bytesCount > 0) {
            decoder.read(skipBuffer, 0, bytesCount);
        }
    }

    /**
     * Releases resources allocated for the frame.
     * 
     * @param frameNumber The frame number.
     */
    private void releaseFrame(int frameNumber) {
        // Nothing is released when the frame's value is not a decoder array, such as before
        // readFrame has run.
        SignatureContext2[] decoders = TypeHelper.asType(this.frames[frameNumber].getValue(), SignatureContext2[].class);
        if (decoders == null)
            return;

        for (SignatureContext2 decoder : decoders) {
            decoder.release();
        }
    }
}
