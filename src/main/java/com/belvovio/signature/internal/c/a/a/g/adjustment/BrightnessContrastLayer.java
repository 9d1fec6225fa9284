/*
 * Applies a brightness/contrast adjustment to ARGB32 pixels, taking its settings from PSD resource
 * records. A BrightnessResource must be present. A BrightnessContrastResource is optional; when it
 * is present and not flagged legacy, it selects the non-legacy path. On that path each colour
 * channel is brightened or darkened by piecewise curves, then blended toward an S-shaped contrast
 * curve, all in place. On the legacy path the values go to the base class and renderPixels
 * produces the result.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BrightnessContrastResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BrightnessResource;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class BrightnessContrastLayer extends AdjustmentLayer {
    private BrightnessContrastResource contrastResource;
    private BrightnessResource brightnessResource;

    /**
     * Initializes a new instance of the {@link BrightnessContrastLayer} class
     *
     * @param header    The PSD file header
     * @param resources The image resources
     */
    public BrightnessContrastLayer(PsdHeader header, SignatureRecord[] resources) {
        super(header, null, resources);

        setResources(resources);
        findResources(resources);
    }


    public static BrightnessContrastLayer create(PsdHeader header, SignatureRecord[] resources) {
        return new BrightnessContrastLayer(header, resources);
    }

    /**
     * Gets the brightness, read from the legacy resource when that one is in use
     */
    public final int flushCache() {
        // The legacy branch is safe to read because findResources refuses to build a layer without
        // a BrightnessResource.
        if (useLegacyResource())
            return brightnessResource.getBrightness();
        else
            return contrastResource.getBrightness();
    }

    /**
     * Uses the same source choice as flushCache, so brightness and contrast always come from one
     * resource.
     */
    public final int getContrast() {
        if (useLegacyResource())
            return brightnessResource.getContrast();
        else
            return contrastResource.getContrast();
    }

    private boolean useLegacyResource() {
        // A missing contrast resource counts as legacy, so the BrightnessResource is then the only
        // source of settings.
        return contrastResource == null || contrastResource.isUseLegacy();
    }

    @Override
    public Pair<int[], Rectangle2> render(Rectangle2 area, int[] argb32PixelsToProcess, Point2 bgLeftTop,
            Point2 bgRightBottom) {
        setRight(bgRightBottom.getX());
        setLeft(bgLeftTop.getX());
        setTop(bgLeftTop.getY());
        setBottom(bgRightBottom.getY());
        Rectangle2 relativeArea = new Rectangle2(0, 0, area.getWidth(), area.getHeight());
        renderArea(relativeArea, argb32PixelsToProcess);
        int[] final_pixels = null;
        // Non-legacy path: every pixel is rewritten in the caller's array, and that array is
        // returned.
        if (!useLegacyResource()) {
            for (int i = 0; i < argb32PixelsToProcess.length; i++) {
                argb32PixelsToProcess[i] = adjustPixel(argb32PixelsToProcess[i], flushCache(), getContrast());
            }
            final_pixels = argb32PixelsToProcess;
        } else {
            // Legacy path: the settings go to the base class as a brightness and a float contrast.
            // The returned pixels are whatever renderPixels builds for the area, not necessarily
            // argb32PixelsToProcess.
            setBrightness(flushCache());
            setContrast((float) getContrast());
            final_pixels = renderPixels(area.copy());
        }

        return new Pair<int[], Rectangle2>(final_pixels, area.copy());
    }

    /**
     * Blends the channel with a sigmoid of itself. With v = (p - 128) / 128 and b = -v, c = 1.014
     * / (1.014 + 2.45^(-(3.74 + 1.1 b^2) v)) runs from about 0.013 at p = 0 to about 0.987 at p =
     * 255. The weight a2 = (100 - contrast) / 100 mixes p with 255 * c, so contrast 0 returns p
     * unchanged. At contrast 100 and p = 128, c is 1.014 / 2.014 (about 0.503), giving about
     * 128.4. Negative contrast pushes a2 above 1, and the result is clamped to 0..255.
     */
    private static byte applyContrast(byte p, int contrast) {
        double v = ((p & 0xFF) - 128) / (double) 128;
        double c = 1.014,
                a = 3.74,
                b = (128 - (p & 0xFF)) / (double) 128,
                d = 2.45;
        c /= c + MathHelper.pow(d, -(a + MathHelper.pow(b, 2.0d) * 1.1d) * v);
        double a2 = (100 - contrast) / (double) 100F;
        return ValueConverter.doubleToByte(MathHelper.min(255,
                MathHelper.max(0, a2 * (p & 0xFF) + (1 - a2) * (255 * MathHelper.min(1, MathHelper.max(0, c))))));
    }

    private static byte applyBrightness(byte R, int Brightness) {
        double r;

        // Zero brightness takes the brightening branch, where F = 0 leaves the value unchanged.
        if (Brightness >= 0) // brightening
            r = brighten(R, Brightness);
        else // darkening
            r = darken(R, Brightness);
        return ValueConverter.doubleToByte(r);
    }

    /**
     * F = Brightness / 100 blends the channel toward a target. Up to 60 the target is 1.88 * R, so
     * R = 50 at brightness 100 gives 94. Above 60 the target is 128 + 128 * c, with c a quadratic
     * in x = (R - 128) / 128. That gives about 206 at R = 128 and passes 255 at the top, where the
     * clamp holds it. The two targets nearly meet at the split: about 112.8 at 60 and 114.5 at 61.
     */
    private static double brighten(byte R, int Brightness) {
        double r;
        // Two different functions for values up to 60 and above
        if ((R & 0xFF) <= 60) {
            double F = (Brightness / (double) 100F);

            r = MathHelper.min(255, MathHelper.max(0, F * ((R & 0xFF) * 1.88) + (1 - F) * (R & 0xFF)));
        } else {
            double x = ((R & 0xFF) - 128) / (double) 128F;
            double c = -0.6387 * x * x + 1.0298 * x + 0.6089;
            double F = (Brightness / (double) 100F);
            r = MathHelper.min(255, MathHelper.max(0, F * (c * 128 + 128) + (1 - F) * (R & 0xFF)));
        }
        return r;
    }

    /**
     * F is the size of the negative brightness. Up to 180 the target is 0.53495 * R, so R = 100 at
     * brightness -100 gives about 53.5. Above 180 the target is a quadratic in x = (R - 128) /
     * 128, about 228.7 at R = 255. max(-0.4, 1 - F) keeps the weight of the original value from
     * dropping below -0.4 when |Brightness| exceeds 140.
     */
    private static double darken(byte R, int Brightness) {
        double r;
        double F = MathHelper.abs(Brightness / (double) 100F);
        if ((R & 0xFF) <= 180) {
            r = MathHelper.min(255, MathHelper.max(0, F * ((R & 0xFF) * 0.53495) + MathHelper.max(-0.4, (1 - F)) * (R & 0xFF)));
        } else {
            double x = ((R & 0xFF) - 128) / (double) 128F;
            r = MathHelper.min(255, MathHelper.max(0,
                    F * ((2.3441 * x * x - 1.6232 * x + 0.0895) * 128 + 128) + MathHelper.max(-0.4d, (1 - F)) * (R & 0xFF)));
        }
        return r;
    }

    /**
     * Each of R, G and B is brightened first and contrasted second. Both curves are nonlinear, so
     * swapping the order would generally change the result.
     */
    private int adjustPixel(int argb32, int brightness, int contrast) {
        byte[] rgb = new byte[3];
        byte[] r = {rgb[0]};
        byte[] g = {rgb[1]};
        byte[] b = {rgb[2]};
        // The one-element arrays act as out-parameters for unpackRgb.
        ColorConverter.unpackRgb(argb32, r, g, b);
        rgb[0] = r[0];
        rgb[1] = g[0];
        rgb[2] = b[0];
        for (int i = 0; i < 3; i++) {
            rgb[i] = applyContrast(applyBrightness(rgb[i], brightness), contrast);
        }
        // The alpha of argb32 is passed on.
        return ColorConverter.packArgb(rgb[0], rgb[1], rgb[2], (byte) (argb32 >>> 24));
    }

    /**
     * Keeps the last record of each type. Only the BrightnessResource is required, because the
     * legacy path falls back to it whenever the contrast resource is missing. Without it the layer
     * is disposed and a CodecException is thrown.
     */
    private void findResources(SignatureRecord[] resources) {
        for (SignatureRecord res : resources) {
            if (TypeUtils.isInstance(res, BrightnessContrastResource.class))
                contrastResource = (BrightnessContrastResource) res;
            if (TypeUtils.isInstance(res, BrightnessResource.class))
                brightnessResource = (BrightnessResource) res;
        }
        if (brightnessResource == null) {
            dispose();
            throw new CodecException(
                    "Can not create Brightness/Contrast Adjustment Layer without BritResource");
        }
    }
}
