/*
 * Renders a blurred copy of a shape's fill and outline. applyGlow clones the path and shifts it so
 * its padded bounds start at the origin. It paints the fill and border into a transparent
 * offscreen bitmap of that size, adjusts the bitmap's alpha, blurs it, and draws it back onto the
 * renderer at the shift offset. The grow flag and radius from the effect data set both the padding
 * and the blur strength. The clone, the bitmap, its Graphics and each brush or pen are disposed in
 * finally blocks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing.Bitmap;
import com.belvovio.signature.internal.slides.internal.drawing.Brush;
import com.belvovio.signature.internal.slides.internal.drawing.Color;
import com.belvovio.signature.internal.slides.internal.drawing.Graphics;
import com.belvovio.signature.internal.slides.internal.drawing.Pen;
import com.belvovio.signature.internal.slides.internal.drawing.PointF;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF;
import com.belvovio.signature.internal.slides.internal.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.slides.internal.drawing2d.Matrix;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

/**
 * Holds one effect description and can be reused; applyGlow reads the grow flag and radius from it
 * again on each call.
 */
class BlurEffectRenderer {
    private IBlurEffectiveData effectData;

    public BlurEffectRenderer(IBlurEffectiveData effectData) {
        this.effectData = effectData;
    }

    // Draws the filled and outlined path into an offscreen bitmap, blurs it and draws it onto the renderer.
    final void applyGlow(RenderContext renderer, GraphicsPath path, FillBrush brush, LineFormatData border, ShapeFrame rect) {
        // Nothing is drawn unless there is a fill whose type is not zero or a visible border; with
        // neither, the method returns without allocating anything.
        if ((brush != null && brush.getFillType() != (byte) 0) || (border != null && border.isVisible())) {
            // A deep clone is used because the path is translated in place below and disposed at
            // the end, so the caller's path keeps its coordinates.
            GraphicsPath p = TypeHelper.asType(path.deepClone(), GraphicsPath.class);
            float borderSize = border != null && border.isVisible() ? (float) border.getWidth() : 0.0F;
            boolean grow = this.effectData.getGrow();
            double blurSize = this.effectData.getRadius();
            // Bounds are read before the translation, in the caller's coordinates, and feed both
            // the offset and the bitmap size.
            RectangleF pathBoundsF = p.getBounds28().copy();
            PointF newOffset = PointF.EMPTY.copy();
            // With grow, the padding on each side is half the border plus the radius: bounds at
            // (10, 20) with border 2 and radius 6 give an offset of (3, 13).
            if (grow) {
                newOffset = new PointF(pathBoundsF.getX() - (borderSize / 2.0F + (float) blurSize), pathBoundsF.getY() - (borderSize / 2.0F + (float) blurSize));
            } else {
                // Without grow, the padding is half the border plus one, so the same bounds and
                // border give (8, 18).
                newOffset = new PointF(pathBoundsF.getX() - (borderSize / 2.0F + 1.0F), pathBoundsF.getY() - (borderSize / 2.0F + 1.0F));
            }

            // Moving the path by minus the offset puts the padded corner at the bitmap origin, so
            // the stroke and the blur margin stay at non-negative coordinates.
            Matrix translate = new Matrix(1.0F, 0.0F, 0.0F, 1.0F, -newOffset.getX(), -newOffset.getY());
            p.transform(translate);
            Bitmap shadowRender = null;

            try {
                if (grow) {
                    // Size is the bounds plus the border plus twice the radius, rounded up: 100 by
                    // 50 with border 2 and radius 6 gives 114 by 64.
                    shadowRender = new Bitmap(TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling(pathBoundsF.getWidth() + borderSize + 2.0 * blurSize)), 14), TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling(pathBoundsF.getHeight() + borderSize + 2.0 * blurSize)), 14), 2498570);
                } else {
                    // Here the size is the bounds plus the border plus one, so the same input
                    // gives 103 by 53.
                    shadowRender = new Bitmap(TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) (pathBoundsF.getWidth() + borderSize + 1.0F))), 14), TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) (pathBoundsF.getHeight() + borderSize + 1.0F))), 14), 2498570);
                }

                if (renderer.getBitmap() != null) {
                    shadowRender.setResolution(renderer.getBitmap().getHorizontalResolution(), renderer.getBitmap().getVerticalResolution());
                }

                Graphics shadowGraphics = Graphics.fromImage(shadowRender);

                try {
                    // Smoothing and interpolation are copied only when the renderer has Graphics;
                    // otherwise the new Graphics keeps its defaults.
                    if (renderer.getGraphics() != null) {
                        shadowGraphics.setPageUnit(1);
                        shadowGraphics.setSmoothingMode(renderer.getGraphics().getSmoothingMode());
                        shadowGraphics.setInterpolationMode(renderer.getGraphics().getInterpolationMode());
                    }

                    // Clearing to ARGB 0 makes everything outside the shape start transparent.
                    shadowGraphics.clear(Color.fromArgb(0).toArgb());
                    Matrix myTransform = new Matrix();
                    // Holds the identity followed by the path's translation; appending it to the
                    // brush and pen transforms moves their patterns along with the shifted path.
                    myTransform.appendWithOrder(translate, 1);
                    if (brush != null && brush.getFillType() != (byte) 0) {
                        Brush drawBrush = ShapeConverter2.toDrawing(brush);

                        try {
                            Matrix fillTransform = TextLayoutHelper.getTransform(drawBrush);
                            fillTransform.appendWithOrder(myTransform, 1);
                            TextLayoutHelper.setTransform(drawBrush, fillTransform);
                            shadowGraphics.fillPath(drawBrush, p);
                        } finally {
                            if (drawBrush != null) {
                                drawBrush.dispose();
                            }
                        }
                    }

                    if (border != null && border.isVisible()) {
                        Pen pen = border.createDrawable();

                        try {
                            Matrix penTransform = pen.getTransform();
                            penTransform.appendWithOrder(myTransform, 1);
                            pen.setTransform(penTransform);
                            shadowGraphics.drawPath(pen, p);
                        } finally {
                            if (pen != null) {
                                pen.dispose();
                            }
                        }
                    }
                } finally {
                    // The Graphics is released before the bitmap's pixels are processed and
                    // blurred.
                    if (shadowGraphics != null) {
                        shadowGraphics.dispose();
                    }

                }

                int alphaColor = Color.fromComponents(0, 128, 128, 128).toArgb();
                TextLayoutHelper.fillTransparentPixels(shadowRender, alphaColor);
                // setBorderAlpha runs only without grow, with a radius above 4 and a bitmap larger
                // than 2 by 2.
                if (!grow && blurSize > 4.0 && shadowRender.getWidth() > 2 && shadowRender.getHeight() > 2) {
                    TextLayoutHelper.setBorderAlpha(shadowRender, (byte) 0, 1);
                }

                // Sigma is one third of the radius, so radius 6 gives sigma 2.
                double sigma = blurSize * 0.3333333333333333;
                // Radii up to 8 pass 4 as the last argument; larger radii pass 3.
                if (blurSize <= 8.0) {
                    BlurFilter.apply(shadowRender, sigma, 4);
                } else {
                    BlurFilter.apply(shadowRender, sigma, 3);
                }

                // Placement uses the offset rounded up, so (3.4, 12.6) draws at (4, 13).
                renderer.drawImage(shadowRender, TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) newOffset.getX())), 14), TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) newOffset.getY())), 14));
            } finally {
                // Runs even if drawing throws; shadowRender is null-checked because the Bitmap
                // constructor can fail before it is assigned.
                p.dispose();
                if (shadowRender != null) {
                    shadowRender.dispose();
                }

            }

        }
    }
}
