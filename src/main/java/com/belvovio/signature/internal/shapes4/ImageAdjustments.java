/*
 * Keeps adjustment settings for an image fill and turns them, together with the image bytes, into
 * a brush that covers a path's bounding box. Most setters clamp their value into a fixed range.
 * render loads the image and either hands it straight to a brush or first redraws it onto a bitmap
 * of the target size. The choice depends on the detected image type and on whether any of the four
 * percentage values is nonzero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.libs.embedded.cells.platform.system.drawing.paths.GraphicsPath2;
import com.belvovio.signature.internal.libs.embedded.cells.render.brushes.ImageBrush;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;

class ImageAdjustments {
    private ImageLoader surface;
    private double brightness;
    private double contrast;
    private double sharpness;
    private double saturation;
    private int channel;
    private boolean grayscale;
    private int quality;
    private int rotation;
    private int flipMode;
    private double hueShift;
    private double tint;
    private double warmth;
    private double vividness;
    private byte[] data;
    private double scale;

    /**
     * Defaults: no cached surface, quality 7, scale 1; the numeric adjustments start at 0 and data
     * starts as null.
     */
    public ImageAdjustments() {
        this.surface = null;
        this.channel = 0;
        this.grayscale = false;
        this.quality = 7;
        this.rotation = 0;
        this.flipMode = 0;
        this.scale = 1.0;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(final byte[] data) {
        this.data = data;
    }

    public void setGrayscale(final boolean grayscale) {
        this.grayscale = grayscale;
    }

    public void setBrightness(final double n) {
        // Brightness and contrast accept -2112 to 2112, and out-of-range input is pinned to the
        // nearer bound, so 3000 becomes 2112.
        this.brightness = this.clamp(n, -2112.0, 2112.0);
    }

    public void setContrast(final double n) {
        this.contrast = this.clamp(n, -2112.0, 2112.0);
    }

    public void setSharpness(final double n) {
        // Sharpness and saturation are limited to 0..100 and are passed as floats to each
        // ImageBrush that render creates.
        this.sharpness = this.clamp(n, 0.0, 100.0);
    }

    public void setSaturation(final double n) {
        this.saturation = this.clamp(n, 0.0, 100.0);
    }

    public void setQuality(final int quality) {
        this.quality = quality;
    }

    public void setRotation(final int rotation) {
        this.rotation = rotation;
    }

    public void setFlipMode(final int flipMode) {
        this.flipMode = flipMode;
    }

    public double getHueShift() {
        return this.hueShift;
    }

    public void setHueShift(final double n) {
        // This value and tint, warmth and vividness are clamped to -100..100; render uses them as
        // percentage insets of the left, top, right and bottom edges of the bitmap.
        this.hueShift = this.clamp(n, -100.0, 100.0);
    }

    public double getTint() {
        return this.tint;
    }

    public void setTint(final double n) {
        this.tint = this.clamp(n, -100.0, 100.0);
    }

    public double getWarmth() {
        return this.warmth;
    }

    public void setWarmth(final double n) {
        this.warmth = this.clamp(n, -100.0, 100.0);
    }

    public double getVividness() {
        return this.vividness;
    }

    public void setVividness(final double n) {
        this.vividness = this.clamp(n, -100.0, 100.0);
    }

    /**
     * Returns n pinned to [n2, n3] and assumes n2 <= n3; NaN fails both comparisons and is
     * returned as is.
     */
    private double clamp(final double n, final double n2, final double n3) {
        if (n < n2) {
            return n2;
        }
        if (n > n3) {
            return n3;
        }
        return n;
    }

    public void setScale(final double n) {
        // Scale is pinned to the range 0..1e9.
        if (n < 0.0) {
            this.scale = 0.0;
        }
        else if (n > 1.0E9) {
            this.scale = 1.0E9;
        }
        else {
            this.scale = n;
        }
    }

    Brush2 render(final GraphicsPath2 graphicsPath2, final float n) throws Exception {
        final RectangleF2 bounds = BoundsFactory.getBounds(graphicsPath2);
        // A box with zero or negative width or height gives an empty solid brush instead of an
        // image.
        if (bounds.getWidth() <= 0.0f || bounds.getHeight() <= 0.0f) {
            return new SolidBrush2(Color.getEmpty());
        }
        // Positive sizes under one unit are raised to 1 so the bitmap below has at least one pixel
        // per side; a 0.4 by 10 box becomes 1 by 10.
        if (bounds.getWidth() < 1.0f) {
            bounds.setWidth(1.0f);
        }
        if (bounds.getHeight() < 1.0f) {
            bounds.setHeight(1.0f);
        }
        ImageLoader imageLoader;
        // Without a cached surface, the image is decoded from data and sized to the bounds.
        if (this.surface == null) {
            imageLoader = MathUtils2.loadImage(this.getData(), bounds.getSize());
        }
        else {
            imageLoader = this.surface;
        }
        // Grayscale returns the loaded image with mode 0 and skips both type detection and the
        // redraw.
        if (this.grayscale) {
            return new ImageBrush(imageLoader, 0, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), (float)this.sharpness, (float)this.saturation);
        }
        boolean b = false;
        // Only types 2 and 3 from detectImageType can pass through without a redraw, and only
        // while all four insets are zero.
        final int imageType = ImageFormatHelper.detectImageType(this.getData());
        if (imageType == 2 || imageType == 3) {
            b = true;
        }
        ImageLoader replacementBitmap = imageLoader;
        // Other formats, or any cropping, are redrawn onto a bitmap of the target size.
        if (!b || this.getHueShift() != 0.0 || this.getWarmth() != 0.0 || this.getTint() != 0.0 || this.getVividness() != 0.0) {
            replacementBitmap = new Bitmap2((int)bounds.getWidth(), (int)bounds.getHeight());
            final GraphicsRenderer graphicsRenderer = GraphicsRenderer.createFor(replacementBitmap);
            BoundsFactory.configure(graphicsRenderer);
            // Example: a 200x100 bitmap with hueShift 10, warmth 20, tint 10 and vividness 0 gets
            // a destination at x 20, y 20 with width 160 and height 80; negative values push the
            // edges past the bitmap.
            final float n2 = (float)(replacementBitmap.getWidth() * this.getHueShift() / 100.0);
            final float n3 = (float)(replacementBitmap.getHeight() * this.getWarmth() / 100.0);
            final float n4 = (float)replacementBitmap.getWidth() - (float)(replacementBitmap.getWidth() * this.getTint() / 100.0);
            final float n5 = (float)replacementBitmap.getHeight() - (float)(replacementBitmap.getHeight() * this.getVividness() / 100.0);
            // The whole source image is scaled into the inset destination rectangle.
            graphicsRenderer.drawImageRegion(imageLoader, new RectangleF2(n2, n3, n4 - n2, n5 - n3), new RectangleF2(0.0f, 0.0f, imageLoader.getWidth(), imageLoader.getHeight()), 2);
        }
        // In both cases the brush spans the original position and size of the bounds.
        return new ImageBrush(replacementBitmap, 4, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), (float)this.sharpness, (float)this.saturation);
    }
}
