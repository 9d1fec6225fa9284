/*
 * Draws an outer shadow for a path. It renders the path's outline and fill into an offscreen
 * bitmap, replaces the colors with the shadow color, blurs a mask derived from the pixels, and
 * draws the bitmap onto the target renderer. The constructor copies blur, direction, distance,
 * color, alignment, skew and scale from the effect data. render first asks buildTransform for a
 * matrix. That matrix applies skew, then scale, then an offset along the direction, each about an
 * anchor point of a box. computeBlurScale gives a font-size based factor for the offset when the
 * style has no outer shadow.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PathType;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * Renders the outer shadow.
 */
class OuterShadowRenderer {
    /**
     * Used both as padding on every side of the offscreen bitmap and as input to the blur amount.
     */
    private double blurRadius;
    private float direction;
    private double distance;
    private ColorValue colorMatrix = new ColorValue();
    /**
     * Passed with the box corner to OuterShadowRenderer2.getAnchorPoint to pick the anchor for
     * skew, scale and offset.
     */
    private byte rectangleAlign;
    private double skewHorizontal;
    private double skewVertical;
    /**
     * Scales are percentages: 100 leaves that axis unchanged and 150 stretches it by 1.5.
     */
    private double scaleHorizontal;
    private double scaleVertical;

    /**
     * Initializes a new instance of the outer shadow renderer class.
     */
    OuterShadowRenderer(IOuterShadowEffectiveData shadow) {
        // The effect must be an OuterShadowData for the color copy below. Any other implementation
        // of the interface fails with ClassCastException.
        blurRadius = shadow.getBlurRadius();
        direction = shadow.getDirection();
        distance = shadow.getDistance();
        ((OuterShadowData) shadow).getShadowColorData().copyTo(colorMatrix);
        rectangleAlign = shadow.getRectangleAlign();
        skewHorizontal = shadow.getSkewHorizontal();
        skewVertical = shadow.getSkewVertical();
        scaleHorizontal = shadow.getScaleHorizontal();
        scaleVertical = shadow.getScaleVertical();
    }

    /**
     * Draws outer shadow
     * @param graphics Graphics context
     * @param path Path to the shape.
     * @param style Style.
     */
    public final void render(GraphicsRendererBase graphics, GraphicsPath2 path, PortionStyle style) {
        // An empty path draws nothing and allocates no bitmap, pen or brush.
        if (path.getPointCount() == 0) {
            return;
        }

        // The style's font size serves as the size passed to buildTransform and to the
        // non-outer-shadow blur scaling. compensate is true only for a RotatedGraphicsRenderer and
        // selects the lower factors in computeBlurScale.
        float borderWidth = style.getFontSize();
        boolean compensate = TypeHelper.isInstance(graphics, RotatedGraphicsRenderer.class);
        Matrix2 matrix = null;
        // When either scale is not 100, the anchor comes from the path's own bounds. Otherwise it
        // comes from a box at the origin sized by the run properties' width and height.
        if ((scaleHorizontal != 100.0 || scaleVertical != 100.0)) {
            RectangleF2 bbox = path.getBounds28().getRectangle();
            matrix = buildTransform(style, bbox, borderWidth, compensate);
        } else {
            matrix = buildTransform(style, new RectangleF2(0F, 0F, style.runProperties.width,
                    style.runProperties.height), borderWidth, compensate);
        }

        GraphicsPath2 pathClone = null;
        Bitmap2 target = null;
        Pen2 borderPen = null;
        Brush2 borderBrush = null;

        try {
            // The transforms work on a deep clone, so the caller's path keeps its coordinates.
            pathClone = TypeHelper.tryCast(path.deepClone(), GraphicsPath2.class);
            pathClone.transform(matrix);
            RectangleF2 bounds = pathClone.getBounds28().getRectangle();

            // The bitmap origin sits gap plus blurRadius before the transformed bounds. For bounds
            // starting at x=10 with blur 4, ptf.x is 10-4-2=4. The translation then moves that
            // point to 0 so the blur has room on every side.
            int gap = 2;
            PointF2 ptf = new PointF2(bounds.getX() - (float) blurRadius - gap,
                    bounds.getY() - (float) blurRadius - gap);

            Matrix2 trnset = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, -ptf.getX(), -ptf.getY());
            pathClone.transform(trnset);

            // Size is bounds plus padding on both sides: width 50 with blur 4 gives 50+4+8=62
            // pixels.
            target = new Bitmap2(
                    TypeHelper.toInt(Double.valueOf(bounds.getWidth() + 2 * gap + 2.0 * blurRadius), 14),
                    TypeHelper.toInt(Double.valueOf(bounds.getHeight() + 2 * gap + 2.0 * blurRadius), 14),
                    2498570);

            GraphicsContext context = TextLayoutHelper.createGraphics(target, graphics);

            try {
                // Clearing to ARGB 0 leaves untouched pixels fully transparent, so they yield a
                // zero mask value below.
                context.clear(ColorValue.fromArgb(0).copy());
                PortionFont font = style.getFont();

                // A pen exists only for a visible line format. With no fill format, the brush
                // falls back to PathType.getDefault().
                borderPen = style.getLineFormat() != null && style.getLineFormat().isVisible()
                    ? style.getLineFormat().toPen()
                    : null;

                borderBrush = style.getFillFormat() != null
                    ? RenderFactory.toDrawing(style.getFillFormat())
                    : PathType.getDefault();

                // Zero-width pens draw no outline. Only the low byte of the tinted shadow color is
                // kept, in the last component with full alpha. The pen width scales with
                // horizontal scale: width 2 at 150 percent becomes 3.
                if (borderPen != null && borderPen.getWidth() > 0.0F) {
                    ColorValue shadowLineColor = colorMatrix.copy();
                    if (borderPen.getBrushType() == 0) {
                        TextLayoutHelper.tint(colorMatrix.copy(), borderPen.getColor().toArgb())
                                .copyTo(shadowLineColor);
                    }

                    Pen2 shadowPen = new Pen2(ColorValue
                            .fromArgb(255, 0, 0, (shadowLineColor.toArgb() & 255)).copy(),
                            borderPen.getWidth() * (float) (scaleHorizontal / 100.0));
                    try {
                        context.drawPath(shadowPen, pathClone);
                    } finally {
                        if (shadowPen != null) {
                            shadowPen.dispose();
                        }
                    }
                }

                if (borderBrush != null) {
                    {
                        SolidBrush2 solidBrush = TypeHelper.tryCast(borderBrush, SolidBrush2.class);
                        ColorValue shadowBrushColor = colorMatrix.copy();

                        if (solidBrush != null) {
                            TextLayoutHelper.tint(colorMatrix.copy(), solidBrush.getColor().toArgb())
                                    .copyTo(shadowBrushColor);
                        }

                        SolidBrush2 shadowBrush = new SolidBrush2(ColorValue.fromArgb(255, 0,
                            0, (shadowBrushColor.toArgb() & 255)).copy());

                        try {
                            // For kerned fonts the shape is also stroked, at 2 percent of the font
                            // size, for example 0.4 for size 20.
                            if (font.isKerning()) {
                                Pen2 shadowTextPen = new Pen2(shadowBrush, font.getFontSize() * 0.02F);
                                try {
                                    context.drawPath(shadowTextPen, pathClone);
                                } finally {
                                    if (shadowTextPen != null) {
                                        shadowTextPen.dispose();
                                    }
                                }
                            }

                            // A solid brush whose color has a zero low byte is not filled.
                            // Non-solid brushes are always filled.
                            if (solidBrush != null) {
                                if ((solidBrush.getColor().toArgb() & 255) > 0) {
                                    context.fillPath(shadowBrush, pathClone);
                                }
                            } else {
                                context.fillPath(shadowBrush, pathClone);
                            }
                        } finally {
                            if (shadowBrush != null) {
                                shadowBrush.dispose();
                            }
                        }
                    }
                }
            } finally {
                if (context != null) {
                    context.dispose();
                }
            }

            // For each 4-byte pixel, byte 3 times byte 0 shifted right 8 becomes the mask value
            // (255 and 255 give 254). Bytes 0 to 2 are then overwritten with the shadow color's
            // red, green and blue.
            byte[] pixels = TextLayoutHelper.readPixelBytes(target);
            int[] alphaPixels = new int[pixels.length];
            int alphaIndex = 0;

            byte red = colorMatrix.getRed();
            byte green = colorMatrix.getGreen();
            byte blue = colorMatrix.getBlue();
            //get source pixels and copy color only

            for (int pixelIndex = 0; pixelIndex < pixels.length; pixelIndex += 4) {
                byte b = (byte) ((pixels[pixelIndex + 3] & 255) * (pixels[pixelIndex] & 255) >> 8);
                alphaPixels[alphaIndex++] = b & 255;
                pixels[pixelIndex] = red;
                pixels[pixelIndex + 1] = green;
                pixels[pixelIndex + 2] = blue;
            }

            // With an outer shadow on the style, the blur amount is blurRadius/3 (6 gives 2.0)
            // with radius 4. Otherwise the amount comes from TextScaling.scaleByFontSize with
            // radius 3. The radius rises to 4 when distance is below 2 and blurRadius is at most
            // 4.
            int[] blurredPixels = new int[alphaPixels.length];
            int radius = 4;
            if (style.hasOuterShadow()) {
                BlurFilter.blur(alphaPixels, blurredPixels, target.getWidth(), target.getHeight(), blurRadius / 3.0,
                        radius);
            } else {
                final float bluringK = TextScaling.scaleByFontSize(borderWidth, (float) blurRadius);

                radius = 3;
                if (distance < 2d && blurRadius <= 4d) {
                    radius = 4;
                }

                BlurFilter.blur(alphaPixels, blurredPixels, target.getWidth(), target.getHeight(), bluringK, radius);
            }

            int sourceIndex = 0;
            // The blurred mask goes back into byte 3 of each pixel, in the same pixel order it was
            // read.
            for (int index = 3; index < pixels.length; index += 4) {
                pixels[index] = (byte) blurredPixels[sourceIndex++];
            }

            TextLayoutHelper.writePixelBytes(target, pixels);

            // Drawing at ptf undoes the padding shift, so the shadow lands over the transformed
            // path's position.
            graphics.drawBitmap(target, ptf.getX(), ptf.getY(), target.getWidth(), target.getHeight());
        } finally {
            // Pen, brush, bitmap and clone are released even if any drawing step throws. The
            // shadow pens and brushes have their own inner finally blocks.
            if (borderPen != null) {
                borderPen.dispose();
            }

            if (borderBrush != null) {
                borderBrush.dispose();
            }

            if (target != null) {
                target.dispose();
            }

            if (pathClone != null) {
                pathClone.dispose();
            }
        }
    }

    /**
     * Builds the transformation matrix.
     *
     * @param style      Style.
     * @param bbox       Bounding box.
     * @param fontSize   Font size.
     * @param compensate True to compensate.
     * @return Transformation matrix.
     */
    public final Matrix2 buildTransform(PortionStyle style, RectangleF2 bbox, float fontSize, boolean compensate) {
        // Each step is built as translate to the anchor, apply, translate back, so skew, scale and
        // rotation act about the anchor. Steps are appended in the order skew, scale, offset. An
        // all-default shadow returns the identity matrix.
        Matrix2 matrix = new Matrix2();
        PointF2 rectangleCenter = OuterShadowRenderer2.getAnchorPoint(bbox.getCorner(), rectangleAlign).getCenter();

        if (skewHorizontal != 0.0 || skewVertical != 0.0) {
            Matrix2 shearMatrix = new Matrix2();
            shearMatrix.translate9(rectangleCenter.getX(), rectangleCenter.getY());

            // Skew angles are in degrees; the tangent of each becomes the shear factor, so 45
            // degrees gives 1.0.
            shearMatrix.shear6(
                (float) MathUtil.tan(skewHorizontal * Math.PI / 180.0),
                (float) MathUtil.tan(skewVertical * Math.PI / 180.0));

            shearMatrix.translate9(-rectangleCenter.getX(), -rectangleCenter.getY());
            matrix.appendWithOrder(shearMatrix, 1);
        }

        // Scaling is skipped when both values are 0 or both are 100. Other pairs, for example 150
        // and 100, scale by 1.5 and 1.0.
        if ((scaleHorizontal != 0.0 || scaleVertical != 0.0)
                && (scaleHorizontal != 100.0 || scaleVertical != 100.0)) {
            Matrix2 scaleMatrix = new Matrix2();
            scaleMatrix.translate9(rectangleCenter.getX(), rectangleCenter.getY());
            scaleMatrix.scale((float) (scaleHorizontal / 100.0), (float) (scaleVertical / 100.0));
            scaleMatrix.translate9(-rectangleCenter.getX(), -rectangleCenter.getY());

            matrix.appendWithOrder(scaleMatrix, 1);
        }

        // Rotate by direction, shift along x, then rotate back: this moves the shadow by distance
        // along the direction angle.
        if (direction != 0f || distance != 0f) {
            Matrix2 moveMatrix = new Matrix2();
            moveMatrix.rotateAround(direction, rectangleCenter.getCenter());

            float adjustBlurScale = 1f;
            if (!style.hasOuterShadow() && !SingleUtils.isNaN(fontSize)) {
                // For styles without an outer shadow and a numeric font size, the factor comes
                // from TextScaling.interpolate over the font size with bounds 0.75 and 48 and the
                // computeBlurScale factor.
                adjustBlurScale
                        = TextScaling.interpolate(fontSize, 0.75f, 48f, computeBlurScale(fontSize, compensate));
            }

            moveMatrix.translate9((float) (distance * adjustBlurScale), 0F);
            moveMatrix.rotateAround(-direction, rectangleCenter.getCenter());
            matrix.appendWithOrder(moveMatrix, 1);
        }

        return matrix;
    }

    /**
     * The first chain covers sizes below 24 and depends on compensate. Sizes below 10 give 1.4 or
     * 1.7, 10 to 17 give 1.45 or 1.65, and 21 to 23 give 1.53 or 1.62. Above 17 up to 20,
     * compensate gives 1.45 and otherwise 1.55, except exactly 18 gives 1.45. The second chain
     * covers 24 and up, whatever compensate is: 24 to 47 give 1.62, 48 to 95 give 1.55, and 96 or
     * more give 1.6. NaN matches no range and keeps 1.6.
     */
    private float computeBlurScale(float fontSize, boolean compensate) {
        final double shadowReductionValueOne = 10.0f;
        final float shadowReductionValueTwo = 17.0f;
        final float shadowReductionValueThree = 20.0f;
        final float shadowReductionValueFour = 24.0f;
        final float shadowReductionValueFive = 48.0f;
        final float shadowReductionValueSix = 96.0f;

        float result = 1.6f;
        if (fontSize < shadowReductionValueOne) {
            result = compensate ? 1.4f : 1.7f;
        } else if ((fontSize >= shadowReductionValueOne) && (fontSize <= shadowReductionValueTwo)) {
            result = compensate ? 1.45f : 1.65f;
        } else if ((fontSize > shadowReductionValueTwo) && (fontSize <= shadowReductionValueThree)) {
            if (compensate) {
                result = 1.45f;
            } else {
                result = fontSize != 18 ? 1.55f : 1.45f;
            }
        } else if ((fontSize > shadowReductionValueThree) && (fontSize < shadowReductionValueFour)) {
            result = compensate ? 1.53f : 1.62f;
        }

        if ((fontSize >= shadowReductionValueFour) && (fontSize < shadowReductionValueFive)) {
            result = 1.62f;
        } else if ((fontSize >= shadowReductionValueFive) && (fontSize < shadowReductionValueSix)) {
            result = 1.55f;
        } else if ((fontSize >= shadowReductionValueSix)) {
            result = 1.6f;
        }

        return result;
    }
}
