/*
 * Reads the planar strips of a region and returns the bytes interleaved, streaming each batch
 * through a RowWriter as it goes. The constructor splits the StripOffsets and StripByteCounts
 * arrays into one StripTileReader per plane. readSourceBytes walks the region by pixel position.
 * It skips rows before resumeRow, reopens the current strip when needed, and reads the same span
 * from every plane. It then interleaves the bytes, writes them to the row writer and appends them
 * to the output. The fields resumeRow, needsReset, bufferLength, rowWriter and subsampler carry
 * state across loop passes and across calls. When a plane decodes short and the context flags are
 * nonzero, resumeRow is taken from that plane's reader and the strip is reopened; otherwise a
 * DecodeException names the strip and the plane.
 */
package com.belvovio.signature.internal.tiff.codec;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.common.base.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.thirdparty.common.base.errors.image.DecodeException;
import com.belvovio.signature.internal.thirdparty.common.base.system.io.streams.TiffStream;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowWriter;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.BitmapRenderer;
import com.belvovio.signature.internal.raster.RasterConversionProcessor;
import com.belvovio.signature.internal.thirdparty.common.base.imaging.threading.StateFlag;
import com.belvovio.signature.internal.thirdparty.common.base.imaging.threading.ThreadStateFlag;
import com.belvovio.signature.internal.thirdparty.common.base.imaging.subsampling.ChromaSubsampler;

public class PlanarStripDecoder extends RasterConversionProcessor {

    private final BitmapRenderer tiffImage;
    private final Rectangle2 buffer = new Rectangle2();
    private final StripTileReader[] stripReaders;
    private final int rowsPerStrip;
    /**
     * Bytes in one full image row, across all samples, rounded up to whole bytes.
     */
    private final int bytesPerRow;
    // rows before this one are skipped after a corrupt strip
    private int resumeRow;
    /**
     * Bytes per plane in the strip currently open: the strip's row count times bytesPerRow,
     * divided by the plane count.
     */
    private int bufferLength;
    /**
     * Set after skipping rows or after a corrupt strip, so the next pass reseeks every plane and
     * creates a new row writer.
     */
    private boolean needsReset;
    private ChromaSubsampler subsampler;
    /**
     * Created per strip by decodeRows. Its position counts interleaved bytes already consumed from
     * the current strip.
     */
    private RowWriter rowWriter;

    public PlanarStripDecoder(BitmapRenderer tiffImage, TiffStream stream, RawDataSettings2 dataSettings, PixelSink writer, Rectangle2 region) {
        super(stream, dataSettings, writer, tiffImage);
        this.tiffImage = tiffImage;
        region.copyTo(this.buffer);

        // 273 = StripOffsets, 279 = StripByteCounts
        TiffOptions2 options = tiffImage.getOptions();
        long[] offsets = options.getLongArrayTag(273);
        long[] counts = options.getLongArrayTag(279);

        this.rowsPerStrip = tiffImage.getRowsPerStrip();
        int bitDepth = this.getDataContext().bitDepth;
        // Rounds bits up to whole bytes. For example, width 10 at bit depth 24 gives (240+7)/8 =
        // 30, and width 3 at depth 1 gives 1.
        this.bytesPerRow = (this.tiffImage.getWidth() * bitDepth + 7) / 8;
        int planes = (this.getDataContext().samplesPerPixel & 65535);
        if (planes == 0) {
            throw new DecodeException(StringUtils.format("Invalid samples count {0}", new Object[]{Integer.valueOf(planes)}));
        }
        // Offsets are laid out plane after plane, so 12 offsets with 3 planes give 4 strips per
        // plane.
        int stripsPerPlane = offsets.length / planes;
        // Both tag arrays must split evenly across planes; otherwise a plane would get a partial
        // strip list.
        if (offsets.length % planes != 0) {
            throw new DecodeException(StringUtils.format("Invalid strip offsets value {0} for samples count {1}", new Object[]{Integer.valueOf(offsets.length), Integer.valueOf(options.getSamplesPerPixel())}));
        } else if (counts.length % planes != 0) {
            throw new DecodeException(StringUtils.format("Invalid strip bytes count {0} for samples count {1}", new Object[]{Integer.valueOf(counts.length), Integer.valueOf(options.getSamplesPerPixel())}));
        } else {
            this.stripReaders = new StripTileReader[planes];

            for (int plane = 0; plane < planes; ++plane) {
                long[] planeOffsets = new long[stripsPerPlane];
                long[] planeCounts = new long[stripsPerPlane];
                // Plane p takes the slice starting at p*stripsPerPlane. With 4 strips per plane,
                // plane 2 gets entries 8 to 11.
                System.arraycopy(options.getLongArrayTag(273), plane * stripsPerPlane, planeOffsets, 0, stripsPerPlane);
                System.arraycopy(options.getLongArrayTag(279), plane * stripsPerPlane, planeCounts, 0, stripsPerPlane);
                // Each plane gets its own reader over the same stream, so the planes keep separate
                // strip positions.
                this.stripReaders[plane] = new StripTileReader(stream, options, tiffImage.getHeight(), planeOffsets, planeCounts, this.rowsPerStrip);
            }

        }
    }

    @Override
    protected byte[] readSourceBytes(Rectangle2 region) {
        // This is the same subsampling test the tile decoders use; matching data goes to
        // readSubsampledBytes instead.
        if (this.getDataContext().compression == 6 && this.tiffImage.getSamplesPerPixel() != 7 && this.tiffImage.getSamplesPerPixel() != 6) {
            return this.readSubsampledBytes(region.copy());
        } else {
            byte[] buf = this.allocateBuffer(region.copy());
            int outputOffset = 0;
            int regionSize = region.getWidth() * region.getHeight();
            int planes = (this.getDataContext().samplesPerPixel & 65535);
            int position = 0;
            // One strip's worth of bytes. Each plane buffer holds a 1/planes share, so for example
            // 300 bytes split 100 per plane for 3 planes.
            int stripSize = this.bytesPerRow * this.rowsPerStrip;
            byte[] interleaved = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, stripSize);
            byte[][] planeBuffers = new byte[planes][];

            for (int plane = 0; plane < planes; ++plane) {
                planeBuffers[plane] = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, stripSize / planes);
            }

            // The flag belongs to the current thread. It is checked once per loop pass so a long
            // decode can be cancelled between batches.
            StateFlag stateFlag = ThreadStateFlag.getStateFlag();

            while (position < regionSize) {
                if (stateFlag != null && stateFlag.isFlagged()) {
                    throw new ProcessInterruptedException("The operation has been interrupted.");
                }

                // position counts pixels of the region. Dividing by the region width gives the row
                // offset, which is added to the region top.
                int row = region.getTop() + position / region.getWidth();
                // Rows before resumeRow are passed over without decoding. If that reaches
                // regionSize the loop ends; otherwise the next readable strip must be reopened.
                if (row < this.resumeRow) {
                    if (this.rowWriter != null) {
                        int[] skipRef = new int[]{position};
                        this.rowWriter.advance(regionSize, skipRef);
                        position = skipRef[0];
                        if (position == regionSize) {
                            continue;
                        }
                    }

                    this.needsReset = true;
                } else {
                    int written = 0;
                    boolean pending = false;
                    if (this.rowWriter != null) {
                        written = this.rowWriter.position();
                        pending = this.rowWriter.hasPending();
                    }

                    boolean restarted = false;
                    // A new strip starts either on request or when the writer has consumed all
                    // bufferLength*planes bytes with nothing pending. On the first pass written is
                    // 0 and bufferLength is 0, so this also fires.
                    if (this.needsReset || written == this.bufferLength * planes && !pending) {
                        restarted = true;
                        int stripStart = this.stripReaders[0].seekStripByOffset(row);
                        this.rowWriter = this.tiffImage.decodeRows(this.targetFormat, this.getDataContext(), this.buffer.copy());
                        // For the last strip of the image, fewer rows than rowsPerStrip remain.
                        // For example, height 100, stripStart 96, 10 rows per strip and 30 bytes
                        // per row give 4*30/3 = 40 per plane.
                        this.bufferLength = MathHelper.min(this.tiffImage.getHeight() - stripStart, this.rowsPerStrip) * this.bytesPerRow / planes;
                        this.rowWriter.reset(stripStart);
                        this.needsReset = false;
                    }

                    int[] positionRef = new int[]{position};
                    // Lets the writer move position forward using the data it already holds.
                    // Decoding is needed only if the region is still not complete.
                    this.rowWriter.advance(regionSize, positionRef);
                    position = positionRef[0];
                    if (position < regionSize) {
                        final int[] planeRows = new int[planes];
                        TextStyle[] statuses = (TextStyle[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.getType(TextStyle.class), planes));
                        // Bytes to read per plane: what fits in one plane buffer, capped by what
                        // remains of the strip. For example, writer position 0, buffer 100 and
                        // bufferLength 40 give 40.
                        final int[] minValue = new int[]{MathHelper.min(this.rowWriter.position() / planes + planeBuffers[0].length, this.bufferLength) - this.rowWriter.position() / planes};

                        for (int plane = 0; plane < planes; ++plane) {
                            // The other planes are seeked only after a restart; otherwise each
                            // reader continues from where its last read stopped.
                            if (restarted) {
                                this.stripReaders[plane].seekStripByOffset(row);
                            }

                            this.tiffImage.setFrameInfo(this.stripReaders[plane]);
                            // Each plane's decode status is copied into statuses. Its weight is
                            // the number of bytes actually decoded for that plane.
                            this.tiffImage.decodeBytes(planeBuffers[plane], minValue[0]).copyTo(statuses[plane]);
                            planeRows[plane] = statuses[plane].getWeight();
                        }

                        // Every plane is complete only when each decoded exactly minValue bytes.
                        boolean allComplete = SystemArray.allMatch(SystemArray.wrap(planeRows), new AnnotationFilter<Integer>() {
                            @Override
                            public boolean test(Integer elem) {
                                return elem.intValue() == minValue[0];
                            }
                        });
                        final int[] usableCount = new int[]{minValue[0]};
                        if (!allComplete) {
                            // smallest count among the planes that came up short
                            usableCount[0] = ArrayUtils.reduce(planeRows, new ArrayUtils.IntReducer() {
                                @Override
                                public int reduce(int current, int next) {
                                    return next != minValue[0] ? Math.min(current, next) : current;
                                }
                            });
                        }

                        // When every sample is 16 bits, two-byte values are kept together while
                        // interleaving.
                        boolean all16Bit = true;
                        int[] bitsPerSample = this.getDataContext().bitsPerSample;
                        int planeCnt = bitsPerSample.length;

                        for (int index = 0; index < planeCnt; ++index) {
                            int bits = bitsPerSample[index];
                            if ((bits & 65535) != 16) {
                                all16Bit = false;
                                break;
                            }
                        }

                        int outIndex;
                        if (all16Bit) {
                            outIndex = 0;

                            // With 2 planes, bytes go out as plane 0 bytes s and s+1, then plane 1
                            // bytes s and s+1.
                            for (int sample = 0; sample < usableCount[0]; sample += 2) {
                                for (int plane = 0; plane < planes; ++plane) {
                                    interleaved[outIndex++] = planeBuffers[plane][sample];
                                    interleaved[outIndex++] = planeBuffers[plane][sample + 1];
                                }
                            }
                        } else {
                            outIndex = 0;

                            // Bytes are interleaved one per plane. With 3 planes, sample 4 of
                            // plane 1 lands at index 13.
                            for (int sample = 0; sample < usableCount[0]; ++sample) {
                                for (int plane = 0; plane < planes; ++plane) {
                                    interleaved[outIndex++] = planeBuffers[plane][sample];
                                }
                            }
                        }

                        // The write and copy length is always planes*minValue, even when
                        // usableCount is smaller.
                        int dataLength = planes * minValue[0];
                        positionRef[0] = position;
                        this.rowWriter.write(interleaved, dataLength, regionSize, positionRef);
                        position = positionRef[0];
                        // The output buffer fills in decode order, with outputOffset advancing by
                        // each batch's length.
                        BufferUtils.copyBufferRange(new ByteArray(interleaved), 0L, new ByteArray(buf), outputOffset, dataLength);
                        outputOffset += dataLength;
                        if (!allComplete) {
                            // The failing plane is the first one whose count equals usableCount.
                            int failedPlane = SystemArray.findIndex(SystemArray.wrap(planeRows), new AnnotationFilter<Integer>() {
                                @Override
                                public boolean test(Integer elem) {
                                    return elem.intValue() == usableCount[0];
                                }
                            });
                            // Nonzero context flags turn a corrupt strip into a skip: resumeRow
                            // comes from the failing plane's reader and the strip is reopened.
                            // Without them, decoding stops.
                            if (this.context != null && this.context.getFlags() != 0) {
                                this.resumeRow = this.stripReaders[failedPlane].decodeCode(row);
                                this.needsReset = true;
                            } else {
                                throw new DecodeException(StringUtils.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", new Object[]{Integer.valueOf(this.stripReaders[failedPlane].getStripIndex()), Integer.valueOf(failedPlane), statuses[failedPlane].getLabel()}));
                            }
                        }
                    }
                }
            }

            return buf;
        }
    }

    /**
     * Works like the general loop, but planes 1 and 2 hold subsampled blocks that are expanded to
     * full size before interleaving.
     */
    private byte[] readSubsampledBytes(Rectangle2 region) {
        int regionSize = region.getWidth() * region.getHeight();
        int channels = (this.getDataContext().samplesPerPixel & 65535);
        int position = 0;
        int stripSize = this.bytesPerRow * this.rowsPerStrip;
        byte[] interleaved = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, stripSize);
        byte[][] planeBuffers = new byte[channels][];

        for (int plane = 0; plane < channels; ++plane) {
            planeBuffers[plane] = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class, stripSize / channels);
        }

        byte[] result = this.allocateBuffer(region.copy());
        int outputOffset = 0;
        StateFlag stateFlag = ThreadStateFlag.getStateFlag();

        while (position < regionSize) {
            if (stateFlag != null && stateFlag.isFlagged()) {
                throw new ProcessInterruptedException("The operation has been interrupted.");
            }

            int row = region.getTop() + position / region.getWidth();
            if (row < this.resumeRow) {
                if (this.rowWriter != null) {
                    int[] skipRef = new int[]{position};
                    this.rowWriter.advance(regionSize, skipRef);
                    position = skipRef[0];
                    if (position == regionSize) {
                        continue;
                    }
                }

                this.needsReset = true;
            } else {
                int written = 0;
                boolean pending = false;
                if (this.rowWriter != null) {
                    written = this.rowWriter.position();
                    pending = this.rowWriter.hasPending();
                }

                boolean restarted = false;
                if (this.needsReset || written == this.bufferLength * channels && !pending) {
                    restarted = true;
                    int stripStart = this.stripReaders[0].seekStripByOffset(row);
                    this.rowWriter = this.tiffImage.decodeRows(this.targetFormat, this.getDataContext(), this.buffer.copy());
                    int stripRows = MathHelper.min(this.tiffImage.getHeight() - stripStart, this.rowsPerStrip);
                    this.bufferLength = stripRows * this.bytesPerRow / channels;
                    this.rowWriter.reset(stripStart);
                    this.needsReset = false;
                    // The subsampler is rebuilt for each strip to match that strip's row count, so
                    // a short final strip gets smaller blocks.
                    this.subsampler = new ChromaSubsampler(this.tiffImage.getOptions(), this.tiffImage.getWidth(), stripRows);
                }

                int[] positionRef = new int[]{position};
                this.rowWriter.advance(regionSize, positionRef);
                position = positionRef[0];
                if (position < regionSize) {
                    int[] decodedCounts = new int[channels];
                    int[] expectedCounts = new int[channels];
                    TextStyle[] statuses = (TextStyle[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.getType(TextStyle.class), channels));
                    // Same per-plane span as minValue in readSourceBytes: one buffer's worth,
                    // capped by what remains of the strip.
                    int planeLength = MathHelper.min(this.rowWriter.position() / channels + planeBuffers[0].length, this.bufferLength) - this.rowWriter.position() / channels;

                    for (int plane = 0; plane < channels; ++plane) {
                        if (restarted) {
                            this.stripReaders[plane].seekStripByOffset(row);
                        }

                        this.tiffImage.setFrameInfo(this.stripReaders[plane]);
                        // planes 1 and 2 hold the subsampled chroma blocks
                        int readLength = plane != 1 && plane != 2 ? planeLength : this.subsampler.getBlockCount();
                        expectedCounts[plane] = readLength;
                        this.tiffImage.decodeBytes(planeBuffers[plane], expectedCounts[plane]).copyTo(statuses[plane]);
                        decodedCounts[plane] = statuses[plane].getWeight();
                    }

                    // The first plane that decoded a count other than its expected length is taken
                    // as the failing plane.
                    boolean allComplete = true;
                    int failedPlane = 0;
                    for (int plane = 0; plane < channels; ++plane) {
                        if (decodedCounts[plane] != expectedCounts[plane]) {
                            failedPlane = plane;
                            allComplete = false;
                            break;
                        }
                    }

                    // After a failure, only the failing plane's decoded count of samples is
                    // interleaved.
                    int sampleCount = allComplete ? planeLength : decodedCounts[failedPlane];
                    byte[][] expandedPlanes = new byte[channels][];
                    for (int plane = 0; plane < channels; ++plane) {
                        // Planes 1 and 2 are expanded on every pass, even when they decoded short.
                        expandedPlanes[plane] = plane != 1 && plane != 2 ? planeBuffers[plane] : this.subsampler.replicateBlocks(planeBuffers[plane]);
                    }

                    for (int sample = 0; sample < sampleCount; ++sample) {
                        for (int plane = 0; plane < channels; ++plane) {
                            interleaved[sample * channels + plane] = expandedPlanes[plane][sample];
                        }
                    }

                    // As in readSourceBytes, the write and copy length uses the full planeLength,
                    // not sampleCount.
                    int dataLength = channels * planeLength;
                    positionRef[0] = position;
                    this.rowWriter.write(interleaved, dataLength, regionSize, positionRef);
                    position = positionRef[0];
                    BufferUtils.copyBufferRange(new ByteArray(interleaved), 0L, new ByteArray(result), outputOffset, dataLength);
                    outputOffset += dataLength;
                    if (!allComplete) {
                        if (this.context != null && this.context.getFlags() != 0) {
                            this.resumeRow = this.stripReaders[failedPlane].decodeCode(row);
                            this.needsReset = true;
                        } else {
                            throw new DecodeException(StringUtils.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", new Object[]{Integer.valueOf(this.stripReaders[failedPlane].getStripIndex()), Integer.valueOf(failedPlane), statuses[failedPlane].getLabel()}));
                        }
                    }
                }
            }
        }

        return result;
    }
}
