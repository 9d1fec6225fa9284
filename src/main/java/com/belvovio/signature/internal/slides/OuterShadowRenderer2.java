package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.conversion.MatrixConverter;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix2;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/* This class is used to draw shadows */
class OuterShadowRenderer2 {
    private double blurRadius;
    private float direction;
    private double distance;
    private ColorValue shadowColor = new ColorValue();
    private byte rectangleAlign;
    private double skewHorizontal;
    private double skewVertical;
    private boolean rotateWithShape;
    private double scaleHorizontal;
    private double scaleVertical;
    private boolean shadowFillEnabled = false;
    private final float spacing = 3f; // Divisor applied to the blur radius before blurring.
    private final int passCount = 4; // Number of blur passes.

    /* Creates a shadow representation */
    OuterShadowRenderer2(IOuterShadow outerShadow) {
        // Values are copied once, so later changes to the source shadow do not reach this
        // renderer. getShadowColor must return a ColorFormat, or the cast throws
        // ClassCastException.
        blurRadius = outerShadow.getBlurRadius();
        direction = outerShadow.getDirection();
        distance = outerShadow.getDistance();
        ((ColorFormat) outerShadow.getShadowColor()).getColorValue().copyTo(shadowColor);
        rectangleAlign = outerShadow.getRectangleAlign();
        skewHorizontal = outerShadow.getSkewHorizontal();
        skewVertical = outerShadow.getSkewVertical();
        rotateWithShape = outerShadow.getRotateShadowWithShape();
        scaleHorizontal = outerShadow.getScaleHorizontal();
        scaleVertical = outerShadow.getScaleVertical();
    }

    /* Creates a shadow representation */
    OuterShadowRenderer2(IOuterShadowEffectiveData outerShadowEffectiveData) {
        // The shadow color is read through OuterShadowData, so the argument must be that type, or
        // the cast throws ClassCastException.
        blurRadius = outerShadowEffectiveData.getBlurRadius();
        direction = outerShadowEffectiveData.getDirection();
        distance = outerShadowEffectiveData.getDistance();
        ((OuterShadowData) outerShadowEffectiveData).getShadowColorData().copyTo(shadowColor);
        rectangleAlign = outerShadowEffectiveData.getRectangleAlign();
        skewHorizontal = outerShadowEffectiveData.getSkewHorizontal();
        skewVertical = outerShadowEffectiveData.getSkewVertical();
        rotateWithShape = outerShadowEffectiveData.getRotateShadowWithShape();
        scaleHorizontal = outerShadowEffectiveData.getScaleHorizontal();
        scaleVertical = outerShadowEffectiveData.getScaleVertical();
    }

    /**
     * All entries are drawn into one bitmap and blurred together, so overlapping shadows blend in
     * a single pass. The margin uses the widest visible outline among them.
     */
    public final void drawShadows(GraphicsRendererBase graphicsRenderer, GraphicsCanvas.ClipEntry[] clipList) {
        // A null list draws nothing.
        if (clipList == null) {
            return;
        }

        float additionalShift = 0f;

        // Merges all paths into one and get maximum line width
        GraphicsPath2 mainPath = new GraphicsPath2();
        for (GraphicsCanvas.ClipEntry clipEntry : clipList) {
            mainPath.addPath(clipEntry.getPath(), false);

            // Largest visible line width is used as additional shift for the shadow shape
            if (clipEntry.getTransform() != null && clipEntry.getTransform().isVisible()) {
                // Only visible outlines widen the margin.
                additionalShift = MathUtil.max(additionalShift, (float) clipEntry.getTransform().getWidth());
            }
        }

        // Calculate shadow transform matrix
        Matrix2 shadowTransform = buildShadowTransform(mainPath, graphicsRenderer);

        // Transform path
        mainPath.transform(shadowTransform);

        double imageShift = blurRadius;
        int imagePadding = 2;

        // Retrieve shape bounds to draw to image
        RectangleF2 bounds28 = mainPath.getBounds().copy();
        // The bitmap origin is the shadow bounds minus a margin of outline width + 2 px padding +
        // blur radius on each side. Example: bounds X = 50, outline 3, blur 6 gives a margin of 11
        // and a shift X of 39. The bitmap is then the bounds width + 22 wide, so the blur is not
        // cut off at the edges.
        PointF2 shadowShift = new PointF2(bounds28.getX() - (additionalShift + imagePadding + (float) imageShift), bounds28.getY() - (additionalShift + imagePadding + (float) imageShift));

        // Shift transform to avoid negative coordinates
        Matrix2 shiftTransform = new Matrix2(1f, 0f, 0f, 1f, -shadowShift.getX(), -shadowShift.getY());

        // Create bitmap for shadows drawing (2498570 is the 32 bits per pixel ARGB format)
        Bitmap2 shadowImage = new Bitmap2(TypeHelper.toInt(bounds28.getWidth() + 2f * (additionalShift + imagePadding + imageShift), 14), TypeHelper.toInt(bounds28.getHeight() + 2f * (additionalShift + imagePadding + imageShift), 14), 2498570);
        try {
            // All drawing into the bitmap finishes before the tint and blur steps read its pixels.
            GraphicsContext finalGraphics = TextLayoutHelper.copyTextStyle(shadowImage, graphicsRenderer);
            try {
                // Clear with fully transparent color 0x00000000
                finalGraphics.clear(ColorValue.fromArgb(0).copy());

                // Draw shadows to image bitmap
                for (GraphicsCanvas.ClipEntry clipEntry : clipList) {
                    FillBrush shadowBrush = null;
                    if (clipEntry.getClipState() != null) {
                        // The brush and the pen are copied so that recoloring them for the shadow
                        // leaves the clip entries unchanged.
                        shadowBrush = clipEntry.getClipState().copy();
                    }

                    // Copy line format
                    LineFormatData shadowPen = null;
                    if (clipEntry.getTransform() != null) {
                        shadowPen = clipEntry.getTransform().deepCopy();
                    }

                    // Retrieve shadow path and apply transform and shift transform
                    GraphicsPath2 graphicsPath = (GraphicsPath2) clipEntry.getPath().deepClone();
                    graphicsPath.transform(shadowTransform);
                    // The shadow transform is applied first and the shift second. The shift was
                    // measured from the shadow-transformed bounds, so reversing these would place
                    // the path wrongly.
                    graphicsPath.transform(shiftTransform);

                    // Start drawing
                    drawShadowContent(finalGraphics, graphicsPath, shadowBrush, shadowPen, shadowTransform, true);
                }
            } finally {
                if (finalGraphics != null) {
                    finalGraphics.dispose();
                }
            }

            // Blur shadows
            blurAndComposite(shadowImage, imageShift, TypeHelper.isInstanceOf(graphicsRenderer, RotatedGraphicsRenderer.class));

            // Draw shadows to shape
            drawShadowAt(graphicsRenderer, shadowImage, shadowShift.copy());
        } finally {
            if (shadowImage != null) {
                shadowImage.dispose();
            }
        }
    }

    /* Draws shadow for single figure using it's path and style */
    public final void drawShadowLayer(GraphicsRendererBase graphicsRenderer, GraphicsPath2 graphicsPath, FillBrush fillBrush, LineFormatData lineFormatData) {
        // Nothing to draw unless shadow fill is enabled or there is a fill or a visible outline
        if (!shadowFillEnabled && (fillBrush == null || fillBrush.getFillType() == 0) && (lineFormatData == null || !lineFormatData.isVisible())) {
            return;
        }

        LineFormatData pen = null;
        if (lineFormatData != null) {
            // The pen is deep-copied because drawShadowContent recolors it.
            pen = lineFormatData.deepCopy();
        }

        GraphicsPath2 borderPath = TypeHelper.castTo(graphicsPath.deepClone(), GraphicsPath2.class);
        GraphicsPath2 shadowPath = TypeHelper.castTo(graphicsPath.deepClone(), GraphicsPath2.class);

        // Only a visible outline widens the margin around the shape.
        float additionalShift = lineFormatData != null && lineFormatData.isVisible() ? (float) (lineFormatData.getWidth()) : 0;

        // Calculate shadow transform matrix
        Matrix2 shadowTransform = buildShadowTransform(shadowPath, graphicsRenderer);

        // Transform path
        shadowPath.transform(shadowTransform);

        double imageShift = blurRadius;
        int imagePadding = 2;

        // Retrieve shape bounds to draw to image
        RectangleF2 bounds28 = shadowPath.getBounds().copy();
        PointF2 shadowShift = new PointF2(bounds28.getX() - (additionalShift + imagePadding + (float) imageShift), bounds28.getY() - (additionalShift + imagePadding + (float) imageShift));

        // Shift transform to avoid negative coordinates
        Matrix2 shiftTransform = new Matrix2(1f, 0f, 0f, 1f, -shadowShift.getX(), -shadowShift.getY());
        shadowPath.transform(shiftTransform);
        borderPath.transform(shiftTransform);

        // Add shift transform to shadow transform
        shadowTransform.appendWithOrder(shiftTransform, 1);

        // Create bitmap for shadows drawing (2498570 is the 32 bits per pixel ARGB format)
        Bitmap2 shadowImage = new Bitmap2(TypeHelper.toInt(bounds28.getWidth() + 2f * (additionalShift + imagePadding + imageShift), 14), TypeHelper.toInt(bounds28.getHeight() + 2f * (additionalShift + imagePadding + imageShift), 14), 2498570);
        try {
            // The bitmap takes the target's resolution when the renderer has a bitmap. Otherwise
            // it keeps its default.
            if (graphicsRenderer.getBitmap() != null) {
                shadowImage.setResolution(graphicsRenderer.getBitmap().getHorizontalResolution(), graphicsRenderer.getBitmap().getVerticalResolution());
            }

            GraphicsContext finalGraphics = TextLayoutHelper.copyTextStyle(shadowImage, graphicsRenderer);
            try {
                if (fillBrush != null) {
                    // Check if shadow fill is enabled, for "independent shadow plane" effect
                    if (shadowFillEnabled && fillBrush.getFillType() == 0) {
                        // Use opaque shadow color for the independent shadow plane
                        fillBrush = fillBrush.copyAsOpaque();
                        // The shadow color is forced to alpha 255 here, so the plane is opaque
                        // before tinting and blurring.
                        fillBrush.setForeColor(ColorValue.fromArgb(255, shadowColor.copy()).copy());
                        // The plane is clipped to borderPath, which carries the bitmap shift but
                        // not the shadow transform. That limits the opaque plane to the shape's
                        // own area.
                        finalGraphics.setClip(borderPath, 4);
                    } else {
                        // This is a copy because drawShadowContent changes the brush's fore color,
                        // and the caller's brush must stay as it was.
                        fillBrush = fillBrush.copy();
                    }
                }

                // Clear with fully transparent color 0x00000000
                finalGraphics.clear(ColorValue.fromArgb(0).copy());
                // Start drawing
                drawShadowContent(finalGraphics, shadowPath, fillBrush, pen, shadowTransform);
            } finally {
                if (finalGraphics != null) {
                    finalGraphics.dispose();
                }
            }

            // Blur shadows
            blurAndComposite(shadowImage, imageShift, TypeHelper.isInstanceOf(graphicsRenderer, RotatedGraphicsRenderer.class));

            // Draw shadows to shape
            drawShadowAt(graphicsRenderer, shadowImage, shadowShift.copy());
        } finally {
            if (shadowImage != null) {
                shadowImage.dispose();
            }
        }

        shadowPath.dispose();
    }

    private void blurAndComposite(Bitmap2 shadowImage, double imageShift, boolean needReset) {
        // Fill transparent pixels with the shadow color, then tint and blur the image
        ColorValue blurShadowColor = shadowColor.copy();
        // The shadow color is applied before the blur, so the blur spreads colored pixels and not
        // the shape's original colors.
        TextLayoutHelper.fillTransparentPixels(shadowImage, blurShadowColor.copy());

        tintPixels(shadowImage, blurShadowColor.copy());

        // The blur per pass is blurRadius / spacing over passCount passes. For example, a radius
        // of 6 gives 2.
        BlurFilter.apply(shadowImage, imageShift / spacing, passCount);

        if (needReset) {
            OperationHelper.reset(shadowImage);
        }
    }

    /* Calculates bounds of the transformed shadow shape */
    public final RectangleF2 getShadowBounds(GraphicsPath2 shapePath, GraphicsRendererBase graphicsRenderer) {
        // Check if shape path is set
        if (shapePath == null) {
            // A null path is rejected before any transform is built.
            throw new ArgumentNullException("shapePath is null");
        }

        // The path is cloned, so the caller's path is never transformed.
        GraphicsPath2 graphicsPath = TypeHelper.castTo(shapePath.deepClone(), GraphicsPath2.class);

        // Calculate shadow transform matrix
        Matrix2 shadowTransform = buildShadowTransform(graphicsPath, graphicsRenderer);

        // Transform path
        graphicsPath.transform(shadowTransform);

        RectangleF2 bounds28 = graphicsPath.getBounds().copy();

        return bounds28;
    }

    /* Calculate shadow transform matrix using bounds and shape transform */
    public final Matrix2 buildShadowTransform(GraphicsPath2 graphicsPath, GraphicsRendererBase graphicsRenderer) {
        // Check if shape path is set
        if (graphicsPath == null) {
            throw new ArgumentNullException("graphicsPath is null");
        }

        // Creates transform matrix for shadow shape
        Matrix2 shadowTransform = new Matrix2();

        // Create copy of path for calculate bounds in it's space
        GraphicsPath2 transformedPath = TypeHelper.castTo(graphicsPath.deepClone(), GraphicsPath2.class);

        // If shadow is not rotated with shape, apply global transform to path
        if (!rotateWithShape && graphicsRenderer != null) {
            // Retrieve current transform and pop the last one
            com.belvovio.signature.internal.c.a.s.internal.rendering.Matrix2 matrix = graphicsRenderer.getTransform();
            // The top transform is popped only to read it, and the current matrix is reapplied
            // straight after. The renderer ends up holding the same matrix it had before this
            // block.
            com.belvovio.signature.internal.c.a.s.internal.rendering.Matrix2 untransformedMatrix = graphicsRenderer.popTransform();

            // Reapply the current transform
            graphicsRenderer.applyTransform(matrix, false);
            Matrix2 scaleRotate = MatrixConverter.convert(matrix);
            Matrix2 renderingMatrix = MatrixConverter.convert(MatrixConverter.adjust(untransformedMatrix));
            scaleRotate.appendWithOrder(renderingMatrix, 1);

            // Append to shadow transform
            shadowTransform.appendWithOrder(scaleRotate, 1);

            // Apply transform
            transformedPath.transform(shadowTransform);
        }

        // Define anchor point
        RectangleF2 bounds = transformedPath.getBounds().copy();
        // When the shadow does not rotate with the shape, the anchor comes from the bounds after
        // the renderer transform, so the alignment refers to the drawn position.
        PointF2 anchorPoint = getAnchorPoint(bounds.copy(), rectangleAlign).copy();

        // Define shear shift
        float horizontalShear = (float) MathUtil.tan(skewHorizontal * Math.PI / 180d);
        float verticalShear = (float) MathUtil.tan(skewVertical * Math.PI / 180d);

        // Define scale resize
        float horizontalScale = (float) (scaleHorizontal / 100d);
        float verticalScale = (float) (scaleVertical / 100d);

        // Steps are appended in a fixed order: shear, then scale, then offset. Matrix products do
        // not commute, so reordering these blocks changes the shadow shape. Shear and scale are
        // each wrapped in translate-to-anchor and translate-back, so the anchor point stays fixed.
        if (skewHorizontal != 0.0 || skewVertical != 0.0) {
            // Apply shear
            Matrix2 m1 = new Matrix2();
            m1.translate(anchorPoint.getX(), anchorPoint.getY());
            m1.shear(horizontalShear, verticalShear);
            m1.translate(-anchorPoint.getX(), -anchorPoint.getY());
            shadowTransform.appendWithOrder(m1, 1);
        }
        // The scale step is skipped only when both scales are 0. If one axis is 0 and the other is
        // not, that axis collapses. 100 maps to a factor of 1.0, and 50 maps to 0.5.
        if (scaleHorizontal != 0.0 || scaleVertical != 0.0) {
            // Apply scale
            Matrix2 m1 = new Matrix2();
            m1.translate(anchorPoint.getX(), anchorPoint.getY());
            m1.scale(horizontalScale, verticalScale);
            m1.translate(-anchorPoint.getX(), -anchorPoint.getY());
            shadowTransform.appendWithOrder(m1, 1);
        }
        // Rotating by the direction, moving by the distance along x, then rotating back makes the
        // offset follow the direction angle around the anchor.
        if (direction != 0.0f || distance != 0.0) {
            // Apply translate and rotate
            Matrix2 m1 = new Matrix2();
            m1.rotateAround(direction, new PointF2(anchorPoint.getX(), anchorPoint.getY()));
            m1.translate((float) distance, 0);
            m1.rotateAround(-direction, new PointF2(anchorPoint.getX(), anchorPoint.getY()));
            shadowTransform.appendWithOrder(m1, 1);
        }
        if (transformedPath != null) {
            transformedPath.dispose();
        }

        return shadowTransform;
    }

    // Fills non-transparent pixels with color
    private void tintPixels(Bitmap2 bmp, ColorValue tintColor) {
        byte[] pixels = TextLayoutHelper.readPixelBytes(bmp);

        // Tint pixel
        byte a = tintColor.getA();
        byte r = tintColor.getR();
        byte g = tintColor.getG();
        byte b = tintColor.getB();

        // The factor is (255 - A) / 255 for the tint alpha A, so a partly covered pixel keeps
        // alpha * A / 255. With A = 128 and a source alpha of 200 that gives 200 - 200 * 0.498 ≈
        // 100. A source alpha of 255 would give A, which matches the opaque branch.
        float alphaFactor = ((float) (255 - (tintColor.getA() & 0xFF))) / 255;

        for (int i = 0; i < pixels.length; ) {
            // Pixels are 4 bytes in B, G, R, A order, so the loop expects a length that is a
            // multiple of 4. Fully transparent pixels are skipped and stay transparent.
            if ((pixels[i + 3] & 0xFF) == 0xFF) {
                // Opaque pixel: replace with the tint color
                pixels[i++] = b; // Blue
                pixels[i++] = g; // Green
                pixels[i++] = r; // Red
                pixels[i++] = a; // Alpha
            } else if ((pixels[i + 3] & 0xFF) != 0) {
                // Semi-transparent pixel: use the tint color and scale its alpha
                pixels[i++] = b; // Blue
                pixels[i++] = g; // Green
                pixels[i++] = r; // Red
                byte alpha = pixels[i];
                pixels[i++] = TypeHelper.toByte((float) (alpha & 0xFF) - ((float) (alpha & 0xFF) * alphaFactor), 13); // Alpha
            } else {
                i += 4;
            }
        }

        TextLayoutHelper.writePixelBytes(bmp, pixels);
    }

    /* Draw shadow attributes by passed values to graphicsPath */
    private void drawShadowContent(GraphicsContext graphicsContext, GraphicsPath2 graphicsPath, FillBrush shadowBrush, LineFormatData shadowPen, Matrix2 shadowTransform) {
        drawShadowContent(graphicsContext, graphicsPath, shadowBrush, shadowPen, shadowTransform, false);
    }

    private void drawShadowContent(GraphicsContext graphicsContext, GraphicsPath2 graphicsPath, FillBrush shadowBrush, LineFormatData shadowPen, Matrix2 shadowTransform, boolean forceTransparency) {
        if (shadowBrush != null && shadowBrush.getFillType() != 0) {
            // For a fill type of 1, the fill takes the shadow color's RGB but keeps the brush's
            // own alpha.
            if (shadowBrush.getFillType() == 1) {
                // Override fill color with alpha component
                shadowBrush.setForeColor(ColorValue.fromArgb(shadowBrush.getForeColor().getA() & 0xFF, shadowColor.copy()).copy());
            }

            Brush2 shadowFillBrush = RenderFactory.toDrawing(shadowBrush);
            try {
                // Start from identity, or from the brush's own transform
                Matrix2 retransform = new Matrix2(1f, 0f, 0f, 1f, 0, 0);
                // With forceTransparency, as drawShadows passes it, the brush's own transform is
                // ignored and only the shadow transform is applied from identity.
                if (!forceTransparency) {
                    retransform = TextLayoutHelper.getTransform(shadowFillBrush);
                }
                { // Append shadow transform
                    retransform.appendWithOrder(shadowTransform, 1);
                    // Update transform
                    TextLayoutHelper.setTransform(shadowFillBrush, retransform);
                }

                // Start drawing
                graphicsContext.fillPath(shadowFillBrush, graphicsPath);
            } finally {
                if (shadowFillBrush != null) {
                    shadowFillBrush.dispose();
                }
            }
        }

        // Drawing outline
        if (shadowPen != null && shadowPen.isVisible()) {
            // The outline width is scaled by the horizontal scale only. Widths under 0.1 are not
            // drawn unless the scale is at least 900%. Example: a 0.5 pen at 10% gives 0.05 and is
            // skipped.
            double shadowPenWidth = shadowPen.getWidth() * (scaleHorizontal / 100);
            // Skip outlines that would be too thin
            if (shadowPenWidth >= 0.1 || scaleHorizontal / 100 >= 9.0) {
                shadowPen.setFillColor(ColorValue.fromArgb(shadowPen.getFillColor().getA() & 0xFF, shadowColor.copy()).copy());
                Pen2 drawablePen = shadowPen.createDrawable();
                try {
                    drawablePen.setWidth(drawablePen.getWidth() * (float) (scaleHorizontal / 100));
                    graphicsContext.drawPath(drawablePen, graphicsPath);
                } finally {
                    if (drawablePen != null) {
                        drawablePen.dispose();
                    }
                }
            }
        }
    }

    /* Draw shadow bitmap to shape at specified location */
    private void drawShadowAt(GraphicsRendererBase graphicsRenderer, Bitmap2 shadowImage, PointF2 shadowShift) {
        // buildShadowTransform already folded the renderer transform into the path. The top
        // transform is therefore popped so the bitmap is not transformed twice, and it is restored
        // after drawing.
        if (!rotateWithShape) {
            // Reset global transform state
            com.belvovio.signature.internal.c.a.s.internal.rendering.Matrix2 matrix = graphicsRenderer.getTransform();
            graphicsRenderer.popTransform();

            // Draw shadow to shape as is
            graphicsRenderer.drawImage(shadowImage, TypeHelper.toInt(MathUtil.floor(shadowShift.getX()), 14), TypeHelper.toInt(MathUtil.floor(shadowShift.getY()), 14));

            // Restore renderer matrix
            graphicsRenderer.applyTransform(matrix, false);
        } else {
            // Draw shadow with applied transform
            graphicsRenderer.drawImage(shadowImage, TypeHelper.toInt(MathUtil.floor(shadowShift.getX()), 14), TypeHelper.toInt(MathUtil.floor(shadowShift.getY()), 14));
        }
    }

    /* Calculate anchor point */
    static PointF2 getAnchorPoint(RectangleF2 bounds, byte alignMode) {
        // Calculate rotation point
        float rotationCenterX = 0f;
        float rotationCenterY = 0f;
        // Modes 0-2 are the top row, 3-5 the middle row and 6-8 the bottom row, each going left,
        // center, right. Any other value acts as 7. Some cases snap to whole pixels: with x = 10.4
        // and width 5, case 8 gives ceiling(15.4) = 16 and case 2 gives floor(15.4) = 15. Cases 3
        // and 4 keep fractions.
        switch (alignMode) {
            case 0:
                rotationCenterX = (float) MathUtil.floor(bounds.getX());
                rotationCenterY = (float) MathUtil.floor(bounds.getY());
                break;
            case 1:
                rotationCenterX = (float) MathUtil.floor(bounds.getX() + bounds.getWidth() / 2);
                rotationCenterY = (float) MathUtil.floor(bounds.getY());
                break;
            case 2:
                rotationCenterX = (float) MathUtil.floor(bounds.getX() + bounds.getWidth());
                rotationCenterY = (float) MathUtil.floor(bounds.getY());
                break;
            case 3:
                rotationCenterX = bounds.getX();
                rotationCenterY = bounds.getY() + bounds.getHeight() / 2;
                break;
            case 4:
                rotationCenterX = bounds.getX() + bounds.getWidth() / 2;
                rotationCenterY = bounds.getY() + bounds.getHeight() / 2;
                break;
            case 5:
                rotationCenterX = (float) MathUtil.ceiling((double) (bounds.getX() + bounds.getWidth()));
                rotationCenterY = bounds.getY() + bounds.getHeight() / 2;
                break;
            case 6:
                rotationCenterX = (float) MathUtil.floor(bounds.getX());
                rotationCenterY = (float) MathUtil.ceiling((double) (bounds.getY() + bounds.getHeight()));
                break;
            case 7:
                rotationCenterX = (float) MathUtil.floor(bounds.getX() + bounds.getWidth() / 2);
                rotationCenterY = (float) MathUtil.ceiling((double) (bounds.getY() + bounds.getHeight()));
                break;
            case 8:
                rotationCenterX = (float) MathUtil.ceiling((double) (bounds.getX() + bounds.getWidth()));
                rotationCenterY = (float) MathUtil.ceiling((double) (bounds.getY() + bounds.getHeight()));
                break;
            default:
                rotationCenterX = (float) MathUtil.floor(bounds.getX() + bounds.getWidth() / 2);
                rotationCenterY = (float) MathUtil.ceiling((double) (bounds.getY() + bounds.getHeight()));
                break;
        }

        return new PointF2(rotationCenterX, rotationCenterY);
    }

    /* Shadow fill is disabled by default */
    final void setShadowFillEnabled(boolean value) {
        // This setting is read only by drawShadowLayer.
        shadowFillEnabled = value;
    }
}
