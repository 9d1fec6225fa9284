/*
 * Decodes a JPEG region block row by block row through a progressive decoder and writes
 * colour-converted pixels into a BufferedImage. prepare clips the region, sizes per-component
 * stripe buffers and drives decodeRegion while two handlers are subscribed: onImageData copies
 * each decoded tile into the current stripe and grows the pending rectangle, and onRowData flushes
 * a full or final stripe. A flush runs each component's processor over the buffers, converts them
 * with a converter chosen by the source colour space and reports the rectangle to the sink. The
 * handlers read stripeHeight, firstRow, regionRows, rowBuffers and pendingRegion, which prepare
 * sets before each decoding pass. Running out of memory first shrinks the rows decoded per call,
 * then the stripe height, before giving up.
 */
package com.belvovio.signature.internal.c.a.b.internal.imaging;

import com.belvovio.signature.internal.arrayutil.AsyncConsumer;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion2.BgrConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion2.GrayscaleConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion2.IccMultiChannelConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion2.IccTransformConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion2.InvertedCmykConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion2.PixelConverter;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion2.RgbInterleaver;
import com.belvovio.signature.internal.c.a.b.internal.colorconversion2.YcckLookupConverter;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ByteArrays;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.awt.image.BufferedImage;

/**
 * Converter of page image.
 */
public class PageImageConverter implements Preparable {
    /**
     * Supplies the frame header, scan stream, segment processors and the tile and rows-done event
     * lists that the handlers are added to.
     */
    private final JpegProgressiveDecoder context;
    /**
     * Receives each flushed rectangle together with its top-left and bottom-right corners.
     */
    private final BytePixelCallback sink;
    /**
     * Source of the CMYK and RGB ICC profiles and of the flag for ignoring them.
     */
    private final JpegImage2 colorOptions;
    private final ColorPalette2 imageOptions;
    /**
     * Target that the colour converters write into.
     */
    private final BufferedImage image;
    /**
     * One-based position, within the prepared region, of the block row most recently reported by
     * the decoder.
     */
    private int rowIndex = 0;
    /**
     * One buffer per frame component holding a stripe of block rows; there are
     * CodecLimits.DepthLimit slots, of which prepare fills one per component.
     */
    private byte[][] rowBuffers = new byte[CodecLimits.DepthLimit][];
    /**
     * Block rows held per stripe before a flush; starts at the region's block-row count and halves
     * on memory shortage.
     */
    private int stripeHeight = 1;
    /**
     * Block rows in the whole frame; bandCount - 1 is passed to decodeRegion as the last row
     * index.
     */
    private int bandCount = 0;
    /**
     * Block rows the region spans; reaching this index flushes a partial last stripe.
     */
    private int regionRows = 0;
    /**
     * Frame block-row index of the region's first row, subtracted from event indexes to get
     * rowIndex.
     */
    private int firstRow = 0;
    /**
     * Frame area covered by the tiles of the current stripe, handed to the converter and sink on
     * flush.
     */
    private Rectangle2 pendingRegion = new Rectangle2();
    /**
     * True only when options were given and their colour space code differs from the decoder
     * header's; selects the ICC converters for codes 4 and 5.
     */
    private final boolean needsColorConversion;

    /**
     * Initializes a new instance of the PageImageConverter class.
     *
     * @param context      The context.
     * @param sink         The sink.
     * @param options      The image options.
     * @param colorOptions The color options.
     * @param image        The image.
     */
    public PageImageConverter(JpegProgressiveDecoder context, BytePixelCallback sink,
                              ColorPalette2 options, JpegImage2 colorOptions, BufferedImage image) {
        this.context = context;
        this.sink = sink;
        this.colorOptions = colorOptions;
        // Without options the decoder header's own palette is used, and needsColorConversion stays
        // false.
        ColorPalette2 resolved = options;
        if (resolved == null) {
            resolved = this.context.getHeader();
        }

        this.imageOptions = resolved;
        needsColorConversion = (options != null)
                && (context.getHeader().getColorSpace().getCode()) != (options.getColorSpace().getCode());
        this.image = image;
    }

    /**
     * Prepares this instance for subsequent calls that will pass specified region.
     *
     * @param region The region.
     */
    public void prepare(Rectangle2 region) {
        // Rewinds the scan stream so decodeScans reads it from the start on every call to prepare.
        context.getFrame().getScanStream().reset();
        try {
            Rectangle2 bounds = new Rectangle2(region.getX(), region.getY(), region.getWidth(), region.getHeight());
            context.decodeScans(context.getFrame().getScanStream(), bounds.copy(), -1, -1, -1, false);
            context.finishScans();
            // Clips the region to the frame size and writes the result back into the caller's
            // rectangle, so later steps and the caller see the clipped bounds.
            Rectangle2.intersect(
                    new Rectangle2(0, 0,
                            TypeHelper.toInt(Integer.valueOf(context.getFrame().getFrameHeader().getWidth()), 8),
                            TypeHelper.toInt(Integer.valueOf(context.getFrame().getFrameHeader().getHeight()), 8)),
                    region.copy()).copyTo(region);
            // Block rows are 8 * maxVerticalSampling pixels tall; with vertical sampling 2 and y =
            // 20, the region starts in block row 1.
            int startRow = region.getLocation().getYCoordinate()
                    / (context.getFrame().getFrameHeader().getMaxVerticalSampling() * 8);
            bandCount = BitMath.ceilDiv(TypeHelper.toInt(context.getFrame().getFrameHeader().getHeight(), 8),
                    context.getFrame().getFrameHeader().getMaxVerticalSampling() * 8);
            // Counts the block rows the region touches, including its offset into the first one:
            // with 16-pixel rows, y = 20 and height 30 give ceil((4 + 30) / 16) = 3.
            int height = BitMath.ceilDiv(region.getY()
                            % (context.getFrame().getFrameHeader().getMaxVerticalSampling() * 8) + region.getHeight(),
                    context.getFrame().getFrameHeader().getMaxVerticalSampling() * 8);
            // Row width rounded up to a whole multiple of 8 * maxHorizontalSampling.
            int rowStride = BitMath.alignUp(TypeHelper.toInt(context.getFrame().getFrameHeader().getWidth(), 8),
                    8 * context.getFrame().getFrameHeader().getMaxHorizontalSampling());
            int blockHeight = 8 * context.getFrame().getFrameHeader().getMaxVerticalSampling();

            // The first attempt buffers the whole region as one stripe.
            stripeHeight = height;
            regionRows = height;
            boolean isRetry = false;
            // On memory shortage the stripe height is halved and decoding starts over.
            while (!isRetry) {
                rowIndex = 0;

                try {
                    // Each buffer holds stripeHeight block rows of blockHeight lines, each
                    // rowStride bytes wide; a failed allocation here also reaches the outer catch
                    // and halves the stripe.
                    for (int i = 0; i < context.getFrame().getFrameHeader().getComponents().length; i++) {
                        rowBuffers[i] =
                                new byte[stripeHeight * rowStride * blockHeight];
                    }

                    int rows = height;
                    int decodeHeight;
                    // Picks the largest count up to rows that divides stripeHeight; because
                    // stripeHeight never exceeds rows here, the result is stripeHeight itself.
                    for (decodeHeight = rows;
                         stripeHeight % decodeHeight != 0;
                         decodeHeight--) {
                    }

                    firstRow = startRow;
                    int minRow = startRow;
                    // Last block row of the first call; the final chunk is shorter when fewer rows
                    // remain.
                    int maxRow = rows > decodeHeight ? minRow + decodeHeight - 1 : minRow + rows - 1;
                    boolean subscribed = false;

                    AsyncConsumer tileConsumer = new AsyncConsumer<JpegProgressiveDecoder.TileEvent>() {
                        @Override
                        public void accept(Object sender, JpegProgressiveDecoder.TileEvent tile) {
                            PageImageConverter.this.onImageData(sender, tile);
                        }
                    };

                    AsyncConsumer rowsConsumer = new AsyncConsumer<JpegProgressiveDecoder.RowsDoneEvent>() {
                        @Override
                        public void accept(Object sender, JpegProgressiveDecoder.RowsDoneEvent rows_done) {
                            PageImageConverter.this.onRowData(sender, rows_done);
                        }
                    };

                    // On memory shortage fewer rows are decoded per call and the region starts over.
                    while (!subscribed) {
                        try {
                            // Handlers are added for each attempt and removed in the finally
                            // block, so retries never leave duplicate subscriptions and both are
                            // detached when the loop ends or throws.
                            context.tileEvents.add(tileConsumer);
                            context.endEvents.add(rowsConsumer);

                            do {
                                // The handlers fill and flush stripes during this call; with rows
                                // = 5 and decodeHeight = 2, the calls cover offsets 0-1, 2-3 and 4
                                // from startRow.
                                context.decodeRegion(minRow, maxRow, bandCount - 1, region.copy());
                                rows -= rows > decodeHeight ? decodeHeight : rows;
                                minRow = maxRow + 1;
                                maxRow = rows > decodeHeight ? minRow + decodeHeight - 1 : minRow + rows - 1;
                            } while (rows != 0);
                            subscribed = true;
                        } catch (OutOfMemoryError e) {
                            // If one row per call already fails, the error goes to the outer
                            // catch, which halves the stripe.
                            if (decodeHeight == 1) {
                                throw e;
                            }

                            // Restarts the whole region with the next smaller divisor of
                            // stripeHeight: with stripeHeight 6 failing at 6, it retries at 3,
                            // since 5 and 4 do not divide 6.
                            rows = height;
                            decodeHeight--;
                            for (decodeHeight = MathUtil.max(1, decodeHeight);
                                 stripeHeight % decodeHeight != 0;
                                 decodeHeight--) {
                            }

                            minRow = startRow;
                            maxRow = rows > decodeHeight ? minRow + decodeHeight - 1 : minRow + rows - 1;
                        } finally {
                            context.tileEvents.remove(tileConsumer);
                            context.endEvents.remove(rowsConsumer);
                        }
                    }
                    isRetry = true;
                } catch (OutOfMemoryError ex) {
                    // A one-row stripe cannot shrink further, so the error reaches the outermost
                    // catch and becomes a ParseException2.
                    if (stripeHeight == 1) {
                        throw ex;
                    }

                    // Drops the old buffers before the next pass reallocates them, so they can be
                    // collected.
                    stripeHeight >>= 1;
                    for (int i = 0; i < context.getFrame().getFrameHeader().getComponents().length; i++) {
                        rowBuffers[i] = null;
                    }
                }
            }
        } catch (OutOfMemoryError ex) {
            throw new ParseException2(
                    "Cannot allocate image in memory. Image size exceeds memory size", ex);
        }
    }

    /**
     * Runs for each decoded tile during decodeRegion, storing each component's bytes in its slot
     * of the current stripe and tracking the frame area the stripe covers; null tile data throws,
     * and an empty array is ignored after rowIndex is updated.
     */
    private void onImageData(Object sender, JpegProgressiveDecoder.TileEvent tile) {
        rowIndex = tile.getTileIndex() - firstRow + 1;
        if (tile.getTileData() == null) {
            throw new ArgumentNullException2("e.ImageData");
        }
        if (tile.getTileData().length == 0) {
            return;
        }
        // Counts non-null component arrays; components are then copied by index from 0, and
        // totalWidth comes from the first array.
        int numComponents = 0;
        for (byte[] c : tile.getTileData()) {
            if (c != null) {
                numComponents++;
            }
        }
        int totalWidth = tile.getTileData()[0].length;
        int rem = rowIndex % stripeHeight;
        for (int c = 0; c < numComponents; c++) {
            ComponentSpec cs = context.getFrame().getFrameHeader().getComponents()[c];
            // Slot within the stripe: with stripeHeight 4, rowIndex 1 to 4 go to slots 0 to 3, and
            // rowIndex 5 wraps back to slot 0.
            int index = stripeHeight == 1 ? 0 : (rowIndex - 1) % stripeHeight;
            // Scales the first component's length by this component's low nibble over
            // maxVerticalSampling; 1024 bytes with nibble 1 and sampling 2 gives 512.
            int width = totalWidth * (cs.getLowNibble() & 0xff)
                    / context.getFrame().getFrameHeader().getMaxVerticalSampling();
            ByteArrays.copyBytes(tile.getTileData()[c], 0, rowBuffers[c], index * width, width);
        }
        // The first tile of a stripe (rem 1, or every tile when stripes are one row) starts a new
        // rectangle; later tiles extend its height only when they reach lower.
        if (rem == 1 || stripeHeight == 1) {
            pendingRegion = new Rectangle2(
                    tile.getRegion().getX(), tile.getRegion().getY(),
                    tile.getRegion().getWidth(), tile.getRegion().getHeight());
        } else if (pendingRegion.getBottom() < tile.getRegion().getBottom()) {
            pendingRegion.setHeight(pendingRegion.getHeight() + tile.getRegion().getHeight());
        }
    }

    /**
     * Runs when the decoder reports finished rows and recomputes rowIndex from the last one.
     */
    private void onRowData(Object sender, JpegProgressiveDecoder.RowsDoneEvent rows) {
        rowIndex = rows.getLastRow() - firstRow + 1;
        // Flushes when a stripe is full or the region's last block row is reached, so a partial
        // final stripe is still written.
        boolean flag = (rowIndex % stripeHeight) == 0;
        if (flag || (rowIndex == regionRows)) {
            // With regionRows 5 and stripeHeight 2, flushes happen at rowIndex 2, 4 and 5; the
            // one-element holder lets processBuffers and writeBands replace the array, which is
            // read back after each call.
            byte[][][] data = {rowBuffers};
            processBuffers(data);
            rowBuffers = data[0];
            data[0] = rowBuffers;
            writeBands(data, pendingRegion.copy());
            rowBuffers = data[0];
        }
    }

    /**
     * Each frame component's processor from the decoder segment works on the whole shared holder,
     * in frame component order.
     */
    private void processBuffers(byte[][][] data) {
        for (ComponentSpec c : context.getFrame().getFrameHeader().getComponents()) {
            context.getSegment().forComponent(c).process(data);
        }
    }

    /**
     * rowSize matches rowStride from prepare; the converter is built anew per flush from the
     * decoder header's colour space, sized to the rectangle, and writes into image before the sink
     * gets the rectangle, an empty byte array and its corners.
     */
    private void writeBands(byte[][][] bands, Rectangle2 rectangle) {
        int rowSize = BitMath.alignUp(TypeHelper.toInt(context.getFrame().getFrameHeader().getWidth(), 8),
                8 * context.getFrame().getFrameHeader().getMaxHorizontalSampling());
        ColorSpaceType csType = context.getHeader().getColorSpace();
        PixelConverter converter = createColorConverter(rectangle.getWidth(),
                rectangle.getHeight(), csType);

        converter.convert(bands[0], rowSize);

        sink.processBytes(rectangle.copy(), new byte[0], rectangle.getLocation().copy(),
                new IntPoint(rectangle.getRight(), rectangle.getBottom()));
    }

    /**
     * Codes 5 and 4 use the ICC converters, with the CMYK profile as first and the RGB profile as
     * second stream, only when needsColorConversion is set, otherwise InvertedCmykConverter; codes
     * 0 to 3 each map to one converter, and any other code throws NotImplementedException2.
     */
    private PixelConverter createColorConverter(int width, int height, ColorSpaceType colorSpace) {
        if (colorSpace.getCode() == 5) {
            if (needsColorConversion) {
                return new IccTransformConverter(width, height,
                        new OffsetStream(getCmykProfile()),
                        new OffsetStream(getRgbProfile()), image);
            } else {
                return new InvertedCmykConverter(width, height, image);
            }
        } else if (colorSpace.getCode() == 4) {
            if (needsColorConversion) {
                return new IccMultiChannelConverter(width, height,
                        new OffsetStream(getCmykProfile()),
                        new OffsetStream(getRgbProfile()), image);
            } else {
                return new InvertedCmykConverter(width, height, image);
            }
        } else if (colorSpace.getCode() == 1) {
            return new RgbInterleaver(width, height, image);
        } else if (colorSpace.getCode() == 2) {
            return new BgrConverter(width, height, image);
        } else if (colorSpace.getCode() == 0) {
            return new GrayscaleConverter(width, height, image);
        } else if (colorSpace.getCode() == 3) {
            return new YcckLookupConverter(width, height, image);
        } else {
            throw new NotImplementedException2(
                    ErrorText.format("Cannot perform conversion for {0} format.", new Object[]{colorSpace}));
        }
    }

    /**
     * Uses the configured CMYK profile only when one is set and embedded profiles are not ignored;
     * otherwise falls back to the default CMYK profile from IccProfileHelper.
     */
    private AsyncStream getCmykProfile() {
        return (colorOptions.getCmykColorProfile() != null) && !colorOptions.ignoreEmbeddedProfiles()
                ? colorOptions.getCmykColorProfile().getStream()
                : IccProfileHelper.getDefaultCmykProfile().getStream();
    }

    /**
     * Applies the same rule as getCmykProfile to the RGB profile.
     */
    private AsyncStream getRgbProfile() {
        return (colorOptions.getRgbColorProfile() != null) && !colorOptions.ignoreEmbeddedProfiles()
                ? colorOptions.getRgbColorProfile().getStream()
                : IccProfileHelper.getDefaultRGBProfile().getStream();
    }
}
