/*
 * Decodes a rectangular tile of a TIFF image whose strips are stored as one plane per sample,
 * producing packed 32-bit or 64-bit pixels for a PixelFilter target. The constructor splits the
 * StripOffsets tag into one offset list per plane and precomputes per-plane row sizes. decodeInto
 * picks a plain path or a YCbCr chroma-upsampling path. Each path reads the matching byte ranges
 * of every plane through StreamBlockReader, interleaves them into one pixel-ordered block and
 * feeds that to the row accessor. Strips that fail to read are painted with a background colour
 * when the load context allows it, and stripBottom records how far that painting reached. The
 * result then gets alpha handling and post-processing before it is written to the target.
 */
package com.belvovio.signature.internal.tiff2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.lib.imaging.core.common.errors.ImageException;
import com.belvovio.signature.internal.lib.imaging.core.io.formats.tiff.TiffStream;
import com.belvovio.signature.internal.lib.imaging.core.engine.errors.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.lib.imaging.core.engine.pixels.PixelFilter64;
import com.belvovio.signature.internal.c.a.a.g.imaging2.SegmentRecord;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.ImageCodec;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.OffsetTable;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowAccessor;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.StreamBlockReader;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.SimpleRenderer;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.raster.RasterImageBase;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class TiffStripDecoder extends RasterImageBase {
    /**
     * Receives finished pixels; when is16Bit is set, decodeInto casts it to PixelFilter64.
     */
    private final PixelFilter target;
    private final LoadContext transparency;
    /**
     * Null only when a load context exists and has transparency disabled; otherwise it is created
     * even with no load context.
     */
    private final ImageCodec alphaProcessor;
    /**
     * Turns interleaved sample bytes into pixels and can hand back pixels it has already buffered
     * for a tile starting at currentTop.
     */
    private final RowAccessor predictor;
    private final TiffStream source;
    /**
     * Maps strip indexes to rows: the code takes getOffset(i) as the first image row of strip i
     * and findIndex(row) as the strip holding that row.
     */
    private final OffsetTable stripIndex;
    /**
     * One array of strip offsets per sample plane, indexed [plane][strip].
     */
    private final long[][] stripOffsets;
    /**
     * Byte length of one image row within a single plane.
     */
    private final int bytesPerStripRow;
    private final int bitsPerPixel;
    private final int samplesPerPixel;
    private final SimpleRenderer ifd;
    private final int regionLeft;
    private final int regionRight;
    /**
     * Byte index of the last byte in a full plane row; decodeRegion compares against it to detect
     * full-width tiles.
     */
    private final int lastColumn;
    private final boolean is16Bit;
    /**
     * Top row of the tile most recently written; a tile with the same top first takes pixels the
     * row accessor has buffered.
     */
    private int currentTop;
    /**
     * Exclusive row limit up to which a failed strip has already been filled with background.
     */
    private int stripBottom;
    private int backgroundColor = ColorUtils.getWhite();

    public TiffStripDecoder(SimpleRenderer ifd, TiffStream source, PixelFilter target, Rectangle2 screenRect, MemoryScope memoryScope) {
        super(ifd.getDirectory(), memoryScope);
        this.regionLeft = screenRect.getLeft();
        this.regionRight = screenRect.getRight();
        this.target = target;
        this.source = source;
        this.ifd = ifd;
        this.is16Bit = isAll16Bit(this.target, ifd);
        // tag 273: StripOffsets
        long[] stripOffsets = ifd.getDirectory().getLongArray(273);
        // The sample count is masked to 16 bits and must be nonzero because the strip offsets are
        // divided among the planes.
        this.samplesPerPixel = getDataContext().samplesPerPixel & 65535;
        if (this.samplesPerPixel == 0) {
            throw new ImageException(StringUtils.format("Invalid strip offsets value {0} for samples count {1}",
                    new Object[]{Integer.valueOf(stripOffsets.length), Integer.valueOf(getDataContext().samplesPerPixel)}));
        }
        // Offsets are split evenly per plane; for example 6 offsets and 3 samples give 2 strips
        // per plane.
        int stripsPerComponent = stripOffsets.length / this.samplesPerPixel;
        int[][] lookupTable = TiffColorConverterBase.createLookupTable(getDataContext());
        this.predictor = ifd.createRowAccessor(getDataContext(), lookupTable, screenRect.copy(), is16Bit);
        this.bitsPerPixel = getDataContext().bitsPerPixel;
        // Rounds the bit length of a full row up to bytes, then divides by the plane count: 24
        // bits per pixel and width 10 give (240 + 7) / 8 = 30, then 30 / 3 = 10 bytes per plane
        // row.
        this.bytesPerStripRow = ((this.bitsPerPixel * ifd.getWidth()) + 7) / 8 / this.samplesPerPixel;
        this.transparency = ifd.getLoadContext();
        // With the same figures, (240 - 1) / 8 = 29 and 29 / 3 = 9, the last byte index of a
        // 10-byte plane row.
        this.lastColumn = ((this.bitsPerPixel * ifd.getWidth()) - 1) / 8 / this.samplesPerPixel;
        // Damaged strips are painted white unless the load context has a nonzero mode, in which
        // case its error handler supplies the colour.
        if (transparency != null && transparency.getMode() != 0) {
            backgroundColor = transparency.getErrorHandler().toArgb();
        }
        this.stripIndex = new OffsetTable(ifd.getRowsPerStrip(), stripOffsets.length / samplesPerPixel, ifd.getHeight());
        // An offset count that does not divide evenly by the sample count cannot be split into
        // planes, so it is rejected before the split below.
        if ((stripOffsets.length % this.samplesPerPixel) != 0) {
            throw new ImageException(StringUtils.format("Invalid strip offsets value {0} for samples count {1}",
                    new Object[]{Integer.valueOf(stripOffsets.length), Integer.valueOf(getDataContext().samplesPerPixel)}));
        }
        this.stripOffsets = new long[this.samplesPerPixel][];
        long[] allStripOffsets = ifd.getDirectory().getLongArray(273);
        // Offsets are grouped plane after plane, so plane s takes the block starting at s *
        // stripsPerComponent; with 2 strips per plane, plane 1 takes entries 2 and 3.
        for (int s = 0; s < this.samplesPerPixel; ++s) {
            long[] componentOffsets = new long[stripsPerComponent];
            System.arraycopy(allStripOffsets, s * stripsPerComponent, componentOffsets, 0, stripsPerComponent);
            this.stripOffsets[s] = componentOffsets;
        }
        if (transparency != null && !transparency.isTransparencyEnabled()) {
            this.alphaProcessor = null;
        } else {
            this.alphaProcessor = createProcessor(getDataContext(), screenRect.copy(), transparency);
        }
    }

    @Override
    public void decodeInto(Rectangle2 tile) {
        // Read before decoding because the tile copies handed to the decoders are separate
        // objects, and currentTop is set from this value only after the pixels are ready.
        int top = tile.getTop();
        Object tileBuffer;
        // YCbCr data (photometric 6) that is not JPEG-compressed carries subsampled chroma
        if ((getDataContext().photometric == 6) && ifd.getCompression() != 7 && ifd.getCompression() != 6) {
            tileBuffer = this.decodeUpsampledRegion(tile.copy());
        } else {
            tileBuffer = this.decodeRegion(tile.copy());
        }
        // In the 64-bit path alpha processing is not applied; only post-processing runs before the
        // wide write.
        if (is16Bit) {
            long[] array64 = TypeUtils.cast(tileBuffer, long[].class);
            if (transparency != null && transparency.isTransparencyEnabled()) {
            }
            if (ifd.needsPostProcessing()) {
                ifd.postProcess(array64, 0, array64.length);
            }

            // Recorded after decoding, so the next tile on the same row can reuse pixels the row
            // accessor buffered.
            currentTop = top;
            PixelFilter64 pixelFilter = (PixelFilter64) target;
            pixelFilter.writeWide(tile.copy(), array64, tile.toPoint().copy(), new Point2(tile.getRight(), tile.getBottom()));
        } else {
            int[] array32 = TypeUtils.cast(tileBuffer, int[].class);
            // Alpha runs when there is no load context or transparency is enabled, and only if a
            // processor exists and reports itself enabled.
            if (transparency == null || (transparency != null && transparency.isTransparencyEnabled())) {
                if (alphaProcessor != null && alphaProcessor.isEnabled()) {
                    alphaProcessor.apply(array32, tile.copy());
                }
            }
            if (ifd.needsPostProcessing()) {
                ifd.postProcess(array32, 0, array32.length);
            }

            currentTop = top;
            target.write(tile.copy(), array32, tile.toPoint().copy(), new Point2(tile.getRight(), tile.getBottom()));
        }
    }

    @Override
    public long getBytesPerPixel() {
        // Matches the element size of the decode buffers: a long per pixel in 16-bit mode, an int
        // otherwise.
        return is16Bit ? 8L : 4L;
    }

    @Override
    protected void releaseManagedResources() {
        // The alpha processor is owned by this decoder and is released before the base class frees
        // its own resources.
        if (alphaProcessor != null) {
            alphaProcessor.dispose();
        }

        super.releaseManagedResources();
    }

    private Object decodeRegion(Rectangle2 tile) {
        int width = tile.getWidth();
        int left = tile.getLeft();
        int height = tile.getHeight();
        int right = tile.getRight();
        int top = tile.getTop();
        int bottom = tile.getBottom();
        // Memory is reserved before the buffer is allocated; a 100 by 20 tile needs 2000 pixels,
        // so 8000 bytes in 32-bit mode plus any extra the target reports through LongMapper.
        long memoryToAllocate = width * height;
        if (is16Bit) {
            memoryToAllocate *= 8L;
        } else {
            memoryToAllocate *= 4L;
            LongMapper mapper = TypeUtils.tryCast(target, LongMapper.class);
            if (mapper != null) {
                memoryToAllocate += mapper.apply(height * width);
            }
        }
        ifd.reserveMemory(memoryToAllocate);
        int currentIndex = 0;
        int pixelsLeft = width * height;
        Object buffer = is16Bit ? new long[pixelsLeft] : new int[pixelsLeft];

        // When this tile starts on the same row as the previous one, the row accessor first fills
        // the buffer from what it holds and index reports how many pixels it supplied.
        if (currentTop == top) {
            int[] index = {0};
            this.predictor.readBuffered(buffer, pixelsLeft, index);
            currentIndex = index[0];
        }
        // When every sample is 16 bits wide, interleaving below keeps each sample's two bytes
        // together instead of interleaving single bytes.
        boolean all16BitSamples = true;
        int[] bitsPerSample = getDataContext().bitsPerSample;
        for (int m : bitsPerSample) {
            if ((m & '\uffff') != 16) {
                all16BitSamples = false;
                break;
            }
        }
        if (currentIndex < pixelsLeft) {
            // Byte range within a plane row for the first pixel still to decode through the last
            // pixel; with 24 bits per pixel, 3 planes, left 4, right 8 and nothing buffered,
            // startByte is (96 >> 3) / 3 = 4, endByte is (191 >> 3) / 3 = 7, so rowBytes is 4.
            int startByte = (this.bitsPerPixel * (left + currentIndex) >> 3) / this.samplesPerPixel;
            int endByte = (this.bitsPerPixel * right - 1 >> 3) / this.samplesPerPixel;
            int rowBytes = endByte - startByte + 1;
            int stripIdx = 0;
            if (top > 0) {
                stripIdx = this.stripIndex.findIndex(top);
            }
            int y = top;

            while (currentIndex < pixelsLeft && y < bottom) {
                // Moves to the next strip when y reaches that strip's first row, but only for
                // tiles whose right edge equals the region's right edge.
                if (y == this.stripIndex.getOffset(stripIdx + 1) && regionRight == right) {
                    ++stripIdx;
                }

                // Rows already covered by a damaged strip are filled with background up to
                // stripBottom, then y is recomputed from the pixel index; width 10, top 0,
                // stripBottom 8 and index 30 fill 50 pixels and give y = 8.
                if (y < this.stripBottom) {
                    int toSkip = width * (this.stripBottom - top);
                    int[] index = {currentIndex};
                    this.fillBackground(buffer, pixelsLeft, toSkip, index);
                    currentIndex = index[0];
                    y = currentIndex / width + top;
                    continue;
                }

                // Only tiles starting at the region's left edge reposition the row accessor to row
                // y.
                if (left == this.regionLeft) {
                    this.predictor.moveTo(left, y);
                }

                int h = 1;
                // A tile covering whole plane rows reads the rest of the strip in one go, bounded
                // by the tile bottom; with the next strip at row 16, y 5 and bottom 10, h is
                // min(11, 5) = 5. Otherwise one row is read at a time.
                if (startByte == 0 && endByte == this.lastColumn) {
                    h = MathHelper.min(this.stripIndex.getOffset(stripIdx + 1) - y, bottom - y);
                }

                // Pixel index just past the h rows; the read loop repeats until the accessor has
                // produced pixels up to here.
                long nextRowEnd = (long) (y + h - top) * width;
                long bufferLen = (long) h * rowBytes;
                SegmentRecord[] decodedStripSegments = (SegmentRecord[]) SystemArray.dataOf(SystemArray.copyTo(TypeUtils.typeOf(SegmentRecord.class), this.samplesPerPixel));
                StreamBlockReader[] readers = new StreamBlockReader[this.samplesPerPixel];

                for (int s = 0; s < this.samplesPerPixel; ++s) {
                    // Strip start, masked as an unsigned 32-bit value, plus whole rows into the
                    // strip plus startByte; offset 1000, strip starting at row 16, y 18, 10-byte
                    // rows and startByte 4 give 1000 + 20 + 4 = 1024.
                    long sourceOffset = (this.stripOffsets[s][stripIdx] & 4294967295L) + (long) (y - this.stripIndex.getOffset(stripIdx)) * (long) this.bytesPerStripRow + (long) startByte;
                    readers[s] = new StreamBlockReader(this.source, sourceOffset, bufferLen);
                }

                while (true) {

                    for (int s = 0; s < this.samplesPerPixel; ++s) {
                        readers[s].read().storeInto(decodedStripSegments[s]);
                    }

                    // A segment with a nonzero length is treated as a failed read; only when every
                    // segment has length zero is the data used.
                    if (!SystemArray.allMatch(decodedStripSegments, new AnnotationFilter<SegmentRecord>() {
                        @Override
                        public boolean matches(SegmentRecord seg) {
                            return seg.length == 0;
                        }
                    })) {
                        // Without a load context or with mode zero, the failure stops decoding and
                        // reports the first failing plane's label.
                        if (transparency == null || transparency.getMode() == 0) {
                            int failedStrip = SystemArray.findIndex(decodedStripSegments, new AnnotationFilter<SegmentRecord>() {
                                @Override
                                public boolean matches(SegmentRecord seg) {
                                    return seg.length != 0;
                                }
                            });
                            throw new ImageException(StringUtils.concat(new String[]{"Failed to decode the image strip ", NumberFormatter.toText(stripIdx), ". Details: ", decodedStripSegments[failedStrip].label}));
                        }

                        // the damaged strip is filled with the background colour
                        this.stripBottom = this.stripIndex.getOffset(stripIdx + 1);
                        // Background is written up to the end of the failed strip, measured from
                        // the tile top, so later rows of that strip take the stripBottom branch.
                        int toSkip = width * (this.stripBottom - top);
                        int[] index = {currentIndex};
                        this.fillBackground(buffer, pixelsLeft, toSkip, index);
                        currentIndex = index[0];
                    } else {
                        byte[] block = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, bufferLen * this.samplesPerPixel);
                        int i;
                        // Planes are merged into pixel order; with three 8-bit planes the block
                        // holds byte 0 of planes 0, 1 and 2, then byte 1 of each, and so on.
                        // 16-bit samples move two bytes per plane per step.
                        if (all16BitSamples) {
                            i = 0;

                            for (long j = 0L; j < bufferLen; j += 2L) {
                                for (int k = 0; k < this.samplesPerPixel; ++k) {
                                    block[i++] = decodedStripSegments[k].data[(int) j];
                                    block[i++] = decodedStripSegments[k].data[(int) (j + 1L)];
                                }
                            }
                        } else {
                            i = 0;

                            for (long j = 0L; j < bufferLen; ++j) {
                                for (int k = 0; k < this.samplesPerPixel; ++k) {
                                    block[i++] = decodedStripSegments[k].data[(int) j];
                                }
                            }
                        }

                        int[] index = {currentIndex};
                        this.predictor.decode(block, block.length, buffer, pixelsLeft, index);
                        currentIndex = index[0];
                        // The accessor may need more bytes to finish the rows, so the loop reads
                        // the next blocks from the same readers instead of advancing y.
                        if (currentIndex < nextRowEnd) {
                            continue;
                        }
                    }
                    // Reached after a completed read or a background fill; the next pass starts at
                    // the row after this group.
                    y += h;
                    break;
                }
            }
        }

        return buffer;
    }

    private Object decodeUpsampledRegion(Rectangle2 tile) {
        if (is16Bit) {
            throw new NotSupportedException2("Upsampling 16-bit TIFF image data is not supported at the moment.");
        } else {
            int width = tile.getWidth();
            int left = tile.getLeft();
            int height = tile.getHeight();
            int right = tile.getRight();
            int top = tile.getTop();
            int bottom = tile.getBottom();
            int totalRegionPixels = width * height;
            // Chroma block width and height are masked to 16 bits and must be nonzero because they
            // divide positions below.
            int chromaBlockWidth = getDataContext().subsampling[0] & '\uffff';
            int chromaBlockHeight = getDataContext().subsampling[1] & '\uffff';
            if (chromaBlockWidth == 0 || chromaBlockHeight == 0) {
                throw new ImageException(StringUtils.format("Invalid YCbCr subsampling value {0}x{1}",
                        new Object[]{Integer.valueOf(chromaBlockWidth), Integer.valueOf(chromaBlockHeight)}));
            }
            // Chroma samples per image row; chromaStartX and chromaEndX are the block columns
            // covering the tile, so blocks 2 wide, left 5 and right 10 give columns 2 through 4,
            // and max keeps the end at or after left.
            int chromaStride = (int) getDataContext().imageWidth / chromaBlockWidth;
            int chromaStartX = left / chromaBlockWidth;
            int chromaEndX = MathHelper.max(left, right - 1) / chromaBlockWidth;
            long memoryToAllocate = totalRegionPixels * 4L;
            LongMapper mapper = TypeUtils.tryCast(target, LongMapper.class);
            if (mapper != null) {
                memoryToAllocate += mapper.apply(totalRegionPixels);
            }

            ifd.reserveMemory(memoryToAllocate);
            int currentIndex = 0;
            int[] buffer = new int[totalRegionPixels];
            if (currentTop == top) {
                int[] index = {0};
                predictor.readBuffered(buffer, totalRegionPixels, index);
                currentIndex = index[0];
            }

            // Byte positions and the strip lookup follow the same rules as in decodeRegion; only
            // the chroma planes differ.
            if (currentIndex < totalRegionPixels) {
                int startByte = this.bitsPerPixel * (left + currentIndex) / 8 / this.samplesPerPixel;
                int endByte = (this.bitsPerPixel * right - 1) / 8 / this.samplesPerPixel;
                int rowBytes = endByte - startByte + 1;
                int stripIdx = 0;
                if (top > 0) {
                    stripIdx = stripIndex.findIndex(top);
                }

                int y = top;

                while (currentIndex < totalRegionPixels && y < bottom) {
                    if (y == stripIndex.getOffset(stripIdx + 1) && this.regionRight == right) {
                        ++stripIdx;
                    }

                    if (y < stripBottom) {
                        int toSkip = width * (stripBottom - top);
                        int[] index = {currentIndex};
                        fillBackground(buffer, totalRegionPixels, toSkip, index);
                        currentIndex = index[0];
                        y = currentIndex / width + top;
                        continue;
                    }

                    if (left == this.regionLeft) {
                        predictor.moveTo(left, y);
                    }

                    // Block rows covering y through y + stripHeight - 1; chromaWidth and
                    // chromaHeight are the extent of those blocks in pixels, so 2 by 2 blocks,
                    // columns 2 to 4, y 3 and 4 rows give 6 by 6.
                    int chromaStartY = y / chromaBlockHeight;
                    int stripHeight = 1;
                    boolean fullWidth = false;
                    if (startByte == 0 && endByte == lastColumn) {
                        stripHeight = MathHelper.min(stripIndex.getOffset(stripIdx + 1) - y, bottom - y);
                        fullWidth = true;
                    }

                    int chromaEndY = (y + stripHeight - 1) / chromaBlockHeight;
                    int chromaWidth = (chromaEndX - chromaStartX + 1) * chromaBlockWidth;
                    int chromaHeight = (chromaEndY - chromaStartY + 1) * chromaBlockHeight;
                    long nextRowEnd = (long) (y + stripHeight - top) * width;
                    long bufferLen = (long) stripHeight * rowBytes;
                    SegmentRecord[] decodedStripSegments = (SegmentRecord[]) SystemArray.dataOf(SystemArray.copyTo(TypeUtils.typeOf(SegmentRecord.class), samplesPerPixel));
                    StreamBlockReader[] readers = new StreamBlockReader[samplesPerPixel];

                    for (int s = 0; s < this.samplesPerPixel; ++s) {
                        if (s == 1 || s == 2) {
                            // chroma planes are read as whole subsampled blocks
                            long chromaOffset = (stripOffsets[s][stripIdx] & 0xFFFFFFFFL) + (chromaStartY * chromaStride + chromaStartX) - chromaStride * stripIndex.getOffset(stripIdx) / chromaBlockHeight;
                            long chromaBufferLen = (long) chromaWidth * chromaHeight;
                            readers[s] = new StreamBlockReader(source, chromaOffset, chromaBufferLen);
                        } else {
                            // Planes other than 1 and 2 are read exactly as in decodeRegion.
                            long sourceOffset = (this.stripOffsets[s][stripIdx] & 0xFFFFFFFFL) + (long) (y - this.stripIndex.getOffset(stripIdx)) * (long) this.bytesPerStripRow + (long) startByte;
                            readers[s] = new StreamBlockReader(this.source, sourceOffset, bufferLen);
                        }
                    }

                    while (true) {
                        for (int s = 0; s < this.samplesPerPixel; ++s) {
                            readers[s].read().storeInto(decodedStripSegments[s]);
                        }

                        if (!SystemArray.allMatch(decodedStripSegments, new AnnotationFilter<SegmentRecord>() {
                            @Override
                            public boolean matches(SegmentRecord seg) {
                                return seg.length == 0;
                            }
                        })) {
                            if (transparency == null || transparency.getMode() == 0) {
                                int failedStrip = SystemArray.findIndex(decodedStripSegments, new AnnotationFilter<SegmentRecord>() {
                                    @Override
                                    public boolean matches(SegmentRecord seg) {
                                        return seg.length != 0;
                                    }
                                });
                                throw new ImageException(StringUtils.concat(new String[]{"Failed to decode the image strip ", NumberFormatter.toText(stripIdx), ". Details: ", decodedStripSegments[failedStrip].label}));
                            }

                            // the damaged strip is filled with the background colour
                            this.stripBottom = this.stripIndex.getOffset(stripIdx + 1);
                            int toSkip = width * (this.stripBottom - top);
                            int[] index = {currentIndex};
                            this.fillBackground(buffer, totalRegionPixels, toSkip, index);
                            currentIndex = index[0];
                        } else {
                            byte[][] computedblockNonFailed = new byte[samplesPerPixel][];

                            for (int s = 0; s < samplesPerPixel; ++s) {
                                if (s != 1 && s != 2) {
                                    computedblockNonFailed[s] = decodedStripSegments[s].data;
                                } else {
                                    // Chroma blocks are expanded to the chromaWidth by
                                    // chromaHeight grid, then cut to match the luma bytes read for
                                    // this pass.
                                    byte[] sourceChroma = (new SubsamplingBase(ifd.getDirectory(), chromaWidth, chromaHeight)).replicateBlocks(decodedStripSegments[s].data);
                                    long chromaSpan = fullWidth ? bufferLen : (long) rowBytes;
                                    int chromaRows = fullWidth ? 1 : stripHeight;
                                    // A full-width pass whose expanded chroma already has
                                    // bufferLen bytes is used as is; otherwise rows are copied
                                    // out.
                                    boolean fastPath = fullWidth && sourceChroma.length == chromaSpan;
                                    byte[] adapted = fastPath ? sourceChroma : new byte[(int) (chromaSpan * chromaRows)];
                                    if (!fastPath) {
                                        for (int k = 0; k < chromaRows; ++k) {
                                            // Source position is the row inside the expanded grid
                                            // times its width plus left's offset inside the first
                                            // block; y 3, start block row 1 of height 2 and width
                                            // 6, left 5 and start column 2 of width 2 give 1 * 6 +
                                            // 1 = 7.
                                            System.arraycopy(sourceChroma, (int) (((long) (y + k) - chromaStartY * chromaBlockHeight) * chromaWidth + left - chromaStartX * chromaBlockWidth), adapted, (int) (k * chromaSpan), (int) chromaSpan);
                                        }
                                    }

                                    computedblockNonFailed[s] = adapted;
                                }
                            }

                            byte[] blockx = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, bufferLen * samplesPerPixel);

                            // Every sample is one byte here, so byte j of plane k lands at j *
                            // samplesPerPixel + k.
                            for (long j = 0L; j < bufferLen; ++j) {
                                for (long k = 0L; k < (long) samplesPerPixel; ++k) {
                                    blockx[(int) (j * samplesPerPixel + k)] = computedblockNonFailed[(int) k][(int) j];
                                }
                            }

                            int[] index = {currentIndex};
                            predictor.decode(blockx, blockx.length, buffer, totalRegionPixels, index);
                            currentIndex = index[0];
                            if (currentIndex < nextRowEnd) {
                                continue;
                            }
                        }
                        y += stripHeight;
                        break;
                    }
                }
            }

            return buffer;
        }
    }

    private void fillBackground(Object buffer, int pixelsCount, int limit, int[] index) {
        // Fills no further than the buffer end or the limit index, whichever comes first; a limit
        // at or below the current index writes nothing.
        int runLength = MathHelper.min(pixelsCount - index[0], limit - index[0]);
        int[] array32 = TypeUtils.tryCast(buffer, int[].class);
        int color;
        if (array32 != null) {
            color = backgroundColor;

            for (int i = 0; i < runLength; ++i) {
                // The index is advanced in place so the caller's array holds the next free
                // position.
                index[0]++;
                array32[index[0] - 1] = color;
            }
        } else {
            long[] array64 = TypeUtils.tryCast(buffer, long[].class);
            if (array64 != null) {
                // A 64-bit buffer receives the background converted to its wide ARGB form.
                long color64 = ColorUtils.toArgb64(backgroundColor);

                for (int i = 0; i < runLength; ++i) {
                    index[0]++;
                    array64[index[0] - 1] = color64;
                }
            }
        }
    }
}
