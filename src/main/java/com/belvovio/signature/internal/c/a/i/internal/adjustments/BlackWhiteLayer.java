/*
 * Grayscale adjustment layer whose settings live in a BlackAndWhiteResource taken from the layer's
 * resources; each property getter and setter reads or writes that resource directly. Construction
 * fails unless such a resource is present. When applied, it records the area's position as the
 * layer's bounds, saves the incoming pixels as the layer's own, then converts the buffer in place
 * to BT.709 gray while keeping each pixel's alpha.
 */
package com.belvovio.signature.internal.c.a.i.internal.adjustments;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.curves.BlackAndWhiteResource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdFileHeader;
import com.belvovio.signature.internal.raster.pixels.ImageResult;

/// <summary>
/// Black and White adjustment layer type.
/// 
/// </summary>
public class BlackWhiteLayer extends AdjustmentLayer {
    /**
     * Set only by locateResource during construction; every property below dereferences it, so it
     * is non-null for any instance whose construction completed.
     */
    private BlackAndWhiteResource bwResource;

    /// <summary>
    /// Creates Black and White layer, using set of Resources.
    /// 
    /// </summary>

    public BlackWhiteLayer(PsdFileHeader header, PsdHeader[] resources) {
        super(header, null, resources);
        setResources(resources);
        locateResource(resources);
    }

    /// <summary>
    /// Reds filter percents
    /// 
    /// </summary>

    public final int getReds() {
        return bwResource.getRed();
    }

    public final void setReds(int value) {
        bwResource.setRed(value);
    }

    /// <summary>
    /// Yellows filter percents
    /// 
    /// </summary>

    public final int getYellows() {
        return bwResource.getYellow();
    }

    public final void setYellows(int value) {
        bwResource.setYellow(value);
    }

    /// <summary>
    /// Greens filter percents
    /// 
    /// </summary>

    public final int getGreens() {
        return bwResource.getGreen();
    }

    public final void setGreens(int value) {
        bwResource.setGreen(value);
    }

    /// <summary>
    /// Cyans filter percents
    /// 
    /// </summary>

    public final int getCyans() {
        return bwResource.getCyan();
    }

    public final void setCyans(int value) {
        bwResource.setCyan(value);
    }

    /// <summary>
    /// Blues filter percents
    /// 
    /// </summary>

    public final int getBlues() {
        return bwResource.getBlue();
    }

    public final void setBlues(int value) {
        bwResource.setBlue(value);
    }

    /// <summary>
    /// Magentas filter percents
    /// 
    /// </summary>

    public final int getMagentas() {
        return bwResource.getMagenta();
    }

    public final void setMagentas(int value) {
        bwResource.setMagenta(value);
    }

    /// <summary>
    /// Gets or sets use Tint or not.
    /// 
    /// </summary>

    public final boolean isTint() {
        return bwResource.isUseTint();
    }

    public final void setTint(boolean value) {
        bwResource.setUseTint(value);
    }

    /// <summary>
    /// Gets or sets Tint color.
    /// 
    /// </summary>

    public final int getTintHue() {
        return bwResource.getTintColor();
    }

    public final void setTintHue(int value) {
        bwResource.setTintColor(value);
    }

    public final int getTintSaturation() {
        return bwResource.getBwPresetKind();
    }

    public final void setTintSaturation(int value) {
        bwResource.setBwPresetKind(value);
    }

    /// <summary>
    /// Gets or sets preset name.
    /// 
    /// </summary>

    public final String getPresetName() {
        return bwResource.getBlackAndWhitePresetFileName();
    }

    public final void setPresetName(String value) {
        bwResource.setBlackAndWhitePresetFileName(value);
    }

    public final double getRedWeight() {
        return bwResource.getRedTint();
    }

    public final void setRedWeight(double value) {
        bwResource.setRedTint(value);
    }

    public final double getGreenWeight() {
        return bwResource.getGreenTint();
    }

    public final void setGreenWeight(double value) {
        bwResource.setGreenTint(value);
    }

    public final double getBlueWeight() {
        return bwResource.getBlueTint();
    }

    public final void setBlueWeight(double value) {
        bwResource.setBlueTint(value);
    }


    /**
     * Replaces each pixel with gray = 0.2126 R + 0.7152 G + 0.0722 B in all three color channels
     * and keeps its alpha; an empty array is left as is. Example: opaque pure red 0xFFFF0000 gives
     * about 54 in each channel. The weights sum to one, so a pixel with equal channels keeps about
     * its value.
     */
    public static void convertToGrayscale(int[] pixels) {
        // Based on the BT.709 recommendation standard
        for (int i = 0; i < pixels.length; i++) {
            byte r = 0;
            byte g = 0;
            byte b = 0;
            byte a = 0;

            final byte[] rr = new byte[]{r};
            final byte[] gg = new byte[]{g};
            final byte[] bb = new byte[]{b};
            final byte[] aa = new byte[]{a};

            // The single-element arrays are out parameters; their zero starting values are
            // overwritten by the unpacked channels.
            ColorConversion.intToArgb(pixels[i], rr, gg, bb, aa);

            r = rr[0];
            g = gg[0];
            b = bb[0];
            a = aa[0];

            // Channels are masked to 0 to 255 before weighting, because Java bytes are signed and
            // 200 would otherwise count as -56.
            final byte gray = TypeHelper.toByte(0.2126 * (r & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (b & 0xFF));
            pixels[i] = ColorConversion.packArgb(gray, gray, gray, a);
        }
    }

    // Process Image Data, according to Adjustment Layer specific's.
    //
    // <param name="area">Image data area</param>
    // <param name="pixels">Image data</param>
    // <param name="source">Source( parent offseted ) area offset</param>
    // <param name="srcPixelSize">Source ( parent loaded data ) area size.</param>
    @Override
    public ImageResult<int[], Rectangle> applyAdjustment(Rectangle area, int[] pixels, Point source, Point srcPixelSize) {
        // Left and top come from source, right and bottom from srcPixelSize, so srcPixelSize is
        // read as the far corner, not a width and height. The clipping branch of
        // AdjustmentPixelLoader passes exactly such corners.
        setRight(srcPixelSize.getX());
        setLeft(source.getX());
        setTop(source.getY());
        setBottom(srcPixelSize.getY());

        // Saved before the conversion, so the layer keeps the unadjusted pixels of the area,
        // addressed from 0,0 at the area's size.
        saveArgb32Pixels(new Rectangle(0, 0, area.getWidth(), area.getHeight()), pixels);

        // Converts in place, so callers of renderPixels see the gray result in the array they
        // passed.
        convertToGrayscale(pixels);

        return new ImageResult<int[], Rectangle>(pixels, area.Clone());
    }

    /**
     * Scans every resource, so when several BlackAndWhiteResource entries exist the last one wins.
     * Without any, the layer is disposed before the exception leaves the constructor.
     */
    private void locateResource(PsdHeader[] resources) {
        // Locate resources
        for (PsdHeader fileHeader : resources) {
            if (TypeHelper.isInstance(fileHeader, BlackAndWhiteResource.class)) {
                bwResource = (BlackAndWhiteResource) fileHeader;
            }
        }

        if (bwResource == null) {
            this.dispose();
            throw new AdjustmentException("Cannot create Black & White Adjustment Layer without BlwhResource");
        }
    }
}
