/*
 * Decodes a requested rectangle of a stream-backed raster image into 32-bit ARGB pixels and hands
 * the result, block by block, to a PixelProcessor. StreamRasterImage is the DataLoader entry
 * point: loadPartialArgb32Pixels wraps the request in a PartialPixelLoader and lets
 * PartialRasterLoader drive it. Each fillPixels call rewinds the image's data stream, reads the
 * header, decodes the region, reads the trailer, and fills a PixelCanvas. The fill uses one of
 * three paths: gray with optional alpha, RGB, or CMYK, with an optional ICC colour transform. A
 * decoding time limit taken from BufferOptions is checked between phases, and sample buffers are
 * released in a finally block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adapters.StreamAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ChannelInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ImageCropper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.ImageReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.RegionBounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colors.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion2.CmykRasterConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion2.Rgb24RasterConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.icc.IccProfileReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeCheck;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.buffering.BufferOptions;
import com.belvovio.signature.internal.c.a.pd.internal.raster.DecodeException;
import com.belvovio.signature.internal.c.a.pd.internal.rasterimages.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Offers partial ARGB loading only; it has no raw-data support. The image is held through a weak
 * reference, so this loader does not keep it alive.
 */
public class StreamRasterImage extends DisposableObject2 implements DataLoader {
    /**
     * Given only by the two-argument constructor. PartialPixelLoader replaces its own copy with a
     * fresh reader on every fill.
     */
    private ImageReader reader;
    private ListUtil decoder;
    /**
     * Set by the single-argument constructor or by setImageRef. The two-argument constructor
     * leaves it null.
     */
    private WeakReference<RasterImage2> imageRef;
    /**
     * Passed on to PartialRasterLoader and to every decoder and colour converter. When null, the
     * timeout check falls back to BufferOptions.getDefaultLimit().
     */
    private BufferOptions decodeOptions;

    /**
     * Stores only the image. The reader and decoder stay null, because each fill builds its own
     * reader and decoder from the image's data stream.
     */
    public StreamRasterImage(RasterImage2 image) {
        imageRef = new WeakReference<>(image);
    }

    /**
     * Leaves imageRef unset, so setImageRef must be called before pixels are loaded.
     */
    public StreamRasterImage(ImageReader reader, ListUtil decoder) {
        this.reader = reader;
        this.decoder = decoder;
    }

    /**
     * Returns null once the referenced image has been garbage collected, as WeakReference.get
     * does.
     */
    public final RasterImage2 getImageRef() {
        return imageRef.get();
    }

    public final void setImageRef(RasterImage2 image) {
        imageRef = new WeakReference<>(image);
    }

    /**
     * Always false, which tells callers that the raw-data methods in this class are not available.
     */
    @Override
    public final boolean isRawDataAvailable() {
        return false;
    }

    /**
     * Always throws. Only the ARGB path in loadPartialArgb32Pixels is implemented.
     */
    @Override
    public final RawDataSettings2 getRawDataSettings() {
        throw new NotImplementedException();
    }

    public final BufferOptions getDecodeOptions() {
        return decodeOptions;
    }

    public final void setDecodeOptions(BufferOptions value) {
        decodeOptions = value;
    }

    /**
     * The image is taken from the weak reference at call time, so a collected image reaches the
     * loader as null. The loader is disposed in a finally block even when loading throws.
     */
    @Override
    public final void loadPartialArgb32Pixels(Rectangle2 bounds, PixelProcessor pixelSink) {
        // The loader keeps the requested bounds. Each area that PartialRasterLoader later asks it
        // to fill is clipped against them.
        PartialPixelLoader loader = new PartialPixelLoader(imageRef.get(), this.reader, this.decoder, decodeOptions, bounds, pixelSink);
        try {
            PartialRasterLoader.load(bounds, loader, decodeOptions);
        } finally {
            loader.dispose();
        }
    }

    @Override
    public final void loadRawData(Rectangle2 bounds, RawDataSettings2 rawDataSettings, DecoderContext decoderContext) {
        throw new NotImplementedException();
    }

    /**
     * Performs the real decode. Every fillPixels call opens its own reader and decoder on the
     * image's stream, so no decoder state carries over between areas.
     */
    private static class PartialPixelLoader implements PixelFiller, Disposable {
        private final RasterImage2 image;
        private ImageReader reader;
        private final BufferOptions decodeOptions;
        /**
         * A separate instance that receives a copy of the requested bounds in the constructor. It
         * is later intersected with each area and compared against it.
         */
        private final Rectangle2 bounds = new Rectangle2();
        private final PixelProcessor pixelSink;
        private final ListUtil decoder;

        PartialPixelLoader(RasterImage2 image, ImageReader reader, ListUtil decoder, BufferOptions decodeOptions, Rectangle2 bounds, PixelProcessor sink) {
            this.image = image;
            this.reader = reader;
            this.decoder = decoder;
            bounds.CloneTo(this.bounds);
            pixelSink = sink;
            this.decodeOptions = decodeOptions;
        }

        /**
         * Decodes only the part of areaToFill that lies inside the requested bounds. For example,
         * bounds (0,0,100,100) and an area (50,50,100,100) give an intersection of (50,50,50,50).
         * Pixels go to pixelSink, and nothing is delivered when the two rectangles do not overlap.
         */
        @Override
        public final void fillPixels(Rectangle2 areaToFill) {
            ImageData imageData = null;
            try {
                // Records a fresh DateConverter as the image's extras. isTimeoutExpired later
                // measures elapsed ticks from the value stored there.
                this.image.setExtras(DateConverter.create());
                Rectangle2 intersectionRect =
                        Rectangle2.intersect(this.bounds, areaToFill);

                // An empty intersection skips all reading. Only the finally block runs, and it
                // finds imageData null.
                if (!intersectionRect.isEmpty()) {
                    // Read image
                    imageData = new ImageData();

                    // Rewinds to offset 0, so the header is read from the start of the data even
                    // when an earlier fill left the stream positioned elsewhere.
                    this.image.getDataStreamContainer().getStream().seek(0L, 0);
                    BaseStream input = new StreamAdapter(this.image.getDataStreamContainer().getStream());
                    try {
                        // Replaces any reader given to the constructor, so every fill reads
                        // through the adapter just created over the rewound stream.
                        this.reader = new ImageReader(input, 0x100000L);

                        // A new decoder is built from the image's load options and the decode
                        // options, so the header info and region it exposes belong to this fill
                        // alone.
                        ListUtil localDecoder = new ListUtil(input, this.image.getLoadOptions(), this.decodeOptions);

                        ImageData[] imageDataRef = new ImageData[]{imageData};
                        // Single-element arrays act as out-parameters. The decoder may replace the
                        // ImageData instance, so the local variable is read back from the array
                        // afterwards.
                        boolean headerRead = localDecoder.getCore().readHeader(this.reader, localDecoder.getCore().getInfo(), imageDataRef);
                        imageData = imageDataRef[0];
                        if (!headerRead)
                            throw new DecodeException("ERROR : failed to read the header");

                        // The region object comes from localDecoder. Right and bottom are
                        // exclusive: left 10, width 5 gives right 15.
                        RegionBounds bounds = localDecoder.getRegion();
                        int left = intersectionRect.getLeft();
                        int height = intersectionRect.getHeight();
                        int top = intersectionRect.getTop();
                        int width = intersectionRect.getWidth();
                        // The region is written in place on the decoder's own object, with no
                        // separate setter call. A rectangle at left 10, top 4, width 5, height 3
                        // becomes left 10, top 4, right 15, bottom 7.
                        bounds.setLeft(left);
                        bounds.setTop(top);
                        bounds.setRight(left + width);
                        bounds.setBottom(top + height);
                        // Cropping is skipped when the area to fill is exactly the requested
                        // bounds.
                        if (!this.bounds.equals(areaToFill)) {
                            ImageCropper.crop(localDecoder.getCore().getInfo(), imageData, bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
                        }

                        // This is the first of three timeout checks, placed before the expensive
                        // pixel decode so an expired limit stops work early.
                        checkTimeout(this.image);

                        ImageData[] imageDataRef2 = new ImageData[]{imageData};
                        // Uses the same array out-parameter pattern as the header read. A false
                        // result ends the fill with a DecodeException before any pixel reaches the
                        // sink.
                        boolean decoded = localDecoder.getCore().decodePixels(localDecoder.getCore().getInfo(), this.reader, imageDataRef2, this.image.getLoadOptions());
                        imageData = imageDataRef2[0];
                        if (!decoded)
                        {
                            throw new DecodeException("ERROR : failed to decode image");
                        }

                        // finish and readTrailer run only after a successful decode, with another
                        // timeout check between them.
                        localDecoder.getCore().finish();
                        checkTimeout(this.image);
                        localDecoder.getCore().readTrailer(localDecoder.getCore().getInfo(), this.reader);

                        // Assumes at least one channel, because channel 0 is read before any count
                        // check.
                        ChannelInfo[] allChannels = imageData.getChannels();
                        ChannelInfo channel1 = allChannels[0];

                        // Load options are applied only when the decoder already reported colour
                        // type 3.
                        if (imageData.getColorType() == 3)
                            imageData.applyLoadOptions(this.image.getLoadOptions());

                        // The masks read channel counts and types as unsigned 32-bit values. Three
                        // channels whose first channel has equal type and subtype, and whose
                        // second channel's type is not 1, are marked type 3. One or two channels
                        // become type 2, and four or more channels with no type set (-1) become
                        // type 5, which later selects the CMYK fill.
                        if (!((imageData.getColorType() == 3)) && ((imageData.getChannelCount() & 0xffffffffL) == 3L) && channel1.getType() == channel1.getSubType() && ((allChannels[1].getType() & 0xffffffffL) != 1L))
                            imageData.setColorType(3);
                        else if ((imageData.getChannelCount() & 0xffffffffL) <= 2L)
                            imageData.setColorType(2);
                        else if ((imageData.getChannelCount() & 0xffffffffL) >= 4L && imageData.getColorType() == -1)
                            imageData.setColorType(5);

                        // Both flags stay false and the transform stays null unless the decoded
                        // data carries an ICC profile.
                        MemoryStream2 embeddedProfile = null;
                        boolean isCmyk = false, isRgb24 = false;
                        ColorConverter colorTransform = null;
                        // The profile bytes are wrapped in a memory stream. createColorTransform
                        // reads the profile class from that stream and also hands it to the
                        // converter it builds.
                        if (imageData.getIccProfile() != null) {
                            embeddedProfile = new MemoryStream2(imageData.getIccProfile());
                            {
                                boolean[] isCmykRef = new boolean[]{isCmyk};
                                boolean[] isRgb24Ref = new boolean[]{isRgb24};
                                colorTransform = createColorTransform(embeddedProfile, areaToFill, this.decodeOptions, isCmykRef, isRgb24Ref);
                                isCmyk = isCmykRef[0];
                                isRgb24 = isRgb24Ref[0];
                            }
                        }

                        // The canvas covers the intersection only. Canvas index 0 is its top-left
                        // pixel, and rows run intersectionRect.getWidth() wide.
                        PixelCanvas targetCanvas = this.image.getLoadOptions().createCanvas(intersectionRect);
                        try {
                            int width2;
                            // The stride of the decoded sample arrays is the width of channel 0,
                            // not the width of the intersection. Sample (x, y) is therefore read
                            // at y * width2 + x.
                            width2 = (int) allChannels[0].getWidth();
                            // The colour path needs at least three channels whose first three
                            // share type, subtype and bit depth. Any other non-empty channel set
                            // is treated as gray, with an optional alpha channel.
                            if ((imageData.getChannelCount() & 0xffffffffL) >= 3L &&
                                    allChannels[0].getType() == allChannels[1].getType() &&
                                    allChannels[1].getType() == allChannels[2].getType() &&
                                    allChannels[0].getSubType() == allChannels[1].getSubType() &&
                                    allChannels[1].getSubType() == allChannels[2].getSubType() &&
                                    allChannels[0].getBitDepth() == allChannels[1].getBitDepth() &&
                                    allChannels[1].getBitDepth() == allChannels[2].getBitDepth()) {

                                // A transform counts only when one was built and reports itself
                                // valid. Otherwise the colour type from the header decides the
                                // path.
                                boolean useColorTransform = colorTransform != null && colorTransform.isValid();
                                // With a transform, CMYK data needs a CMYK profile. Without one,
                                // colour type 5 is the only CMYK case, so the exception below can
                                // be thrown only when a transform is in use.
                                boolean hasValidColorSpace = useColorTransform ? isCmyk : imageData.getColorType() == 5;

                                // Chooses RGB when the profile is RGB, or when there is no
                                // transform and the type is not 5. The CMYK fill runs in every
                                // other case.
                                if (useColorTransform ? isRgb24 : imageData.getColorType() != 5) {
                                    // RGB pixels with possible transparency
                                    fillRgbPixels(intersectionRect, width2, targetCanvas, imageData);
                                } else {
                                    // This is reached with a valid transform whose profile was
                                    // flagged neither RGB nor CMYK.
                                    if (!hasValidColorSpace) {
                                        throw new ImageException("The embedded ICC profile has an invalid color space");
                                    }
                                    boolean useColorTransferTemp = useColorTransform;
                                    fillCmykPixels(intersectionRect, width2, useColorTransferTemp, targetCanvas, imageData);
                                }

                                // The transform rewrites each canvas block in place after the
                                // fill. In the CMYK case it turns the packed C, M, Y, K bytes
                                // written by fillCmykPixels into final pixels.
                                if (useColorTransform) {
                                    Iterator iterator = targetCanvas.getBlocks(false).iterator();
                                    try {
                                        while (iterator.hasNext()) {
                                            PixelBlock pixelBlock = (PixelBlock) iterator.next();
                                            colorTransform.convertPixels(pixelBlock.getPixels(), pixelBlock.bounds);
                                        }
                                    } finally {
                                        // The iterator is disposed only when it implements
                                        // Disposable, so both kinds of iterator are handled.
                                        if (TypeCheck.isInstance(iterator, Disposable.class)) {
                                            ((Disposable) iterator).dispose();
                                        }
                                    }
                                }
                            } else if ((imageData.getChannelCount() & 0xffffffffL) > 0L) {
                                // Bit depths above 8 are scaled down by shifting out the extra
                                // bits. For example, a 12-bit gray channel gets threshold 4.
                                int threshold = 0;
                                if ((allChannels[0].getBitDepth() & 0xffffffffL) > 8L)
                                    threshold = (int) allChannels[0].getBitDepth() - 8;
                                int threshold2 = 0;
                                // Alpha exists only when there are exactly two channels, with
                                // channel 1 holding it. A single channel is drawn fully opaque.
                                boolean hasAlpha = (imageData.getChannelCount() & 0xffffffffL) == 2L;
                                if (hasAlpha && (allChannels[1].getBitDepth() & 0xffffffffL) > 8L)
                                    threshold2 = (int) allChannels[1].getBitDepth() - 8;
                                int currentPixel, pixelBase02;
                                int gray, yEnd = intersectionRect.getBottom();
                                int xEnd = intersectionRect.getRight();
                                IntCollection samples = allChannels[0].getSamples();
                                IntCollection alphaSamples = null;
                                if (hasAlpha)
                                    alphaSamples = allChannels[1].getSamples();
                                for (int y = intersectionRect.getTop(); y < yEnd; y++) {
                                    int i;
                                    // Row offset into the decoded samples, using the channel-0
                                    // width as the stride.
                                    pixelBase02 = y * width2;
                                    for (int x = intersectionRect.getLeft(); x < xEnd; x++) {
                                        i = pixelBase02 + x;
                                        // sample index with the rows taken in reverse order
                                        // within the intersection
                                        i = ((intersectionRect.getTop() + intersectionRect.getBottom() - 1 - (int) ((int) i / width2)) * width2) + (i % width2);
                                        gray = samples.get(i);
                                        // When the channel's rounding flag is set, half the range
                                        // is added, 1 << (depth - 1). That is 128 for 8-bit
                                        // samples.
                                        if ((allChannels[0].getRounding() & 0xffffffffL) > 0L)
                                            gray += 1 << (int) (allChannels[0].getBitDepth() - 1);
                                        // Right-shifts to 8 bits and adds the highest bit shifted
                                        // out, which rounds half up. A 16-bit value of 4736 gives
                                        // 4736 >> 8 = 18 plus (4736 >> 7) % 2 = 1, so 19. With
                                        // threshold 0, Java masks the shift of -1 to 31, so a
                                        // non-negative sample adds 0.
                                        gray = (gray >> threshold) + (int) ((gray >> (threshold - 1)) % 2);

                                        // Clamping keeps the gray value within one byte, so it
                                        // cannot spill into the neighbouring channel when packed.
                                        if (gray > 255) gray = 255;
                                        else if (gray < 0) gray = 0;
                                        // alpha component
                                        int alpha = (int) 0xFF000000; // opaque by default
                                        // Alpha uses the same rounding and shifting as gray, based
                                        // on channel 1's bit depth, and is then moved into the top
                                        // byte.
                                        if (hasAlpha) {
                                            alpha = alphaSamples.get(i);
                                            if ((allChannels[1].getRounding() & 0xffffffffL) > 0L)
                                                alpha += 1 << (int) (allChannels[1].getBitDepth() - 1);
                                            alpha = (alpha >> threshold2) + (int) ((alpha >> (threshold2 - 1)) % 2);
                                            alpha <<= 24;
                                        }
                                        // Gray is copied into red, green and blue, giving an ARGB
                                        // pixel such as 0xFF131313 for gray 19 at full opacity.
                                        currentPixel = (alpha) | (gray << 16) | (gray << 8) | (gray);

                                        int col = x - intersectionRect.getLeft();
                                        // The reversed source row and this reversed target row
                                        // cancel out. With top 10 and bottom 20, y = 10 reads
                                        // source row 19 and writes canvas row 9, so canvas row r
                                        // always holds source row top + r.
                                        i = col + (intersectionRect.getBottom() - y - 1) * intersectionRect.getWidth();
                                        targetCanvas.set(i, currentPixel);
                                    }
                                }
                            }
                            // The final timeout check comes after all pixels are built and before
                            // any of them reach the sink.
                            checkTimeout(this.image);
                            // Every canvas block goes to the sink with its bounds, its top-left
                            // point and its exclusive bottom-right point. For a block at (50,50)
                            // of size 10 by 10, that is (50,50) and (60,60).
                            Iterator iterator = targetCanvas.getBlocks(true).iterator();
                            try {
                                while (iterator.hasNext()) {
                                    PixelBlock pixelBlock = (PixelBlock) iterator.next();
                                    pixelSink.process(pixelBlock.bounds, pixelBlock.getPixels(), pixelBlock.bounds.getLocation(), new Point2(pixelBlock.bounds.getRight(), pixelBlock.bounds.getBottom()));
                                }
                            } finally {
                                if (TypeCheck.isInstance(iterator, Disposable.class)) {
                                    ((Disposable) iterator).dispose();
                                }
                            }
                        } finally {
                            // The canvas is disposed even if filling or delivery throws. The
                            // profile stream and the transform below are released only on the
                            // normal path.
                            if (targetCanvas != null) {
                                targetCanvas.dispose();
                            }
                        }
                        if (embeddedProfile != null)
                            embeddedProfile.dispose();
                        if (colorTransform != null) {
                            colorTransform.dispose();
                        }
                    } finally {
                        input.dispose();
                    }
                }
            } catch (RuntimeException exc) {
                // Any runtime failure is first checked against the time limit. When the limit has
                // passed, the stored timeout is reset to NO_TIMEOUT and the failure is reported as
                // a timeout instead of the original exception.
                if (isTimeoutExpired(this.image)) {
                    image.setExtras(DateConverter.NO_TIMEOUT.getTimeout());
                    throw new ImageException("Decoding timeout has expired");
                } else {
                    throw exc;
                }
            } finally {
                // Releases every channel's sample collection whether decoding succeeded or not. It
                // is skipped when the header read never produced channels.
                if (imageData != null && imageData.getChannels() != null) {
                    for (ChannelInfo channel : imageData.getChannels()) {
                        if (channel.getSamples() != null)
                            channel.getSamples().dispose();
                    }
                }
            }
        }

        @Override
        public final void dispose() {
        }

        /**
         * Loads the profile only to read its colour-space class. Results go into the first element
         * of each array, and the reader is closed afterwards.
         */
        private static void readIccFlags(BaseStream srcProfile, boolean[] isCmyk, boolean[] isRgb24) {
            if (srcProfile == null) {
                throw new ArgumentNullException("srcProfile");
            }
            IccProfileReader target = new IccProfileReader();
            target.load(srcProfile);
            isCmyk[0] = target.isCmyk();
            isRgb24[0] = target.isRgb();
            target.close();
        }

        /**
         * Returns a converter for a CMYK or RGB profile, or null for any other profile or any
         * failure. The flags are still set when null is returned for a profile that is neither, so
         * callers must check the returned value, not only the flags.
         */
        private ColorConverter createColorTransform(BaseStream srcProfile, Rectangle2 areaToFill, DecodeOptions decodeOptions, boolean[] isCmyk, boolean[] isRgb24) {
            ColorConverter target = null;
            // The flags are cleared first, so a null profile or an early failure never leaves
            // values from an earlier call.
            isCmyk[0] = false;
            isRgb24[0] = false;
            if (srcProfile != null)
                try {
                    readIccFlags(srcProfile, isCmyk, isRgb24);
                    // CMYK is tested first, so a profile flagged as both gets the CMYK converter.
                    // The last argument is true unless the load options ask for legacy mode.
                    if (isCmyk[0])
                        target = new CmykRasterConverter(srcProfile, decodeOptions, areaToFill, !this.image.getLoadOptions().isLegacyMode());
                    else if (isRgb24[0])
                        target = new Rgb24RasterConverter(srcProfile, decodeOptions, areaToFill, !this.image.getLoadOptions().isLegacyMode());
                    // probe the converter once so that an unusable profile is rejected here
                    if (target != null)
                        target.convertPixels(new int[1], new Rectangle2(0, 0, 1, 1));
                } catch (Throwable exc) {
                    // Catching Throwable also covers errors thrown by the probe conversion. The
                    // half-built converter is disposed, and the caller falls back to the
                    // colour-type decision.
                    if (target != null)
                        target.dispose();
                    return null;
                }
            return target;
        }

        /**
         * Compares the ticks elapsed since the timeout stored in the image's extras against the
         * decode options' limit, or the default limit when no options were given.
         */
        private boolean isTimeoutExpired(RasterImage2 image) {
            return DateConverter.create().start(image.getExtras().getTimeout()).getTicks() > (this.decodeOptions != null ? this.decodeOptions.getLimit() : BufferOptions.getDefaultLimit());
        }

        /**
         * Called between decode phases. It throws ImageException as soon as the limit has passed.
         */
        private void checkTimeout(RasterImage2 image) {
            if (isTimeoutExpired(image)) {
                throw new ImageException("The decoding timeout has expired");
            }
        }

        /**
         * Builds RGB or ARGB pixels from channels 0, 1 and 2, with channel 3 as alpha when more
         * than three channels exist. The canvas is written sequentially from index 0, row by row
         * across imageRect.
         */
        private static void fillRgbPixels(Rectangle2 imageRect, int width2, IntCollection targetCanvas, ImageData imageData) {
            // A fourth channel is read as alpha. A plain three-channel image gets opaque pixels.
            boolean hasAlpha = (imageData.getChannelCount() & 0xffffffffL) > 3L;
            int i, col;
            int alpha, red, green, blue, pixelBase0;
            int r_threshold = 0, g_threshold = 0, b_threshold = 0, a_threshold = 0, pixelPos = 0;
            ChannelInfo[] channels2 = imageData.getChannels();

            // Each colour channel gets its own shift, so channels with different depths are each
            // scaled to 8 bits.
            if ((channels2[0].getBitDepth() & 0xffffffffL) > 8L)
                r_threshold = (int) channels2[0].getBitDepth() - 8;
            if ((channels2[1].getBitDepth() & 0xffffffffL) > 8L)
                g_threshold = (int) channels2[1].getBitDepth() - 8;
            if ((channels2[2].getBitDepth() & 0xffffffffL) > 8L)
                b_threshold = (int) channels2[2].getBitDepth() - 8;
            // The alpha shift is taken directly as depth minus 8, so 8-bit alpha gets 0 and 16-bit
            // alpha gets 8.
            if (hasAlpha)
                a_threshold = (int) channels2[3].getBitDepth() - 8;
            int currentPixel, yEnd = imageRect.getBottom();
            int xEnd = imageRect.getRight();
            IntCollection ch0Samples = channels2[0].getSamples();
            IntCollection ch1Samples = channels2[1].getSamples();
            IntCollection ch2Samples = channels2[2].getSamples();
            IntCollection ch3Samples = null;
            if (hasAlpha)
                ch3Samples = channels2[3].getSamples();

            // The largest of the three colour sample counts, used as the upper bound for sample
            // indexes below.
            int pixelCount = MathUtils.max(ch0Samples.size(), MathUtils.max(ch1Samples.size(), ch2Samples.size()));

            int x0 = imageRect.getLeft();
            for (int y = imageRect.getTop(); y < yEnd; y++) {
                // Source row offset with the channel-0 width as the stride. The target index,
                // pixelPos, instead only counts up.
                pixelBase0 = y * width2;

                for (int x = x0; x < xEnd; x++) {
                    int endPixel = pixelBase0 + x;
                    // Filling stops at the first pixel whose index goes past the bound, leaving
                    // the rest of the canvas unwritten.
                    if (endPixel >= pixelCount)
                        return;
                    // alpha component
                    alpha = (int) 0xFF000000; // opaque by default
                    if (hasAlpha) {
                        alpha = ch3Samples.get(endPixel);
                        if ((channels2[3].getRounding() & 0xffffffffL) > 0L)
                            alpha += 1 << (int) (channels2[3].getBitDepth() - 1);
                        alpha = (alpha >> a_threshold) + (int) ((alpha >> (a_threshold - 1)) % 2);
                        alpha <<= 24;
                    }

                    // red
                    red = ch0Samples.get(endPixel);
                    if ((channels2[0].getRounding() & 0xffffffffL) > 0L)
                        red += 1 << (int) (channels2[0].getBitDepth() - 1);
                    red = (red >> r_threshold) + (int) ((red >> (r_threshold - 1)) % 2);

                    // green
                    green = ch1Samples.get(endPixel);
                    if ((channels2[1].getRounding() & 0xffffffffL) > 0L)
                        green += 1 << (int) (channels2[1].getBitDepth() - 1);
                    green = (green >> g_threshold) + (int) ((green >> (g_threshold - 1)) % 2);

                    // blue
                    blue = ch2Samples.get(endPixel);
                    if ((channels2[2].getRounding() & 0xffffffffL) > 0L)
                        blue += 1 << (int) (channels2[2].getBitDepth() - 1);
                    blue = (blue >> b_threshold) + (int) ((blue >> (b_threshold - 1)) % 2);

                    // truncate values (beyond [0..255] means error in
                    // component-depth)
                    if (red > 255) red = 255;
                    else if (red < 0) red = 0;
                    if (green > 255) green = 255;
                    else if (green < 0) green = 0;
                    if (blue > 255) blue = 255;
                    else if (blue < 0) blue = 0;
                    // apply color
                    currentPixel = (alpha) | (red << 16) | (green << 8) | (blue);
                    // Sequential writes put pixel (x, y) at (y - top) * width + (x - left), which
                    // matches the canvas layout for the intersection.
                    i = pixelPos++;
                    col = i;
                    targetCanvas.set(col, currentPixel);
                }
            }
        }

        /**
         * Reads four CMYK channels plus alpha when more than four channels exist. It either packs
         * the raw CMYK bytes for a colour transform, or converts them directly to ARGB. Output is
         * written sequentially from canvas index 0.
         */
        private static void fillCmykPixels(Rectangle2 imageRect, int width2, boolean useColorTransform, IntCollection byteCanvas, ImageData imageData) {
            // A fifth channel is treated as alpha. It is used only on the direct-conversion path,
            // because packed CMYK has no byte free for it.
            boolean hasAlpha = (imageData.getChannelCount() & 0xffffffffL) > 4L;
            int alpha, red, green, blue, cmyk_c, cmyk_m, cmyk_y, cmyk_k, pixelBase0;
            int c_threshold = 0, m_threshold = 0, y_threshold = 0, k_threshold = 0, a_threshold = 0, pixelPos = 0;

            ChannelInfo[] channels2 = imageData.getChannels();
            IntCollection cSamples = channels2[0].getSamples();
            IntCollection mSamples = channels2[1].getSamples();
            IntCollection ySamples = channels2[2].getSamples();
            IntCollection kSamples = channels2[3].getSamples();
            IntCollection aSamples = null;
            if (hasAlpha)
                aSamples = channels2[4].getSamples();

            if ((channels2[0].getBitDepth() & 0xffffffffL) > 8L)
                c_threshold = (int) channels2[0].getBitDepth() - 8;
            if ((channels2[1].getBitDepth() & 0xffffffffL) > 8L)
                m_threshold = (int) channels2[1].getBitDepth() - 8;
            if ((channels2[2].getBitDepth() & 0xffffffffL) > 8L)
                y_threshold = (int) channels2[2].getBitDepth() - 8;
            if ((channels2[3].getBitDepth() & 0xffffffffL) > 8L)
                k_threshold = (int) channels2[3].getBitDepth() - 8;
            if (hasAlpha)
                a_threshold = (int) channels2[4].getBitDepth() - 8;

            int currentPixel, yEnd = imageRect.getBottom();
            int xEnd = imageRect.getRight();
            int x0 = imageRect.getLeft();

            // The two branches share the same per-channel scaling to 8 bits. They differ only in
            // how the four bytes are combined into one int.
            if (useColorTransform) {
                // raw CMYK values are packed for the color transform to convert later
                for (int y = imageRect.getTop(); y < yEnd; y++) {
                    pixelBase0 = y * width2;

                    for (int x = x0; x < xEnd; x++) {
                        int pixelOffset = pixelBase0 + x;

                        cmyk_c = cSamples.get(pixelOffset);
                        if ((channels2[0].getRounding() & 0xffffffffL) > 0L)
                            cmyk_c += 1 << (int) (channels2[0].getBitDepth() - 1);
                        cmyk_c = (cmyk_c >> c_threshold) + (int) ((cmyk_c >> (c_threshold - 1)) % 2);

                        cmyk_m = mSamples.get(pixelOffset);
                        if ((channels2[1].getRounding() & 0xffffffffL) > 0L)
                            cmyk_m += 1 << (int) (channels2[1].getBitDepth() - 1);
                        cmyk_m = (cmyk_m >> m_threshold) + (int) ((cmyk_m >> (m_threshold - 1)) % 2);

                        cmyk_y = ySamples.get(pixelOffset);
                        if ((channels2[2].getRounding() & 0xffffffffL) > 0L)
                            cmyk_y += 1 << (int) (channels2[2].getBitDepth() - 1);
                        cmyk_y = (cmyk_y >> y_threshold) + (int) ((cmyk_y >> (y_threshold - 1)) % 2);

                        cmyk_k = kSamples.get(pixelOffset);
                        if ((channels2[3].getRounding() & 0xffffffffL) > 0L)
                            cmyk_k += 1 << (int) (channels2[3].getBitDepth() - 1);
                        cmyk_k = (cmyk_k >> k_threshold) + (int) ((cmyk_k >> (k_threshold - 1)) % 2);

                        if (cmyk_c > 255) cmyk_c = 255;
                        else if (cmyk_c < 0) cmyk_c = 0;
                        if (cmyk_m > 255) cmyk_m = 255;
                        else if (cmyk_m < 0) cmyk_m = 0;
                        if (cmyk_y > 255) cmyk_y = 255;
                        else if (cmyk_y < 0) cmyk_y = 0;
                        if (cmyk_k > 255) cmyk_k = 255;
                        else if (cmyk_k < 0) cmyk_k = 0;
                        // Cyan takes the top byte and black the lowest. The values C=10, M=20,
                        // Y=30, K=40 pack as 0x0A141E28, which the transform in fillPixels
                        // converts afterwards.
                        currentPixel = (cmyk_c << 24) | (cmyk_m << 16) | (cmyk_y << 8) | cmyk_k;

                        byteCanvas.set(pixelPos++, currentPixel);
                    }
                }
            } else {
                for (int y = imageRect.getTop(); y < yEnd; y++) {
                    pixelBase0 = y * width2;
                    for (int x = x0; x < xEnd; x++) {
                        // alpha component
                        alpha = (int) 0xFF000000; // opaque by default
                        int pixelOffset = pixelBase0 + x;
                        if (hasAlpha) {
                            alpha = aSamples.get(pixelOffset);
                            if ((channels2[4].getRounding() & 0xffffffffL) > 0L)
                                alpha += 1 << (int) (channels2[3].getBitDepth() - 1);
                            alpha = (alpha >> a_threshold) + (int) ((alpha >> (a_threshold - 1)) % 2);
                            alpha <<= 24;
                        }
                        cmyk_c = cSamples.get(pixelOffset);
                        if ((channels2[0].getRounding() & 0xffffffffL) > 0L)
                            cmyk_c += 1 << (int) (channels2[0].getBitDepth() - 1);
                        cmyk_c = (cmyk_c >> c_threshold) + (int) ((cmyk_c >> (c_threshold - 1)) % 2);

                        cmyk_m = mSamples.get(pixelOffset);
                        if ((channels2[1].getRounding() & 0xffffffffL) > 0L)
                            cmyk_m += 1 << (int) (channels2[1].getBitDepth() - 1);
                        cmyk_m = (cmyk_m >> m_threshold) + (int) ((cmyk_m >> (m_threshold - 1)) % 2);

                        cmyk_y = ySamples.get(pixelOffset);
                        if ((channels2[2].getRounding() & 0xffffffffL) > 0L)
                            cmyk_y += 1 << (int) (channels2[2].getBitDepth() - 1);
                        cmyk_y = (cmyk_y >> y_threshold) + (int) ((cmyk_y >> (y_threshold - 1)) % 2);

                        cmyk_k = kSamples.get(pixelOffset);
                        if ((channels2[3].getRounding() & 0xffffffffL) > 0L)
                            cmyk_k += 1 << (int) (channels2[3].getBitDepth() - 1);
                        cmyk_k = (cmyk_k >> k_threshold) + (int) ((cmyk_k >> (k_threshold - 1)) % 2);
                        // naive CMYK to RGB conversion
                        red = (255 - cmyk_c) * (255 - cmyk_k) / 255;
                        // Each colour component is scaled by the remaining black. Red with C=0 and
                        // K=128 gives 255 * 127 / 255 = 127, and C=255 gives 0 whatever K is.
                        green = (255 - cmyk_m) * (255 - cmyk_k) / 255;
                        blue = (255 - cmyk_y) * (255 - cmyk_k) / 255;
                        if (red > 255) red = 255;
                        else if (red < 0) red = 0;
                        if (green > 255) green = 255;
                        else if (green < 0) green = 0;
                        if (blue > 255) blue = 255;
                        else if (blue < 0) blue = 0;
                        // Alpha comes from the alpha channel when present, otherwise 0xFF000000.
                        // It is combined with the converted RGB into one ARGB value.
                        currentPixel = (alpha) | (red << 16) | (green << 8) | (blue);
                        byteCanvas.set(pixelPos++, currentPixel);
                    }
                }
            }
        }
    }
}
