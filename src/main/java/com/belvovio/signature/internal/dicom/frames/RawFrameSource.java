/*
 * Serves uncompressed pixel frames that lie back to back in a stream, each exactly width × height
 * × pixel stride bytes long. readFrameTable computes every frame's offset and length from the
 * image info alone. readFrame only keeps the stream that later reads use. readRawRegion copies a
 * requested rectangle tile by tile and row by row from that stream into a buffer handed to the
 * pixel loader, so readFrame must run before readRawRegion; only the raw path exists, and Argb32
 * requests throw.
 */
package com.belvovio.signature.internal.dicom.frames;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.OperationInterruptedException;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.dicom.DicomImageInfo;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RectangleTiler;
import com.belvovio.signature.internal.c.a.i.multithreading.IInterruptMonitor;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.core.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;
import java.util.Iterator;

class RawFrameSource extends DicomFrameSource {
    /**
     * Set only by readFrame and read by readRawRegion; the readFrameTable parameter of the same
     * name does not touch it.
     */
    private Stream stream;

    public RawFrameSource(DicomImageInfo imageInfo) {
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
        // Frames start at the image data offset and follow one another with no gap. Example: 512 ×
        // 512 pixels with a stride of 2 gives 524,288 bytes per frame.
        long chunkOffset = imageInfo.getOffset();
        long chunkLength =
                ((long) imageInfo.getWidth() * imageInfo.getHeight() * super.getPixelStride());

        // Inline image has 1 frame.
        this.frames = new Frame[imageInfo.getNumberOfFrames() == 0 ? 1 : imageInfo.getNumberOfFrames()];

        long streamLength = stream.getLength();

        for (int i = 0; i < this.frames.length; i++) {
            // A frame after the first that would run past the stream end cuts the table down to
            // the frames already placed, while the first frame is always kept. Example: offset
            // 1000, 524,288-byte frames, three declared, stream 1,100,000 bytes: frame 1 ends at
            // 1,049,576 and fits, frame 2 would end at 1,573,864, so two frames remain.
            if (i != 0 && chunkOffset + chunkLength > streamLength) {
                this.frames = Arrays.copyOf(this.frames, i);
                break;
            }

            this.frames[i] = new Frame();
            this.frames[i].setOffset(chunkOffset);
            this.frames[i].setLength(chunkLength);

            chunkOffset = chunkOffset + chunkLength;
        }
    }

    /**
     * Reads pixels of the specified region.
     * 
     * @param rectangle The region of the image.
     * @param frameNumber The frame number.
     * @param pixelLoader The pixel loader.
     */
    @Override
    protected void readRawRegion(Rectangle rectangle, int frameNumber, IPartialRawDataLoader pixelLoader) {
        // Right and bottom may equal the image width and height, so a rectangle ending exactly at
        // the edge passes.
        if (rectangle.getRight() > imageInfo.getWidth() || rectangle.getLeft() < 0
                || rectangle.getBottom() > imageInfo.getHeight() || rectangle.getTop() < 0)
            throw new ArgumentOutOfRangeException("rectangle", "The requested rectangle bounds are out of image bounds.");

        IInterruptMonitor monitor = InterruptMonitor.getThreadLocalInstance();
        try {
            int pixelStride = super.getPixelStride();

            // The border grows with what the loader estimates for one unit, and the context uses
            // it to choose how large each tile may be.
            int resamplerBorderSize =
                    pixelStride + (int) ((com.belvovio.signature.internal.core.graphics.imaging.internal.loaders.ISizeEstimator) pixelLoader)
                            .estimateSize(1L);
            Rectangle tiledBounds = getContext().acquireTileBounds(resamplerBorderSize, rectangle, this);

            // One buffer sized for the largest tile is reused for every tile, and the rows of a
            // smaller tile are packed from its start.
            byte[] tiledRawImage = new byte[tiledBounds.getWidth() * tiledBounds.getHeight() * pixelStride];
            Iterator<Rectangle> rectangleTiler = RectangleTiler.tileRectangle(rectangle, tiledBounds).iterator();
            try {
                while (rectangleTiler.hasNext()) {
                    Rectangle tile = rectangleTiler.next();
                    int tileOffset = 0;
                    for (int y = tile.getTop(), bottom = tile.getBottom(); y < bottom; y++) {
                        // The interrupt check runs once per row, so a stop request ends the read
                        // within one row.
                        if (monitor != null && monitor.isInterrupted())
                            throw new OperationInterruptedException("The operation has been interrupted.");
                        // Rows span the full image width, so a row starts at y times the width
                        // times the stride. Example: width 100, stride 2, tile left 10, row 5
                        // gives frame offset + 1000 + 20.
                        int rowOffset = y * imageInfo.getWidth() * pixelStride;

                        this.stream.setPosition(frames[frameNumber].getOffset() + (long) tile.getLeft() * pixelStride
                                + rowOffset);
                        this.stream.read(tiledRawImage, tileOffset, tile.getWidth() * pixelStride);

                        tileOffset += tile.getWidth() * pixelStride;
                    }

                    // The loader receives the packed buffer together with the tile's top-left and
                    // bottom-right corners.
                    pixelLoader.process(tile, tiledRawImage, tile.getLocation(),
                            new Point(tile.getRight(), tile.getBottom()));
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.isInstance(rectangleTiler, IDisposable.class)) {
                    ((IDisposable) rectangleTiler).dispose();
                }
            }
        } finally {
            // Runs even when reading fails or is interrupted, so the tile bounds taken from the
            // context are given back.
            getContext().release(this);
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
        // Callers must use the raw path, which usesRawData reports as true.
        throw new NotSupportedException();
    }

    /**
     * Stores the stream that frame data is read from.
     * 
     * @param stream The input stream.
     * @param frameIndex The frame number.
     * @param options The load options.
     */
    @Override
    protected void readFrame(Stream stream, int frameIndex, LoadOptions options) {
        // Only stores the stream; frame offsets come from readFrameTable, so nothing is read here.
        this.stream = stream;
    }
}
