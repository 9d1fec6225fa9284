package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.RasterProcessor;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

/**
 * An abstract base class for the adjustment layers
 */
public abstract class AdjustmentLayer extends PsdLayer {
    private final PixelFilter processor;

    /**
     * Initializes a new instance of the {@link AdjustmentLayer} class
     *
     * @param header       The PSD file header
     * @param adjustPixels The layer pixel data
     * @param resources    The PSD file resources
     */
    public AdjustmentLayer(PsdHeader header, Palette adjustPixels, SignatureRecord[] resources) {
        // Resources are set only after the private constructor has set the header, palette and
        // both processors.
        this(header, adjustPixels);
        setResources(resources);
    }

    /**
     * Initializes a new instance of the {@link AdjustmentLayer} class
     *
     * @param header       The PSD file header
     * @param adjustPixels The layer pixel data
     */
    private AdjustmentLayer(PsdHeader header, Palette adjustPixels) {
        setHeader(header);
        setPalette(adjustPixels);
        setProcessor(new RasterProcessor(this, adjustPixels, header));
        // TiledRenderer only stores this reference here; it calls render on the subclass later,
        // after construction has finished.
        processor = new TiledRenderer(this);
    }

    /**
     * Gets the pixel filter
     */
    public final PixelFilter getProcessor() {
        return processor;
    }

    /**
     * Render area of adjustment layer in given canvas size
     *
     * @param area                  - Area to render (absolute)
     * @param argb32PixelsToProcess - Initial not adjusted pixels
     * @param bgLeftTop             - Left top (absolute)
     * @param bgRightBottom         - Right bottom (absolute)
     * @return Pair of the rendered pixel buffer and the rendered area
     */
    public abstract Pair<int[], Rectangle2> render(Rectangle2 area, int[] argb32PixelsToProcess, Point2 bgLeftTop, Point2 bgRightBottom);

    /**
     * Fills the channels
     *
     * @param color    The ARGB color
     * @param channels The image channel data in the specified color mode
     */
    public final void fillChannels(int color, byte[][] channels) {
        byte[] gray, red, green, blue;
        byte[] first, second, third, fourth;

        int x = 0, y = 0, z = 0;

        switch (getImageHeader().getColorMode()) {
        case 0: // Bitmap
        case 2: // Indexed
        case 7: // Multichannel
            // These modes are rejected before any channel is written.
            throw new CodecException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
        case 1: // Grayscale
        case 8: { // Duotone
            gray = channels[0];
            ColorConverter.unpackRgb(color, gray, gray, gray);
            break;
        }
        case 3: { // Rgb
            // Rgb and Cmyk write every component into the single array channels[0], which needs at
            // least three or four entries; alpha is dropped. Example: 0xFF336699 gives 0x33, 0x66,
            // 0x99.
            channels[0][0] = (byte)((color >> 16) & 0xFF);
            channels[0][1] = (byte)((color >> 8) & 0xFF);
            channels[0][2] = (byte)(color & 0xFF);
            break;
        }
        case 4: { // Cmyk
            red = new byte[]{0};
            green = new byte[]{0};
            blue = new byte[]{0};
            ColorConverter.unpackRgb(color, red, green, blue);
            // Bytes are signed, so r, g and b can be negative here; the byte casts below restore
            // the original bits.
            int r = red[0], g = green[0], b = blue[0];
            first = new byte[]{0};
            second = new byte[]{0};
            third = new byte[]{0};
            fourth = new byte[]{0};
            ColorConverter.rgbToHwbBytes((byte)r, (byte)g, (byte)b, first, second, third, fourth);

            channels[0][0] = first[0];
            channels[0][1] = second[0];
            channels[0][2] = third[0];
            channels[0][3] = fourth[0];
            break;
        }
        case 9: { // Lab
            red = new byte[]{0};
            green = new byte[]{0};
            blue = new byte[]{0};
            ColorConverter.unpackRgb(color, red, green, blue);
            int r = red[0], g = green[0], b = blue[0];
            double cieX = 0;
            double cieY = 0;
            double cieZ = 0;
            double[] xs = {0};
            double[] ys = {0};
            double[] zs = {0};
            // Masking turns the signed components into 0 to 255 before conversion.
            ColorConverter.rgbToXyzWithProfile(r & 0xFF, g & 0xFF, b & 0xFF, xs, ys, zs, 0);
            cieX = xs[0];
            cieY = ys[0];
            cieZ = zs[0];
            red = new byte[]{0};
            green = new byte[]{0};
            blue = new byte[]{0};
            ColorConverter.labToRgb(cieX, cieY, cieZ, red, green, blue);
            channels[0][0] = red[0];
            channels[0][1] = green[0];
            channels[0][2] = blue[0];
            break;
        }
        // Any other colour mode leaves the channels unchanged.
        default:
            break;
        }
    }

    /**
     * Converts channel data to an ARGB32 color
     *
     * @param channels The data to convert
     * @param alpha    The alpha channel value
     * @return The ARGB32 pixel.
     */
    public final int toColor(byte[] channels, byte alpha) {
        byte r, g, b;
        switch (getImageHeader().getColorMode()) {
        case 0: // Bitmap
        case 2: // Indexed
        case 7: // Multichannel
            // Same rejection as in fillChannels, raised before channels is read.
            throw new CodecException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
        case 1: // Grayscale
        case 8: { // Duotone
            // Grayscale, Duotone and Lab results are built with packRgb, so the alpha argument is
            // used only for Rgb and Cmyk.
            return ColorConverter.packRgb(channels[0], channels[0], channels[0]);
        }
        case 3: { // Rgb
            // channels holds one component per element, matching the layout fillChannels writes
            // into channels[0].
            return ColorConverter.packArgb(channels[0], channels[1], channels[2], alpha);
        }
        case 4: { // Cmyk
            byte[] red = {0};
            byte[] green = {0};
            byte[] blue = {0};
            ColorConverter.cmykBytesToRgb(channels[0], channels[1], channels[2], channels[3], red, green, blue);
            r = red[0];
            g = green[0];
            b = blue[0];
            return ColorConverter.packArgb(r, g, b, alpha);
        }
        case 9: { // Lab
            double x = 0;
            double y = 0;
            double z = 0;
            double[] xs = {0};
            double[] ys = {0};
            double[] zs = {0};
            // Masking passes 0 to 255 values instead of signed bytes.
            ColorConverter.labToXyz(channels[0] & 0xFF, channels[1] & 0xFF, channels[2] & 0xFF, xs, ys, zs);
            x = xs[0];
            y = ys[0];
            z = zs[0];
            byte[] red = {0};
            byte[] green = {0};
            byte[] blue = {0};
            ColorConverter.xyzToRgb(x, y, z, red, green, blue);
            r = red[0];
            g = green[0];
            b = blue[0];
            return ColorConverter.packRgb(r, g, b);
        }
        default:
            // Unknown colour modes yield 0.
            return 0;
        }
    }
}
