/*
 * Turns a layer's per-channel byte planes into packed ARGB32 pixels, or into interleaved CMYK
 * bytes, one rectangle at a time. Both load methods hand a PartialProcessor to
 * PartialAreaProcessor.processRegion. Each process call intersects its rectangle with the
 * requested bounds and locks the layer's sync root. It then looks up channel arrays by id (0 to 3
 * for colour, -1 for alpha), converts them according to the header's color mode and pushes the
 * result to the caller's loader. CMYK pixels can instead go through ICC profile conversion in the
 * static decode method. Raw data is reported as available only for color mode 4.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.common.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.CachedColorLookup;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.IccTransformAlphaConverter;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;
import com.belvovio.signature.internal.c.a.i.sources.StreamSource;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Both load methods read the color mode from image.getHeader(), not from the colorModel field;
 * that field is read only by isRawDataAvailable and its getter.
 */
public class RasterImageLoader implements IRasterImageArgb32PixelLoader {
    private PsdLayer image;
    private final IColorPalette palette;
    private PsdHeader colorModel;

    public RasterImageLoader(PsdLayer image, IColorPalette palette, PsdHeader colorModel) {
        this.image = image;
        this.palette = palette;
        this.colorModel = colorModel;
    }

    /**
     * A null header yields false rather than an exception.
     */
    @Override
    public final boolean isRawDataAvailable() {
        // raw data is only provided for CMYK (color mode 4)
        return this.colorModel != null && this.colorModel.getColorMode() == 4;
    }

    /**
     * getRawDataSettings returns this object. loadRawData works on the settings passed to it
     * instead, and its region loader writes the line size and pixel format into that argument.
     */
    private final RawDataSettings rawDataSettings = new RawDataSettings();

    @Override
    public final RawDataSettings getRawDataSettings() {
        return this.rawDataSettings;
    }

    public final PsdLayer getImage() {
        return image;
    }

    public final void setImage(PsdLayer value) {
        image = value;
    }

    public final PsdHeader getColorModel() {
        return colorModel;
    }

    public final void setColorModel(PsdHeader value) {
        colorModel = value;
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle processingRectangle,
                                              IPartialArgb32PixelLoader partialArgb32PixelLoader) {
        // processingRectangle serves both as the loader's bounds and as its imageRectangle
        // argument.
        PartialAreaProcessor.processRegion(processingRectangle,
                new Argb32RegionLoader(image, palette, image.getHeader(), processingRectangle,
                        partialArgb32PixelLoader, processingRectangle));
    }

    @Override
    public final void loadRawData(Rectangle processingRectangle, RawDataSettings rawDataSettings,
                                  IPartialRawDataLoader partialRawDataLoader) {
        // The caller's settings object goes to the region loader. Its constructor sets the line
        // size, and each non-empty region sets the line size and pixel format again.
        PartialAreaProcessor.processRegion(processingRectangle,
                new RawDataRegionLoader(image, image.getHeader(), processingRectangle, partialRawDataLoader,
                        processingRectangle, rawDataSettings));
    }

    public static void decode(Rectangle rectangle, byte[] rawCmyk, byte[] rgb, StreamSource source,
                              StreamSource secondarySource, PixelDataFormat sourcePixelDataFormat,
                              PixelDataFormat destinationPixelDataFormat,
                              Object tag, int contextId, PsdHeader header) {
        // Delegates with an offset of 0.
        decode(rectangle, rawCmyk, rgb, source, secondarySource, sourcePixelDataFormat, destinationPixelDataFormat,
                tag, contextId, header, 0);
    }

    /**
     * Converts rawCmyk into rgb for the given rectangle. Row strides are width × channel count of
     * each format, so a 4-channel source and a 3-channel destination on a 10-wide rectangle give
     * strides of 40 and 30 bytes. source gives the first profile stream and secondarySource the
     * second; a null secondarySource is replaced by the built-in sRGB profile.
     */
    public static void decode(Rectangle rectangle, byte[] rawCmyk, byte[] rgb, StreamSource source,
                              StreamSource secondarySource, PixelDataFormat sourcePixelDataFormat,
                              PixelDataFormat destinationPixelDataFormat,
                              Object tag, int contextId, PsdHeader header, int offset) {
        IccTransformAlphaConverter converter = new IccTransformAlphaConverter();
        converter.init(rectangle.getWidth(), rectangle.getHeight(),
                      rectangle.getWidth() * sourcePixelDataFormat.getChannelsCount(), null, sourcePixelDataFormat,
                      rectangle, null, destinationPixelDataFormat, rectangle.getWidth() * destinationPixelDataFormat.getChannelsCount(),
                      0, null, null, 0, tag, contextId);

        // The stream is rewound to position 0 before it is wrapped, so profile reading starts at
        // the beginning even if the stream was read earlier.
        StreamContainer streamContainer = createStreamContainer(source.getStream());

        StreamContainer sourceContainer = secondarySource != null ? createStreamContainer(secondarySource.getStream())
            : IccProfiles.getSrgbProfile().getStreamContainer();

        // The finally block releases both containers whether loading the profiles or converting
        // throws or not.
        try {
            converter.loadProfiles(streamContainer, sourceContainer, false, true);
            converter.convert(rectangle, rawCmyk, 0, rgb, 0);
        } finally {
            CompressionFactory.release(streamContainer);
            CompressionFactory.release(sourceContainer);
        }
    }

    private static StreamContainer createStreamContainer(Stream stream) {
        stream.setPosition(0);
        return new StreamContainer(stream);
    }

    /**
     * Fills one region with packed ints (alpha in bits 24–31, red 16–23, green 8–15, blue 0–7) and
     * hands them to the caller's ARGB loader.
     */
    private static class Argb32RegionLoader implements PartialProcessor {
        private final IPartialArgb32PixelLoader loader;
        private final PsdLayer image;
        private final IColorPalette palette;
        private final PsdHeader colorModel;

        private final Rectangle bounds = new Rectangle();

        public Argb32RegionLoader(PsdLayer image, IColorPalette palette, PsdHeader colorModel,
                                  Rectangle processingRectangle, IPartialArgb32PixelLoader loader,
                                  Rectangle imageRectangle) {
            this.image = image;
            processingRectangle.CloneTo(bounds);
            this.loader = loader;
            this.palette = palette;
            this.colorModel = colorModel;
        }

        @Override
        public final void process(Rectangle interestingRectangle) {
            // Only the overlap of the stored bounds and the rectangle being processed is filled;
            // an empty overlap returns without calling the loader.
            Rectangle part = Rectangle.intersect(this.bounds, interestingRectangle);
            if (part.isEmpty()) {
                return;
            }
            // Row-major, one int per pixel, counted from the part's top-left corner: a 3×2 part
            // gives 6 ints, and row 1 starts at index 3.
            int[] pixels = new int[part.getWidth() * part.getHeight()];

            // The lock is held across reading the channels, converting and calling back, so no
            // other holder of the same sync root runs in between.
            synchronized (this.image.getSyncRoot4()) {
                // Keyed by channel id, holding the byte array that each channel's getName returns;
                // the fill methods read planes only through this map.
                IntKeyDictionary<byte[]> channelsDic = new IntKeyDictionary<byte[]>();
                for (int i = 0; i < image.getChannels().length; i++) {
                    channelsDic.add(image.getChannels()[i].getId(), image.getChannels()[i].getName());
                }
                // channel id -1 holds the alpha channel
                boolean channelsDicContaingAlpha = channelsDic.containsKey(-1);

                // Modes 1 and 8 share the grayscale path; any mode other than 1, 2, 3, 4, 7, 8 or
                // 9 throws.
                switch (colorModel.getColorMode()) {
                    case 1:
                    case 8:
                        fillGrayscale(part, pixels, channelsDic);
                        break;
                    case 2:
                        fillIndexed(part, channelsDic, pixels);
                        break;
                    case 3:
                        fillRgb(part, channelsDic, channelsDicContaingAlpha, pixels);
                        break;
                    case 4:
                        fillCmyk(part, channelsDic, channelsDicContaingAlpha, pixels);
                        break;
                    case 7:
                        fillInvertedRgb(part, channelsDic, channelsDicContaingAlpha, pixels);
                        break;
                    case 9:
                        fillLab(part, channelsDic, pixels, channelsDicContaingAlpha);
                        break;
                    default:
                        throw new PsdImageException("Unknown color mode detected");
                }

                // The end point passed is (right, bottom) of the part, which, like pixels, matches
                // the clipped area and not the requested one.
                loader.process(part, pixels, part.getLocation(), new Point(part.getRight(), part.getBottom()));
            }
        }

        /**
         * Returns the alpha plane, or null when there is no channel -1. The four colour planes
         * come back through one-element array holders. At bit depth 8 the dictionary arrays are
         * used as they are. Otherwise each bitDepth/8-byte sample is reduced to one byte by the
         * gamma decoder, so a 200-byte 16-bit plane becomes 100 bytes. Channels 0 to 3 must all be
         * present.
         */
        private static byte[] splitChannels(IntKeyDictionary<byte[]> channels, int bitDepth, byte[][] red, byte[][] green, byte[][] blue, byte[][] key)
        {
            byte[] alpha = null;

            boolean channelsDicContaingAlpha = channels.containsKey(-1);
            if (bitDepth != 8) {
                RasterImageLoader.SampleReader reader = ColorConversion.createGammaDecoder(bitDepth);
                int bytesPerSample = bitDepth / 8;

                // Every output is sized from channel 0, so channels 1–3 and alpha must be at least
                // as long as channel 0 for the loop below to stay in range.
                red[0] = new byte[channels.getValue(0).length / bytesPerSample];
                green[0] = new byte[channels.getValue(0).length / bytesPerSample];
                blue[0] = new byte[channels.getValue(0).length / bytesPerSample];
                key[0] = new byte[channels.getValue(0).length / bytesPerSample];

                if (channelsDicContaingAlpha) {
                    alpha = new byte[channels.getValue(0).length / bytesPerSample];
                }

                // i steps over whole samples, and i / bytesPerSample is the one-byte output index;
                // with 2-byte samples, byte 6 fills entry 3.
                for (int i = 0; i < channels.getValue(0).length; i += bytesPerSample) {
                    red[0][i / bytesPerSample] = reader.readSample(channels.getValue(0), i);
                    green[0][i / bytesPerSample] = reader.readSample(channels.getValue(1), i);
                    blue[0][i / bytesPerSample] = reader.readSample(channels.getValue(2), i);
                    key[0][i / bytesPerSample] = reader.readSample(channels.getValue(3), i);
                    if (channelsDicContaingAlpha) {
                        alpha[i / bytesPerSample] = reader.readSample(channels.getValue(-1), i);
                    }
                }
            } else {
                red[0] = channels.getValue(0);
                green[0] = channels.getValue(1);
                blue[0] = channels.getValue(2);
                key[0] = channels.getValue(3);
                if (channelsDicContaingAlpha) {
                    alpha = channels.getValue(-1);
                }
            }
            return alpha;
        }

        /**
         * Samples are read in place at (row × layer width + column) × bytesPerSample, so each
         * plane spans the full layer width. With a layer 100 wide and a part at left 10, top 5,
         * the first pixel reads position (500 + 10) × bytesPerSample.
         */
        private void fillRgb(Rectangle part, IntKeyDictionary<byte[]> channels, boolean channelsDicContaingAlpha, int[] pixels)
        {
            SampleReader reader = ColorConversion.createGammaDecoder(colorModel.getBitDepth());
            // A bit depth of 0 falls back to one byte per sample instead of asking PsdStreamUtils.
            int bytesPerSample = colorModel.getBitDepth() != 0? PsdStreamUtils.bytesPerSample(colorModel.getBitDepth()) : 1;
            byte[] red = channels.getValue(0);
            byte[] green = channels.getValue(1);
            byte[] blue = channels.getValue(2);
            byte[] alpha = channelsDicContaingAlpha ? channels.getValue(-1) : ArrayUtils.EMPTY_BYTE_ARRAY;
            int r = part.getHeight();
            for (int i = 0; i < r; i++) {
                int pixel = i * part.getWidth();
                int sourceRowIndex = ((part.getTop() + i) * image.getWidth()) * bytesPerSample;
                for (int j = 0; j < part.getWidth(); j++) {
                    int srcIndex = sourceRowIndex + (part.getLeft() + j) * bytesPerSample;
                    byte r1 = reader.readSample(red, srcIndex);
                    byte g = reader.readSample(green, srcIndex);
                    byte b = reader.readSample(blue, srcIndex);
                    // Without an alpha channel every pixel is fully opaque (255), and the empty
                    // alpha array is never read.
                    byte a = channelsDicContaingAlpha ? reader.readSample(alpha, srcIndex) : (byte)255;

                    // Each byte is masked with 0xff before shifting so that sign extension cannot
                    // spill into the higher bytes.
                    pixels[pixel++] = (int) (((a & 0xff) << 24) | ((r1 & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff));
                }
            }
        }

        /**
         * If the container's clearPixelLoader returns a source, the profile-based path is used.
         * Otherwise the planes are reduced to one byte per sample and converted with the fixed
         * formula below.
         */
        private void fillCmyk(Rectangle part, IntKeyDictionary<byte[]> channels, boolean channelsDicContaingAlpha, int[] pixels)
        {
            byte[] a = null;
            byte[] c = null;
            byte[] m = null;
            byte[] y = null;
            byte[] k = null;

            if (((PsdImage) image.getContainer()).clearPixelLoader() != null) {
                fillCmykThroughProfile(part, channels, channelsDicContaingAlpha, pixels);
            } else {
                // splitChannels fills these holders; the local arrays are assigned from them
                // afterwards.
                byte[][] cTemp = new byte[][] {c};
                byte[][] mTemp = new byte[][] {m};
                byte[][] yTemp = new byte[][] {y};
                byte[][] kTemp = new byte[][] {k};

                a = splitChannels(channels, colorModel.getBitDepth(), cTemp, mTemp, yTemp, kTemp);

                c = cTemp[0];
                m = mTemp[0];
                y = yTemp[0];
                k = kTemp[0];

                for (int i = 0; i < part.getHeight(); i++) {
                    int pixel = i * part.getWidth();

                    // No bytesPerSample factor here, because splitChannels has already reduced
                    // every sample to one byte.
                    int sourceRowIndex = ((part.getTop() + i) * image.getWidth());
                    for (int j = 0; j < part.getWidth(); j++) {
                        int srcIndex = sourceRowIndex + (part.getLeft() + j);

                        // Stored bytes are inverted first. Stored C=0, M=255, Y=255, K=255 gives
                        // cyan 255 and key 0, so r = 255 − min(255, 255) = 0 while g and b stay
                        // 255, which is pure cyan. Stored all 0 gives key 255 and black.
                        int cyan = 255 - (c[srcIndex] & 0xff);
                        int magenta = 255 - (m[srcIndex] & 0xff);
                        int yellow = 255 - (y[srcIndex] & 0xff);
                        int key = 255 - (k[srcIndex] & 0xff);

                        // R = 255-min(255, C*(255-K)/255 + K)
                        // G = 255-min(255, M*(255-K)/255 + K)
                        // B = 255-min(255, Y*(255-K)/255 + K)
                        int r = 255 - MathUtils.min(255, cyan * (255 - key) / 255 + key);
                        int g = 255 - MathUtils.min(255, magenta * (255 - key) / 255 + key);
                        int b = 255 - MathUtils.min(255, yellow * (255 - key) / 255 + key);

                        // Missing alpha means fully opaque; the alpha sample otherwise comes from
                        // the plane already reduced by splitChannels.
                        int alphaChannel = channelsDicContaingAlpha ? (a[srcIndex] & 0xff) << 24 : 0xff << 24;

                        pixels[pixel++] = alphaChannel | r << 16 | g << 8 | b;
                    }
                }
            }
        }

        /**
         * Clips the part to the layer bounds, cuts each plane down to that area and interleaves
         * the planes as C, M, Y, K. It converts them with decode, using clearPixelLoader's stream
         * as the first profile and initializeRaster's as the second, then unpacks the RGB bytes
         * into pixels.
         */
        private void fillCmykThroughProfile(Rectangle part, IntKeyDictionary<byte[]> channels, boolean channelsDicContaingAlpha, int[] pixels)
        {
            Rectangle imageBounds = image.getBounds();

            int componentsPerPixelForCymkSource = 4;

            // Pixel positions below follow interestingRect, the clipped area, with its own width
            // as the row length.
            Rectangle interestingRect = Rectangle.intersect(part, imageBounds);

            byte[] a = null;
            byte[] c = null;
            byte[] m = null;
            byte[] y = null;
            byte[] k = null;

            byte[][] cTemp = new byte[][] { c };
            byte[][] mTemp = new byte[][] { m };
            byte[][] yTemp = new byte[][] { y };
            byte[][] kTemp = new byte[][] { k };

            a = splitChannels(channels, colorModel.getBitDepth(), cTemp, mTemp, yTemp, kTemp);

            c = cTemp[0];
            m = mTemp[0];
            y = yTemp[0];
            k = kTemp[0];

            c = PixelUtils.cutByteArea(c, imageBounds, interestingRect);
            m = PixelUtils.cutByteArea(m, imageBounds, interestingRect);
            y = PixelUtils.cutByteArea(y, imageBounds, interestingRect);
            k = PixelUtils.cutByteArea(k, imageBounds, interestingRect);

            if (channelsDicContaingAlpha) {
                a = PixelUtils.cutByteArea(a, imageBounds, interestingRect);
            }

            // Four bytes per pixel in C, M, Y, K order, so a 2×2 area gives 16 bytes; k's length
            // sets the pixel count after cutting.
            byte[] rawCmyk = new byte[componentsPerPixelForCymkSource * k.length];
            int stride = 0;
            for (int i = 0; i < k.length; i++) {
                rawCmyk[stride++] = c[i];
                rawCmyk[stride++] = m[i];
                rawCmyk[stride++] = y[i];
                rawCmyk[stride++] = k[i];
            }

            PixelDataFormat pixelDataFormat = PixelDataFormat.getRgb24Bpp();

            PsdImage psdImage3 = (PsdImage) image.getContainer();
            StreamSource targetStreamContainer = psdImage3.clearPixelLoader();
            StreamSource sourceStreamContainer = psdImage3.initializeRaster();
            int pixelStride = pixelDataFormat.getChannelsCount();
            byte[] rgb = new byte[interestingRect.getWidth() * interestingRect.getHeight() * pixelStride];
            PixelDataFormat sourcePixelDataFormat = PixelDataFormat.getCmyk();
            // The container's tag and context id are forwarded to the converter's init.
            decode(interestingRect, rawCmyk, rgb, targetStreamContainer, sourceStreamContainer,
                    sourcePixelDataFormat, pixelDataFormat, psdImage3.getTag(), psdImage3.getContextId(), colorModel);

            for (int i = 0; i < interestingRect.getHeight(); i++) {
                int pixel = i * interestingRect.getWidth();
                int rowIndex = i * interestingRect.getWidth();
                for (int j = 0; j < interestingRect.getWidth(); j++) {
                    int srcIndex = rowIndex + j;

                    int alpha = channelsDicContaingAlpha ? (a[srcIndex] & 0xff) << 24 : 0xff << 24;
                    // The converted buffer is read with blue at offset 0, green at 1 and red at 2
                    // of each pixel's group.
                    int r = rgb[srcIndex * pixelDataFormat.getChannelsCount() + 2] & 0xff;
                    int g = rgb[srcIndex * pixelDataFormat.getChannelsCount() + 1] & 0xff;
                    int b = rgb[srcIndex * pixelDataFormat.getChannelsCount()] & 0xff;

                    pixels[pixel] = alpha | ((r) << 16) | ((g) << 8) | b;
                    pixel++;
                }
            }
        }

        /**
         * Inverts each stored byte, so stored 0, 255 and 128 become 255, 0 and 127. Samples are
         * read as single bytes at row × layer width + column, with no bit-depth handling.
         */
        private void fillInvertedRgb(Rectangle part, IntKeyDictionary<byte[]> channels,
                                     boolean channelsDicContaingAlpha, int[] pixels)
        {
            for (int i = 0; i < part.getHeight(); i++) {
                int pixel = i * part.getWidth();
                int sourceRowIndex = (part.getTop() + i) * image.getWidth();
                for (int j = 0; j < part.getWidth(); j++) {
                    int srcIndex = sourceRowIndex + (part.getLeft() + j);

                    int red = 255 - (channels.getValue(0)[srcIndex] & 0xff);
                    int green = 255 - (channels.getValue(1)[srcIndex] & 0xff);
                    int blue = 255 - (channels.getValue(2)[srcIndex] & 0xff);

                    int alpha = channelsDicContaingAlpha ? (channels.getValue(-1)[srcIndex] & 0xff) << 24 : 0xff << 24;
                    pixels[pixel++] = alpha | red << 16 | green << 8 | blue;
                }
            }
        }

        /**
         * Reads the last byte of each bytesCountPerPixel-wide sample (offset = bytes − 1), so
         * 16-bit data uses the second byte of each pair. Alpha comes from PixelSampler and is ORed
         * in as it is returned.
         */
        private void fillGrayscale(Rectangle part, int[] pixels, IntKeyDictionary<byte[]> channels)
        {
            PixelSampler pixelSampler = PixelSampler.create(image, channels);

            int height = part.getHeight();
            int width = part.getWidth();
            int top = part.getTop();
            int imageWidth = image.getWidth();
            int left = part.getLeft();
            byte[] gray = channels.getValue(0);
            int bytesCountPerPixel = colorModel.getBitDepth() / 8;
            int offset = bytesCountPerPixel - 1;

            LoadOptions loadOptions = ((PsdImage) image.getContainer()).getLayerAndMaskInfo().getLoadOptions();
			// ICC lookup is used only when the container has a layer source and the load options
			// request ICC conversion; otherwise the gray byte is copied into R, G and B.
			if (((PsdImage) image.getContainer()).getLayerSource() != null && loadOptions != null && loadOptions.getUseIccProfileConversion())
			{
				// Built on every call from the layer-source stream and the stream returned by
				// initializeRaster.
				CachedColorLookup cclookup = new CachedColorLookup(((PsdImage) image.getContainer()).getLayerSource().getStream(), ((PsdImage) image.getContainer()).initializeRaster().getStream(), false, false);
				// A single scratch buffer reused for every pixel; convert writes the R, G and B
				// bytes into it.
				byte[] rgb = new byte[3];

				for (int i = 0; i < height; i++) {
					int pixel = i * width;
					int sourceRowIndex = (top + i) * imageWidth * bytesCountPerPixel;
					for (int j = 0; j < width; j++) {
						int srcIndex = sourceRowIndex + offset + (left + j) * bytesCountPerPixel;
						cclookup.convert(gray[srcIndex], rgb);
						int r = rgb[0] & 0xFF;
						int g = rgb[1] & 0xFF;
						int b = rgb[2] & 0xFF;
						int alpha = pixelSampler.sample(j, i, srcIndex);
						pixels[pixel++] = alpha | r << 16 | g << 8 | b;
					}
				}
			}
			else
			{
			for (int i = 0; i < height; i++) {
				int pixel = i * width;
				int sourceRowIndex = (top + i) * imageWidth * bytesCountPerPixel;
				for (int j = 0; j < width; j++) {
					int srcIndex = sourceRowIndex + offset + (left + j) * bytesCountPerPixel;
					int alpha = pixelSampler.sample(j, i, srcIndex);
					byte g = gray[srcIndex];
					// One byte fills all three colour fields, so 0x80 becomes 0x808080 plus alpha.
					pixels[pixel++] = alpha | (g & 0xff) << 16 | ((g & 0xff) << 8) | (g & 0xff);
				}
			}
			}
        }

        /**
         * The palette is addressed as three 256-entry blocks, red at c, green at c + 256 and blue
         * at c + 512, so index 5 reads entries 5, 261 and 517. Alpha is always 0xff; no alpha
         * channel is consulted.
         */
        private void fillIndexed(Rectangle part, IntKeyDictionary<byte[]> channels, int[] pixels)
        {
            for (int i = 0; i < part.getHeight(); i++) {
                int pixel = i * part.getWidth();
                int sourceRowIndex = ((part.getTop() + i) * image.getWidth());
                for (int j = 0; j < part.getWidth(); j++) {
                    int srcIndex = sourceRowIndex + (part.getLeft() + j);
                    int c = channels.getValue(0)[srcIndex] & 0xff;
                    int r = palette.getArgb32Color(c);
                    c += 256; // Go to next color
                    int g = palette.getArgb32Color(c);
                    c += 256; // Go to next color
                    int b = palette.getArgb32Color(c);
                    pixels[pixel++] = 0xff << 24 | r << 16 | g << 8 | b;
                }
            }
        }

        /**
         * Scales stored L into 0–100 and stored a and b into −128..127, then goes through XYZ to
         * RGB. Stored L=255, a=128, b=128 gives L 100, a 0, b 0.
         */
        private void fillLab(Rectangle part, IntKeyDictionary<byte[]> channels, int[] pixels,
                             boolean channelsDicContaingAlpha)
        {
            // One-element arrays act as output parameters for the ColorConversion calls and are
            // reused for every pixel.
            double[] x = {0}, y = {0}, z = {0};
            byte[] r = {0}, g = {0}, b = {0};
            for (int i = 0; i < part.getHeight(); i++) {
                int pixel = i * part.getWidth();
                int sourceRowIndex = ((part.getTop() + i) * image.getWidth());
                for (int j = 0; j < part.getWidth(); j++) {
                    int srcIndex = sourceRowIndex + (part.getLeft() + j);

                    byte l = channels.getValue(0)[srcIndex];
                    byte a = channels.getValue(1)[srcIndex];
                    byte bchannel = channels.getValue(2)[srcIndex];

                    double pdfL = ((l & 0xff) / 255.0) * 100.0;
                    double pdfA = (a & 0xff) - 128.0;
                    double pdfB = (bchannel & 0xff) - 128.0;
                    x[0] = 0;
                    y[0] = 0;
                    z[0] = 0;
                    ColorConversion.labToXyz(pdfL, pdfA, pdfB, x, y, z);
                    r[0] = 0;
                    g[0] = 0;
                    b[0] = 0;
                    ColorConversion.xyzToRgb(x[0], y[0], z[0], r, g, b);

                    int alpha = channelsDicContaingAlpha ? (channels.getValue(-1)[srcIndex] & 0xff) << 24 : 0xff << 24;
                    int rPix = r[0] & 0xff;
                    int gPix = g[0] & 0xff;
                    int bPix = b[0] & 0xff;
                    pixels[pixel++] = alpha | (rPix << 16) | (gPix << 8) | bPix;
                }
            }
        }
    }

    /**
     * Reads one sample that starts at byte pos and returns it as a single byte;
     * ColorConversion.createGammaDecoder supplies one per bit depth.
     */
    public interface SampleReader
    {
        byte readSample(byte[] channelSource, int pos);
    }

    /**
     * Emits interleaved C, M, Y, K bytes, plus alpha when present, for color mode 4; any other
     * mode throws.
     */
    public static class RawDataRegionLoader implements PartialProcessor {
        private final IPartialRawDataLoader loader;
        private final PsdLayer image;
        private final PsdHeader colorModel;
        private final Rectangle bounds = new Rectangle();
        private final RawDataSettings settings;

        public RawDataRegionLoader(PsdLayer image, PsdHeader colorModel, Rectangle processingRectangle,
                                   IPartialRawDataLoader loader, Rectangle imageRectangle, RawDataSettings rawDataSettings) {
            this.image = image;
            processingRectangle.CloneTo(bounds);
            this.loader = loader;
            this.colorModel = colorModel;
            this.settings = rawDataSettings;
            // The initial line size is the channel count, read as unsigned 16-bit, times the
            // width: 5 channels and width 100 give 500. convertChannels later overwrites it with 4
            // or 5 × width.
            rawDataSettings.setLineSize((image.getChannelCount() & 0xFFFF) * bounds.getWidth());
        }

        @Override
        public final void process(Rectangle interestingRectangle) {
            Rectangle part = Rectangle.intersect(this.bounds, interestingRectangle);
            if (part.isEmpty()) {
                return;
            }

            // Same lock as the ARGB path, so raw and pixel reads of one layer do not interleave.
            synchronized (image.getSyncRoot4()) {
                switch (colorModel.getColorMode()) {

                    case 4:
                        convertChannels(part, image.getChannels());
                        break;
                    default:
                        throw new PsdImageException("Unknown color mode detected");
                }
            }
        }

        /**
         * Picks planes by channel id (0 C, 1 M, 2 Y, 3 K, −1 alpha) and ignores other ids. An
         * empty list returns without calling the loader.
         */
        private void convertChannels(Rectangle part, PsdResourceBlock[] channelList) {
            if (channelList.length == 0) return;

            byte[] k = null;
            byte[] a = null;
            byte[] c = null;
            byte[] m = null;
            byte[] y = null;

            boolean containsAlpha = false;

            for (PsdResourceBlock channel : channelList) {
                switch (channel.getId()) {
                    case 0:
                        c = channel.getName();
                        break;
                    case 1:
                        m = channel.getName();
                        break;
                    case 2:
                        y = channel.getName();
                        break;
                    case 3:
                        k = channel.getName();
                        break;
                    case -1:
                        a = channel.getName();
                        containsAlpha = true;
                        break;
                }
            }

            // The pixel format is set before the completeness check, so it is updated even when
            // that check throws.
            settings.setPixelDataFormat(containsAlpha ? PixelDataFormat.getCmyka() : PixelDataFormat.getCmyk());
            // Throws if any of the four colour planes is missing, or if an alpha channel was
            // listed without data.
            if (k == null || c == null || m == null || y == null || (containsAlpha && a == null)) {
                throw new ArgumentNullException("Information about colors is not enough");
            }

            int pixelSize = containsAlpha ? 5 : 4;
            settings.setLineSize(pixelSize * bounds.getWidth());
            byte[] rawCmyk = new byte[pixelSize * part.getWidth() * part.getHeight()];
            // Rows and columns are capped at the layer size, so the copy never reads past the
            // layer's height or width.
            int maxRowsCount = MathUtils.min(part.getHeight(), image.getHeight());
            int maxColumnsCount = MathUtils.min(part.getWidth(), image.getWidth());
            // These trailing bytes of each output row are skipped and stay zero. A part 120 wide
            // on a layer 100 wide with 4 bytes per pixel leaves 80 zero bytes per row.
            int restRawLength = (part.getWidth() - maxColumnsCount) * pixelSize;

            int position = 0;
            int offset = 0;
            // the output row is padded for columns that lie beyond the image width
            for (int i = 0; i < maxRowsCount; i++, position += restRawLength) {
                // Planes hold one byte per pixel across the full layer width, so the start of a
                // row is row × layer width + left.
                offset = (part.getTop() + i) * image.getWidth() + part.getLeft();
                for (int j = 0; j < maxColumnsCount; j++, offset++) {

                    rawCmyk[position++] = c[offset];
                    rawCmyk[position++] = m[offset];
                    rawCmyk[position++] = y[offset];
                    rawCmyk[position++] = k[offset];
                    if (containsAlpha) {
                        rawCmyk[position++] = a[offset];
                    }
                }
            }

            // The buffer covers the clipped part; its row length is pixelSize × part width, which
            // can differ from the line size stored in settings.
            loader.process(part, rawCmyk, part.getLocation(), new Point(part.getRight(), part.getBottom()));
        }
    }
}
