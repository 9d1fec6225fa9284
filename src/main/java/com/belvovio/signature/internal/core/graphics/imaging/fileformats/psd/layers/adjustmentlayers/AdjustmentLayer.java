/*
 * Defines the abstract base for adjustment layers, whose subclasses transform a block of packed
 * ARGB pixels in applyAdjustment. The base also converts between a packed pixel and the channel
 * bytes of the header's color mode. A subclass calls pixelToChannels, edits the bytes, then calls
 * channelsToPixel with the pixel's own alpha. Construction first sets the header and palette, then
 * builds a data provider and a pixel loader that both receive this layer. Color modes 0, 2 and 7
 * are rejected in both directions, and modes not listed fall through without converting.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.Layer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.adjustment.AdjustmentLayerPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.color.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.color.LayerDataProvider;
import com.belvovio.signature.internal.c.a.i.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.tuples.Pair;

public abstract class AdjustmentLayer extends Layer {
    /**
     * Created once in the constructor and handed back unchanged by getPartialPixelLoader.
     */
    private IPartialArgb32PixelLoader pixelLoader;

    /**
     * Runs the private constructor first, so the header, palette, data provider and pixel loader
     * all exist before the resources are attached.
     */
    AdjustmentLayer(PsdHeader header, IColorPalette palette, LayerResource[] resources) {
        this(header, palette);
        setResources(resources);
    }

    private AdjustmentLayer(PsdHeader header, IColorPalette palette) {
        setHeader(header);
        setPalette(palette);
        // Header and palette are set before this line, and the data provider is given the same
        // palette and header objects.
        setDataProvider(new LayerDataProvider(this, palette, header));
        this.pixelLoader = new AdjustmentLayerPixelLoader(this);
    }

    public final IPartialArgb32PixelLoader getPartialPixelLoader() {
        return this.pixelLoader;
    }

    /**
     * Subclasses receive the pixel block with its rectangle and corner points, and return the
     * pixel array together with a copy of the rectangle.
     */
    public abstract Pair<int[], Rectangle> applyAdjustment(Rectangle rectangle, int[] pixels, Point topLeft, Point bottomRight);

    // Splits a packed pixel into the channel bytes of the header's color mode.
    public final void pixelToChannels(int pixel, byte[][] channels) {
        // All output goes into channels[0]; the outer array only carries it back to the caller,
        // who must size it for the mode (three bytes for 3 and 9, four for 4).
        switch (getHeader().getColorMode()) {
            case 0:
            case 2:
            case 7:
                throw new PsdImageArgumentException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            // Gray modes pass the single channel array as the red, green and blue output of
            // unpackRgb; channelsToPixel rebuilds gray by repeating that one byte.
            case 1:
            case 8:
                byte[] gray = channels[0];
                ColorConverter.unpackRgb(pixel, gray, gray, gray);
                return;
            // Plain bit extraction with alpha dropped: for pixel 0x80FF4020 the bytes are 0xFF,
            // 0x40 and 0x20.
            case 3:
                channels[0][0] = (byte) ((pixel >> 16) & 255);
                channels[0][1] = (byte) ((pixel >> 8) & 255);
                channels[0][2] = (byte) (pixel & 255);
                return;
            // Converts through RGB: the pixel is unpacked first, then rgbToCmyk fills four bytes
            // in cyan, magenta, yellow, black order.
            case 4:
                byte[] redOut = {0};
                byte[] greenOut = {0};
                byte[] blueOut = {0};
                ColorConverter.unpackRgb(pixel, redOut, greenOut, blueOut);
                byte red = redOut[0];
                byte green = greenOut[0];
                byte blue = blueOut[0];
                byte[] cyan = {0};
                byte[] magenta = {0};
                byte[] yellow = {0};
                byte[] black = {0};
                ColorConverter.rgbToCmyk(red, green, blue, cyan, magenta, yellow, black);
                channels[0][0] = cyan[0];
                channels[0][1] = magenta[0];
                channels[0][2] = yellow[0];
                channels[0][3] = black[0];
                return;
            case 9:
                byte[] pixelRedOut = {0};
                byte[] pixelGreenOut = {0};
                byte[] pixelBlueOut = {0};
                ColorConverter.unpackRgb(pixel, pixelRedOut, pixelGreenOut, pixelBlueOut);
                byte pixelRed = pixelRedOut[0];
                byte pixelGreen = pixelGreenOut[0];
                byte pixelBlue = pixelBlueOut[0];
                double[] lightnessOut = {0.0d};
                double[] aOut = {0.0d};
                double[] bOut = {0.0d};
                // Bytes are masked with 255 so rgbToLab gets unsigned values from 0 to 255 rather
                // than negative Java bytes.
                ColorConverter.rgbToLab(pixelRed & 255, pixelGreen & 255, pixelBlue & 255, lightnessOut, aOut, bOut, 0);
                double lightness = lightnessOut[0];
                double aValue = aOut[0];
                double bValue = bOut[0];
                byte[] lightnessByte = {0};
                byte[] aByte = {0};
                byte[] bByte = {0};
                // labToBytes turns the double Lab values back into the three stored channel bytes.
                ColorConverter.labToBytes(lightness, aValue, bValue, lightnessByte, aByte, bByte);
                channels[0][0] = lightnessByte[0];
                channels[0][1] = aByte[0];
                channels[0][2] = bByte[0];
                return;
            // Modes not listed return with the channel array untouched.
            default:
                return;
        }
    }

    // Packs the channel bytes of the header's color mode back into a pixel.
    public final int channelsToPixel(byte[] channels, byte alpha) {
        // Reads channel bytes by index, so the array must hold at least as many bytes as the mode
        // uses. Only modes 3 and 4 pass the alpha argument to packArgb.
        switch (getHeader().getColorMode()) {
            case 0:
            case 2:
            case 7:
                throw new PsdImageArgumentException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            case 1:
            case 8:
                // Gray uses the first byte for all three components.
                return ColorConverter.packRgb(channels[0], channels[0], channels[0]);
            case 3:
                return ColorConverter.packArgb(channels[0], channels[1], channels[2], alpha);
            case 4:
                byte[] red = {0};
                byte[] green = {0};
                byte[] blue = {0};
                // CMYK needs four bytes, and they are turned back into RGB before packing.
                ColorConverter.cmykToRgb(channels[0], channels[1], channels[2], channels[3], red, green, blue);
                return ColorConverter.packArgb(red[0], green[0], blue[0], alpha);
            case 9:
                double[] lightnessOut = {0.0d};
                double[] aOut = {0.0d};
                double[] bOut = {0.0d};
                // Bytes are masked to unsigned values, decoded to Lab doubles, then converted to
                // RGB bytes.
                ColorConverter.bytesToLab(channels[0] & 255, channels[1] & 255, channels[2] & 255, lightnessOut, aOut, bOut);
                double lightness = lightnessOut[0];
                double aValue = aOut[0];
                double bValue = bOut[0];
                byte[] labRed = {0};
                byte[] labGreen = {0};
                byte[] labBlue = {0};
                ColorConverter.labToRgb(lightness, aValue, bValue, labRed, labGreen, labBlue);
                return ColorConverter.packRgb(labRed[0], labGreen[0], labBlue[0]);
            default:
                // Unlisted modes yield 0.
                return 0;
        }
    }
}
