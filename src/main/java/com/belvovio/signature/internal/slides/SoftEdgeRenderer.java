/*
 * Draws an inner shadow on a filled shape. It builds a shifted copy of the shape in an offscreen
 * bitmap, colors the area that copy leaves uncovered, and blurs it. It then fills the original
 * outline with that bitmap as a texture and draws the result through the renderer. Both
 * constructors capture the same four values (blur radius, color, direction and distance), from
 * either the shadow format or its effective data. render() gets the offset from
 * buildShadowTransform() and turns the red-channel mask into shadow pixels with
 * applyShadowColor(). Its bitmaps and drawing contexts are disposed in finally blocks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class SoftEdgeRenderer
{
    private final double blurRadius;
    private final ColorValue shadowColor = new ColorValue();
    private final float direction;
    private final double distance;
    private final float scale = 3.0F;
    private final int passes = 4;

    /**
     * Reads the shadow color through a ColorFormat cast, so the argument must be that type; null
     * throws ArgumentNullException.
     */
    public SoftEdgeRenderer(final IInnerShadow shadow) {
        if (shadow == null) {
            throw new ArgumentNullException("innerShadow");
        }
        this.blurRadius = shadow.getBlurRadius();
        ((ColorFormat)shadow.getShadowColor()).getColorValue().copyTo(this.shadowColor);
        this.direction = shadow.getDirection();
        this.distance = shadow.getDistance();
    }
    
    /**
     * Takes the same four values from effective data, which must be an InnerShadowData for the
     * color read.
     */
    public SoftEdgeRenderer(final IInnerShadowEffectiveData data) {
        if (data == null) {
            throw new ArgumentNullException("innerShadowEffectiveData");
        }
        this.blurRadius = data.getBlurRadius();
        ((InnerShadowData)data).getShadowEffectiveColor().copyTo(this.shadowColor);
        this.direction = data.getDirection();
        this.distance = data.getDistance();
    }
    
    public final void render(final GraphicsRendererBase renderer, final GraphicsPath2 graphicsPath, final FillBrush fill, final LineFormatData lineFormat, final IShapeFrame frame) {
        if (graphicsPath == null) {
            throw new ArgumentNullException("graphicsPath is null");
        }
        // A null fill or fill type 0 draws nothing. The path check comes first, so a null path
        // throws even when there is no fill.
        if (fill == null || fill.getFillType() == 0) {
            return;
        }
        final GraphicsPath2 maskPath = (GraphicsPath2)graphicsPath.deepClone();
        final RectangleF2 bounds = maskPath.getBounds().copy();
        // blurAmount is a third of the blur radius and also drives the margins. Bounds of 100 by
        // 50 with blurAmount 3 give marginX = ceil(100/150*3 + 0.5) + 2 = 5 and marginY =
        // ceil(50/150*3 + 0.5) + 2 = 4.
        final float blurAmount = (float)this.blurRadius / 3.0f;
        // margins around the shape, split by the aspect ratio of its bounds
        final int marginX = TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((double)(bounds.getWidth() / (bounds.getHeight() + bounds.getWidth()) * blurAmount + 0.5f))), 14) + 2;
        final int marginY = TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((double)(bounds.getHeight() / (bounds.getHeight() + bounds.getWidth()) * blurAmount + 0.5f))), 14) + 2;
        // The shadow path is offset by direction and distance in page space first. Its bounds are
        // taken there, so the overlap test below compares two page-space rectangles.
        final GraphicsPath2 shadowPath = (GraphicsPath2)graphicsPath.deepClone();
        shadowPath.transform(this.buildShadowTransform(bounds.copy()));
        final RectangleF2 shadowBounds = shadowPath.getBounds().copy();
        // One translation moves both paths, so the original bounds start at the margin inside the
        // bitmap and the two paths stay aligned.
        final Matrix2 matrix = new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, -bounds.getX() + marginX, -bounds.getY() + marginY);
        shadowPath.transform(matrix);
        maskPath.transform(matrix);
        final Bitmap2 bitmap = new Bitmap2(TypeHelper.convertToInt(bounds.getWidth() + 2 * marginX, 13), TypeHelper.convertToInt(bounds.getHeight() + 2 * marginY, 13), 2498570);
        try {
            if (renderer.getBitmap() != null) {
                bitmap.setResolution(renderer.getBitmap().getHorizontalResolution(), renderer.getBitmap().getVerticalResolution());
            }
            final GraphicsContext gfx = TextLayoutHelper.copyTextStyle(bitmap, renderer);
            try {
                // An opaque black background with the shifted shape filled in red, at the alpha of
                // the fill's fore color; applyShadowColor reads the red byte as the mask.
                gfx.clear(ColorValue.fromArgb(255, 0, 0, 0).copy());
                if (fill.getFillType() != 0) {
                    gfx.fillPath(new SolidBrush2(ColorValue.fromArgb(fill.getForeColor().getAlpha() & 0xFF, 255, 0, 0).copy()), shadowPath);
                }
            }
            finally {
                if (gfx != null) {
                    gfx.dispose();
                }
            }
            final ColorValue color = this.shadowColor.copy();
            // For a fill of type 1 that is not fully opaque, the shadow alpha is scaled by the
            // fill alpha before blending; shadow alpha 200 with fill alpha 128 gives about 100.
            if (fill.getFillType() == 1 && (fill.getForeColor().getAlpha() & 0xFF) != 0xFF) {
                final float alpha = (color.getAlpha() & 0xFF) * ((fill.getForeColor().getAlpha() & 0xFF) / 255.0f);
                ColorValue.blend(TypeHelper.convertToInt(alpha, 13), color.copy()).copyTo(color);
            }
            this.applyShadowColor(bitmap, color.copy());
            // Blurring is skipped when the shifted shape no longer overlaps the original bounds.
            if (bounds.intersects(shadowBounds.copy())) {
                BlurFilter.blur(bitmap, blurAmount, 4, 3);
            }
            // Same size and pixel format as the shadow bitmap, which is why the draw call below
            // can use the shadow bitmap's width and height.
            final Bitmap2 resultBitmap = new Bitmap2(TypeHelper.convertToInt(bounds.getWidth() + 2 * marginX, 13), TypeHelper.convertToInt(bounds.getHeight() + 2 * marginY, 13), bitmap.getPixelFormat());
            try {
                final GraphicsContext gfx2 = TextLayoutHelper.copyTextStyle(resultBitmap, renderer);
                try {
                    gfx2.clear(ColorValue.WHITE.copy());
                    // The original outline is filled with the shadow bitmap as its texture. Both
                    // share the same bitmap coordinates, so the shadow pixels land in place.
                    final TextureBrush2 brush = new TextureBrush2(bitmap);
                    try {
                        gfx2.fillPath(brush, maskPath);
                    }
                    finally {
                        if (brush != null) {
                            brush.dispose();
                        }
                    }
                    // Drawn back at the bounds minus the margins, which undoes the earlier
                    // translation.
                    renderer.drawBitmap(resultBitmap, bounds.getX() - marginX, bounds.getY() - marginY, bitmap.getWidth(), bitmap.getHeight());
                }
                finally {
                    if (gfx2 != null) {
                        gfx2.dispose();
                    }
                }
            }
            finally {
                if (resultBitmap != null) {
                    resultBitmap.dispose();
                }
            }
        }
        finally {
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
    }
    
    /**
     * Recolors every pixel to the shadow color and rewrites its alpha from the red mask. Red 0
     * (outside the shifted shape) gets the full shadow alpha, and red 255 with alpha 255 becomes
     * transparent. Other cases scale down between those, so the shadow shows where the shifted
     * shape does not cover.
     */
    private void applyShadowColor(final Bitmap2 bitmap, final ColorValue color) {
        final byte[] pixels = TextLayoutHelper.readPixelBytes(bitmap);
        final byte alpha = color.getAlpha();
        final byte red = color.getRed();
        final byte green = color.getGreen();
        final byte blue = color.getBlue();
        // Equals the shadow alpha over 255; a shadow alpha of 128 gives about 0.50.
        final float opacity = 1.0f - (255 - (color.getAlpha() & 0xFF)) / 255.0f;
        int i = 0;
        // pixels are stored as blue, green, red, alpha
        while (i < pixels.length) {
            final int blueIndex = i++;
            final int greenIndex = i++;
            final int redIndex = i++;
            final int alphaIndex = i++;
            if ((pixels[redIndex] & 0xFF) != 0x0) {
                if ((pixels[redIndex] & 0xFF) == 255) {
                    if ((pixels[alphaIndex] & 0xFF) == 255) {
                        pixels[alphaIndex] = 0;
                    }
                    else {
                        pixels[alphaIndex] = TypeHelper.convertToByte((255 - (pixels[alphaIndex] & 0xFF)) * opacity, 13);
                    }
                }
                else if ((pixels[alphaIndex] & 0xFF) == 255) {
                    pixels[alphaIndex] = (byte)(255 - (pixels[redIndex] & 0xFF));
                }
                else {
                    pixels[alphaIndex] = TypeHelper.convertToByte((255 - (pixels[alphaIndex] & 0xFF)) * opacity * ((pixels[redIndex] & 0xFF) / 255.0f), 13);
                }
            }
            else {
                pixels[alphaIndex] = alpha;
            }
            pixels[blueIndex] = blue;
            pixels[greenIndex] = green;
            pixels[redIndex] = red;
        }
        TextLayoutHelper.writePixelBytes(bitmap, pixels);
    }
    
    /**
     * Returns the identity when direction and distance are both zero. Otherwise it turns about the
     * bounds' center by direction, shifts by minus distance along x, and turns back, so the shift
     * follows the direction angle with the center as pivot.
     */
    private Matrix2 buildShadowTransform(final RectangleF2 bounds) {
        final float direction = this.direction;
        final float distance = (float)this.distance;
        final RectangleF2 rect = bounds.copy();
        final float centerX = rect.getX() + rect.getWidth() / 2.0f;
        final float centerY = rect.getY() + rect.getHeight() / 2.0f;
        final Matrix2 result = new Matrix2();
        if (direction != 0.0f || distance != 0.0f) {
            // offset along the shadow direction, rotating around the shape's center
            final Matrix2 offset = new Matrix2();
            offset.rotateAround(direction, new PointF2(centerX, centerY));
            offset.translate(-distance, 0.0f);
            offset.rotateAround(-direction, new PointF2(centerX, centerY));
            result.appendWithOrder(offset, 1);
        }
        return result;
    }
}
