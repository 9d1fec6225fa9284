/*
 * Stores a width-by-height image of 32-bit pixel values and serves it through the renderer
 * interface. Each instance keeps its pixels in one store, chosen at construction: an int array, a
 * byte array with four bytes per pixel, or a temporary stream set as the renderer source.
 * processRegion writes a rectangular region into that store. The nested PixelLoader, installed as
 * the decoder, reads regions back, maps them through the palette when one is set and passes them
 * to a ScanDecoder. Both sides use the same row-major offsets with width pixels per row, so a
 * value is read back from where it was written.
 */
package com.belvovio.signature.internal.gif.image;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.core.graphics.raster.image.exceptions.EncoderException;
import com.belvovio.signature.internal.core.graphics.raster.image.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.core.graphics.raster.image.imaging.ColorTransform;
import com.belvovio.signature.internal.core.graphics.raster.image.imaging.PixelAssert;
import com.belvovio.signature.internal.core.graphics.raster.image.imaging.PixelBuffer;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.TempStreamManager;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwFormatException;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Defines an array image that can work with integer arrays
 */
public final class IntArrayImage extends PixelRenderer {
    private final int width;
    private final int height;
    /**
     * At most one of intBuffer and byteBuffer is set; when both are null the pixels are kept in
     * the stream from getSource().
     */
    private int[] intBuffer;
    private byte[] byteBuffer;
    /**
     * Static, so it governs every instance: 0 selects the int array, 1 the byte array, and any
     * other value falls through to the stream.
     */
    private static int allocationMode;

    /**
     * Initializes a new instance of the {@link IntArrayImage} class.
     *
     * @param width  Width of the image
     * @param height Height of the image
     */
    public IntArrayImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.allocateBuffers();

        this.setDecoder(new PixelLoader(this));
    }

    /**
     * Initializes a new instance of the {@link IntArrayImage} class.
     *
     * @param width  Width of the image
     * @param height Height of the image
     * @param buffer The output buffer
     */
    public IntArrayImage(int width, int height, int[] buffer) {
        this.width = width;
        this.height = height;
        // The caller's array is stored as given and no fallback store is set up; both directions
        // index it as width * height pixels.
        this.intBuffer = buffer;

        this.setDecoder(new PixelLoader(this));
    }

    /**
     * Gets the width of the image
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Gets the height of the image
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Not supported
     */
    @Override
    public boolean isCached() {
        throw new NotSupportedException2();
    }

    /**
     * Not supported
     */
    @Override
    public void reset() {
        throw new NotSupportedException2();
    }

    /**
     * Not supported
     */
    @Override
    protected void readFrom(ColorSpace2 reader) {
        throw new NotSupportedException2();
    }

    /**
     * Processes the point data
     */
    @Override
    protected void processRegion(ColorModel3 region, int[] pixels) {
        // Region bounds are checked against the pixel array and image size before anything is
        // written.
        PixelAssert.checkPixelArea(region.getRectangle(), pixels, width, height).validate(region);

        int newStartX = region.getLeft();
        int newColumnCount = region.getRight();
        int newStartY = region.getTop();
        int newLineCount = region.getWidth();
        int newRowCount = region.getHeight();

        // When the region starts at column 0 and its right edge equals width, its rows are
        // contiguous in the store, so it is one run from pixel top * width; e.g. width 100 and top
        // 5 start at pixel 500, or byte 2000.
        if (newStartX == 0 && newColumnCount == width) {
            // Area matches full page
            if (intBuffer != null) {
                System.arraycopy(pixels, 0, intBuffer, newStartY * newColumnCount, newColumnCount * newRowCount);
            } else if (byteBuffer != null) {
                int pixelDataLength = newColumnCount * newRowCount;
                int dest = newStartY * newColumnCount * 4;
                for (int i = 0; i < pixelDataLength; i++) {
                    ByteConverter.writeInt(pixels[i], byteBuffer, dest);
                    dest += 4;
                }
            } else {
                // Allocate byte buffer
                int align = 4;
                // The chunk size is taken from the array actually returned and rounded down to
                // whole 4-byte pixels; a zero size could make no progress, so it fails instead.
                byte[] byteData = ByteBuffers.allocateBytes(newColumnCount * newRowCount * align);
                int blockSize = (byteData.length / align) * align;
                if (blockSize == 0)
                    throw new EncoderException("The buffer allocated is too small to continue partial saving.");

                int remaining = newColumnCount * newRowCount * align;
                int srcOffset = newStartY * newColumnCount * align;
                int odx = 0;
                // Each pass packs up to blockSize / 4 pixels, seeks to srcOffset and writes them;
                // remaining always drops by a multiple of 4, so the loop ends exactly at zero.
                while (remaining > 0) {
                    int curBlockSize = MathHelper.min(blockSize, remaining);

                    for (int i = 0; i < curBlockSize; i += align)
                        ByteConverter.writeInt(pixels[odx++], byteData, i);

                    getSource().seek(srcOffset, 0);
                    getSource().writeRange(byteData, 0, curBlockSize);
                    srcOffset += curBlockSize;

                    remaining -= curBlockSize;
                }
            }
        } else {
            // Part of the data has to be processed
            if (intBuffer != null) {
                // The store advances by width per row while pixels advances by the region width;
                // e.g. width 100, left 10, top 2 and region width 30 copy pixels 0 to 29 to 210,
                // then 30 to 59 to 310.
                int dataIndex = newStartY * width + newStartX;
                for (int i = 0; i < newRowCount; i++) {
                    System.arraycopy(pixels, i * newLineCount, intBuffer, dataIndex, newLineCount);
                    dataIndex += width;
                }
            } else if (byteBuffer != null) {
                int idx = 0;

                for (int i = 0; i < newRowCount; i++) {
                    // Same row start as the int case, times 4 bytes per pixel.
                    int curOffset = ((newStartY + i) * width + newStartX) * 4;

                    for (int j = 0; j < newLineCount; j++) {
                        ByteConverter.writeInt(pixels[idx++], byteBuffer, curOffset);
                        curOffset += 4;
                    }
                }
            } else {
                // Allocate byte buffer
                int align = 4;
                // Here a chunk covers at most one region row; a row longer than the returned array
                // is written in several pieces.
                int byteDataLength = newLineCount * align;
                byte[] byteData = ByteBuffers.allocateBytes(byteDataLength);
                int blockSize = (byteData.length / align) * align;
                if (blockSize == 0)
                    throw new EncoderException("The buffer allocated is too small to continue partial saving.");

                int idx = 0;

                for (int i = 0; i < newRowCount; i++) {
                    // Each row restarts at its own byte offset, while idx keeps counting through
                    // pixels across rows.
                    int dest = ((newStartY + i) * width + newStartX) * 4;
                    int remaining = byteDataLength;

                    while (remaining > 0) {
                        int curBlockSize = MathHelper.min(remaining, blockSize);

                        for (int curIdx = 0; curIdx < curBlockSize; curIdx += 4) {
                            ByteConverter.writeInt(pixels[idx++], byteData, curIdx);
                        }

                        getSource().seek(dest, 0);
                        getSource().writeRange(byteData, 0, curBlockSize);
                        dest += curBlockSize;
                        remaining -= curBlockSize;
                    }
                }
            }
        }
    }

    /**
     * Allocates all buffers needed
     */
    private void allocateBuffers() {
        // Pixel count; the byte array and the stream hold this times 4 bytes.
        int arrLength = width * height;
        // Stream mode 1 bypasses both arrays.
        if (TempStreamManager.getMode() == 1) {
            setSource(TempStreamManager.create(arrLength * 4));
        } else {
            try {
                // Throwing here is how a non-zero mode skips the int array; the same catch also
                // absorbs an allocation failure.
                if (allocationMode != 0)
                    throw new EncoderException();

                intBuffer = new int[arrLength];
            } catch (OutOfMemoryError | EncoderException e) {
                // Move to next pattern
            }

            // Check if array was allocated
            if (intBuffer == null) {
                arrLength *= 4;
                try {
                    // The byte array is tried only in mode 1, so an int array that fails to
                    // allocate in mode 0 goes straight to the stream.
                    if (allocationMode != 1)
                        throw new EncoderException();

                    byteBuffer = new byte[arrLength];
                } catch (OutOfMemoryError | EncoderException e) {
                    // Move to next pattern
                }

                // Check if array was allocated
                if (byteBuffer == null) {
                    // arrLength was already multiplied by 4 above, so the stream holds 4 bytes per
                    // pixel.
                    setSource(TempStreamManager.create(arrLength));
                }
            }
        }
    }

    /**
     * Defines a class being responsible for loading the pixel data
     */
    private static class PixelLoader implements FrameDecoder {
        // Defines the owner
        private final IntArrayImage owner;

        /**
         * Initializes a new instance of the {@link PixelLoader} class.
         *
         * @param owner The owner
         */
        public PixelLoader(IntArrayImage owner) {
            this.owner = owner;
        }

        /**
         * Gets a value indicating whether this {@link IntArrayImage} has transparent pixels.
         */
        @Override
        public boolean hasAlphaChannel() {
            // Reports no alpha channel whatever values are stored.
            return false;
        }

        /**
         * Not supported
         */
        @Override
        public PixelBuffer getPixels() {
            throw new NotSupportedException2();
        }

        /**
         * Decodes the data
         */
        @Override
        public void decode(ColorModel3 region, ScanDecoder scanDecoder) {
            int requiredPixelCount = region.getWidth() * region.getHeight();
            // A positive limit from ColorHelper caps the region's pixel count; zero or less means
            // no cap.
            if (ColorHelper.getValue() > 0 && requiredPixelCount > ColorHelper.getValue())
                throw new EncoderException();

            int newStartX = region.getLeft();
            int newColumnCount = region.getRight();
            int newStartY = region.getTop();
            int pointX = region.getBottom();
            int newRowCount = region.getHeight();
            int newLineCount = region.getWidth();
            int[] buffer = new int[requiredPixelCount];

            // Mirrors processRegion with the same three stores and offsets, copying out instead of
            // in, so each pixel comes back from where it was written.
            if (newStartX == 0 && newColumnCount == owner.width) {
                // Area matches full page
                if (owner.intBuffer != null) {
                    System.arraycopy(owner.intBuffer, newStartY * newColumnCount, buffer, 0, newColumnCount * newRowCount);
                } else if (owner.byteBuffer != null) {
                    int dest = 0;
                    int src = newStartY * newColumnCount * 4;
                    for (int i = 0; i < newColumnCount * newRowCount; i++) {
                        buffer[dest++] = ByteConverter.readInt(owner.byteBuffer, src);
                        src += 4;
                    }
                } else {
                    // Allocate byte buffer
                    int align = 4;
                    byte[] byteData = ByteBuffers.allocateBytes(newColumnCount * newRowCount * align);
                    int blockSize = (byteData.length / align) * align;
                    if (blockSize == 0)
                        throw new EncoderException("The buffer allocated is too small to continue partial loading.");

                    // Chunks are read back from the stream at the same offsets used for writing; a
                    // short read stops decoding with LzwFormatException rather than returning
                    // partly filled pixels.
                    int remaining = newColumnCount * newRowCount * align;
                    int srcOffset = newStartY * newColumnCount * align;
                    int odx = 0;
                    int curBlockSize = blockSize;
                    while (remaining > 0) {
                        curBlockSize = MathHelper.min(blockSize, remaining);

                        owner.getSource().seek(srcOffset, 0);
                        if (owner.getSource().read(byteData, 0, curBlockSize) != curBlockSize)
                            throw new LzwFormatException("Cannot read the cached color data. Cannot continue execution.");
                        srcOffset += curBlockSize;

                        remaining -= curBlockSize;
                        for (int i = 0; i < curBlockSize; i += align)
                            buffer[odx++] = ByteConverter.readInt(byteData, i);
                    }
                }
            } else {
                // Part of the data has to be processed
                if (owner.intBuffer != null) {
                    // Row stride is the image width in the store and the region width in buffer.
                    int srcOffset = newStartY * owner.width + newStartX;
                    for (int i = 0; i < newRowCount; ++i) {
                        System.arraycopy(owner.intBuffer, srcOffset, buffer, i * newLineCount, newLineCount);
                        srcOffset += owner.width;
                    }
                } else if (owner.byteBuffer != null) {
                    int dest = 0;
                    for (int i = 0; i < newRowCount; ++i) {
                        int src = ((newStartY + i) * owner.width + newStartX) * 4;
                        for (int j = 0; j < newLineCount; ++j) {
                            buffer[dest++] = ByteConverter.readInt(owner.byteBuffer, src);
                            src += 4;
                        }
                    }
                } else {
                    // Allocate byte buffer
                    int align = 4;
                    // One region row at most per chunk, as in processRegion; srcOffset restarts at
                    // each row's start.
                    int byteDataLength = newLineCount * align;
                    byte[] byteData = ByteBuffers.allocateBytes(byteDataLength);
                    int blockSize = (byteData.length / align) * align;
                    if (blockSize == 0)
                        throw new EncoderException("The buffer allocated is too small to continue partial loading.");

                    int dest = 0;
                    int curBlockSize = blockSize;
                    for (int i = 0; i < newRowCount; ++i) {
                        int srcOffset = ((newStartY + i) * owner.width + newStartX) * 4;

                        int remaining = byteDataLength;
                        while (remaining > 0) {
                            curBlockSize = MathHelper.min(remaining, blockSize);

                            owner.getSource().seek(srcOffset, 0);
                            if (owner.getSource().read(byteData, 0, curBlockSize) != curBlockSize)
                                throw new LzwFormatException("Cannot read the cached color data. Cannot continue execution.");
                            srcOffset += curBlockSize;

                            remaining -= curBlockSize;
                            for (int curIdx = 0; curIdx < curBlockSize; curIdx += 4) {
                                buffer[dest++] = ByteConverter.readInt(byteData, curIdx);
                            }
                        }
                    }
                }
            }

            // With a palette set, every value is mapped in place before it is handed on; otherwise
            // the stored values go out unchanged.
            if (owner.getPalette() != null)
                convertColors(buffer);

            // The region's right edge and bottom are passed together as a point.
            scanDecoder.writePixels(region.getRectangle(), buffer, region.getSourceArea().duplicate(), new Point2(newColumnCount, pointX));
        }

        /**
         * Not supported
         */
        @Override
        public void decodeWithMask(ColorModel3 region, PixelBuffer buffer, MaskReader maskReader) {
            throw new NotSupportedException2();
        }

        /**
         * Converts colors using the palette given
         */
        private void convertColors(int[] buffer) {
            PixelSource palette = owner.getPalette();
            ColorTransform converter = new ColorTransform(palette);
            // Each value goes through a ColorTransform built from the palette and then the
            // palette's mapColor, overwriting the buffer entry.
            for (int i = 0; i < buffer.length; ++i)
                buffer[i] = palette.mapColor(converter.transform(buffer[i]));
        }
    }
}
