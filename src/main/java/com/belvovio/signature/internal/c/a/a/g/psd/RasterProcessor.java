/*
 * Turns the channel planes of a PSD layer into pixels for one tile at a time. renderTile builds a
 * TileArgbConverter, and RegionProcessor then feeds it regions. Each region is clipped to the
 * tile, its channel masks are read under the layer's sync root, and it is converted by the
 * header's color mode into packed ARGB ints for a PixelFilter. renderTileBuffered builds a
 * ChannelTileWriter instead, which copies the four color planes (plus alpha) interleaved into
 * bytes for a PixelSink and accepts only color mode 4. composeImage runs a profile-based
 * conversion over a byte block; the CMYK tile path uses it when the container has a secondary
 * transfer profile.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.imaging.engine.core.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.imaging.engine.core.formats.imaging2.RawDataSettings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.imaging.engine.core.formats.collections.IndexedMap;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.PixelOps;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.imaging.engine.core.formats.pixelconvert.GrayToRgbConverter;
import com.belvovio.signature.internal.pixelconvert.InvertedIccToBgrConverter;
import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;

/// <summary>
/// Provides functionality for processing raster data.
/// </summary>
public class RasterProcessor implements ImageSource
{
    /// <summary>
    /// The palette
    /// </summary>
    private Palette palette;

    /// <summary>
    /// The color mode
    /// </summary>
    private PsdHeader colorMode;

    /// <summary>
    /// The source
    /// </summary>
    private PsdLayer source;

    /// <summary>
    /// Initializes a new instance of the <see cref="RasterProcessor" /> class.
    /// </summary>
    /// <param name="source">The source.</param>
    /// <param name="palette">The palette.</param>
    /// <param name="colorMode">The color mode.</param>
    public RasterProcessor(PsdLayer source, Palette palette, PsdHeader colorMode) {
        // The header stored here may be null (isCmyk guards against that), but both render methods
        // hand the handlers the layer's own image header rather than this field.
        this.setSource(source);
        this.palette = palette;
        this.colorMode = colorMode;
    }

    /// <summary>
    /// Gets a value indicating whether this instance is cmyk.
    /// </summary>
    /// <value><c>true</c> if this instance is cmyk; otherwise, <c>false</c>.</value>
    @Override
    public final boolean isCmyk() {
        // Returns false when no header is set; otherwise true only for color mode value 4, the
        // same value ChannelTileWriter accepts.
        return this.colorMode != null && this.colorMode.getColorMode() == 4;
    }

    /// <summary>
    /// The pixel buffer
    /// </summary>
    private RawDataSettings pixelBuffer = new RawDataSettings();

    /// <summary>
    /// Gets the pixel buffer.
    /// </summary>
    /// <value>The pixel buffer.</value>
    @Override
    public final RawDataSettings getPixelBuffer() {
        // Returns the same object on every call, created with default settings when the instance
        // is built.
        return pixelBuffer;
    }

    /// <summary>
    /// Sets the source.
    /// </summary>
    /// <param name="value">The value.</param>
    public final void setSource(PsdLayer value) {
        // Both render methods read this field at call time, so a new layer takes effect on the
        // next tile rendered.
        source = value;
    }

    /// <summary>
    /// Sets the color mode.
    /// </summary>
    /// <param name="value">The value.</param>
    public final void setColorMode(PsdHeader value) {
        // In the shown code only isCmyk reads this field; tile rendering takes the header from the
        // layer instead.
        colorMode = value;
    }

    /// <summary>
    /// Renders a tile.
    /// </summary>
    /// <param name="tileRect">Tile rectangle.</param>
    /// <param name="filter">Pixels filter.</param>
    @Override
    public final void renderTile(Rectangle2 tileRect, PixelFilter filter) {
        // Each rectangle argument gets its own copy, so the handler's bounds cannot be moved by
        // later changes to tileRect.
        TileArgbConverter tileConverter = new TileArgbConverter(this.source, this.palette, this.source.getImageHeader(),
                tileRect.copy(), filter, tileRect.copy());
        // RegionProcessor decides how the tile is split up; every piece reaches
        // TileArgbConverter.process, which clips it against the tile bounds again.
        RegionProcessor.processRegion(tileRect.copy(), tileConverter);
    }

    /// <summary>
    /// Renders a tile.
    /// </summary>
    /// <param name="tileRect">Tile rectangle.</param>
    /// <param name="rawDataSettings">The raw data settings.</param>
    /// <param name="sink">The pixel sink.</param>
    @Override
    public final void renderTileBuffered(Rectangle2 tileRect, RawDataSettings rawDataSettings, PixelSink sink) {
        // The ChannelTileWriter constructor writes a line size into rawDataSettings right away, so
        // the caller's settings object changes before any region is processed.
        ChannelTileWriter tileConverter = new ChannelTileWriter(this.source, this.palette, this.source.getImageHeader(),
                tileRect.copy(), sink, tileRect.copy(), rawDataSettings);
        RegionProcessor.processRegion(tileRect.copy(), tileConverter);
    }

    /// <summary>
    /// Converts the image data to the destination color space.
    /// </summary>
    /// <param name="srcRect">Source rectangle.</param>
    /// <param name="srcData">Source data.</param>
    public static void composeImage(Rectangle2 srcRect, byte[] srcData, byte[] dstData, ColorSpaceHandle source,
                                    ColorSpaceHandle destination, PixelFormat2 srcPixFormat, PixelFormat2 destPixFormat,
                                    Object tag, PsdHeader colorMode) {
        // Delegates with bgcolor fixed at 0.
        composeImageInternal(srcRect, srcData, dstData, source, destination, srcPixFormat, destPixFormat, tag, colorMode,
                0);
    }

    /// <summary>
    /// Converts the image data to the destination color space.
    /// </summary>
    /// <param name="srcRect">Source rectangle.</param>
    /// <param name="srcData">Source data.</param>
    /// <param name="source">The source color space.</param>
    /// <param name="destinationColorSpace">The destination color space.</param>
    static void composeImageInternal(Rectangle2 srcRect, byte[] srcData, byte[] dstData, ColorSpaceHandle source,
                                     ColorSpaceHandle destinationColorSpace, PixelFormat2 srcPixFormat,
                                     PixelFormat2 destPixFormat, Object tag, PsdHeader colorMode, int bgcolor) {
        InvertedIccToBgrConverter converter = new InvertedIccToBgrConverter();

        // Row strides are the width times each format's channel count. For a 10-pixel-wide area
        // with a 4-channel source and a 3-channel destination, that is 40 source bytes and 30
        // destination bytes per row. Palette entries are ignored because of the PaletteIgnore
        // mode.
        converter.initialize(srcRect.getWidth(), srcRect.getHeight(),
                srcRect.getWidth() * srcPixFormat.getChannelCount(), null, srcPixFormat, srcRect.copy(), null,
                destPixFormat, srcRect.getWidth() * destPixFormat.getChannelCount(), ColorConversionMode.PaletteIgnore,
                null, null, 0, tag);
        // The source profile stream is rewound and wrapped; when no destination profile is given,
        // the default stream from ColorSpaces is used instead.
        StreamSlice srcStream = toStreamSlice(source.getStream());
        StreamSlice dstStream = destinationColorSpace != null
                ? toStreamSlice(destinationColorSpace.getStream())
                : ColorSpaces.getInstance().getDefaultStream();
        try {
            converter.configure(srcStream, dstStream, false, true);
            // Converts the whole rectangle starting at offset 0 in both arrays, so dstData must
            // hold width times height times the destination channel count bytes.
            converter.convert(srcRect.copy(), srcData, 0, dstData, 0);
        } finally {
            StreamSyncCache sc = (StreamSyncCache) StreamSyncCache.getInstance();
            // Both slices are released in the finally block, so this also happens when configure
            // or convert throws.
            StreamSyncCache.disposeStream(srcStream);
            StreamSyncCache.disposeStream(dstStream);
        }
    }

    /**
     * To the stream slice.
     *
     * @param stream The stream.
     * @return The StreamSlice.
     */
    private static StreamSlice toStreamSlice(ColorSpace2 stream) {
        // Rewinds the profile stream so every conversion reads it from the start; the stream's
        // position is changed as a side effect for any other holder.
        stream.setPosition((long) 0);
        return new StreamSlice(stream.toInputStream());
    }


    /// <summary>
    /// Tile ARGB converter.
    /// </summary>
    private static class TileArgbConverter implements RegionHandler
    {
        /// <summary>
        /// The source
        /// </summary>
        private final PsdLayer source;

        /// <summary>
        /// The complete image bounds
        /// </summary>
        private Rectangle2 bounds = new Rectangle2();

        /// <summary>
        /// The pixels filter
        /// </summary>
        private final PixelFilter filter;

        /// <summary>
        /// The palette
        /// </summary>
        private final Palette palette;

        /// <summary>
        /// The color mode
        /// </summary>
        private final PsdHeader colorMode;

        /// <summary>
        /// Initializes a new instance of the <see cref="TileArgbConverter" /> class.
        /// </summary>
        /// <param name="source">The source.</param>
        /// <param name="palette">The palette.</param>
        /// <param name="colorMode">The color mode.</param>
        /// <param name="tileRect">Tile rectangle.</param>
        /// <param name="filter">The pixels filter.</param>
        /// <param name="destinationRect">The destination rectangle.</param>
        public TileArgbConverter(PsdLayer source, Palette palette, PsdHeader colorMode, Rectangle2 tileRect,
                                 PixelFilter filter, Rectangle2 destinationRect) {
            this.source = source;
            // The bounds are copied into this handler's own rectangle, and process clips every
            // incoming region against them.
            tileRect.copyTo(bounds);
            this.filter = filter;
            this.palette = palette;
            this.colorMode = colorMode;
        }

        /// <summary>
        /// Processes pixels of a given rectangle.
        /// </summary>
        /// <param name="areaRect">Rectangle to process.</param>
        @Override
        public final void process(Rectangle2 areaRect) {
            Rectangle2 intersection = Rectangle2.intersect(bounds.copy(), areaRect.copy()).copy();
            // Regions that lie wholly outside the tile return here without calling the filter.
            if (intersection.isEmpty()) {
                return;
            }

            // One int per pixel of the clipped area, in row order, with the row length equal to
            // the intersection width; a 64 by 32 intersection gives 2048 entries.
            int[] argb32PixelData = new int[intersection.getWidth() * intersection.getHeight()];
            // The lock covers reading the masks, the conversion and the filter call, so regions of
            // the same layer are converted one at a time.
            synchronized (this.source.getSyncRoot2()) {
                // Maps channel id to mask bytes. The converters read ids 0, 1 and 2 (and 3 for
                // four-plane data) as color planes and id -1 as alpha.
                IndexedMap<byte[]> channelData = new IndexedMap<byte[]>();
                for (int i = 0; i < this.source.getChannels().length; i++) {
                    channelData.add(this.source.getChannels()[i].getChannelId(), this.source.getChannels()[i].getMask());
                }

                boolean hasAlpha = channelData.containsKey(-1);

                // Pick the converter by the PSD color mode
                switch (this.colorMode.getColorMode()) {
                    // Values 1 and 8 share the grayscale path. Any value not listed throws
                    // InvalidStructureException, so the filter is never called for it.
                    case 1:
                    case 8:
                        this.convertGrayscale(intersection.copy(), argb32PixelData, channelData);
                        break;
                    case 2:
                        this.convertIndexed(intersection.copy(), channelData, argb32PixelData);
                        break;
                    case 3:
                        this.convertPlanarRgb(intersection.copy(), channelData, hasAlpha, argb32PixelData);
                        break;
                    case 4:
                        // Value 4 goes through the inverted four-plane arithmetic, which may hand
                        // the work on to convertIccCmyk.
                        this.convertInverted(intersection.copy(), channelData, hasAlpha, argb32PixelData);
                        break;
                    case 7:
                        this.convertInvertedRgb(intersection.copy(), channelData, hasAlpha, argb32PixelData);
                        break;
                    case 9:
                        this.convertLab(intersection.copy(), channelData, argb32PixelData, hasAlpha);
                        break;
                    default:
                        throw new InvalidStructureException("Unknown color mode detected");
                }

                // The filter gets the clipped rectangle, the pixel array, and the top-left and
                // bottom-right points, the latter built from getRight and getBottom.
                this.filter.apply(intersection.copy(), argb32PixelData, intersection.toPoint().copy(),
                        new Point2(intersection.getRight(), intersection.getBottom()));
            }
        }

        // Splits the four color channels into 8-bit planes; returns the alpha plane or null.
        private static byte[] extractChannels(IndexedMap<byte[]> channelData, int bitsPerChannel,
                                              byte[][] r, byte[][] g, byte[][] b, byte[][] k) {
            // The result stays null unless channel -1 exists; the four planes come back through
            // the one-element arrays r, g, b and k.
            byte[] a = null;
            boolean hasAlpha = channelData.containsKey(-1);

            // At 8 bits the masks are handed back as they are, so callers share the layer's own
            // arrays; at other depths every sample is reduced to one byte by the sampler.
            if (bitsPerChannel != 8) {
                ByteSampler sampleReader = ColorConverter.createSampleReader(bitsPerChannel);
                // size is bytes per sample. At 16 bits it is 2, so a 2000-byte mask yields 1000
                // output bytes per plane.
                int size = bitsPerChannel / 8;
                // Every output length follows channel 0's mask, so channels 1, 2, 3 and -1 must be
                // at least as long.
                r[0] = new byte[channelData.get(0).length / size];
                g[0] = new byte[channelData.get(0).length / size];
                b[0] = new byte[channelData.get(0).length / size];
                k[0] = new byte[channelData.get(0).length / size];
                if (hasAlpha) {
                    a = new byte[channelData.get(0).length / size];
                }

                // j steps through source bytes one sample at a time, and j / size is the pixel
                // index; with size 2, j = 6 writes output index 3.
                for (int j = 0; j < channelData.get(0).length; j += size) {
                    r[0][j / size] = sampleReader.sampleByte(channelData.get(0), j);
                    g[0][j / size] = sampleReader.sampleByte(channelData.get(1), j);
                    b[0][j / size] = sampleReader.sampleByte(channelData.get(2), j);
                    k[0][j / size] = sampleReader.sampleByte(channelData.get(3), j);

                    if (hasAlpha) {
                        a[j / size] = sampleReader.sampleByte(channelData.get(-1), j);
                    }
                }
            } else {
                r[0] = channelData.get(0);
                g[0] = channelData.get(1);
                b[0] = channelData.get(2);
                k[0] = channelData.get(3);

                if (hasAlpha) {
                    a = channelData.get(-1);
                }
            }

            return a;
        }

        /// <summary>
        /// Converts the planar RGB.
        /// </summary>
        /// <param name="areaRect">The rectangle.</param>
        /// <param name="channelData">The channel data.</param>
        /// <param name="hasAlpha">if set to <c>true</c> [has alpha].</param>
        /// <param name="bgra">The BGRA.</param>
        private void convertPlanarRgb(Rectangle2 areaRect, IndexedMap<byte[]> channelData, boolean hasAlpha,
                                      int[] bgra) {
            // The sampler is picked by the header's bit depth and is given byte offsets, not pixel
            // indices.
            ByteSampler sampleReader = ColorConverter.createSampleReader(this.colorMode.getBitDepth());
            // Bytes per sample come from TiffStrings.getBytesPerPixel; a bit depth of 0 falls back
            // to 1.
            int sizeBD = (this.colorMode.getBitDepth() != 0)
                    ? TiffStrings.getBytesPerPixel(this.colorMode.getBitDepth())
                    : 1;
            for (int i = 0; i < areaRect.getHeight(); i++) {
                int offset = i * areaRect.getWidth();
                // Offsets are in layer coordinates, using getWidth4() as the row length in
                // samples. With top 10, i = 2, width4 100 and sizeBD 2, the row starts at byte
                // 2400.
                int srcOffset = (areaRect.getTop() + i) * source.getWidth4() * sizeBD;

                for (int m = 0; m < areaRect.getWidth(); m++) {
                    // Continuing that example, left 5 and m = 0 give idx 2400 + 5 * 2 = 2410, the
                    // first byte of that sample in every plane.
                    int idx = srcOffset + (m + areaRect.getLeft()) * sizeBD;
                    byte red = sampleReader.sampleByte(channelData.get(0), idx);
                    byte green = sampleReader.sampleByte(channelData.get(1), idx);
                    byte blue = sampleReader.sampleByte(channelData.get(2), idx);
                    // Pixels are fully opaque unless an alpha plane exists.
                    byte alpha = (byte) 0xFF;
                    if (hasAlpha) {
                        alpha = sampleReader.sampleByte(channelData.get(-1), idx);
                    }

                    bgra[offset++] =
                            (((alpha & 0xFF) << 24)
                                    | ((red & 0xFF) << 16)
                                    | ((green & 0xFF) << 8)
                                    | ((blue & 0xFF))) & 0xFFFFFFFF;
                }
            }
        }

        /// <summary>
        /// Converts the inverted.
        /// </summary>
        /// <param name="areaRect">The rectangle.</param>
        private void convertInverted(Rectangle2 areaRect, IndexedMap<byte[]> channelData, boolean hasAlpha,
                                     int[] bgra) {
            // With a secondary transfer profile the CMYK data is converted through the color profiles
            if (((PsdImage) this.source.getContainer()).getSecondaryTransfer() != null) {
                // Returns once the profile path has filled bgra, so the arithmetic below runs only
                // without a secondary transfer profile.
                this.convertIccCmyk(areaRect.copy(), channelData, hasAlpha, bgra);
                return;
            }

            byte[] c = null;
            byte[] m = null;
            byte[] y = null;
            byte[] k = null;
            byte[] a = null;

            // The one-element arrays act as out parameters for extractChannels; the nulls placed
            // in them are overwritten.
            byte[][] tmpC = new byte[][]{c};
            byte[][] tmpM = new byte[][]{m};
            byte[][] tmpY = new byte[][]{y};
            byte[][] tmpK = new byte[][]{k};

            a = extractChannels(channelData, this.colorMode.getBitDepth(), tmpC, tmpM, tmpY, tmpK);
            c = tmpC[0];
            m = tmpM[0];
            y = tmpY[0];
            k = tmpK[0];

            for (int i = 0; i < areaRect.getHeight(); i++) {
                int offset = i * areaRect.getWidth();
                // There is no byte-size factor here because extractChannels has already reduced
                // every sample to one byte per pixel; the row length is getWidth4().
                int srcOffset = (areaRect.getTop() + i) * source.getWidth4();

                for (int l = 0; l < areaRect.getWidth(); l++) {
                    int idx = srcOffset + (l + areaRect.getLeft());

                    // Each stored value is inverted first, so a stored 255 becomes 0 and a stored
                    // 0 becomes 255.
                    int c1 = 255 - (((int) c[idx]) & 0xFF);
                    int m1 = 255 - (((int) m[idx]) & 0xFF);
                    int y1 = 255 - (((int) y[idx]) & 0xFF);
                    int k1 = 255 - (((int) k[idx]) & 0xFF);

                    // With k1 = 51 and c1 = 102: 102 * 204 / 255 = 81, and 51 + 81 = 132, so red =
                    // 255 - 132 = 123. The min keeps the sum at 255 or below, so every channel
                    // stays within 0 to 255.
                    int red = 255 - (MathHelper.min(255, k1 + (c1 * (255 - k1)) / 255));
                    int green = 255 - (MathHelper.min(255, k1 + (m1 * (255 - k1)) / 255));
                    int blue = 255 - (MathHelper.min(255, k1 + (y1 * (255 - k1)) / 255));
                    int alpha = 0xFF000000;
                    if (hasAlpha) {
                        alpha = (((int) a[idx]) & 0xFF) << 24;
                    }

                    // Packs alpha, red, green and blue from the high byte down to the low byte.
                    bgra[offset++] =
                            ((int) (alpha | ((red) << 16) | ((green) << 8) | ((blue)))) & 0xFFFFFFFF;
                }
            }
        }

        /// <summary>
        /// Converts the CMYK data through the color profiles.
        /// </summary>
        /// <param name="areaRect">The rectangle.</param>
        private void convertIccCmyk(Rectangle2 areaRect, IndexedMap<byte[]> channelData, boolean hasAlpha,
                                    int[] bgra) {
            // The destination is the RGB 24bpp format; its channel count sets both the dst size
            // and the per-pixel stride read below.
            PixelFormat2 destPixelFormat = PixelFormat2.getRgb24Bpp();

            Rectangle2 srcBounds = this.source.getBounds().copy();

            // areaRect is narrowed in place to its overlap with the layer bounds. The caller
            // passed a copy, so its rectangle stays as it was, but the rows written to bgra below
            // use the narrowed width.
            Rectangle2.intersect(areaRect.copy(), srcBounds.copy()).copyTo(areaRect);
            byte[] c = null;
            byte[] m = null;
            byte[] y = null;
            byte[] k = null;
            byte[] a = null;

            byte[][] tmpC = new byte[][]{c};
            byte[][] tmpM = new byte[][]{m};
            byte[][] tmpY = new byte[][]{y};
            byte[][] tmpK = new byte[][]{k};

            a = extractChannels(channelData, this.colorMode.getBitDepth(), tmpC, tmpM, tmpY, tmpK);
            c = tmpC[0];
            m = tmpM[0];
            y = tmpY[0];
            k = tmpK[0];

            // PixelOps.cutArea is given the layer bounds and the clipped area. The loops below
            // treat each result as one byte per pixel of the clipped area, in row order.
            c = PixelOps.cutArea(c, srcBounds.copy(), areaRect.copy());
            m = PixelOps.cutArea(m, srcBounds.copy(), areaRect.copy());
            y = PixelOps.cutArea(y, srcBounds.copy(), areaRect.copy());
            k = PixelOps.cutArea(k, srcBounds.copy(), areaRect.copy());
            if (hasAlpha) {
                a = PixelOps.cutArea(a, srcBounds.copy(), areaRect.copy());
            }

            // Interleaves the planes in C, M, Y, K order, four bytes per pixel, so pixel 2 lands
            // at bytes 8 to 11; the pixel count is taken from the cut K plane.
            byte[] cmyk = new byte[4 * k.length];

            int index = 0;
            for (int i = 0; i < k.length; i++) {
                cmyk[index++] = c[i];
                cmyk[index++] = m[i];
                cmyk[index++] = y[i];
                cmyk[index++] = k[i];
            }

            byte[] dst = new byte[areaRect.getWidth() * areaRect.getHeight() * destPixelFormat.getChannelCount()];
            PsdImage image = ((PsdImage) this.source.getContainer());
            int bytesPerPixel = destPixelFormat.getChannelCount();
            // The secondary transfer profile is the source and the primary is the destination. A
            // null primary falls back to the default stream inside composeImageInternal.
            composeImage(areaRect.copy(), cmyk, dst, image.getSecondaryTransfer(), image.getPrimaryTransfer(),
                    PixelFormat2.getCmyk(), destPixelFormat, image.getTag(), this.colorMode);

            for (int i = 0; i < areaRect.getHeight(); i++) {
                int offset = i * areaRect.getWidth();
                int srcOffset = i * areaRect.getWidth();

                for (int l = 0; l < areaRect.getWidth(); l++) {
                    int idx = srcOffset + l;

                    // Destination bytes are read as blue, green, red. With bytesPerPixel 3 and idx
                    // 4, blue is byte 12, green is 13 and red is 14.
                    int green = bytesPerPixel * idx + 1;
                    int red = green + 1;
                    int blue = green - 1;
                    int alpha = 0xFF000000;
                    if (hasAlpha) {
                        // Alpha uses the cut alpha plane at the same pixel index as the color
                        // data.
                        alpha = (((int) a[idx]) & 0xFF) << 24;
                    }

                    bgra[offset] = ((int) (alpha | ((((int) dst[red]) & 0xFF) << 16) | ((((int) dst[green]) & 0xFF)
                            << 8) | ((((int) dst[blue]) & 0xFF))))
                            & 0xFFFFFFFF;
                    offset += 1;
                }
            }
        }

        /// <summary>
        /// Converts the inverted rgb.
        /// </summary>
        /// <param name="areaRect">The rectangle.</param>
        private void convertInvertedRgb(Rectangle2 areaRect, IndexedMap<byte[]> channelData, boolean hasAlpha,
                                        int[] bgra) {
            for (int i = 0; i < areaRect.getHeight(); i++) {
                int offset = i * areaRect.getWidth();
                int srcOffset = (areaRect.getTop() + i) * source.getWidth4();

                for (int l = 0; l < areaRect.getWidth(); l++) {
                    int idx = srcOffset + (l + areaRect.getLeft());

                    // Each of the first three planes is inverted and used directly as red, green
                    // and blue, one byte per sample whatever the bit depth; a stored 0 becomes
                    // 255.
                    int c1 = 255 - (channelData.get(0)[idx] & 0xFF);
                    int m1 = 255 - (channelData.get(1)[idx] & 0xFF);
                    int y1 = 255 - (channelData.get(2)[idx] & 0xFF);

                    int alpha = 0xFF000000;
                    if (hasAlpha) {
                        alpha = (((int) channelData.get(-1)[idx]) & 0xFF) << 24;
                    }

                    // Pixels are opaque unless channel -1 exists.
                    bgra[offset++] = (alpha | (c1 << 16) | (m1 << 8) | (y1)) & 0xFFFFFFFF;
                }
            }
        }

        /// <summary>
        /// Converts the indexed.
        /// </summary>
        /// <param name="areaRect">The rectangle.</param>
        /// <param name="argb32PixelData">Output ARGB32 pixel data</param>
        private void convertIndexed(Rectangle2 areaRect, IndexedMap<byte[]> channelData, int[] argb32PixelData) {
            for (int i = 0; i < areaRect.getHeight(); i++) {
                int offset = i * areaRect.getWidth();
                int srcOffset = (areaRect.getTop() + i) * source.getWidth4();

                for (int l = 0; l < areaRect.getWidth(); l++) {
                    int idx = srcOffset + (l + areaRect.getLeft());

                    // Only channel 0 is read, and its byte is an index from 0 to 255. The palette
                    // is read at the index, at the index plus 256 and at the index plus 512; index
                    // 10 reads entries 10, 266 and 522.
                    int redIndex = channelData.get(0)[idx] & 0xFF;
                    int red = this.palette.getArgb32Color(redIndex);
                    int green = this.palette.getArgb32Color(redIndex + 256);
                    int blue = this.palette.getArgb32Color(redIndex + 2 * 256);

                    // Palette results are shifted into place without masking, and alpha is always
                    // set to opaque here, since the alpha channel is not read.
                    argb32PixelData[offset++] = (((0xFF << 24) | ((red) << 16) | ((green) << 8) | ((blue))));
                }
            }
        }

        /// <summary>
        /// Converts the Lab data.
        /// </summary>
        /// <param name="areaRect">The rectangle.</param>
        /// <param name="channelData">The channel data.</param>
        /// <param name="bgra">The BGRA.</param>
        /// <param name="hasAlpha">if set to <c>true</c> [has alpha].</param>
        private void convertLab(Rectangle2 areaRect, IndexedMap<byte[]> channelData, int[] bgra, boolean hasAlpha) {
            for (int i = 0; i < areaRect.getHeight(); i++) {
                int offset = i * areaRect.getWidth();
                int srcOffset = (areaRect.getTop() + i) * source.getWidth4();

                for (int l = 0; l < areaRect.getWidth(); l++) {
                    int idx = srcOffset + (l + areaRect.getLeft());

                    byte lByte = channelData.get(0)[idx];
                    byte aByte = channelData.get(1)[idx];
                    byte bByte = channelData.get(2)[idx];

                    // L is scaled to 0 to 100, so a byte of 255 gives 100 and 128 gives about
                    // 50.2. The a and b bytes are centred by subtracting 128, which gives -128 to
                    // 127.
                    double l2 = (((double) (((int) lByte) & 0xFF)) / 255.0) * 100;
                    double a2 = ((double) (((int) aByte) & 0xFF) - 128.0);
                    double b2 = ((double) (((int) bByte) & 0xFF) - 128.0);

                    double x = 0.0, y = 0.0, z = 0.0;
                    int red = 0, green = 0, blue = 0;

                    // The one-element arrays carry the out values of the two ColorConverter calls.
                    double[] _x = new double[]{x};
                    double[] _y = new double[]{y};
                    double[] _z = new double[]{z};
                    byte[] _r = new byte[]{(byte) red};
                    byte[] _g = new byte[]{(byte) green};
                    byte[] _b = new byte[]{(byte) blue};
                    // Lab is converted to XYZ first and then XYZ to RGB.
                    ColorConverter.labToXyz(l2, a2, b2, _x, _y, _z);
                    x = _x[0];
                    y = _y[0];
                    z = _z[0];
                    ColorConverter.xyzToRgb(x, y, z, _r, _g, _b);
                    // The returned bytes are masked to 0 to 255 before packing.
                    red = ((int) _r[0]) & 0xFF;
                    green = ((int) _g[0]) & 0xFF;
                    blue = ((int) _b[0]) & 0xFF;

                    if (hasAlpha) {
                        int alpha = (((int) channelData.get(-1)[idx]) & 0xFF) << 24;
                        bgra[offset++] = ((int) (alpha | ((red) << 16) | ((green) << 8) | ((blue)))) & 0xFFFFFFFF;
                    } else {
                        bgra[offset++] = ((int) (0xFF000000 | ((red) << 16) | ((green) << 8) | ((blue)))) & 0xFFFFFFFF;
                    }
                }
            }
        }

        /// <summary>
        /// Converts the grayscale.
        /// </summary>
        /// <param name="areaRect">The rectangle.</param>
        /// <param name="argb32PixelData">The pixels data.</param>
        private void convertGrayscale(Rectangle2 areaRect, int[] argb32PixelData, IndexedMap<byte[]> channelData) {
            // The sampler's result is OR-ed in without shifting, so it has to be an alpha value
            // already placed in the top byte.
            PixelSampler alphaSampler = PixelSampler.create(this.source, channelData);
            int height = areaRect.getHeight();
            int width = areaRect.getWidth();

            int top = areaRect.getTop();
            int strideGray = this.source.getWidth4();

            int left = areaRect.getLeft();
            byte[] grayData = channelData.get(0);
            // bpc is bytes per sample, and only the last byte of each sample is read. At 16 bits
            // bpc is 2 and the byte offset is 1; at 8 bits they are 1 and 0.
            int bpc = this.colorMode.getBitDepth() / 8;
            int indexGrayByte = bpc - 1;


            PsdImage image = (PsdImage) this.source.getContainer();
            LoadContext layerLC = image.getLayerAndMaskInfo().getLoadContext();
            // The profile path runs only when the gray transfer profile exists and the layer load
            // context is present and enabled; otherwise gray is copied straight into all three
            // channels.
            if (image.getGrayTransfer() != null && layerLC != null && layerLC.isEnabled()) {
                GrayToRgbConverter converter = new GrayToRgbConverter(image.getGrayTransfer().getStream(),
                        image.getPrimaryTransfer().getStream(), false, false);
                // One three-byte buffer is reused for every pixel's mapped color.
                byte[] rgb = new byte[3];
                for (int i = 0; i < height; i++) {
                    int offset = i * width;
                    int srcOffset = (top + i) * strideGray * bpc;
                    for (int l = 0; l < width; l++) {
                        // With top 0, i = 1, width4 100, bpc 2, left 0 and l = 3, idx is 200 + 1 +
                        // 6 = 207.
                        int idx = srcOffset + indexGrayByte + (l + left) * bpc;
                        converter.mapGrayToRgb(grayData[idx], rgb);
                        // The sampler gets tile-relative l and i along with the source byte index.
                        int alpha = alphaSampler.sample(l, i, idx);
                        argb32PixelData[offset++] =
                                (alpha | ((((int) rgb[0]) & 0xFF) << 16) | ((((int) rgb[1]) & 0xFF) << 8) | ((((int) rgb[2])
                                        & 0xFF)));
                    }
                }
            } else {
                // Without profiles, the gray byte is written to red, green and blue alike.
                for (int i = 0; i < height; i++) {
                    int offset = i * width;
                    int srcOffset = (top + i) * strideGray * bpc;
                    for (int l = 0; l < width; l++) {
                        int idx = srcOffset + indexGrayByte + (l + left) * bpc;
                        int alpha = alphaSampler.sample(l, i, idx);
                        int gray = ((int) grayData[idx]) & 0xFF;
                        argb32PixelData[offset++] = (alpha | (gray << 16) | (gray << 8) | (gray));
                    }
                }
            }
        }
    }

    /**
     * Region handler for the buffered path. It copies the CMYK planes, plus alpha when present,
     * interleaved into a byte buffer and writes it to the PixelSink. Only header color mode 4 is
     * accepted; any other value throws.
     */
    static class ChannelTileWriter implements RegionHandler
    {
        /// <summary>
        /// The source
        /// </summary>
        private final PsdLayer source;

        /// <summary>
        /// The complete image bounds
        /// </summary>
        private Rectangle2 bounds = new Rectangle2();

        /// <summary>
        /// The pixel sink
        /// </summary>
        private final PixelSink sink;

        /// <summary>
        /// The palette
        /// </summary>
        private final Palette palette;

        /// <summary>
        /// The color mode
        /// </summary>
        private final PsdHeader colorMode;
        /**
         * This is the caller's settings object, and both the constructor and writeChannels change
         * its line size and pixel format.
         */
        private RawDataSettings settings;

        /// <summary>
        /// Initializes a new instance of the <see cref="ChannelTileWriter" /> class.
        /// </summary>
        /// <param name="source">The source.</param>
        /// <param name="palette">The palette.</param>
        /// <param name="colorMode">The color mode.</param>
        /// <param name="tileRect">Tile rectangle.</param>
        /// <param name="sink">The sink.</param>
        public ChannelTileWriter(PsdLayer source, Palette palette, PsdHeader colorMode, Rectangle2 tileRect,
                                 PixelSink sink, Rectangle2 destinationRect, RawDataSettings rawDataSettings) {
            this.source = source;
            tileRect.copyTo(bounds);
            this.sink = sink;
            this.palette = palette;
            this.colorMode = colorMode;
            this.settings = rawDataSettings;

            // The first line size is the channel count (read as unsigned 16-bit) times the tile
            // width, so 5 channels and width 64 give 320. writeChannels resets it once it reaches
            // the pixel-size step.
            this.settings.setLineSize((source.getChannelCount() & 0xFFFF) * this.bounds.getWidth());
        }

        /// <summary>
        /// Processes pixels of a given rectangle.
        /// </summary>
        /// <param name="areaRect">Rectangle to process.</param>
        @Override
        public final void process(Rectangle2 areaRect) {
            Rectangle2 intersection = Rectangle2.intersect(this.bounds.copy(), areaRect.copy()).copy();
            // Regions outside the tile are skipped, and nothing is written to the sink for them.
            if (intersection.isEmpty()) {
                return;
            }

            // Takes the same layer lock as TileArgbConverter, so both handlers read channel masks
            // one at a time.
            synchronized (this.source.getSyncRoot2()) {
                ChannelInfo[] channels = this.source.getChannels();
                switch (this.colorMode.getColorMode()) {
                    case 4:
                        this.writeChannels(intersection.copy(), channels);
                        break;
                    default:
                        throw new InvalidStructureException("Unknown color mode detected");
                }
            }
        }

        /// <summary>
        /// Writes the CMYK channels interleaved into the sink.
        /// </summary>
        /// <param name="areaRect">The rectangle.</param>
        private void writeChannels(Rectangle2 areaRect, ChannelInfo[] channels) {
            this.settings.getPixelFormat();

            // A layer without channels returns here, before the settings or the sink are touched.
            if (channels.length == 0) {
                return;
            }

            boolean hasAlpha = false;

            byte[] alphaC = null;
            byte[] C = null;
            byte[] M = null;
            byte[] Y = null;
            byte[] K = null;

            // Channel ids outside -1 to 3 are ignored, and a later channel with the same id
            // replaces an earlier one.
            for (int i = 0; i < channels.length; i++) {
                ChannelInfo item = channels[i];
                switch (item.getChannelId()) {
                    case -1:
                        hasAlpha = true;
                        alphaC = item.getMask();
                        break;
                    case 0:
                        C = item.getMask();
                        break;
                    case 1:
                        M = item.getMask();
                        break;
                    case 2:
                        Y = item.getMask();
                        break;
                    case 3:
                        K = item.getMask();
                        break;
                }
            }

            if (hasAlpha) {
                this.settings.setPixelFormat(PixelFormat2.getCmyk());
            } else {
                this.settings.setPixelFormat(PixelFormat2.getCmyk());
            }

            // All four color planes are required, and the alpha mask too when a -1 channel exists.
            if (C == null || M == null || Y == null || K == null || (hasAlpha && alphaC == null)) {
                throw new ArgumentNullException2("Information about colors is not enough");
            }

            // Each pixel takes four bytes, or five with alpha; the line size follows.
            int pixelSize = hasAlpha ? 5 : 4;
            // The line size follows the tile bounds width; with alpha and width 64 it is 320
            // bytes.
            this.settings.setLineSize(pixelSize * this.bounds.getWidth());
            // The buffer covers the whole area, and bytes never written remain zero.
            byte[] buffer = new byte[pixelSize * areaRect.getWidth() * areaRect.getHeight()];

            // Source image can be larger than destination part, that uses by the tile.
            int srcHeight = MathHelper.min(areaRect.getHeight(), source.getHeight4());
            // If the area is 70 wide, width4 is 64 and there is no alpha, then srcWidth is 64 and
            // delta is 24. Each row's last six pixels stay zero.
            int srcWidth = MathHelper.min(areaRect.getWidth(), source.getWidth4());
            int delta = (areaRect.getWidth() - srcWidth) * pixelSize;
            int indexByte = 0;
            // The source index starts each row at the area's offset in the layer.
            int srcOffset = 0;
            for (int i = 0; i < srcHeight; i++) {
                // Row start in layer coordinates, one byte per sample, with no bit-depth factor.
                srcOffset = (areaRect.getTop() + i) * source.getWidth4() + areaRect.getLeft();
                for (int l = 0; l < srcWidth; l++) {
                    // Bytes per pixel go out in C, M, Y, K order, followed by alpha when present.
                    buffer[indexByte++] = C[srcOffset];
                    buffer[indexByte++] = M[srcOffset];
                    buffer[indexByte++] = Y[srcOffset];
                    buffer[indexByte++] = K[srcOffset];
                    if (hasAlpha) {
                        buffer[indexByte++] = alphaC[srcOffset];
                    }

                    srcOffset++;
                }

                // Move pointer for case, when number of pixels in a source line
                // less then number of pixels in a line of the destination part
                indexByte += delta;
            }

            // The sink gets the full area buffer with its top-left and bottom-right points; rows
            // past srcHeight stay zero.
            this.sink.write(areaRect.copy(), buffer, areaRect.toPoint().copy(),
                    new Point2(areaRect.getRight(), areaRect.getBottom()));
        }
    }

    /**
     * The byte sampler delegate declaration.
     */
    public interface ByteSampler {
        /**
         * Returns one byte for the sample that starts at the given byte index.
         * ColorConverter.createSampleReader picks the implementation by bit depth.
         */
        byte sampleByte(byte[] data, int index);
    }
}
