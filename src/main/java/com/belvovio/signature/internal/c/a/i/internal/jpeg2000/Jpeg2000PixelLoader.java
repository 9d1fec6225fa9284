/*
 * Decodes a JPEG 2000 codestream into ARGB32 pixels one rectangle at a time and hands the results
 * to a caller-supplied partial pixel loader. The outer loader keeps a weak reference to the image
 * and the load options, and for each request it builds a region decoder that PartialAreaProcessor
 * drives tile by tile. For each tile, the decoder rewinds the image's data stream, reads the main
 * header, and limits decoding to the tile's overlap with the request. It then decodes, settles the
 * component color state, and writes samples into a buffer as RGB, CMYK or gray. An embedded ICC
 * profile that loads and passes a one-pixel test conversion picks RGB or CMYK writing and then
 * converts the buffer in place. Elapsed time since the tile started is checked between stages
 * against the maximum decoding time.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.Jpeg2000Exception;
import com.belvovio.signature.internal.core.api.imaging.fileformats.jpeg2000.Jpeg2000CustomException;
import com.belvovio.signature.internal.core.api.imaging.fileformats.jpeg2000.Jpeg2000Image;
import com.belvovio.signature.internal.core.api.imaging.imageloadoptions.Jpeg2000LoadOptions;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.api.imaging.internal.codestreamio.AxisContext;
import com.belvovio.signature.internal.core.api.imaging.internal.codestreamio.TileBounds;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.TileComponent2;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.TileData;
import com.belvovio.signature.internal.core.api.imaging.internal.codestreamio.ExtensionBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.icc2.IccProfile;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders.CmykDecoder;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders.PixelDataSource;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders.Rgb24Decoder;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.core.api.imaging.internal.streams.WrappedStream;
import com.belvovio.signature.internal.core.api.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class Jpeg2000PixelLoader extends DisposableObject implements IRasterImageArgb32PixelLoader {
    /**
     * Weak, so this loader does not keep the image alive; it stays null until setImage is called,
     * and getImage returns null once the image has been collected.
     */
    private WeakReference<Jpeg2000Image> imageRef;
    /**
     * Passed unchanged to every region decoder, which replaces its own copy per tile.
     */
    private final ExtensionBase inputBuffer;
    /**
     * Its header info receives the bounds of each tile's region before decoding.
     */
    private final Jpeg2000Reader codecContext;
    /**
     * May be null; the timeout check then falls back to the default maximum decoding time.
     */
    private Jpeg2000LoadOptions loadOptions;

    public Jpeg2000PixelLoader(ExtensionBase inputBuffer, Jpeg2000Reader codecContext) {
        this.inputBuffer = inputBuffer;
        this.codecContext = codecContext;
    }

    /**
     * Precondition: setImage must have run first, otherwise imageRef itself is null and this
     * throws NullPointerException.
     */
    public final Jpeg2000Image getImage() {
        return imageRef.get();
    }

    public final void setImage(Jpeg2000Image value) {
        imageRef = new WeakReference<Jpeg2000Image>(value);
    }

    @Override
    public final boolean isRawDataAvailable() {
        // This loader never offers raw data, so callers that check this first never reach
        // getRawDataSettings or loadRawData, which both throw.
        return false;
    }

    @Override
    public final RawDataSettings getRawDataSettings() {
        throw new NotImplementedException();
    }

    public final Jpeg2000LoadOptions getLoadOptions() {
        return loadOptions;
    }

    public final void setLoadOptions(Jpeg2000LoadOptions value) {
        this.loadOptions = value;
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle bounds, IPartialArgb32PixelLoader pixelLoader) {
        // Each request gets a fresh region decoder that holds the image as it is now, so setImage
        // must precede this call.
        Jpeg2000RegionDecoder decoder = new Jpeg2000RegionDecoder(imageRef.get(), inputBuffer, codecContext, loadOptions, bounds, pixelLoader);
        try {
            // PartialAreaProcessor splits bounds into tiles and calls decoder.process once per
            // tile.
            PartialAreaProcessor.process(bounds, decoder, loadOptions);
        } finally {
            // Runs even when a tile fails, so the decoder is always disposed.
            decoder.dispose();
        }
    }

    @Override
    public final void loadRawData(Rectangle bounds, RawDataSettings rawDataSettings, IPartialRawDataLoader pixelLoader) {
        throw new NotImplementedException();
    }

    /**
     * Decodes one tile of the requested region per process call; region keeps the full requested
     * bounds, and each tile is clipped against it.
     */
    private static class Jpeg2000RegionDecoder implements PartialProcessor, IDisposable {
        private final IPartialArgb32PixelLoader pixelLoader;
        private final Rectangle region = new Rectangle();
        private final Jpeg2000Reader codecContext;
        private final Jpeg2000Image image;
        /**
         * Not final because process replaces it with a new buffer over the rewound stream for each
         * tile.
         */
        private ExtensionBase inputBuffer;
        private final Jpeg2000LoadOptions loadOptions;

        Jpeg2000RegionDecoder(Jpeg2000Image image, ExtensionBase inputBuffer, Jpeg2000Reader codecContext, Jpeg2000LoadOptions loadOptions, Rectangle fullImageBounds, IPartialArgb32PixelLoader pixelLoader) {
            this.image = image;
            this.inputBuffer = inputBuffer;
            this.codecContext = codecContext;
            // Fills this decoder's own Rectangle instance from the caller's bounds, so region does
            // not share that instance.
            fullImageBounds.CloneTo(this.region);
            this.pixelLoader = pixelLoader;
            this.loadOptions = loadOptions;
        }

        @Override
        public final void process(Rectangle tile) {
            TileData v = null;

            try {
                // Resetting the start time here gives each tile its own full decoding-time budget.
                image.setDecodingStartTime(DateTime2.now());
                final Rectangle regionToLoad = Rectangle.intersect(this.region, tile);
                // A tile that does not overlap the requested region produces no pixels and no
                // delivery.
                if (regionToLoad.isEmpty()) {
                    return;
                }

                // Created before the header read so the finally block can dispose component
                // samples even if reading fails.
                v = new TileData();
                // Rewinds the image's shared data stream so that every tile decodes the codestream
                // from its start.
                image.getDataStreamContainer().getStream().seek(0, 0);
                final Stream stream = new WrappedStream(image.getDataStreamContainer().getStream());
                try {
                    inputBuffer = new ExtensionBase(stream, 1024L * 1024);
                    Jpeg2000Reader jpegCodec = new Jpeg2000Reader(stream, image.getDecodingContext(), loadOptions);
                    //Read main header of the stream and initialize image
                    TileData[] tmp = { v };
                    // The one-element array is an out parameter; the callee may replace the
                    // TileData, so v is refreshed from tmp[0] on both success and failure.
                    if (!jpegCodec.getDecoder().readHeader(inputBuffer, jpegCodec.getDecoder().getCodec(), tmp)) {
                        v = tmp[0];
                        throw new Jpeg2000CustomException("ERROR : failed to read the header");
                    }
                    v = tmp[0];
                    // Bounds go into the header info of the constructor's codec context, not of
                    // the per-tile reader; max is min plus size, so left 100 and width 50 give
                    // minX 100 and maxX 150.
                    TileBounds cstr_index = codecContext.getHeaderInfo();
                    // Restrict decoding to the requested region
                    int xMin = regionToLoad.getLeft();
                    int regionHeight = regionToLoad.getHeight();
                    int yMin = regionToLoad.getTop();
                    int regionWidth = regionToLoad.getWidth();
                    cstr_index.setMinX(xMin);
                    cstr_index.setMinY(yMin);
                    cstr_index.setMaxX(xMin + regionWidth);
                    cstr_index.setMaxY(yMin + regionHeight);

                    // The decode area is narrowed only when the tile differs from the whole
                    // region; a single tile covering the request decodes in full.
                    if (!this.region.equals(tile)) {
                        AxisContext.setDecodeArea(jpegCodec.getDecoder().getCodec(), v, cstr_index.getMinX(), cstr_index.getMinY(), cstr_index.getMaxX(), cstr_index.getMaxY());
                    }

                    // Check deadline
                    checkDecodingTimeout(image);

                    tmp[0] = v;
                    //Decode the image
                    if (!jpegCodec.getDecoder().decode(jpegCodec.getDecoder().getCodec(), inputBuffer, tmp, image.getDecodingContext())) {
                        v = tmp[0];
                        throw new Jpeg2000CustomException("ERROR : failed to decode image");
                    }

                    v = tmp[0];
                    //Close decoding
                    jpegCodec.getDecoder().endDecoding();
                    // Check deadline
                    checkDecodingTimeout(image);

                    // The codec is released here, but the decoded component samples in v stay in
                    // use until the outer finally disposes them.
                    jpegCodec.getDecoder().releaseCodec(jpegCodec.getDecoder().getCodec(), inputBuffer);
                    TileComponent2[] channels = v.getComponents();

                    // Counts are compared as unsigned 32-bit values. For example, 3 components
                    // with a state other than 3, channel 0 originX equal to its originY, and
                    // channel 1 originX not 1 become state 3. Two or fewer become 2, and four or
                    // more with state -1 become 5.
                    if (v.getColorState() != 3 && (v.getComponentCount() & 0xFFFFFFFFL) == 3 && channels[0].getOriginX() == channels[0].getOriginY() && (channels[1].getOriginX() & 0xFFFFFFFFL) != 1) {
                        v.setColorState(3);
                    } else if ((v.getComponentCount() & 0xFFFFFFFFL) <= 2) {
                        v.setColorState(2);
                    } else if ((v.getComponentCount() & 0xFFFFFFFFL) >= 4 && v.getColorState() == -1) {
                        v.setColorState(5);
                    }
                    // State 3 is the only case that triggers an in-place color space conversion
                    // before pixel writing.
                    if (v.getColorState() == 3) {
                        v.convertColorSpace(image.getDecodingContext());
                    }
                    MemoryStream profileStream = null;
                    PixelDataSource iccDecoder = null;
                    boolean[] cmyk = {false};
                    boolean[] rgb = {false};
                    // TileData bytes, when present, are read as an ICC profile; a null converter
                    // means the profile could not be used.
                    if (v.getData() != null) {
                        profileStream = new MemoryStream(v.getData());
                        iccDecoder = createColorConverter(profileStream, tile, loadOptions, cmyk, rgb);
                    }

                    // Populate image pixels
                    IntBuffer bitmapData = image.getDecodingContext().createBuffer(regionToLoad);
                    try {
                        // Component 0's width is the row stride into every component's sample
                        // store.
                        final int width = (int) channels[0].getSizeX();
                        final int scanLine = width;
                        // The color path needs at least three components whose first three share
                        // originX, originY and stepX; otherwise component 0 is written as gray.
                        if ((v.getComponentCount() & 0xFFFFFFFFL) >= 3 && (channels[0].getOriginX() == channels[1].getOriginX()) && (channels[1].getOriginX() == channels[2].getOriginX()) && (channels[0].getOriginY() == channels[1].getOriginY()) && (channels[1].getOriginY() == channels[2].getOriginY()) && (channels[0].getStepX() == channels[1].getStepX()) && (channels[1].getStepX() == channels[2].getStepX())) {
                            boolean useIcc = iccDecoder != null && iccDecoder.isEnabled();
                            // Without a usable ICC converter, state 5 selects CMYK and any other
                            // state selects RGB, so exactly one branch runs.
                            boolean usesCmyk = useIcc ? cmyk[0] : v.getColorState() == 5;
                            boolean usesRgb = useIcc ? rgb[0] : v.getColorState() != 5;
                            if (usesRgb) {
                                writeRgbPixels(regionToLoad, scanLine, bitmapData, v);
                            } else if (usesCmyk) {
                                writeCmykPixels(regionToLoad, scanLine, useIcc, bitmapData, v);
                            } else {
                                // Reached only when an ICC converter is in use but its profile
                                // reported neither CMYK nor RGB.
                                throw new Jpeg2000Exception("The embedded ICC profile has an invalid color space");
                            }

                            // The converter rewrites each segment in place; after writeCmykPixels
                            // that means the packed c/m/y/k values become final pixels.
                            if (useIcc) {
                                Iterator<BufferSegment> iterator = bitmapData.getSegments(false).iterator();
                                try {
                                    while (iterator.hasNext()) {
                                        BufferSegment segment = iterator.next();
                                        iccDecoder.convert(segment.asIntArray(), segment.bounds);
                                    }
                                } finally {
                                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                                        IDisposable disposable = (IDisposable) iterator;
                                        disposable.dispose();
                                    }
                                }
                            }
                        } else if ((v.getComponentCount() & 0xFFFFFFFFL) > 0) {
                            // Gray path: component 0 supplies the value and, with exactly two
                            // components, component 1 supplies alpha; with zero components nothing
                            // is written.
                            int r_shift = 0;
                            if ((channels[0].getStepX() & 0xFFFFFFFFL) > 8) {
                                r_shift = (int) channels[0].getStepX() - 8;
                            }
                            int a_shift = 0;
                            final boolean hasAlpha = (v.getComponentCount() & 0xFFFFFFFFL) == 2;
                            if (hasAlpha && (channels[1].getStepX() & 0xFFFFFFFFL) > 8) {
                                a_shift = (int) channels[1].getStepX() - 8;
                            }

                            // Row loop bound (bottom) and column loop bound (right) of the region,
                            // used under the names as they stand.
                            int xMax1 = regionToLoad.getBottom();
                            int xMin1 = regionToLoad.getRight();
                            ArgbStore chData1 = channels[0].getSamples();
                            ArgbStore chData2 = null;
                            if (hasAlpha) {
                                chData2 = channels[1].getSamples();
                            }

                            int y2 = regionToLoad.getTop();
                            for (; y2 < xMax1; y2++) {
                                int y = y2 * scanLine;
                                int x2 = regionToLoad.getLeft();
                                for (; x2 < xMin1; x2++) {
                                    int x = x2 + y;
                                    // Same column, row mirrored within the region's rows of the component plane
                                    int pixIndex = (regionToLoad.getTop() + regionToLoad.getBottom() - 1 - x / scanLine) * scanLine + x % scanLine;
                                    int a = 255;
                                    int b;
                                    // When the quantization step is non-zero, half the range, 1 <<
                                    // (stepX - 1), is added first. For stepX 12 that is 2048, so
                                    // sample -2000 becomes 48.
                                    b = chData1.get(pixIndex) + ((channels[0].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[0].getStepX() - 1 : 0);
                                    // Shift with rounding from the next lower bit. With shift 4,
                                    // 48 gives 3 + 0 = 3 and 56 gives 3 + 1 = 4. With shift 0,
                                    // Java masks the shift count -1 to 31, so the extra term is 0
                                    // for non-negative values and -1 for negative ones.
                                    b = (b >> r_shift) + ((b >> r_shift - 1) % 2);
                                    if (b > 255) {
                                        b = 255;
                                    } else if (b < 0) {
                                        b = 0;
                                    }

                                    if (hasAlpha) {
                                        a = chData2.get(pixIndex) + ((channels[1].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[1].getStepX() - 1 : 0);
                                        a = Math.min((a >> a_shift) + ((a >> (a_shift - 1)) % 2), 255);
                                    }

                                    // The gray value is copied into red, green and blue, with
                                    // alpha in the top byte.
                                    int rgb_val = (a << 24) | (b << 16) | (b << 8) | b;
                                    // The row flip cancels the mirrored source row. With top 10
                                    // and bottom 12, y2 10 reads source row 11 into output row 1,
                                    // and y2 11 reads row 10 into output row 0, so output rows
                                    // follow source order.
                                    bitmapData.set((x2 - regionToLoad.getLeft()) + (regionToLoad.getBottom() - y2 - 1) * regionToLoad.getWidth(), rgb_val);
                                }
                            }
                        }

                        // Check deadline
                        checkDecodingTimeout(image);

                        // Delivers each segment with its top-left location and its right/bottom
                        // corner; the iterator is disposed if it supports it.
                        Iterator<BufferSegment> iterator = bitmapData.getSegments(true).iterator();
                        try {
                            while (iterator.hasNext()) {
                                BufferSegment segment = iterator.next();
                                this.pixelLoader.process(segment.bounds, segment.asIntArray(), segment.bounds.getLocation(),
                                        new Point(segment.bounds.getRight(), segment.bounds.getBottom()));
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                                IDisposable disposable = (IDisposable) iterator;
                                disposable.dispose();
                            }
                        }
                    } finally {
                        if (bitmapData != null) {
                            bitmapData.dispose();
                        }
                    }
                    // The ICC profile stream and converter are released only after this tile's
                    // pixels are delivered.
                    if (profileStream != null) {
                        profileStream.dispose();
                    }

                    if (iccDecoder != null) {
                        iccDecoder.dispose();
                    }
                } finally {
                    // The wrapper around the image stream is disposed whether decoding succeeds or
                    // fails.
                    stream.dispose();
                }
            } catch (RuntimeException ex) {
                // When time has run out, any runtime failure is reported as a timeout, and the
                // start time is set to DateTime2.timeout; other failures are rethrown unchanged.
                if (this.isDecodingExpired(image)) {
                    image.setDecodingStartTime(DateTime2.timeout.copy());
                    throw new Jpeg2000Exception("Decoding timeout has expired");
                }
                throw ex;
            } finally {
                // prevent memory leakage
                if (v != null && v.getComponents() != null) {
                    for (TileComponent2 c : v.getComponents()) {
                        if (c.getSamples() != null) {
                            c.getSamples().dispose();
                        }
                    }
                }
            }
        }

        @Override
        public final void dispose() {
        }

        /**
         * Loads the profile only to read its CMYK and RGB flags into the one-element out arrays,
         * then releases it; a null stream throws ArgumentNullException.
         */
        private static void readIccProfile(Stream srcProfile, boolean[] cmyk, boolean[] rgb) {
            if (srcProfile == null) {
                throw new ArgumentNullException("srcProfile");
            }

            IccProfile iccProfile = new IccProfile();
            iccProfile.load(srcProfile);

            cmyk[0] = iccProfile.isCmyk();
            rgb[0] = iccProfile.isRgb();

            iccProfile.release();
        }

        /**
         * Both flags are cleared first, so a null stream or a failure leaves them false. A CMYK
         * profile wins over RGB. The one-pixel trial conversion makes any converter problem
         * surface here, where any Throwable disposes the converter and returns null, so decoding
         * continues without ICC.
         */
        private PixelDataSource createColorConverter(Stream inStream, Rectangle bounds, LoadOptions loadOptions, boolean[] cmyk, boolean[] rgb) {
            PixelDataSource decoder = null;
            cmyk[0] = false;
            rgb[0] = false;

            if (inStream != null) {
                try {
                    readIccProfile(inStream, cmyk, rgb);
                    if (cmyk[0]) {
                        decoder = new CmykDecoder(inStream, loadOptions, bounds, !image.getDecodingContext().isCacheEnabled());
                    } else if (rgb[0]) {
                        decoder = new Rgb24Decoder(inStream, loadOptions, bounds, !image.getDecodingContext().isCacheEnabled());
                    }

                    if (decoder != null) {
                        // Trial conversion of a single pixel
                        decoder.convert(new int[1], new Rectangle(0, 0, 1, 1));
                    }
                } catch (Throwable ignored) {
                    if (decoder != null) {
                        decoder.dispose();
                    }

                    return null;
                }
            }

            return decoder;
        }

        /**
         * Elapsed milliseconds since the tile's start time, compared with the load options'
         * maximum or the default maximum when options are null.
         */
        private boolean isDecodingExpired(Jpeg2000Image image) {
            return DateTime2.now().subtract(image.getDecodingStartTime()).getTotalMilliseconds() > (this.loadOptions != null ? this.loadOptions.getMaximumDecodingTime() : Jpeg2000LoadOptions.getDefaultMaximumDecodingTime());
        }

        private void checkDecodingTimeout(Jpeg2000Image image) {
            if (isDecodingExpired(image)) {
                throw new Jpeg2000Exception("The decoding timeout has expired");
            }
        }

        /**
         * Writes components 0 to 2 as red, green and blue, and component 3 as alpha when there are
         * more than three, into argbBuffer from index 0. Each channel is shifted down to 8 bits
         * with rounding and clamped to 0..255, so stepX 16 gives shift 8, mapping 0..65535 to
         * about 0..255.
         */
        private static void writeRgbPixels(Rectangle bounds, final int scanLine, ArgbStore argbBuffer, TileData codeImage) {
            int r_shift = 0;
            int g_shift = 0;
            int b_shift = 0;
            int a_shift = 0;
            final boolean hasAlpha = (codeImage.getComponentCount() & 0xFFFFFFFFL) > 3;
            TileComponent2[] channels = codeImage.getComponents();
            if ((channels[0].getStepX() & 0xFFFFFFFFL) > 8) {
                r_shift = (int) channels[0].getStepX() - 8;
            }
            if ((channels[1].getStepX() & 0xFFFFFFFFL) > 8) {
                g_shift = (int) channels[1].getStepX() - 8;
            }
            if ((channels[2].getStepX() & 0xFFFFFFFFL) > 8) {
                b_shift = (int) channels[2].getStepX() - 8;
            }

            if (hasAlpha) {
                a_shift = (int) channels[3].getStepX() - 8;
            }
            ArgbStore r_data = channels[0].getSamples();
            ArgbStore g_data = channels[1].getSamples();
            ArgbStore b_data = channels[2].getSamples();
            ArgbStore a_data = null;
            if (hasAlpha) {
                a_data = channels[3].getSamples();
            }

            int lastIndex = 0;
            final int height = bounds.getBottom();
            final int width = bounds.getRight();
            // Reading stops at the shortest of the three sample stores.
            final int imageSize = MathUtils.min(r_data.getLength(), MathUtils.min(g_data.getLength(), b_data.getLength()));
            final int left = bounds.getLeft();

            int y2 = bounds.getTop();
            for (; y2 < height; ++y2) {
                int y = y2 * scanLine;
                for (int x2 = left; x2 < width; ++x2) {
                    int i = x2 + y;
                    // Returning leaves the remaining buffer entries as they were, rather than
                    // skipping just this pixel.
                    if (i >= imageSize) {
                        return;
                    }

                    int a = 255;
                    if (hasAlpha) {
                        a = a_data.get(i) + ((channels[3].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[3].getStepX() - 1 : 0);
                        a = Math.min((a >> a_shift) + (a >> (a_shift - 1)) % 2, 255);
                    }
                    int r = r_data.get(i) + ((channels[0].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[0].getStepX() - 1 : 0);
                    r = (r >> r_shift) + (r >> (r_shift - 1)) % 2;
                    int g = g_data.get(i) + ((channels[1].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[1].getStepX() - 1 : 0);
                    g = (g >> g_shift) + (g >> (g_shift - 1)) % 2;
                    int b = b_data.get(i) + ((channels[2].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[2].getStepX() - 1 : 0);
                    b = (b >> b_shift) + (b >> (b_shift - 1)) % 2;

                    if (r > 255) {
                        r = 255;
                    } else if (r < 0) {
                        r = 0;
                    }

                    if (g > 255) {
                        g = 255;
                    } else if (g < 0) {
                        g = 0;
                    }

                    if (b > 255) {
                        b = 255;
                    } else if (b < 0) {
                        b = 0;
                    }

                    argbBuffer.set(lastIndex++, (a << 24) | (r << 16) | (g << 8) | b);
                }
            }
        }

        /**
         * Reads components 0 to 3 as C, M, Y and K with the same shift, rounding and clamping as
         * the RGB writer. With ICC, the four bytes are packed raw for later conversion. Without
         * ICC, they are converted to RGB by simple complement arithmetic.
         */
        private static void writeCmykPixels(Rectangle bounds, final int scanLine, boolean useIccColorSpace, ArgbStore argbBuffer, TileData codeImage) {
            int c1_shift = 0;
            int c2_shift = 0;
            int c3_shift = 0;
            int c4_shift = 0;
            int a_shift = 0;
            final boolean hasAlpha = (codeImage.getComponentCount() & 0xFFFFFFFFL) > 4;
            TileComponent2[] channels = codeImage.getComponents();
            ArgbStore r_data = channels[0].getSamples();
            ArgbStore c1_data = channels[1].getSamples();
            ArgbStore c2_data = channels[2].getSamples();
            ArgbStore c3_data = channels[3].getSamples();
            ArgbStore a_data = null;
            if (hasAlpha) {
                a_data = channels[4].getSamples();
            }

            if ((channels[0].getStepX() & 0xFFFFFFFFL) > 8) {
                c1_shift = (int) channels[0].getStepX() - 8;
            }
            if ((channels[1].getStepX() & 0xFFFFFFFFL) > 8) {
                c2_shift = (int) channels[1].getStepX() - 8;
            }
            if ((channels[2].getStepX() & 0xFFFFFFFFL) > 8) {
                c3_shift = (int) channels[2].getStepX() - 8;
            }
            if ((channels[3].getStepX() & 0xFFFFFFFFL) > 8) {
                c4_shift = (int) channels[3].getStepX() - 8;
            }

            if (hasAlpha) {
                a_shift = (int) channels[4].getStepX() - 8;
            }

            int lastIndex = 0;
            final int height = bounds.getBottom();
            final int width = bounds.getRight();
            final int left = bounds.getLeft();
            int y2 = bounds.getTop();

            // The packed layout puts C in the top byte and K in the low byte, with no alpha; the
            // ICC converter turns these values into pixels afterwards.
            if (useIccColorSpace) {
                for (; y2 < height; ++y2) {
                    int rowStart = y2 * scanLine;
                    for (int x2 = left; x2 < width; ++x2) {
                        int i = x2 + rowStart;
                        int c = r_data.get(i) + ((channels[0].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[0].getStepX() - 1 : 0);
                        c = (c >> c1_shift) + (c >> (c1_shift - 1)) % 2;
                        int m = c1_data.get(i) + ((channels[1].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[1].getStepX() - 1 : 0);
                        m = (m >> c2_shift) + (m >> (c2_shift - 1)) % 2;
                        int y = c2_data.get(i) + ((channels[2].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[2].getStepX() - 1 : 0);
                        y = (y >> c3_shift) + (y >> (c3_shift - 1)) % 2;
                        int k = c3_data.get(i) + ((channels[3].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[3].getStepX() - 1 : 0);
                        k = (k >> c4_shift) + (k >> (c4_shift - 1)) % 2;

                        if (c > 255) {
                            c = 255;
                        } else if (c < 0) {
                            c = 0;
                        }

                        if (m > 255) {
                            m = 255;
                        } else if (m < 0) {
                            m = 0;
                        }

                        if (y > 255) {
                            y = 255;
                        } else if (y < 0) {
                            y = 0;
                        }

                        if (k > 255) {
                            k = 255;
                        } else if (k < 0) {
                            k = 0;
                        }

                        argbBuffer.set(lastIndex++, (c << 24) | (m << 16) | (y << 8) | k);
                    }
                }
            } else {
                for (; y2 < height; ++y2) {
                    int rowStart = y2 * scanLine;
                    for (int x2 = left; x2 < width; ++x2) {
                        // Opaque by default; with a fifth component, its value becomes the alpha
                        // byte through the shift by 24.
                        int a = 0xFF000000;
                        int i = x2 + rowStart;
                        if (hasAlpha) {
                            a = a_data.get(i) + ((channels[4].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[3].getStepX() - 1 : 0);
                            a = (a >> a_shift) + (a >> a_shift - 1) % 2;
                            a = a << 24;
                        }
                        int c = r_data.get(i) + ((channels[0].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[0].getStepX() - 1 : 0);
                        c = (c >> c1_shift) + (c >> (c1_shift - 1)) % 2;
                        int m = c1_data.get(i) + ((channels[1].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[1].getStepX() - 1 : 0);
                        m = (m >> c2_shift) + (m >> (c2_shift - 1)) % 2;
                        int y = c2_data.get(i) + ((channels[2].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[2].getStepX() - 1 : 0);
                        y = (y >> c3_shift) + (y >> (c3_shift - 1)) % 2;
                        int k = c3_data.get(i) + ((channels[3].getQuantizationStep() & 0xFFFFFFFFL) > 0 ? 1 << (int) channels[3].getStepX() - 1 : 0);
                        k = (k >> c4_shift) + (k >> (c4_shift - 1)) % 2;

                        // Each channel is the product of the ink and black complements over 255;
                        // for example, c 0 and k 128 give r = 255 * 127 / 255 = 127.
                        int r = ((255 - c) * (255 - k)) / 255;
                        int g = ((255 - m) * (255 - k)) / 255;
                        int b = ((255 - y) * (255 - k)) / 255;

                        if (r > 255) {
                            r = 255;
                        } else if (r < 0) {
                            r = 0;
                        }

                        if (g > 255) {
                            g = 255;
                        } else if (g < 0) {
                            g = 0;
                        }

                        if (b > 255) {
                            b = 255;
                        } else if (b < 0) {
                            b = 0;
                        }

                        argbBuffer.set(lastIndex++, a | (r << 16) | (g << 8) | b);
                    }
                }
            }
        }
    }
}
