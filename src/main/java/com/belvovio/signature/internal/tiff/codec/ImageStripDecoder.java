/*
 * Decodes a rectangular area of a strip-organized raster into ARGB pixels and writes them to a
 * target, using 32-bit ints per pixel or 64-bit longs when wideSamples is set. decodeStrips
 * reserves memory, then decodes strips one at a time into a reused byte buffer through a row
 * converter. Rows of a bad strip are filled with a default color when the load context allows,
 * else decoding throws. After decoding, the int path may run the predictor; both paths may blend
 * onto the background and then write the region to the target. The converter, buffer, strip limit
 * and bad-strip row limit are fields, so a later call continues from the strip state already set
 * up.
 */
package com.belvovio.signature.internal.tiff.codec;

import com.belvovio.signature.internal.imaging.engine.core.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.core.common.errors.DecodeException;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.ImageCodec;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowAccessor;
import com.belvovio.signature.internal.imaging.engine.core.formats.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.TextStyle;
import com.belvovio.signature.internal.raster.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SampleRaster;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.BitmapRenderer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.io.streams.sources.TiffSource;

public class ImageStripDecoder extends RasterImageBase {
    private final int bytesPerRow;
    private final int rowsPerBlock;
    /**
     * Load context from the source: it supplies the fill color, the mode that decides between
     * throwing and skipping a bad strip, and the enabled flag that gates the predictor.
     */
    private final LoadContext backgroundInfo;
    private final BitmapRenderer stripSource;
    private final PixelFilter target;
    private final Rectangle2 clipState = new Rectangle2();
    private final StripTileReader stripReader;
    private final ImageCodec predictor;
    /**
     * True when isAll16Bit holds for target and source; it picks long pixels, 8 bytes per pixel
     * and the 16-bit blend and write calls.
     */
    private final boolean wideSamples;
    /**
     * Built once from the data context and given to every row converter created for a new strip.
     */
    private final int[][] lookupTables;
    private RowAccessor rowDecoder;
    private SampleRaster tileRead;
    private byte[] buffer;
    /**
     * Source rows below this row are filled with the default color instead of being decoded; set
     * from stripReader.decodeCode after a bad strip.
     */
    private int decodedRowLimit;
    /**
     * Set after filling skipped rows, so the next decode seeks a fresh strip.
     */
    private boolean rowsFilled;
    private int stripLimit;

    public ImageStripDecoder(BitmapRenderer stripSource, TiffSource dataSource, PixelFilter streamTarget, Rectangle2 clipArea, MemoryScope memScope) {
        super(stripSource.getOptions(), memScope);
        clipArea.copyTo(this.clipState);

        this.target = streamTarget;
        this.stripSource = stripSource;
        this.rowsPerBlock = stripSource.getRowsPerStrip();
        int sampleBits = this.getDataContext().bitsPerPixel;
        // Rounded up to whole bytes: width 10 at 12 bits gives (120 + 7) / 8 = 15.
        this.bytesPerRow = (this.stripSource.getWidth() * sampleBits + 7) / 8;

        this.stripReader = new StripTileReader(dataSource, stripSource.getOptions(), stripSource.getHeight(), this.rowsPerBlock);
        this.lookupTables = TiffColorConverterBase.createLookupTable(this.getDataContext());
        this.backgroundInfo = stripSource.getDataSource();
        this.wideSamples = RasterImageBase.isAll16Bit(this.target, this.stripSource);

        // The predictor is built only when there is no load context or the context is enabled;
        // otherwise it stays null and is never applied.
        if (this.backgroundInfo == null || this.backgroundInfo.isEnabled()) {
            this.predictor = this.createProcessor(this.getDataContext(), clipArea, this.backgroundInfo);
        } else {
            this.predictor = null;
        }
    }

    @Override
    public void decodeStrips(Rectangle2 clipArea) {
        boolean needUpSampling = this.getDataContext().photoType == 6
                && this.stripSource.getSamplesPerPixel() != 7
                && this.stripSource.getSamplesPerPixel() != 6;
        // 16-bit data combined with subsampling is rejected before any memory is reserved.
        if (this.wideSamples && needUpSampling) {
            throw new NotSupportedException3("Upsampling 16-bit TIFF image data is not supported at the moment.");
        }

        int pixelCount = clipArea.getWidth() * clipArea.getHeight();
        int renderedPixels = 0;
        // Reserves 8 bytes per pixel for long output, or 4 bytes per pixel plus whatever extra a
        // LongMapper found in the target asks for; 1000 pixels reserve 4000 bytes plus
        // mapper(4000).
        if (this.wideSamples) {
            this.stripSource.reserveBytes((long) pixelCount * 8L);
        } else {
            long topupBytes = (long) pixelCount * 4L;
            LongMapper topupAllocator = TypeUtils.findOfType(this.target, LongMapper.class);
            if (topupAllocator != null) {
                topupBytes += topupAllocator.apply(topupBytes);
            }

            this.stripSource.reserveBytes(topupBytes);
        }

        Object pixels;
        if (this.wideSamples) {
            pixels = new long[pixelCount];
        } else {
            pixels = new int[pixelCount];
        }

        // A converter kept from an earlier call first fills the pixels it can still supply.
        if (this.rowDecoder != null) {
            int[] rContext = new int[]{0};
            this.rowDecoder.decodeRow(pixels, pixelCount, rContext);
            renderedPixels = rContext[0];
        }

        if (renderedPixels < pixelCount) {
            // The strip buffer is created once per decoder, sized for one full strip (or the
            // raster's data length when subsampling) and limited by fitCount.
            if (this.buffer == null) {
                long planeBytes;
                if (needUpSampling) {
                    this.tileRead = SubsamplingBase.createRaster(this.stripSource.getOptions(), this.stripSource.getWidth(), this.rowsPerBlock, this.getReference());
                    planeBytes = this.tileRead.getDataLength();
                } else {
                    planeBytes = (long) this.bytesPerRow * (long) this.rowsPerBlock;
                }

                long allocSize = this.getReference().fitCount(byte.class, planeBytes, this);
                this.buffer = (byte[]) AllocationFactory.getAllocator(0).allocateArray(byte.class, allocSize);
            }

            // Fill color for skipped rows: the load context's error handler color, or a fixed
            // known color when there is no context; the 64-bit form is used for long output.
            int defColor = this.backgroundInfo != null ? this.backgroundInfo.getErrorHandler().toArgb() : Color2.fromKnownColorIndex35().toArgb();
            long defColor64 = ColorUtils.toArgb64(defColor);

            while (renderedPixels < pixelCount) {
                if (this.rowDecoder != null) {
                    int[] progress = new int[]{renderedPixels};
                    this.rowDecoder.decodeRow(pixels, pixelCount, progress);
                    renderedPixels = progress[0];
                }

                // Maps progress to a source row: width 100, 250 pixels done and top 70 give row
                // 72.
                int sourceRow = renderedPixels / clipArea.getWidth() + clipArea.getTop();
                if (sourceRow < this.decodedRowLimit) {
                    // Rows of a skipped corrupt strip are filled with the default color.
                    if (this.wideSamples) {
                        long[] wideRows = TypeUtils.castTo(pixels, long[].class);
                        // Fills up to the end of the skipped rows but not past the area: limit row
                        // 80, top 70, width 100 and 250 done give 10 × 100 − 250 = 750, capped by
                        // pixels left.
                        int fillCount = MathHelper.min((this.decodedRowLimit - clipArea.getTop()) * clipArea.getWidth() - renderedPixels, pixelCount - renderedPixels);

                        for (int s = 0; s < fillCount; s++) {
                            wideRows[renderedPixels] = defColor64;
                            renderedPixels++;
                        }
                    } else {
                        int[] rows = TypeUtils.castTo(pixels, int[].class);
                        int fillCount = MathHelper.min((this.decodedRowLimit - clipArea.getTop()) * clipArea.getWidth() - renderedPixels, pixelCount - renderedPixels);

                        for (int s = 0; s < fillCount; s++) {
                            rows[renderedPixels] = defColor;
                            renderedPixels++;
                        }
                    }

                    // Makes the next decode seek a new strip, because the current converter's
                    // position no longer matches the skipped rows.
                    this.rowsFilled = true;
                } else if (renderedPixels < pixelCount) {
                    // A new strip is sought when there is no converter yet, the converter has
                    // reached the strip's byte limit, or rows were just filled.
                    if (this.rowDecoder == null || this.rowDecoder.getRowOffset() == this.stripLimit || this.rowsFilled) {
                        int tempStride = this.stripReader.seekStripByOffset(sourceRow);
                        this.stripSource.setFrameInfo(this.stripReader);
                        // The last strip may be shorter: image height 100, strip start 96 and 32
                        // rows per strip give 4 rows.
                        int tempHeight = MathHelper.min(this.stripSource.getHeight() - tempStride, this.rowsPerBlock);
                        this.stripLimit = this.bytesPerRow * tempHeight;
                        this.rowDecoder = this.stripSource.createConverter(this.getDataContext(), this.lookupTables, this.clipState, this.wideSamples);
                        this.rowDecoder.setRowOffset(tempStride);
                        if (needUpSampling) {
                            this.tileRead = SubsamplingBase.createRaster(this.stripSource.getOptions(), this.stripSource.getWidth(), tempHeight, this.getReference());
                        }

                        this.rowsFilled = false;
                    }

                    int stripSize;
                    if (needUpSampling) {
                        stripSize = (int) this.tileRead.getDataLength();
                    } else {
                        // Reads no more than the bytes left in the current strip and no more than
                        // the buffer holds.
                        stripSize = MathHelper.min(this.stripLimit - this.rowDecoder.getRowOffset(), this.buffer.length);
                    }

                    TextStyle readResult = this.stripSource.decodeBytes(this.buffer, stripSize);
                    if (needUpSampling) {
                        if (readResult.getEnabled()) {
                            ByteBuffer2 bb = this.tileRead.decode(this.buffer);
                            int[] progress = new int[]{renderedPixels};
                            this.rowDecoder.decodeRowBuffer(bb, bb.size(), pixels, pixelCount, progress);
                            renderedPixels = progress[0];
                        }
                    } else {
                        int bytesRead = readResult.getWeight();
                        if (bytesRead > 0) {
                            int[] progress = new int[]{renderedPixels};
                            this.rowDecoder.decodeRowBytes(this.buffer, bytesRead, pixels, pixelCount, progress);
                            renderedPixels = progress[0];
                        }
                    }

                    // A bad strip throws when there is no load context or its mode is 0; otherwise
                    // the rows the strip reader reports are filled with the default color on the
                    // next passes.
                    if (!readResult.getEnabled()) {
                        if (this.backgroundInfo == null || this.backgroundInfo.getMode() == 0) {
                            throw new DecodeException(StringUtils.concat(new String[]{"The strip ", NumberFormatter.format(this.stripReader.getStripIndex()), " has corrupt data and cannot be decoded. Error: ", readResult.getLabel()}));
                        }

                        this.decodedRowLimit = this.stripReader.decodeCode(sourceRow);
                    }
                }
            }
        }

        if (this.wideSamples) {
            long[] widePixels = TypeUtils.castTo(pixels, long[].class);
            if (this.backgroundInfo != null && this.backgroundInfo.isEnabled()) {
            }

            // Background blending runs only for a standard layout, after decoding and before the
            // pixels go to the target.
            if (this.stripSource.isStandardLayout()) {
                this.stripSource.blendOntoBackground16(widePixels, 0, widePixels.length);
            }

            ((ColorSink) this.target).writeLongRegion(clipArea, widePixels, clipArea.toPoint(), new Point2(clipArea.getRight(), clipArea.getBottom()));
        } else {
            int[] argbPixels = TypeUtils.castTo(pixels, int[].class);
            // The predictor runs only on the int path and when it exists and reports itself
            // enabled; a low-memory collection follows its pass.
            if ((this.backgroundInfo == null || this.backgroundInfo.isEnabled()) && this.predictor != null && this.predictor.isEnabled()) {
                this.predictor.applyPredictor(argbPixels, clipArea.copy());
                this.getReference().collectIfLowMemory();
            }

            if (this.stripSource.isStandardLayout()) {
                this.stripSource.blendOntoBackground(argbPixels, 0, argbPixels.length);
            }

            // The target receives the area, the pixels, the area's top-left point and a point at
            // its right and bottom edges.
            this.target.applyRegion(clipArea, argbPixels, clipArea.toPoint(), new Point2(clipArea.getRight(), clipArea.getBottom()));
        }

    }

    @Override
    public long getBytesPerPixel() {
        // Matches the pixel array element size chosen in decodeStrips: long for wide samples, int
        // otherwise.
        return this.wideSamples ? 8L : 4L;
    }

    @Override
    protected void releaseManagedResources() {
        // The predictor is disposed before this processor is returned to its reference and the
        // base class releases its resources.
        if (this.predictor != null) {
            this.predictor.dispose();
        }

        this.getReference().releaseProcessor(this);
        super.releaseManagedResources();
    }
}
