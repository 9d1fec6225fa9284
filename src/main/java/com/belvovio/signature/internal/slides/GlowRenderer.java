/*
 * Draws a colored glow around a text portion's filled or stroked path by painting into an
 * offscreen bitmap and drawing that bitmap back through the renderer. The constructor captures the
 * glow color and radius once. render() clones the path and shifts it into the bitmap, then takes
 * one of two routes: for small glows on small text it strokes the path with a wide pen, and
 * otherwise it builds an alpha mask, blurs it twice and tints it with the glow color.
 * interpolate() turns the font size into the blur divisors using the static size and scale tables,
 * which must stay equal in length.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;

class GlowRenderer
{
    /**
     * Copied from the effective data's format in the constructor; render() works on copies, and
     * nothing shown assigns it afterwards.
     */
    private ColorValue glowColor;
    /**
     * Glow radius; a value of 0 makes render() draw nothing.
     */
    private double radius;
    /**
     * Scale tables, each indexed like sizeKeys. render() divides the radius by values from scalesA
     * and scalesB when the radius is at most 10, from scalesC and scalesD above 10 up to 20, and
     * from scalesE and scalesF above 20. The first table of each pair sets the first blur and the
     * second sets the second blur.
     */
    private static final float[] scalesA;
    private static final float[] scalesB;
    private static final float[] scalesC;
    private static final float[] scalesD;
    private static final float[] scalesE;
    private static final float[] scalesF;
    /**
     * Font sizes in ascending order; interpolate() relies on that order to find the two keys
     * around a size.
     */
    private static final float[] sizeKeys;
    
    /**
     * Throws ArgumentNullException for null data. A non-null argument must be a GlowEffectiveData,
     * because its format is read through a cast.
     */
    public GlowRenderer(final IGlowEffectiveData data) {
        this.glowColor = new ColorValue();
        if (data == null) {
            throw new ArgumentNullException("glowEffectiveData is null.");
        }
        ((GlowEffectiveData)data).getFormat().copyTo(this.glowColor);
        this.radius = data.getRadius();
    }
    
    public final void render(final GraphicsRendererBase renderer, GraphicsPath2 path, final PortionStyle style) {
        // Nothing to glow when the style neither fills (no fill format, or fill type 0) nor shows
        // a visible line.
        if ((style.getFillFormat() == null || style.getFillFormat().getFillType() == 0) && (style.getLineFormat() == null || !style.getLineFormat().isVisible())) {
            return;
        }
        // A zero radius or a fully transparent glow color skips all drawing.
        if (this.radius != 0.0 && (this.glowColor.getAlpha() & 0xFF) != 0x0) {
            Bitmap2 bitmap = null;
            Pen2 pen = null;
            GraphicsContext graphicsContext = null;
            final double radius = this.radius;
            // Local copies keep the stored radius and color unchanged while the pixel work below
            // reads them.
            final ColorValue color = this.glowColor.copy();
            try {
                if (style.getLineFormat() != null && style.getLineFormat().isVisible()) {
                    pen = style.getLineFormat().createDrawable();
                }
                // The translation below runs on a deep clone, so the caller's path keeps its
                // coordinates; the clone is disposed in the finally block.
                path = TypeHelper.castTo(path.deepClone(), GraphicsPath2.class);
                final RectangleF2 bounds = path.getBounds().copy();
                float penWidth = 0.0f;
                if (pen != null) {
                    penWidth = pen.getWidth();
                }
                // The bitmap is the bounds plus the pen width and the radius on each side; for
                // example, 100x40 bounds with radius 5 and no pen give 110x50.
                bitmap = new Bitmap2(TypeHelper.convertToInt(bounds.getWidth() + 2.0 * (penWidth + radius), 14), TypeHelper.convertToInt(bounds.getHeight() + 2.0 * (penWidth + radius), 14));
                if (renderer.getBitmap() != null) {
                    bitmap.setResolution(renderer.getBitmap().getVerticalResolution(), renderer.getBitmap().getHorizontalResolution());
                }
                // Origin is the bitmap's top-left corner in page space, and translating by minus
                // the origin leaves a margin of pen width plus radius on every side. For example,
                // bounds at x=50 with radius 5 and no pen give origin x=45, so the shape starts at
                // x=5 inside the bitmap.
                final PointF2 origin = new PointF2((float)(bounds.getX() - (penWidth + radius)), (float)(bounds.getY() - (penWidth + radius)));
                final Matrix2 matrix = new Matrix2();
                matrix.translate(-origin.getX(), -origin.getY());
                path.transform(matrix);
                final float fontSize = style.getFontSize();
                // small glows on small text are drawn directly with a wide pen instead of blurring
                int simpleMode = 0;
                // Passing any of these three checks picks the pen-only route. Radius 8 with font
                // size 12 passes the third check; radius 8 with size 24 passes none and takes the
                // blur route.
                if (radius <= 4.0 && fontSize <= 26.0f) {
                    simpleMode = 1;
                }
                else if (radius <= 6.0 && fontSize <= 20.0f) {
                    simpleMode = 1;
                }
                else if (radius < 10.0 && fontSize <= 12.0f) {
                    simpleMode = 1;
                }
                // Drawing context for the offscreen bitmap; it is disposed in the outer finally
                // along with the bitmap, the pen and the cloned path.
                graphicsContext = TextLayoutHelper.copyTextStyle(bitmap, renderer);
                if (simpleMode == 0) {
                    // The mask color puts the glow color's alpha into the blue byte, which the
                    // loop below reads as each pixel's mask value.
                    final ColorValue maskColor = ColorValue.fromArgb(255, 0, 0, color.getAlpha() & 0xFF).copy();
                    if (style.getLineFormat() != null && style.getLineFormat().isVisible()) {
                        // The line and the fill paint the mask in the same color, so where they
                        // overlap the mask value does not change.
                        final Pen2 maskPen = TypeHelper.castTo(pen.deepClone(), Pen2.class);
                        try {
                            maskPen.setColor(maskColor.copy());
                            graphicsContext.drawPath(maskPen, path);
                        }
                        finally {
                            if (maskPen != null) {
                                maskPen.dispose();
                            }
                        }
                    }
                    if (style.getFillFormat() != null && style.getFillFormat().getFillType() != 0) {
                        final SolidBrush2 brush = new SolidBrush2(maskColor.copy());
                        try {
                            graphicsContext.fillPath(brush, path);
                        }
                        finally {
                            if (brush != null) {
                                brush.dispose();
                            }
                        }
                    }
                    // Bytes come four per pixel in blue, green, red, alpha order, which the
                    // channel writes here and below assume.
                    final byte[] pixels = TextLayoutHelper.readPixelBytes(bitmap);
                    final int[] alphas = new int[pixels.length];
                    final byte blue = color.getBlue();
                    final byte green = color.getGreen();
                    final byte red = color.getRed();
                    int index = 0;
                    // keep the mask in a separate channel and fill the color channels with the glow color
                    for (int i = 0; i < pixels.length; i += 4) {
                        alphas[index++] = (pixels[i] & 0xFF);
                        pixels[i] = blue;
                        pixels[i + 1] = green;
                        pixels[i + 2] = red;
                    }
                    float firstScale = 1.0f;
                    float secondScale = 1.0f;
                    int blurPasses = 3;
                    float firstRate;
                    float secondRate;
                    // Each branch reads two divisors for the current font size. With radius 8 and
                    // font size 24, scalesA and scalesB give 10.25 and 14.25 at key 24, so the two
                    // blurs use 8/10.25 ≈ 0.78 and 8/14.25 ≈ 0.56.
                    if (radius <= 10.0) {
                        firstRate = this.interpolate(GlowRenderer.sizeKeys, GlowRenderer.scalesA, fontSize);
                        secondRate = this.interpolate(GlowRenderer.sizeKeys, GlowRenderer.scalesB, fontSize);
                    }
                    else if (radius > 10.0 && radius <= 20.0) {
                        firstRate = this.interpolate(GlowRenderer.sizeKeys, GlowRenderer.scalesC, fontSize);
                        secondRate = this.interpolate(GlowRenderer.sizeKeys, GlowRenderer.scalesD, fontSize);
                    }
                    else {
                        firstRate = this.interpolate(GlowRenderer.sizeKeys, GlowRenderer.scalesE, fontSize);
                        secondRate = this.interpolate(GlowRenderer.sizeKeys, GlowRenderer.scalesF, fontSize);
                    }
                    final int[] blurred = new int[alphas.length];
                    // BlurFilter.blur reads alphas and writes blurred over the bitmap's width and
                    // height, and blurPasses sets its pass count.
                    BlurFilter.blur(alphas, blurred, bitmap.getWidth(), bitmap.getHeight(), radius / firstRate, blurPasses);
                    final int glowAlpha = glowColor.getAlpha() & 0xFF;
                    // Every pixel the first blur reached at all is raised to the full glow alpha.
                    // This turns the soft spread into a solid halo, whose edge the second blur
                    // then softens.
                    for (int j = 0; j < blurred.length; ++j) {
                        if (blurred[j] != 0) {
                            blurred[j] = glowAlpha;
                        }
                    }
                    // The second blur writes back into alphas, and those values become each
                    // pixel's alpha byte.
                    BlurFilter.blur(blurred, alphas, bitmap.getWidth(), bitmap.getHeight(), radius / secondRate, blurPasses);
                    int alphaIndex = 0;
                    for (int k = 3; k < pixels.length; k += 4) {
                        pixels[k] = (byte)alphas[alphaIndex++];
                    }
                    TextLayoutHelper.writePixelBytes(bitmap, pixels);
                }
                else {
                    // Pen width is the radius divided by 5, so a radius of 4 gives a 0.8-wide
                    // stroke. A visible line keeps its own pen settings except for color and
                    // width.
                    int widthDivisor = 5;
                    if (style.getLineFormat() != null && style.getLineFormat().isVisible()) {
                        final Pen2 glowPen = TypeHelper.castTo(pen.deepClone(), Pen2.class);
                        try {
                            glowPen.setColor(color.copy());
                            glowPen.setWidth((float)radius / (float)widthDivisor);
                            graphicsContext.drawPath(glowPen, path);
                        }
                        finally {
                            if (glowPen != null) {
                                glowPen.dispose();
                            }
                        }
                    }
                    else {
                        final Pen2 glowPen = new Pen2(color.copy(), (float)radius / (float)widthDivisor);
                        try {
                            graphicsContext.drawPath(glowPen, path);
                        }
                        finally {
                            if (glowPen != null) {
                                glowPen.dispose();
                            }
                        }
                    }
                    // Filled text is filled again in the glow color, on top of the stroke.
                    if (style.getFillFormat() != null && style.getFillFormat().getFillType() != 0) {
                        final SolidBrush2 brush = new SolidBrush2(color.copy());
                        try {
                            graphicsContext.fillPath(brush, path);
                        }
                        finally {
                            if (brush != null) {
                                brush.dispose();
                            }
                        }
                    }
                }
                // Drawing at the origin undoes the earlier translation and places the glow around
                // the original text position.
                renderer.drawBitmap(bitmap, origin.getX(), origin.getY(), bitmap.getWidth(), bitmap.getHeight());
            }
            finally {
                if (pen != null) {
                    pen.dispose();
                }
                if (bitmap != null) {
                    bitmap.dispose();
                }
                if (graphicsContext != null) {
                    graphicsContext.dispose();
                }
                if (path != null) {
                    path.dispose();
                }
            }
            return;
        }
    }
    
    /**
     * Maps a font size to a rate from a table that matches keys entry for entry. Sizes outside the
     * key range clamp to the first or last rate, a size equal to a key returns that key's rate,
     * and any other size falls between two keys. For example, size 20 with scalesA lies between
     * keys 16 and 24, whose rates are 10.5 and 10.25, giving 10.5 - 0.25/8*4 = 10.375.
     */
    private float interpolate(final float[] keys, final float[] rates, final double value) {
        if (keys.length != rates.length) {
            throw new ArgumentException("fontHeight and rates should have same number of elements");
        }
        float max = -3.4028235E38f;
        float min = Float.MAX_VALUE;
        for (final float key : keys) {
            if (max < key) {
                max = key;
            }
            if (min > key) {
                min = key;
            }
        }
        // Clamping above max and below min means the loop only sees values strictly inside the
        // range. With ascending keys it then stops at some k of at least 1, so lower never falls
        // below 0.
        if (value >= max) {
            return rates[rates.length - 1];
        }
        if (value <= min) {
            return rates[0];
        }
        int lower = 0;
        int upper = 0;
        for (int k = 0; k < keys.length; ++k) {
            if (value < keys[k]) {
                lower = k - 1;
                upper = k;
                break;
            }
            if (value == keys[k]) {
                upper = (lower = k);
                break;
            }
        }
        if (lower == upper) {
            return rates[lower];
        }
        // linear interpolation between the two neighbouring keys
        return (float)(rates[lower] + (rates[upper] - rates[lower]) / (keys[upper] - keys[lower]) * (value - keys[lower]));
    }
    
    static {
        scalesA = new float[] { 17.5f, 17.5f, 14.5f, 14.5f, 10.5f, 10.25f, 8.25f, 7.25f, 7.25f, 5.25f, 4.25f };
        scalesB = new float[] { 17.5f, 17.5f, 17.5f, 17.5f, 17.5f, 14.25f, 10.5f, 10.5f, 6.25f, 5.25f, 4.75f };
        scalesC = new float[] { 33.0f, 24.5f, 20.0f, 18.0f, 16.5f, 12.25f, 10.5f, 8.5f, 7.0f, 5.0f, 4.0f };
        scalesD = new float[] { 33.0f, 24.0f, 20.0f, 18.0f, 18.5f, 12.25f, 10.5f, 8.5f, 7.0f, 5.5f, 4.5f };
        scalesE = new float[] { 41.5f, 35.5f, 27.5f, 22.5f, 17.5f, 13.0f, 10.5f, 8.25f, 6.5f, 5.0f, 4.0f };
        scalesF = new float[] { 41.5f, 35.5f, 27.5f, 22.5f, 17.5f, 13.5f, 11.0f, 8.25f, 6.75f, 5.0f, 4.25f };
        sizeKeys = new float[] { 4.0f, 6.0f, 8.0f, 12.0f, 16.0f, 24.0f, 32.0f, 48.0f, 64.0f, 96.0f, 128.0f };
    }
}
