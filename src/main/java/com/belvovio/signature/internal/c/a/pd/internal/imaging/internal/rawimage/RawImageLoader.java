/*
 * Decodes a layer's channel data on demand, region by region, into either packed ARGB32 ints or
 * interleaved CMYK(A) bytes. Each load request wraps a PixelFiller (PartialArgb32Loader or
 * RawDataLoader) around the layer and hands it to PartialRasterLoader.load. The filler's process
 * method clips each rectangle it receives, locks the layer, reads channel arrays keyed by channel
 * id (-1 is alpha) and passes the filled buffer to the consumer. The ARGB path picks a conversion
 * from the header's color mode, and one CMYK branch goes through the static drawImage and a
 * PixelConverter. Raw data is produced only for color mode 4.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.IccColorTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion3.PixelConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DefaultColorSpaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functional.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/// <summary>
/// Lazy load final image.
/// </summary>
public class RawImageLoader implements DataLoader {
    /**
     * Palette read only by the palette branch of the ARGB path. Each index is looked up at offsets
     * 0, 256 and 512 there.
     */
    private final ImagePalette image;
    /// <summary>
    /// Gets or sets the source.
    /// </summary>
    /// <value>The source.</value>
    private PsdLayer source;

    /// <summary>
    /// Gets or sets the color model.
    /// </summary>
    /// <value>The color model.</value>
    private PsdHeader colorModel;

    /// <summary>
    /// The raw data settings
    /// </summary>
    private final RawDataSettings2 rawDataSettings = new RawDataSettings2();

    /// <summary>
    /// Initializes a new instance of the <see cref="RawImageLoader"/> class.
    /// </summary>
    /// <param name="source">The source.</param>
    /// <param name="colorModel">The color model.</param>
    public RawImageLoader(PsdLayer source, ImagePalette image, PsdHeader colorModel) {
        // Nothing is null-checked here. Both load methods dereference source at once, and
        // isRawDataAvailable is the only member that tolerates a null colorModel.
        this.source = source;
        this.image = image;
        this.colorModel = colorModel;
    }

    /// <summary>
    /// Gets a value indicating whether raw data is available.
    /// </summary>
    /// <value>true - if raw data is available, otherwise - false.</value>
    @Override
    public final boolean isRawDataAvailable() {
        // color mode 4 is CMYK
        return colorModel != null && (colorModel.getColorMode() == 4);
    }

    /// <summary>
    /// Gets the raw data settings.
    /// </summary>
    /// <value>The raw data settings.</value>
    @Override
    public final RawDataSettings2 getRawDataSettings() {
        // Returns this loader's own settings object. loadRawData writes line size and pixel format
        // into the settings passed to it instead, so this instance is not touched by loading.
        return rawDataSettings;
    }

    public final PsdLayer getSource() {
        return source;
    }

    /**
     * Affects only later loads, because each filler keeps the layer it was built with.
     */
    public final void setSource(PsdLayer value) {
        source = value;
    }

    public final PsdHeader getColorModel() {
        return colorModel;
    }

    /**
     * The header set here is read by isRawDataAvailable. Both load paths take their header from
     * source.getPixelSource() instead.
     */
    public final void setColorModel(PsdHeader value) {
        colorModel = value;
    }

    /// <summary>
    /// Loads area of ARGB32 pixels which intersects with <paramref name="rectangle"/> into the
    /// <paramref name="consumer"/> chunk by chunk.
    /// </summary>
    /// <param name="rectangle">The area of interest.</param>
    /// <param name="consumer">The consumer.</param>
    @Override
    public final void loadPartialArgb32Pixels(Rectangle2 rectangle, PixelProcessor consumer) {
        // The same rectangle is both the area given to PartialRasterLoader and the filler's clip,
        // so parts of incoming rectangles outside it are dropped in process.
        PartialRasterLoader.load(rectangle, new PartialArgb32Loader(source, image, source.getPixelSource(), rectangle, consumer, rectangle));
    }

    /// <summary>
    /// Loads required data in a raw form
    /// </summary>
    /// <param name="rectangle">The rectangle area of interest.</param>
    /// <param name="rawDataSettings">A descriptor of pixel raw data</param>
    /// <param name="consumer">The consumer.</param>
    @Override
    public final void loadRawData(Rectangle2 rectangle, RawDataSettings2 rawDataSettings, DecoderContext consumer) {
        // The caller's settings object, not the field, goes to RawDataLoader. Its constructor
        // already writes a line size into that object before any pixel is read.
        PartialRasterLoader.load(rectangle, new RawDataLoader(source, source.getPixelSource(), rectangle, consumer, rectangle, rawDataSettings));
    }

    /**
     * Forwards to the full overload with softMaskWidth 0.
     */
    public static void drawImage(Rectangle2 bounds, byte[] cmyk, byte[] rgb, StreamHolder pixelStream, StreamHolder destinationProfile, PixelFormat2 sourceFormat, PixelFormat2 targetFormat, Object extraData, PsdHeader header) {
        drawImage(bounds, cmyk, rgb, pixelStream, destinationProfile, sourceFormat, targetFormat, extraData, header, 0);
    }

    /**
     * Converts one rectangle of packed samples from sourceFormat to targetFormat in a single call.
     * Row strides are width times each format's channel count, so a 10-pixel-wide CMYK source row
     * spans 40 bytes. Both arrays are read and written from offset 0.
     */
    public static void drawImage(Rectangle2 bounds, byte[] cmyk, byte[] rgb, StreamHolder pixelStream, StreamHolder destinationProfile, PixelFormat2 sourceFormat, PixelFormat2 targetFormat, Object extraData, PsdHeader header, int softMaskWidth) {
        PixelConverter pixelConverter = new PixelConverter();
        pixelConverter.configure(
                bounds.getWidth(), bounds.getHeight(),
                bounds.getWidth() * sourceFormat.getChannelsCount(), null, sourceFormat, bounds,
                null,
                targetFormat, bounds.getWidth() * targetFormat.getChannelsCount(), 0, null, null, 0, extraData);

        // Each stream is rewound to position 0 before wrapping, so the converter reads from the
        // start no matter where earlier use left the position.
        DataWriter fromStream = rewindStream(pixelStream.getBaseStream());
        // With no destination profile, the default color space container is the target stream.
        DataWriter toStream = (destinationProfile != null) ? rewindStream(destinationProfile.getBaseStream()) : DefaultColorSpaces.getInstance().getStreamContainer();
        try {
            pixelConverter.setStreams(fromStream, toStream, false, true);
            pixelConverter.convert(bounds, cmyk, 0, rgb, 0);
        } finally {
            // Runs even when convert throws, so both wrappers are closed on every exit.
            StreamUtils.close(fromStream);
            StreamUtils.close(toStream);
        }
    }

    /**
     * Moving the position changes the shared stream object, so every other holder of the same
     * stream sees it at 0 afterwards.
     */
    private static DataWriter rewindStream(BaseStream baseStream) {
        baseStream.setPosition(0L);
        return new DataWriter(baseStream);
    }

    /// <summary>
    /// Partial ARGB32 pixels loader.
    /// </summary>
    private static class PartialArgb32Loader implements PixelFiller {
        /**
         * Receives each filled intersect with its ARGB ints.
         */
        private final PixelProcessor consumer;
        /**
         * Separate instance that receives the caller's clip values through CloneTo in the
         * constructor.
         */
        private final Rectangle2 clipRect = new Rectangle2();
        /// <summary>
        /// The source.
        /// </summary>
        private final PsdLayer source;
        /// <summary>
        /// The color model.
        /// </summary>
        private final PsdHeader colorModel;
        /**
         * Read only in fillPaletteRgbPixels.
         */
        private final ImagePalette image;

        /// <summary>
        /// Initializes a new instance of the <see cref="PartialArgb32Loader"/> class.
        /// </summary>
        /// <param name="source">The source.</param>
        /// <param name="colorModel">The color model.</param>
        /// <param name="clipRect">The clip rectangle.</param>
        /// <param name="consumer">The consumer.</param>
        /// <param name="image">The image.</param>
        public PartialArgb32Loader(PsdLayer source, ImagePalette image, PsdHeader colorModel, Rectangle2 clipRect, PixelProcessor consumer, Rectangle2 region) {
            this.source = source;
            clipRect.CloneTo(this.clipRect);
            this.consumer = consumer;
            this.image = image;
            this.colorModel = colorModel;
        }

        /// <summary>
        /// Processes the specified rectangle.
        /// </summary>
        /// <param name="rectangle">The rectangle.</param>
        @Override
        public final void process(Rectangle2 rectangle) {
            // Rectangles that miss the clip region yield no output and no consumer call.
            Rectangle2 intersect = Rectangle2.intersect(clipRect, rectangle);
            if (intersect.isEmpty()) {
                return;
            }

            // One int per pixel of the intersect, row-major, with stride equal to the intersect
            // width.
            int[] pixels = new int[intersect.getWidth() * intersect.getHeight()];


            // Channel reads and the consumer call both happen while holding the layer's lock
            // object. A slow consumer therefore delays other fillers that lock the same layer.
            synchronized (source.getLockObject()) {
                // Rebuilt on every call from the layer's current channels, keyed by channel id.
                GroupList<byte[]> channels = new GroupList<byte[]>();
                for (int x = 0; x < source.getChannels().length; x++) {
                    channels.put(source.getChannels()[x].getChannelId(), source.getChannels()[x].getData());
                }
                // channel id -1 holds the transparency
                boolean hasAlpha = channels.containsKey(-1);
                // Modes 1 and 8 share the grayscale fill. Any mode outside 1, 2, 3, 4, 7, 8 and 9
                // throws DescriptorException before the consumer is called.
                switch (colorModel.getColorMode()) {
                    case 1:
                    case 8:
                        fillGrayscalePixels(intersect, pixels, channels);
                        break;
                    case 2:
                        fillPaletteRgbPixels(intersect, channels, pixels);
                        break;
                    case 3:
                        fillCmykPixels(intersect, channels, hasAlpha, pixels);
                        break;
                    case 4:

                        fillDeviceCmykPixels(intersect, channels, hasAlpha, pixels);
                        break;
                    case 7:
                        fillInvertedCmykPixels(intersect, channels, hasAlpha, pixels);
                        break;
                    case 9:
                        fillLabPixels(intersect, channels, pixels, hasAlpha);
                        break;
                    default:
                        throw new DescriptorException("Unknown color mode detected");
                }
                // The end point passed is the intersect's right and bottom.
                consumer.process(intersect, pixels, intersect.getLocation(), new Point2(intersect.getRight(), intersect.getBottom()));
            }
        }

        /**
         * Outputs four color planes through the one-element arrays r, g, b and bk, and returns the
         * alpha plane, or null when there is no channel -1. At depth 8 the layer's own channel
         * arrays are handed back, not copied. At other depths each plane is narrowed to one byte
         * per sample. For example, depth 16 gives a step of 2, so a 200-byte channel 0 yields 100
         * entries read at offsets 0, 2 … 198. Every plane's length follows channel 0.
         */
        private static byte[] extractChannels(GroupList<byte[]> channels, int bitDepth, byte[][] r, byte[][] g, byte[][] b, byte[][] bk) {
            byte[] a = null;
            boolean hasAlpha = channels.containsKey(-1);

            if (bitDepth != 8) {
                int bytesFor1 = 0;
                // The reader matching the depth turns a sample at a byte offset into a single
                // Byte.
                Functions.ElementReader readColor = ColorConverter.selectReader(bitDepth);
                if (bitDepth / 8 != 0) {
                    bytesFor1 = bitDepth / 8;
                }
                r[0] = new byte[(channels.get(0).length / bytesFor1)];
                g[0] = new byte[(channels.get(0).length / bytesFor1)];
                b[0] = new byte[(channels.get(0).length / bytesFor1)];
                bk[0] = new byte[(channels.get(0).length / bytesFor1)];
                if (hasAlpha) {
                    a = new byte[(channels.get(0).length / bytesFor1)];
                }
                // All channels are read at the same byte offset i and stored at sample index i /
                // bytesFor1.
                for (int i = 0; i < channels.get(0).length; i += bytesFor1) {
                    r[0][i / bytesFor1] = (Byte) readColor.read(channels.get(0), i);
                    g[0][i / bytesFor1] = (Byte) readColor.read(channels.get(1), i);
                    b[0][i / bytesFor1] = (Byte) readColor.read(channels.get(2), i);
                    bk[0][i / bytesFor1] = (Byte) readColor.read(channels.get(3), i);
                    if (hasAlpha) {
                        a[i / bytesFor1] = (Byte) readColor.read(channels.get(-1), i);
                    }
                }
            } else {
                r[0] = channels.get(0);
                g[0] = channels.get(1);
                b[0] = channels.get(2);
                bk[0] = channels.get(3);
                if (hasAlpha) {
                    a = channels.get(-1);
                }
            }
            return a;
        }

        /// <summary>
        /// Fills the RGB pixels.
        /// </summary>
        /// <param name="intersect"></param>
        /// <param name="channels">The channels.</param>
        /// <param name="hasAlpha">if set to <c>true</c> [has alpha].</param>
        /// <param name="pixels">The pixels.</param>
        private void fillCmykPixels(Rectangle2 intersect, GroupList<byte[]> channels, boolean hasAlpha, int[] pixels) {
            byte b, g, r, a;
            int index = 0, i = 0;
            int bytesFor1 = 0;
            // Channels 0, 1 and 2 are read as red, green and blue at the header's depth. Channel 3
            // is not used in this fill.
            Functions.ElementReader readColor = ColorConverter.selectReader(colorModel.getBitDepth());
            // Depth 0 falls back to one byte per sample. Otherwise BinaryIo.bitsToBytes gives the
            // step.
            if (colorModel.getBitDepth() != 0) {
                bytesFor1 = BinaryIo.bitsToBytes(colorModel.getBitDepth());
            } else {
                bytesFor1 = 1;
            }
            for (int darknessLevel = 0; darknessLevel < intersect.getHeight(); darknessLevel++) {
                // The output index restarts each row at row × intersect width, so rows are packed
                // with no gaps.
                index = (darknessLevel) * intersect.getWidth();
                // Byte offset of the row in the full-width layer. With depth 16, layer width 100,
                // top 2 and row 0, it is 2 × 100 × 2 = 400; with left 3 and x 0, i becomes 406.
                int lineIndex = (intersect.getTop() + darknessLevel) * source.getWidth() * bytesFor1;
                for (int x = 0; x < intersect.getWidth(); x++) {
                    i = lineIndex + (intersect.getLeft() + x) * bytesFor1;
                    r = (Byte) readColor.read(channels.get(0), i);
                    g = (Byte) readColor.read(channels.get(1), i);
                    b = (Byte) readColor.read(channels.get(2), i);
                    // Without channel -1, every pixel is opaque at 0xFF.
                    a = hasAlpha ? ((Byte) readColor.read(channels.get(-1), Integer.valueOf(i))).byteValue() : (byte) 0xFF;

                    int aInt = (a & 0xFF);
                    int rInt = (r & 0xFF);
                    int gInt = (g & 0xFF);
                    int bInt = (b & 0xFF);

                    // Packs A into bits 24–31, R into 16–23, G into 8–15 and B into 0–7, the
                    // layout every fill method writes.
                    int argb = aInt << 24 | rInt << 16 | gInt << 8 | bInt;

                    pixels[index++] = argb;
                }
            }
        }

        /// <summary>
        /// Fills the device CMYK pixels.
        /// </summary>
        /// <param name="intersect"></param>
        /// <param name="channels">The channels.</param>
        /// <param name="hasAlpha">if set to <c>true</c> [has alpha].</param>
        /// <param name="pixels">The pixels.</param>
        private void fillDeviceCmykPixels(Rectangle2 intersect, GroupList<byte[]> channels, boolean hasAlpha, int[] pixels) {
            // The container must be a PsdImage or this cast throws. A non-null pixel stream sends
            // the whole region through the profile-based conversion instead of the arithmetic
            // below.
            PsdImage psdImage = (PsdImage) source.getContainer();
            if (psdImage.getPixelStream() != null) {
                fillIccCmykPixels(intersect, channels, hasAlpha, pixels);
                return;
            }
            byte c, m, y;
            byte[] alpha;
            int cE, cE1, cE2, cE3;
            byte[][] r = {null};
            byte[][] g = {null};
            byte[][] b = {null};
            byte[][] bk = {null};
            // The planes now hold one byte per sample, so i below is a pixel index, not a byte
            // offset.
            alpha = extractChannels(channels, colorModel.getBitDepth(), r, g, b, bk);
            byte[] arrR = r[0];
            byte[] arrG = g[0];
            byte[] arrB = b[0];
            byte[] arrBK = bk[0];

            int index = 0, i = 0;
            for (int darknessLevel = 0; darknessLevel < intersect.getHeight(); darknessLevel++) {
                index = (darknessLevel) * intersect.getWidth();
                // Pixel index of the row in the full-width layer, with no byte multiplier.
                int lineIndex = (intersect.getTop() + darknessLevel) * source.getWidth();
                for (int x = 0; x < intersect.getWidth(); x++) {
                    i = lineIndex + (intersect.getLeft() + x);
                    // Stored values are inverted first: stored 255 gives 0 and stored 0 gives 255.
                    cE = 255 - (arrR[i] & 0xFF);
                    cE1 = 255 - (arrG[i] & 0xFF);
                    cE2 = 255 - (arrB[i] & 0xFF);
                    cE3 = 255 - (arrBK[i] & 0xFF);

                    // Black is folded into each color as 255 − min(255, v × (255 − k) / 255 + k),
                    // using integer division. With stored cyan 255 (v 0) and stored black 191 (k
                    // 64), the sum is 64, so red becomes 191. With stored black 255 (k 0), the
                    // stored color passes through unchanged.
                    c = (byte) (255 - MathHelper2.min(255, (cE * (255 - cE3) / 255 + cE3)));
                    m = (byte) (255 - MathHelper2.min(255, (cE1 * (255 - cE3) / 255 + cE3)));
                    y = (byte) (255 - MathHelper2.min(255, (cE2 * (255 - cE3) / 255 + cE3)));

                    // Alpha shares the planes' pixel index.
                    int aInt = hasAlpha ? (alpha[i] & 0xFF) : 0xFF;
                    // c, m and y land in the red, green and blue slots.
                    int rInt = (c & 0xFF);
                    int gInt = (m & 0xFF);
                    int bInt = (y & 0xFF);
                    int argb = aInt << 24 | rInt << 16 | gInt << 8 | bInt;

                    pixels[index++] = argb;
                }
            }
        }


        /// <summary>
        /// Fills the CMYK pixels using the image color profiles.
        /// </summary>
        /// <param name="intersect"></param>
        /// <param name="channels">The channels.</param>
        /// <param name="hasAlpha">if set to <c>true</c> [has alpha].</param>
        /// <param name="pixels">The pixels.</param>
        private void fillIccCmykPixels(Rectangle2 intersect, GroupList<byte[]> channels, boolean hasAlpha, int[] pixels) {
            // Layer bounds, used as the full extent of the planes when cropping.
            Rectangle2 bounds = source.getBounds();
            int channelCount = 4;
            byte[] alpha;
            // Only the part of the request inside the layer bounds is converted.
            Rectangle2 intersect1 = Rectangle2.intersect(intersect, bounds);

            byte[][] rTemp = {null};
            byte[][] gTemp = {null};
            byte[][] bTemp = {null};
            byte[][] bkTemp = {null};
            alpha = extractChannels(channels, colorModel.getBitDepth(), rTemp, gTemp, bTemp, bkTemp);
            byte[] r = rTemp[0];
            byte[] g = gTemp[0];
            byte[] b = bTemp[0];
            byte[] k = bkTemp[0];
            // Each plane is cut to intersect1 relative to the layer bounds, so the indices below
            // start at 0 at intersect1's top-left.
            byte[] r2 = RasterOps.cropChannel(r, bounds, intersect1);
            byte[] g2 = RasterOps.cropChannel(g, bounds, intersect1);
            byte[] b2 = RasterOps.cropChannel(b, bounds, intersect1);
            byte[] k2 = RasterOps.cropChannel(k, bounds, intersect1);

            // Without channel -1, alpha stays null and is never read.
            alpha = hasAlpha ? RasterOps.cropChannel(alpha, bounds, intersect1) : alpha;
            // Interleaves the planes as C, M, Y, K, four bytes per pixel, the layout given to
            // drawImage as the CMYK source. For example, pixel 2 occupies bytes 8 to 11.
            byte[] cmyk = new byte[channelCount * k2.length];
            int dst = 0;
            for (int x = 0; x < k2.length; x++) {
                cmyk[dst++] = r2[x];
                cmyk[dst++] = g2[x];
                cmyk[dst++] = b2[x];
                cmyk[dst++] = k2[x];
            }
            PixelFormat2 rgb = PixelFormat2.getRgb24Bpp();
            PsdImage psdImage = (PsdImage) source.getContainer();
            // Output size is intersect1 width × height × the RGB format's channel count.
            byte[] result = new byte[intersect1.getWidth() * intersect1.getHeight() * rgb.getChannelsCount()];
            // The container's pixel stream and destination profile become the converter's from and
            // to streams. A null destination profile falls back to the default color space.
            RawImageLoader.drawImage(intersect1, cmyk, result, psdImage.getPixelStream(), psdImage.getDestinationProfile(), PixelFormat2.getCmyk(), rgb, psdImage.getExtraData(), colorModel);

            int index = 0;
            // Rows are relative to intersect1, so lineIndex carries no top or left offset, unlike
            // the other fills.
            for (int darknessLevel = 0; darknessLevel < intersect1.getHeight(); darknessLevel++) {
                index = (darknessLevel) * intersect1.getWidth();
                int lineIndex = (darknessLevel) * intersect1.getWidth();
                for (int x = 0; x < intersect1.getWidth(); x++) {
                    int i = lineIndex + x;
                    int aInt = hasAlpha ? (alpha[i] & 0xFF) : 0xFF;
                    // the converted data is stored in BGR order
                    int rInt = (result[(i * rgb.getChannelsCount()) + 2] & 0xFF);
                    int gInt = (result[(i * rgb.getChannelsCount()) + 1] & 0xFF);
                    int bInt = (result[(i * rgb.getChannelsCount()) + 0] & 0xFF);
                    int argb = aInt << 24 | rInt << 16 | gInt << 8 | bInt;
                    pixels[index++] = argb;
                }
            }
        }

        /// <summary>
        /// Fills the inverted CMYK pixels.
        /// </summary>
        /// <param name="intersect"></param>
        /// <param name="channels">The channels.</param>
        /// <param name="hasAlpha">if set to <c>true</c> [has alpha].</param>
        /// <param name="pixels">The pixels.</param>
        private void fillInvertedCmykPixels(Rectangle2 intersect, GroupList<byte[]> channels, boolean hasAlpha, int[] pixels) {
            byte c, m, y, a;
            int index = 0, i = 0;
            // Reads channels 0–2 one byte per pixel whatever the header depth, and inverts each,
            // so stored 200 becomes 55. Channel 3 is not read.
            for (int darknessLevel = 0; darknessLevel < intersect.getHeight(); darknessLevel++) {
                index = (darknessLevel) * intersect.getWidth();
                int lineIndex = (intersect.getTop() + darknessLevel) * source.getWidth();
                for (int x = 0; x < intersect.getWidth(); x++) {
                    i = lineIndex + (intersect.getLeft() + x);

                    c = (byte) (255 - (channels.get(0)[i] & 0xFF));
                    m = (byte) (255 - (channels.get(1)[i] & 0xFF));
                    y = (byte) (255 - (channels.get(2)[i] & 0xFF));

                    // Alpha is taken as stored, not inverted.
                    a = hasAlpha ? (byte) (channels.get(-1)[i] & 0xFF) : (byte) 0xFF;

                    int aInt = (a & 0xFF);
                    int rInt = (c & 0xFF);
                    int gInt = (m & 0xFF);
                    int bInt = (y & 0xFF);

                    int argb = aInt << 24 | rInt << 16 | gInt << 8 | bInt;

                    pixels[index++] = argb;
                }
            }
        }

        /// <summary>
        /// Fills the grayscale pixels.
        /// </summary>
        /// <param name="intersect"></param>
        /// <param name="pixels">The pixels.</param>
        private void fillGrayscalePixels(Rectangle2 intersect, int[] pixels, GroupList<byte[]> channels) {
            // Built once per call from the layer and channel map. getSample receives the column
            // and row within the intersect plus the byte offset i.
            ChannelSampler sampler = ChannelSampler.create(source, channels);
            byte b, g, r;
            int a;
            int i = 0, index = 0;
            int bitDepth = colorModel.getBitDepth();
            int rectangleHeight = intersect.getHeight();
            int rectangleWidth = intersect.getWidth();
            int top = intersect.getTop();
            int width = source.getWidth();
            int left = intersect.getLeft();
            byte[] arr = channels.get(0);
            // bytesFor1Length aims i at the last byte of each sample. With depth 16, top 0, left 5
            // and x 0, bytesFor1 is 2 and i = 0 + 1 + 10 = 11. At depth 8 the extra offset is 0.
            int bytesFor1 = bitDepth / 8;
            int bytesFor1Length = bytesFor1 - 1;
            PsdImage psdImage = (PsdImage) source.getContainer();
            DecodeOptions decodeOptions = psdImage.getContext().getOptions();
            // Profile conversion runs only when the container has a source profile, decode options
            // exist and they request ICC conversion.
            if (psdImage.getSourceProfile() != null && decodeOptions != null && decodeOptions.getUseIccProfileConversion()) {
                // A new transform is built on every call. The destination profile must be non-null
                // in this branch, because its getBaseStream is called directly.
                IccColorTransform transform = new IccColorTransform(psdImage.getSourceProfile().getBaseStream(), psdImage.getDestinationProfile().getBaseStream(), false,
                        false);
                // One buffer reused for all pixels; after each transform its bytes 0, 1 and 2 are
                // read as red, green and blue.
                byte[] result = new byte[3];

                for (int darknessLevel = 0; darknessLevel < rectangleHeight; darknessLevel++) {
                    index = (darknessLevel) * rectangleWidth;
                    int lineIndex = (top + darknessLevel) * width * bytesFor1;
                    for (int x = 0; x < rectangleWidth; x++) {
                        i = lineIndex + bytesFor1Length + (left + x) * bytesFor1;
                        transform.transform(arr[i], result);

                        // the sampler returns the alpha already shifted into place
                        a = sampler.getSample(x, darknessLevel, i);
                        r = result[0];
                        g = result[1];
                        b = result[2];
                        int rInt = (r & 0xFF);
                        int gInt = (g & 0xFF);
                        int bInt = (b & 0xFF);

                        int argb = a | rInt << 16 | gInt << 8 | bInt;
                        pixels[index++] = argb;
                    }
                }
            } else {
                for (int darknessLevel = 0; darknessLevel < rectangleHeight; darknessLevel++) {
                    index = (darknessLevel) * rectangleWidth;
                    int lineIndex = (top + darknessLevel) * width * bytesFor1;
                    for (int x = 0; x < rectangleWidth; x++) {
                        i = lineIndex + bytesFor1Length + (left + x) * bytesFor1;
                        a = sampler.getSample(x, darknessLevel, i);
                        // The same gray byte fills red, green and blue.
                        r = arr[i];
                        g = arr[i];
                        b = arr[i];

                        int rInt = (r & 0xFF);
                        int gInt = (g & 0xFF);
                        int bInt = (b & 0xFF);
                        int argb = a | rInt << 16 | gInt << 8 | bInt;
                        pixels[index++] = argb;
                    }
                }
            }
        }

        /// <summary>
        /// Fills the palette RGB pixels.
        /// </summary>
        /// <param name="intersect"></param>
        /// <param name="channels">The channels.</param>
        /// <param name="pixels">The pixels.</param>
        private void fillPaletteRgbPixels(Rectangle2 intersect, GroupList<byte[]> channels, int[] pixels) {
            int b;
            int g;
            int r;
            int index = 0, i = 0;
            for (int darknessLevel = 0; darknessLevel < intersect.getHeight(); darknessLevel++) {
                index = (darknessLevel) * intersect.getWidth();
                int lineIndex = (intersect.getTop() + darknessLevel) * source.getWidth();
                for (int x = 0; x < intersect.getWidth(); x++) {
                    i = lineIndex + (intersect.getLeft() + x);
                    // Channel 0 holds one palette index byte per pixel, 0–255.
                    int value = (channels.get(0)[i] & 0xFF);
                    // The palette is read as three 256-entry blocks. Index 5 reads entries 5, 261
                    // and 517 for red, green and blue.
                    r = image.getArgb32Color(value);
                    g = image.getArgb32Color(value + 256);
                    b = image.getArgb32Color(value + 512);
                    // Palette pixels are always opaque; no alpha channel is consulted.
                    int argb = 0xFF << 24 | r << 16 | g << 8 | b;
                    pixels[index++] = argb;
                }
            }
        }

        /// <summary>
        /// Fills the region as it stands in Lab mode.
        /// </summary>
        /// <param name="intersect">The region being asked for.</param>
        /// <param name="channels">Channels required for mode to draw region.</param>
        /// <param name="pixels">Channel bitmap, saved as one dimensional int representation.</param>
        private void fillLabPixels(Rectangle2 intersect, GroupList<byte[]> channels, int[] pixels, boolean hasAlpha) {
            byte b;
            byte g;
            byte r;
            int index = 0,
                    i = 0;
            for (int darknessLevel = 0; darknessLevel < intersect.getHeight(); darknessLevel++) {
                index = (darknessLevel) * intersect.getWidth();
                int lineIndex = (intersect.getTop() + darknessLevel) * source.getWidth();
                for (int x = 0; x < intersect.getWidth(); x++) {
                    // The Lab channels and alpha are all read one byte per pixel.
                    i = lineIndex + (intersect.getLeft() + x);
                    byte l = channels.get(0)[i];
                    byte am = (byte) (channels.get(1)[i]);
                    byte bm = (byte) (channels.get(2)[i]);
                    // L scales from 0–255 to 0–100, so byte 255 gives 100.0. a and b are shifted
                    // so byte 128 means 0, giving a range of −128 to 127.
                    double ll = (l & 0xFF) / 255.0 * 100.0;
                    double aa = (double) (am & 0xFF) - 128.0;
                    double bb = (double) (bm & 0xFF) - 128.0;
                    double X, Y, Z;
                    double[] xValue = {0.0};
                    double[] yValue = {0.0};
                    double[] zValue = {0.0};
                    // Converts Lab to XYZ and then to RGB, with each step returning its results
                    // through one-element arrays.
                    ColorConverter.labToXyz(ll, aa, bb, xValue, yValue, zValue);
                    X = xValue[0];
                    Y = yValue[0];
                    Z = zValue[0];
                    byte[] rValue = {0};
                    byte[] gValue = {0};
                    byte[] bValue = {0};
                    ColorConverter.xyzToRgb(X, Y, Z, rValue, gValue, bValue);
                    r = rValue[0];
                    g = gValue[0];
                    b = bValue[0];

                    int aInt = hasAlpha ? (channels.get(-1)[i] & 0xFF) : 0xFF;
                    int rInt = (r & 0xFF);
                    int gInt = (g & 0xFF);
                    int bInt = (b & 0xFF);

                    int argb = aInt << 24 | rInt << 16 | gInt << 8 | bInt;
                    pixels[index++] = argb;
                }
            }
        }
    }

    /// <summary>
    /// Partial CMYK raw data loader
    /// </summary>
    public static class RawDataLoader implements PixelFiller {
        /**
         * Receives the interleaved byte buffer for each intersect.
         */
        private final DecoderContext consumer;
        private final Rectangle2 clipRect = new Rectangle2();
        /// <summary>
        /// The source.
        /// </summary>
        private final PsdLayer source;
        /// <summary>
        /// The color model.
        /// </summary>
        private final PsdHeader colorModel;

        /**
         * The caller's settings object. This loader writes its line size and pixel format into it.
         */
        private final RawDataSettings2 rawSettings;

        /// <summary>
        /// Initializes a new instance of the <see cref="RawDataLoader"/> class.
        /// </summary>
        /// <param name="source">The source.</param>
        /// <param name="colorModel">The color model.</param>
        /// <param name="clipRect">The clip rectangle.</param>
        /// <param name="consumer">The consumer.</param>
        /// <param name="rawDataSettings">The raw data settings.</param>
        public RawDataLoader(PsdLayer source, PsdHeader colorModel, Rectangle2 clipRect, DecoderContext consumer,
                             Rectangle2 region, RawDataSettings2 rawDataSettings) {
            this.source = source;
            clipRect.CloneTo(this.clipRect);
            this.consumer = consumer;
            this.colorModel = colorModel;
            this.rawSettings = rawDataSettings;
            // Initial line size is channel count (low 16 bits) × clip width, so 5 channels and
            // width 10 give 50. fillChannelPixels replaces it once it passes its checks.
            this.rawSettings.setLineSize((source.getChannelCount() & (int) 0xFFFF) * this.clipRect.getWidth());
        }

        /// <summary>
        /// Processes the specified rectangle.
        /// </summary>
        /// <param name="rectangle">The rectangle.</param>
        @Override
        public final void process(Rectangle2 rectangle) {
            // Empty intersections produce no consumer call.
            Rectangle2 intersect = Rectangle2.intersect(clipRect, rectangle);
            if (intersect.isEmpty()) {
                return;
            }

            // Only color mode 4 is accepted; any other mode throws DescriptorException.
            synchronized (source.getLockObject()) {
                switch (colorModel.getColorMode()) {
                    case 4:
                        fillChannelPixels(intersect, source.getChannels());
                        break;
                    default:
                        throw new DescriptorException("Unknown color mode detected");
                }
            }
        }

        /**
         * Copies channels 0–3, plus -1 when present, from the layer into one interleaved buffer
         * laid out at the intersect's width, then passes it to the consumer.
         */
        private void fillChannelPixels(Rectangle2 intersect, ChannelImageData[] channels) {
            // An empty channel list returns before the pixel format is set and without a consumer
            // call.
            if (channels.length == 0) return;

            byte[] a = null;
            byte[] r = null;
            byte[] g = null;
            byte[] b = null;
            byte[] bk = null;

            boolean hasAlpha = false;

            // Other channel ids are ignored, and for a repeated id the last channel seen wins.
            for (ChannelImageData c : channels) {
                switch (c.getChannelId()) {
                    case 0:
                        r = c.getData();
                        break;
                    case 1:
                        g = c.getData();
                        break;
                    case 2:
                        b = c.getData();
                        break;
                    case 3:
                        bk = c.getData();
                        break;
                    case -1:
                        a = c.getData();
                        hasAlpha = true;
                        break;
                }
            }

            // The format is written before the completeness check, so it is already updated if
            // that check throws.
            rawSettings.setPixelDataFormat(hasAlpha
                    ? PixelFormat2.getCmyka()
                    : PixelFormat2.getCmyk());

            // All four color channels must be present.
            if (r == null || g == null || b == null || bk == null || (hasAlpha && a == null))
                throw new ArgumentNullException("Information about colors is not enough");

            // The buffer size, the row padding and the line size all use the bytes per copied
            // pixel, four, or five with alpha, so every row spans width × that count bytes.
            int pixelSize = hasAlpha ? 5 : 4;
            rawSettings.setLineSize(pixelSize * clipRect.getWidth());
            byte[] cmyk = new byte[pixelSize * intersect.getWidth() * intersect.getHeight()];

            // When the intersect is taller or wider than the layer, the extra rows and columns are
            // not copied and stay zero.
            int vLimit = MathHelper2.min(intersect.getHeight(), source.getHeight());
            int hLimit = MathHelper2.min(intersect.getWidth(), source.getWidth());

            // Bytes skipped at the end of each destination row when the region is wider than the
            // layer. For example, width 10, hLimit 8 and 4 bytes per pixel skip 8 bytes, which
            // stay zero.
            int strideDiff = (intersect.getWidth() - hLimit) * pixelSize;
            int dstIndex = 0;
            // srcIndex is set at the start of each row from the region's offset in the layer and
            // advances once per copied pixel.
            int srcIndex = 0;

            for (int y = 0; y < vLimit; y++) {
                // Row start in the layer, one byte per pixel. With layer width 50, top 4, left 3
                // and y 0, it is 203.
                srcIndex = (intersect.getTop() + y) * source.getWidth() + intersect.getLeft();
                for (int x = 0; x < hLimit; x++) {
                    // Bytes go out as C, M, Y, K and then alpha, matching the CMYK or CMYKA format
                    // set above.
                    cmyk[dstIndex++] = r[srcIndex];
                    cmyk[dstIndex++] = g[srcIndex];
                    cmyk[dstIndex++] = b[srcIndex];
                    cmyk[dstIndex++] = bk[srcIndex];
                    if (hasAlpha) cmyk[dstIndex++] = a[srcIndex];
                    srcIndex++;
                }
                dstIndex += strideDiff;
            }

            // Called inside the layer lock with the whole intersect buffer.
            consumer.process(intersect, cmyk, intersect.getLocation(), new Point2(intersect.getRight(), intersect.getBottom()));
        }
    }
}
