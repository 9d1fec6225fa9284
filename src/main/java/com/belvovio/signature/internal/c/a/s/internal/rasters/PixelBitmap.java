/*
 * Stores a width × height grid of int pixels in one of three backings: an int array, a byte array
 * holding four bytes per pixel, or a stream loaded at construction. setPixels writes a rectangle
 * of ints into whichever backing exists, and the nested PixelLoader, installed as the pixel
 * source, reads a rectangle back and passes it to a SegmentHandler. Both directions pick their
 * branch by testing intBuffer, then byteBuffer, then falling back to the stream, in that order. In
 * every branch a full-width area is one contiguous run, while a narrower area is handled row by
 * row.
 */
package com.belvovio.signature.internal.c.a.s.internal.rasters;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.parsing.SyntaxException;
import com.belvovio.signature.internal.imaging.BigEndianConverter;
import com.belvovio.signature.internal.imaging.ColorConverter;
import com.belvovio.signature.internal.imaging.Drawable;
import com.belvovio.signature.internal.imaging.LookupTable;
import com.belvovio.signature.internal.imaging.MemoryBuffers;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.imaging.RasterImageBase;
import com.belvovio.signature.internal.imaging.RawDataSettings2;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.imaging.StreamFactory;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.streams3.LayoutVisitor;
import com.belvovio.signature.internal.c.a.s.internal.streams3.SegmentHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public final class PixelBitmap extends RasterImageBase {
    private final int width;
    private final int height;
    /**
     * When non-null this is the pixel store, one int per pixel in row-major order at index y *
     * width + x.
     */
    private int[] intBuffer;
    /**
     * Used only when intBuffer is null; the pixel at (x, y) occupies four bytes starting at (y *
     * width + x) * 4.
     */
    private byte[] byteBuffer;

    public PixelBitmap(int width, int height) {
        this.width = width;
        this.height = height;
        // Chooses the backing before the loader is installed, so both setPixels and the loader
        // find the buffer fields already settled.
        allocateBuffers();
        this.setPixelSource(new PixelLoader(this));
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isSeekable() {
        throw new NotImplementedException();
    }

    @Override
    protected void loadFromStart() {
        throw new NotImplementedException();
    }

    @Override
    protected void readStream(Stream2 stream) {
        throw new NotImplementedException();
    }

    @Override
    protected void setPixels(Rectangle2 area, int[] pixels) {
        Drawable.clipToPixels(area.copy(), pixels, this.width, this.height).clipToImage(area);
        int areaLeft = area.getLeft();
        int areaRight = area.getRight();
        int areaTop = area.getTop();
        int areaWidth = area.getWidth();
        int areaHeight = area.getHeight();
        // A full-width area covers whole rows, so its pixels form a single run; areaRight equals
        // width here and serves as the row stride.
        if (areaLeft == 0 && areaRight == this.width) {
            if (this.intBuffer != null) {
                // Example: width 10, top 3, height 2 copies 20 ints starting at index 30.
                System.arraycopy(pixels, 0, this.intBuffer, areaTop * areaRight, areaRight * areaHeight);
            } else if (this.byteBuffer != null) {
                int pixelCount = areaRight * areaHeight;
                // The same full-width area starts at byte 3 * 10 * 4 = 120, and each pixel
                // advances the offset by 4.
                int byteOffset = areaTop * areaRight * 4;
                for (int pixelIdx = 0; pixelIdx < pixelCount; pixelIdx++) {
                    BigEndianConverter.writeInt32(pixels[pixelIdx], this.byteBuffer, byteOffset);
                    byteOffset += 4;
                }
            } else {
                // Stream backing: the area is converted to bytes in a temporary array, one chunk
                // at a time, and each chunk is written at its file offset.
                int restBytes = areaRight * areaHeight * 4;
                byte[] bytesArray = MemoryBuffers.allocateBytes(restBytes);
                // Rounds the array length down to a multiple of 4 so that a chunk holds only whole
                // pixels. If the array has fewer than 4 bytes, this comes to 0 and the method
                // throws rather than looping forever.
                int chunkSize = bytesArray.length / 4 * 4;
                if (chunkSize == 0) {
                    throw new OutOfMemoryException("The buffer allocated is too small to continue partial saving.");
                }
                int dataOffset = areaTop * areaRight * 4;
                int sourceIdx = 0;
                int bytesCount;
                // Example: 80 bytes to write with a 30-byte array gives chunkSize 28, so the
                // writes are 28, 28 and 24 bytes. sourceIdx keeps advancing across chunks.
                for (; restBytes > 0; restBytes -= bytesCount) {
                    bytesCount = MathUtil.min(chunkSize, restBytes);
                    for (int i = 0; i < bytesCount; i += 4) {
                        BigEndianConverter.writeInt32(pixels[sourceIdx++], bytesArray, i);
                    }
                    // Seeks to the absolute offset before every write, so the result does not
                    // depend on where the stream was left.
                    this.getStream().seek(dataOffset, 0);
                    this.getStream().write(bytesArray, 0, bytesCount);
                    dataOffset += bytesCount;
                }
            }
        } else if (this.intBuffer != null) {
            // Partial width: example width 10, left 2, top 3 starts at index 32, then each row
            // advances by the full image width, giving 42, 52 and so on.
            int destIdx = areaTop * this.width + areaLeft;
            for (int rowIdx = 0; rowIdx < areaHeight; rowIdx++) {
                System.arraycopy(pixels, rowIdx * areaWidth, this.intBuffer, destIdx, areaWidth);
                destIdx += this.width;
            }
        } else if (this.byteBuffer != null) {
            int sourceIdx = 0;
            for (int rowIdx = 0; rowIdx < areaHeight; rowIdx++) {
                // Recomputed per row because the rows of a narrower area are not adjacent in the
                // byte buffer; sourceIdx in the input continues without gaps.
                int byteOffset = ((areaTop + rowIdx) * this.width + areaLeft) * 4;
                for (int i = 0; i < areaWidth; i++) {
                    BigEndianConverter.writeInt32(pixels[sourceIdx++], this.byteBuffer, byteOffset);
                    byteOffset += 4;
                }
            }
        } else {
            // The temporary array holds at most one row, because each area row sits at a different
            // stream offset. A row that is longer than the array is split into several
            // seek-and-write chunks.
            int rowBytes = areaWidth * 4;
            byte[] bytesArray = MemoryBuffers.allocateBytes(rowBytes);
            int chunkSize = bytesArray.length / 4 * 4;
            if (chunkSize == 0) {
                throw new OutOfMemoryException("The buffer allocated is too small to continue partial saving.");
            }
            int sourceIdx = 0;
            for (int rowIdx = 0; rowIdx < areaHeight; rowIdx++) {
                int dataOffset = ((areaTop + rowIdx) * this.width + areaLeft) * 4;
                int bytesCount;
                for (int restRowSize = rowBytes; restRowSize > 0; restRowSize -= bytesCount) {
                    bytesCount = MathUtil.min(restRowSize, chunkSize);
                    for (int i = 0; i < bytesCount; i += 4) {
                        BigEndianConverter.writeInt32(pixels[sourceIdx++], bytesArray, i);
                    }
                    this.getStream().seek(dataOffset, 0);
                    this.getStream().write(bytesArray, 0, bytesCount);
                    dataOffset += bytesCount;
                }
            }
        }
    }

    // Tries an int array first, then a byte array, and finally falls back to a stream-backed cache.
    private void allocateBuffers() {
        int itemCnt = this.width * this.height;
        // When the stream factory policy is 1, no in-memory array is tried and the pixels live in
        // a stream of width * height * 4 bytes.
        if (StreamFactory.getPolicy() == 1) {
            this.loadFrom(StreamFactory.create(itemCnt * 4));
        } else {
            try {
                // A nonzero allocationPolicy raises OutOfMemoryException instead of allocating, so
                // the int array is only attempted when the policy is 0.
                if (allocationPolicy != 0) {
                    throw new OutOfMemoryException();
                }
                this.intBuffer = new int[itemCnt];
            } catch (OutOfMemoryError ignored) {
            }

            // Reached when the int array was not created. The byte array is only attempted when
            // allocationPolicy is 1.
            if (this.intBuffer == null) {
                int byteCnt = itemCnt * 4;
                try {
                    if (allocationPolicy != 1) {
                        throw new OutOfMemoryException();
                    }
                    this.byteBuffer = new byte[byteCnt];
                } catch (OutOfMemoryError ignored) {
                }

                // If neither array exists, the stream becomes the backing, and that leaves both
                // buffer fields null, which is how setPixels and the loader detect it.
                if (this.byteBuffer == null) {
                    this.loadFrom(StreamFactory.create(byteCnt));
                }

            }
        }
    }

    /**
     * Static and shared by every instance; the shown code only reads it, so it keeps its default
     * of 0.
     */
    private static int allocationPolicy;

    private static class PixelLoader implements LayoutVisitor {
        private final PixelBitmap owner;

        public PixelLoader(PixelBitmap owner) {
            this.owner = owner;
        }

        @Override
        public boolean isDone() {
            // Always reports not done.
            return false;
        }

        @Override
        public RawDataSettings2 getState() {
            throw new NotImplementedException();
        }

        @Override
        public void visit(Rectangle2 area, SegmentHandler handler) {
            int itemsCnt = area.getWidth() * area.getHeight();
            // A positive ColorConverter value caps the pixel count per request: with a cap of
            // 1000, a 40 × 30 area (1200 pixels) throws before any buffer is made.
            if (ColorConverter.getValue() > 0 && itemsCnt > ColorConverter.getValue()) {
                throw new OutOfMemoryException();
            }

            int areaLeft = area.getLeft();
            int areaRight = area.getRight();
            int areaTop = area.getTop();
            int areaBottom = area.getBottom();
            int areaHeight = area.getHeight();
            int areaWidth = area.getWidth();
            int[] colors = new int[itemsCnt];
            // Mirrors the write layout in setPixels: a full-width area is read as one run, and a
            // narrower one row by row.
            if (areaLeft == 0 && areaRight == this.owner.width) {
                if (this.owner.intBuffer != null) {
                    System.arraycopy(this.owner.intBuffer, areaTop * areaRight, colors, 0, areaRight * areaHeight);
                } else if (this.owner.byteBuffer != null) {
                    int colorCount = areaRight * areaHeight;
                    int byteOffset = areaTop * areaRight * 4;
                    for (int colorIdx = 0; colorIdx < colorCount; colorIdx++) {
                        colors[colorIdx] = BigEndianConverter.readInt32(this.owner.byteBuffer, byteOffset);
                        byteOffset += 4;
                    }
                } else {
                    int restBytes = areaRight * areaHeight * 4;
                    byte[] data = MemoryBuffers.allocateBytes(restBytes);
                    int chunkSize = data.length / 4 * 4;
                    if (chunkSize == 0) {
                        throw new OutOfMemoryException("The buffer allocated is too small to continue partial loading.");
                    }

                    int byteOffset = areaTop * areaRight * 4;
                    int colorIdx = 0;
                    while (restBytes > 0) {
                        int bytesCount = MathUtil.min(restBytes, chunkSize);
                        this.owner.getStream().seek(byteOffset, 0);
                        // A short read means the cache is shorter than its expected layout, and it
                        // is reported as a SyntaxException.
                        if (this.owner.getStream().read(data, 0, bytesCount) != bytesCount) {
                            throw new SyntaxException("Cannot read the cached color data. Cannot continue execution.");
                        }

                        // Shrinks chunkSize to the bytes just read, so the unpack loop below stops
                        // at the end of a shorter final chunk.
                        chunkSize = bytesCount;
                        byteOffset += bytesCount;
                        restBytes -= bytesCount;

                        for (int i = 0; i < chunkSize; i += 4) {
                            int color = BigEndianConverter.readInt32(data, i);
                            colors[colorIdx++] = color;
                        }
                    }
                }
            } else if (this.owner.intBuffer != null) {
                // Despite the name, this is an int index, top * width + left, and not a byte
                // offset.
                int byteOffset = areaTop * this.owner.width + areaLeft;

                for (int lineIdx = 0; lineIdx < areaHeight; lineIdx++) {
                    System.arraycopy(this.owner.intBuffer, byteOffset, colors, lineIdx * areaWidth, areaWidth);
                    byteOffset += this.owner.width;
                }
            } else if (this.owner.byteBuffer != null) {
                int colorIdx = 0;

                for (int lineIdx = 0; lineIdx < areaHeight; lineIdx++) {
                    int byteOffset = ((areaTop + lineIdx) * this.owner.width + areaLeft) * 4;

                    for (int i = 0; i < areaWidth; i++) {
                        int color = BigEndianConverter.readInt32(this.owner.byteBuffer, byteOffset);
                        colors[colorIdx++] = color;
                        byteOffset += 4;
                    }
                }
            } else {
                int rowBytes = areaWidth * 4;
                byte[] byteArray = MemoryBuffers.allocateBytes(rowBytes);
                int bufferSize = byteArray.length / 4 * 4;
                if (bufferSize == 0) {
                    throw new OutOfMemoryException("The buffer allocated is too small to continue partial loading.");
                }
                int colorIdx = 0;

                for (int lineIdx = 0; lineIdx < areaHeight; lineIdx++) {
                    // Reset for each row, because the previous row's last chunk may have shrunk
                    // chunkSize below the buffer size.
                    int chunkSize = bufferSize;
                    int byteOffset = ((areaTop + lineIdx) * this.owner.width + areaLeft) * 4;
                    int restBytes = rowBytes;

                    while (restBytes > 0) {
                        int bytesCount = MathUtil.min(restBytes, chunkSize);
                        this.owner.getStream().seek(byteOffset, 0);
                        if (this.owner.getStream().read(byteArray, 0, bytesCount) != bytesCount) {
                            throw new SyntaxException(
                                    "Cannot read the cached color data. Cannot continue execution.");
                        }

                        byteOffset += bytesCount;
                        restBytes -= bytesCount;
                        chunkSize = bytesCount;

                        for (int i = 0; i < chunkSize; i += 4) {
                            int color = BigEndianConverter.readInt32(byteArray, i);
                            colors[colorIdx++] = color;
                        }
                    }
                }
            }

            // The palette remap only runs when the owner has a palette. Otherwise the raw stored
            // ints are delivered.
            if (this.owner.getPalette() != null) {
                this.applyColorTransform(colors);
            }

            // The handler gets the area, the pixels in row-major order, the area's top-left point,
            // and a point built from its right and bottom edges.
            handler.process(area.copy(), colors, area.getLocation().copy(), new Point2(areaRight, areaBottom));
        }

        @Override
        public void visit(Rectangle2 area, RawDataSettings2 state, ByteSegmentHandler handler) {
            throw new NotImplementedException();
        }

        /**
         * Replaces each pixel in place: its value is looked up in a LookupTable built from the
         * palette, and that result is then mapped to its index in the palette.
         */
        private void applyColorTransform(int[] pixels) {
            IndexMap map = this.owner.getPalette();
            LookupTable palette = new LookupTable(map);

            for (int i = 0; i < pixels.length; ++i) {
                int color = palette.get(pixels[i]);
                pixels[i] = map.indexOf(color);
            }

        }
    }
}
