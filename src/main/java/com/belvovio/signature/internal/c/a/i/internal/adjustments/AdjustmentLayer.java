/*
 * Turns a layer's pixels into an adjusted, masked copy and blends that copy back onto the layer,
 * leaving the per-pixel change to subclasses through applyAdjustment. Each instance owns one
 * AdjustmentPixelLoader that calls back into applyAdjustment. mergeFrom chains that loader with
 * the layer mask and an image writer, then blends the result over the target layer with this
 * layer's timestamp value and effective opacity. encodePixel and decodePixel convert between
 * packed ARGB ints and per-channel bytes, choosing the conversion by the header's color mode.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.BlendPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.c.a.i.internal.imaging.MaskedPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.RasterImageLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompositePixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdFileHeader;
import com.belvovio.signature.internal.raster.pixels.Argb32RasterImage;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

/// <summary>
/// Base class for Adjustment Layers.
/// 
/// </summary>
public abstract class AdjustmentLayer extends PsdLayer {

    /**
     * Built once in the constructor and reused by every merge; it routes each processed part of an
     * image through this layer's applyAdjustment.
     */
    private final IPartialArgb32PixelLoader pixelLoader;

    /**
     * Entry for subclasses: the private constructor sets header, palette and both loaders first,
     * and only then are the resources attached.
     */
    AdjustmentLayer(PsdFileHeader header, IColorPalette palette, PsdHeader[] resources) {
        this(header, palette);
        setResources(resources);
    }

    private AdjustmentLayer(PsdFileHeader header, IColorPalette palette) {
        setHeader(header);
        setPalette(palette);
        setDataLoader(new RasterImageLoader(this, palette, header));
        // Built without a clip area, so each part is handed to applyAdjustment whole.
        pixelLoader = new AdjustmentPixelLoader(this);
    }

    /**
     * Produces an adjusted copy of psdLayer at psdLayer's size, in coordinates starting at 0,0.
     * Every region read from psdLayer passes through the adjustment, then this layer's mask, and
     * is then written into a new ARGB image. That image is returned as the source for blending,
     * and mergeFrom releases it.
     */
    private static IRasterImageArgb32PixelLoader createRasterLoader(AdjustmentLayer adjustmentLayer, PsdLayer psdLayer) {
        final Rectangle vLayerBounds = new Rectangle(0, 0, psdLayer.getWidth(), psdLayer.getHeight());
        final Argb32RasterImage vImage = new Argb32RasterImage(adjustmentLayer, psdLayer.getWidth(), psdLayer.getHeight());
        // Order matters: the mask acts on already adjusted pixels, and the writer comes last so
        // the image receives the masked result. For a 200 by 100 layer, the image and the
        // processed region are both 200 by 100.
        final IPartialArgb32PixelLoader[] vLoaders = {adjustmentLayer.pixelLoader, new MaskedPixelLoader(adjustmentLayer.getLayerMask(), vLayerBounds), new OffsetArgb32PixelLoader(vImage)};
        final CompositePixelLoader vLoader = new CompositePixelLoader(vLoaders);
        PartialAreaProcessor.processRegion(vLayerBounds, new PartialArgbPixelSource(psdLayer, vLoader));
        return vImage;
    }

    public final IPartialArgb32PixelLoader getPixelLoader() {
        return pixelLoader;
    }

    /**
     * Runs the subclass adjustment in place and discards the returned ImageResult, so callers see
     * the effect only through pixels.
     */
    public final void renderPixels(Rectangle area, int[] pixels, Point source, Point srcPixelSize) {
        applyAdjustment(area, pixels, source, srcPixelSize);
    }

    /// <summary>
    /// Merge layer with adjustment layer.
    /// 
    /// </summary>
    @Override
    public void mergeFrom(final PsdLayer layer) {
        IRasterImageArgb32PixelLoader vRasterImageSource = null;
        try {
            // If building the adjusted copy throws, the source stays null and the finally block
            // has nothing to release.
            vRasterImageSource = AdjustmentLayer.createRasterLoader(this, layer);

            final Rectangle bounds = layer.getBounds();
            // Blends over the target layer's own bounds using this layer's timestamp value and
            // effective opacity; the offset loader then writes the blended pixels back into the
            // target layer.
            final IPartialArgb32PixelLoader[] vLoaders = {new BlendPixelLoader(vRasterImageSource, bounds, getTimestamp(), getEffectiveOpacity()), new OffsetArgb32PixelLoader(layer)};
            final CompositePixelLoader vLoader = new CompositePixelLoader(vLoaders);

            PartialAreaProcessor.processRegion(bounds, new PartialArgbPixelSource(layer, vLoader));
        } finally {
            // The temporary image is released whether or not blending succeeded, but only if it
            // implements IDisposable.
            IDisposable vDisposable = TypeHelper.tryCast(vRasterImageSource, IDisposable.class);
            if (vDisposable != null)
                vDisposable.dispose();
        }
    }

    /**
     * A call with any area leaves an adjustment layer's bounds as they are.
     */
    @Override
    public void updateBounds(Rectangle area) {
        // Nothing to update.
    }

    /// <summary>
    /// Process Image Data, according to Adjustment Layer specific's.
    /// 
    /// </summary>
    /// <param name="area">Image data area</param>
    /// <param name="pixels">Image data</param>
    /// <param name="source">Source( parent offseted ) area offset</param>
    /// <param name="srcPixelSize">Source ( parent loaded data ) area size.</param>
    public abstract ImageResult<int[], Rectangle> applyAdjustment(Rectangle area, int[] pixels, Point source, Point srcPixelSize);

    /**
     * Writes one packed ARGB color into pixel[0] as bytes in the channel order of the header's
     * color mode: three bytes for RGB and Lab, four for CMYK, and alpha in none of them. pixel[0]
     * must be long enough for that mode. Modes not listed fall to the default and leave pixel
     * untouched.
     */
    public final void encodePixel(int argb, byte[][] pixel) {
        switch (getHeader().getColorMode()) {
            case 0: // Bitmap
            case 2: // Indexed
            case 7: // MultiChannel
                throw new AdjustmentException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            case 1: // Grayscale
            case 8: // DuoTone
            {
                final byte[] grey = pixel[0];
                ColorConversion.intToRgb(argb, grey, grey, grey);
                break;
            }
            case 3: // RGB
            {
                // Example: argb 0xFF336699 gives red 0x33, green 0x66 and blue 0x99; the alpha
                // byte is dropped by the shifts and masks.
                pixel[0][0] = (byte) (argb >> 16 & 0xFF); //[PixelChannels.Red]
                pixel[0][1] = (byte) (argb >> 8 & 0xFF); //[PixelChannels.Green]
                pixel[0][2] = (byte) (argb & 0xFF); //[PixelChannels.Blue]
                break;
            }
            case 4: // CMYK
            {
                // Single-element arrays serve as out parameters that ColorConversion fills at
                // index 0.
                final byte[] r1 = new byte[1];
                final byte[] g1 = new byte[1];
                final byte[] b1 = new byte[1];
                ColorConversion.intToRgb(argb, r1, g1, b1);
                final byte r = r1[0];
                final byte g = g1[0];
                final byte b = b1[0];

                final byte[] c = new byte[]{0};
                final byte[] m = new byte[]{0};
                final byte[] y = new byte[]{0};
                final byte[] k = new byte[]{0};
                // Converts the unpacked RGB to CMYK the same way; the four results fill channels 0
                // to 3.
                ColorConversion.rgbToCmykBytes(r, g, b, c, m, y, k);

                pixel[0][0] = c[0]; //[PixelChannels.Cyan]
                pixel[0][1] = m[0]; //[PixelChannels.Magenta]
                pixel[0][2] = y[0]; //[PixelChannels.Yellow]
                pixel[0][3] = k[0]; //[PixelChannels.Key]
                break;
            }
            case 9: // Lab
            {
                final byte[] r1 = new byte[1];
                final byte[] g1 = new byte[1];
                final byte[] b1 = new byte[1];
                ColorConversion.intToRgb(argb, r1, g1, b1);
                final byte r = r1[0];
                final byte g = g1[0];
                final byte b = b1[0];

                double x = 0.0;
                double y = 0.0;
                double z = 0.0;

                final double[] d = new double[]{x};
                final double[] d1 = new double[]{y};
                final double[] d2 = new double[]{z};

                // Signed bytes are masked with 0xFF so each channel reaches the XYZ conversion as
                // 0 to 255; without the mask, 200 would arrive as -56.
                ColorConversion.rgbToXyz(r & 0xFF, g & 0xFF, b & 0xFF, d, d1, d2, 0);
                x = d[0];
                y = d1[0];
                z = d2[0];

                final byte[] l = new byte[]{0};
                final byte[] aa = new byte[]{0};
                final byte[] bb = new byte[]{0};
                ColorConversion.xyzToLabBytes(x, y, z, l, aa, bb);

                pixel[0][0] = l[0]; //[PixelChannels.Luminance]
                pixel[0][1] = aa[0]; //[PixelChannels.A]
                pixel[0][2] = bb[0]; //[PixelChannels.B]
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reverse of encodePixel: reads channel bytes in the header's color mode and packs them into
     * one ARGB int, using the given alpha in the RGB and CMYK branches. Bitmap, Indexed and
     * MultiChannel throw as in encodePixel, and unknown modes give 0.
     */
    public final int decodePixel(byte[] pixel, byte alpha) {
        switch (getHeader().getColorMode()) {
            case 0: // Bitmap
            case 2: // Indexed
            case 7: // MultiChannel
                throw new AdjustmentException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            case 1: // Grayscale
            case 8: // DuoTone
            {
                return ColorConversion.packArgb(pixel[0], pixel[0], pixel[0]);
            }
            case 3: // RGB
            {
                return ColorConversion.packArgb(pixel[0], pixel[1], pixel[2], alpha); //[PixelChannels.Red]  //[PixelChannels.Green] //[PixelChannels.Blue]
            }
            case 4: // CMYK
            {
                final byte[] r1 = new byte[1];
                final byte[] g1 = new byte[1];
                final byte[] b1 = new byte[1];
                ColorConversion.cmykToRgb(pixel[0], pixel[1], pixel[2], pixel[3], r1, g1, b1);

                return ColorConversion.packArgb(r1[0], g1[0], b1[0], alpha);
            }
            case 9: // Lab
            {
                double x = 0.0;
                double y = 0.0;
                double z = 0.0;

                final double[] d = new double[]{x};
                final double[] d1 = new double[]{y};
                final double[] d2 = new double[]{z};

                // Lab bytes are masked to 0 to 255 and passed as doubles; the XYZ result then goes
                // through RGB before packing.
                ColorConversion.labToXyz((double) (pixel[0] & 0xFF), (double) (pixel[1] & 0xFF), (double) (pixel[2] & 0xFF), d, d1, d2);
                x = d[0];
                y = d1[0];
                z = d2[0];

                final byte[] r1 = new byte[1];
                final byte[] g1 = new byte[1];
                final byte[] b1 = new byte[1];
                ColorConversion.xyzToRgb(x, y, z, r1, g1, b1);

                return ColorConversion.packArgb(r1[0], g1[0], b1[0]);
            }
            default:
                return 0;
        }
    }
}
