/*
 * Draws the reflection of a filled or stroked path. The path is cloned, optionally moved into
 * unrotated space, mirrored below its bounds, shifted down by the reflection distance and scaled.
 * It is then rasterized into a padded offscreen bitmap, faded with a vertical alpha ramp,
 * optionally blurred, and drawn back through the renderer. getTransformedBounds computes the same
 * mirrored bounds without drawing. When the reflection does not rotate with the shape,
 * getShapeTransform and drawShadowShape temporarily pop and then reapply the renderer's transform.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.MatrixConverter;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

class ReflectionRenderer
{
    /**
     * Set once in the constructor and never null there; every step reads its distance, scale,
     * opacity, position and blur values from it.
     */
    protected IReflectionEffectiveData reflectionData;

    public ReflectionRenderer(IReflectionEffectiveData reflectionEffectiveData)
    {
        if (reflectionEffectiveData == null)
        {
            throw new ArgumentNullException("reflectionEffectiveData is null.");
        }
        reflectionData = reflectionEffectiveData;
    }

    /**
     * An empty path draws nothing. Otherwise something is drawn only when the fill type is
     * non-zero or the line is visible.
     */
    public void renderShadow(GraphicsRendererBase renderer, GraphicsPath2 path, FillBrush fillBrush, LineFormatData lineStyle, IShapeFrame shapeFrameData)
    {
        if (path == null)
        {
            throw new ArgumentNullException("path is null.");
        }

        if (path.getPointCount() == 0)
        {
            return;
        }

        if (fillBrush != null && fillBrush.getFillType() != 0 || lineStyle != null && lineStyle.isVisible())
        {
            // The caller's path is left untouched; the clone is disposed in the finally block.
            GraphicsPath2 reflectionPath = (GraphicsPath2) path.deepClone();

            try
            {
                Matrix2 shapeTransform = getShapeTransform(renderer);

                reflectionPath.transform(shapeTransform);

                Matrix2 matrix2D2 = buildReflectionMatrix(reflectionPath, lineStyle);

                reflectionPath.transform(matrix2D2);
                // After the clone is moved, the reflection matrix is combined with the shape
                // transform. The brush and pen transforms in drawEffectLayers then follow the same
                // mapping as the path.
                matrix2D2.appendWithOrder(shapeTransform, 0);

                drawShadowLayer(reflectionPath, reflectionPath.getBounds28().toRectangle(), matrix2D2, lineStyle, fillBrush, renderer);
            }
            finally
            {
                if (reflectionPath != null) reflectionPath.dispose();
            }
        }
    }

    /**
     * No line style is passed, so the bounds ignore stroke width, and no pixel work is done.
     */
    public final RectangleF2 getTransformedBounds(GraphicsPath2 shapePath, GraphicsRendererBase gh)
    {
        if (shapePath == null)
        {
            throw new ArgumentNullException("shapePath is null");
        }

        GraphicsPath2 graphicsPath = TypeHelper.castTo(shapePath.deepClone(), GraphicsPath2.class);

        graphicsPath.transform(getShapeTransform(gh));

        Matrix2 matrix2D = buildReflectionMatrix(graphicsPath, (LineFormatData) null);

        graphicsPath.transform(matrix2D);

        RectangleF2 rect = graphicsPath.getBounds28().toRectangle();

        return rect;
    }

    protected final void drawShadowLayer(GraphicsPath2 path, RectangleF2 bound, Matrix2 reflectionWorldShapeMatrix, LineFormatData lineFormat, FillBrush fillBrush, GraphicsRendererBase renderer)
    {
        float lineWidth = 0.0F;

        if (lineFormat != null && lineFormat.isVisible())
        {
            lineWidth = (float) lineFormat.getWidth();
        }

        double blurRadius = reflectionData.getBlurRadius();
        // Padding per side is lineWidth + 2 + the blur radius as an int. For example, lineWidth 1
        // and blur 5 give 8, so bound x = 100 becomes x = 92.
        PointF2 point = new PointF2(bound.getX() - (lineWidth + 2.0F + TypeHelper.toInt(Double.valueOf(blurRadius), 14)), bound.getY() - (lineWidth + 2.0F + TypeHelper.toInt(Double.valueOf(blurRadius), 14)));
        // Translates the path so the padded corner lands at bitmap (0, 0).
        Matrix2 matrix = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, -point.getX(), -point.getY());
        path.transform(matrix);
        // The bitmap is the bound plus padding on both sides. For example, width 50 with lineWidth
        // 1 and blur 5 gives 50 + 2 × 8 = 66 pixels.
        Bitmap2 bitmap = new Bitmap2(TypeHelper.toInt(Double.valueOf(bound.getWidth() + 2.0 * (lineWidth + 2.0F + blurRadius)), 14), TypeHelper.toInt(Double.valueOf(bound.getHeight() + 2.0 * (lineWidth + 2.0F + blurRadius)), 14));

        try
        {
            if (renderer.getBitmap() != null)
            {
                // Matches the renderer's DPI so the offscreen image is not rescaled when drawn
                // back.
                bitmap.setResolution(renderer.getBitmap().getHorizontalResolution(), renderer.getBitmap().getVerticalResolution());
            }

            GraphicsContext graphics = TextLayoutHelper.copyTextStyle(bitmap, renderer);

            try
            {
                Matrix2 shadowMatrix = new Matrix2();
                // Combines the reflection mapping with the padding translation, so brush and pen
                // patterns line up with the moved path.
                shadowMatrix.appendWithOrder(reflectionWorldShapeMatrix, 1);
                shadowMatrix.appendWithOrder(matrix, 1);
                drawEffectLayers(graphics, path, fillBrush, lineFormat, shadowMatrix);
            }
            finally
            {
                if (graphics != null) graphics.dispose();
            }

            // The fade uses the reflected bound's height, not the padded bitmap height, when
            // computing the distance falloff.
            applyReflection(bitmap, bound.getHeight(), reflectionData);

            float softening = 1.0F / 3.0F;

            // Blur is applied only for radii above 4, with a strength of one third of the radius.
            if (blurRadius > 4.0)
            {
                BlurFilter.apply(bitmap, blurRadius * softening, 4);
            }
            drawShadowShape(renderer, bitmap, point.toPoint());
        }
        finally
        {
            if (bitmap != null) bitmap.dispose();
        }
    }

    /**
     * The fill is drawn first and the stroke second, so the outline sits on top. Each has its own
     * transform extended by the given matrix and is disposed after use.
     */
    protected final void drawEffectLayers(GraphicsContext graphics, GraphicsPath2 path, FillBrush fillBrush, LineFormatData lineFormat, Matrix2 reflectionWorldShapeMatrix)
    {
        if (fillBrush != null && fillBrush.getFillType() != 0)
        {
            Brush2 brush = RenderFactory.toDrawing(fillBrush);
            try
            {
                Matrix2 shadowMatrix = TextLayoutHelper.getTransform(brush);
                shadowMatrix.appendWithOrder(reflectionWorldShapeMatrix, 1);
                TextLayoutHelper.setTransform(brush, shadowMatrix);
                graphics.fillPath(brush, path);
            }
            finally
            {
                if (brush != null) brush.dispose();
            }
        }
        if (lineFormat != null && lineFormat.isVisible())
        {
            Pen2 pen = lineFormat.createDrawable();
            try
            {
                Matrix2 shadowMatrix = pen.getTransform();
                shadowMatrix.appendWithOrder(reflectionWorldShapeMatrix, 1);
                pen.setTransform(shadowMatrix);
                graphics.strokePath(pen, path);
            }
            finally
            {
                if (pen != null) pen.dispose();
            }
        }
    }

    /**
     * Same as applyReflection, except that soften raises each faded alpha to the power
     * 1/softening.
     */
    static void applyReflectionAlpha(Bitmap2 bitmap, float shapeHeight, IReflectionEffectiveData reflectionData, boolean soften, float softening)
    {
        fillReflectionAlpha(bitmap, shapeHeight, reflectionData, soften, softening);
    }

    static void applyReflection(Bitmap2 bitmap, float shapeHeight, IReflectionEffectiveData reflectionData)
    {
        fillReflectionAlpha(bitmap, shapeHeight, reflectionData, false, 1.0F);
    }

    /**
     * Builds a per-row alpha from the row's fraction from the top, p = y/height, by linear
     * interpolation between the start opacity at startPos and the end opacity at endPos. The
     * result is clamped to 0–255 and multiplied into each pixel's own alpha. Rows before startPos
     * stay untouched, and rows after endPos become transparent. For example, start 50, end 0,
     * positions 0 and 100, and distance 0 give a row at p = 0.5 the value 0.25, about 64 of 255.
     */
    private static void fillReflectionAlpha(Bitmap2 bitmap, float shapeHeight, IReflectionEffectiveData reflectionData, boolean soften, float softening)
    {
        // Distance reduces only the starting opacity; see computeFalloff.
        float adjust = 1.0F - computeFalloff(shapeHeight, (float) reflectionData.getDistance());

        float startPercent = reflectionData.getStartReflectionOpacity() / 100.0F * adjust;
        float endPercent = reflectionData.getEndReflectionOpacity() / 100.0F;

        float startPos = reflectionData.getStartPosAlpha() / 100.0F;
        float endPos = reflectionData.getEndPosAlpha() / 100.0F;

        // Maps a byte alpha 0–255 to a fraction 0.0–1.0.
        float[] opacityLookup = new float[256];
        for (int i = 0; i < opacityLookup.length; i++)
        {
            opacityLookup[i] = i / 255.0F;
        }

        int[] bitmapAlphaSIY = new int[bitmap.getHeight()];
        float[] bitmapAlphaPercent = new float[bitmap.getHeight()];

        for (int y = 0; y < bitmap.getHeight(); y++)
        {
            float percentageFromTop = (float) y / bitmap.getHeight();
            bitmapAlphaPercent[y] = percentageFromTop;
            float positionAlphaCurve = startPercent + (endPercent - startPercent) * (percentageFromTop - startPos) / (endPos - startPos);
            int pixelAlphaCurve = TypeHelper.toInt(Float.valueOf(positionAlphaCurve * 255.0F), 13);

            bitmapAlphaSIY[y] = ((pixelAlphaCurve > 255) ? 255 : (pixelAlphaCurve < 0) ? 0 : pixelAlphaCurve);
        }

        BitmapData bitmapData = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()), 3, bitmap.getPixelFormat());

        IntPtr scan0 = bitmapData.getPixelData();
        // The absolute stride is taken so that a negative stride still yields a positive buffer
        // size.
        int absStride = MathUtil.abs(bitmapData.getStride());
        int totalSize = absStride * bitmap.getHeight();

        byte[] rgbValues = new byte[totalSize];
        MemoryCopy.copyToArray(scan0, rgbValues, 0, rgbValues.length);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < height; y++)
            {
                // alpha byte of the 4-byte pixel at (x, y)
                int alphaIndex = ((y * width + x) << 2) + 3;
                float reflectionPosAtY = bitmapAlphaPercent[y];
                int originalAlpha = rgbValues[alphaIndex] & 255;

                if (reflectionPosAtY >= startPos && reflectionPosAtY <= endPos)
                {
                    if (originalAlpha > 0)
                    {
                        float originalAlphaValue = opacityLookup[originalAlpha];

                        if (soften)
                        {
                            // With softening 1 the result equals the plain product below; larger
                            // softening values raise partial alphas.
                            if ((bitmapAlphaSIY[y] != 0) && (originalAlphaValue != 0.0F))
                            {
                                double alphaNewPercent = MathUtil.pow((bitmapAlphaSIY[y] * originalAlphaValue) / 255.0F, (1.0F / softening)) * 255.0;
                                int alphaNew = TypeHelper.toInt(Double.valueOf(alphaNewPercent), 14);

                                rgbValues[alphaIndex] = (byte)((alphaNew > 255) ? 255 : alphaNew);
                            }
                            else
                            {
                                rgbValues[alphaIndex] = 0;
                            }
                        }
                        else
                        {
                            rgbValues[alphaIndex] = TypeHelper.toByte(Float.valueOf(bitmapAlphaSIY[y] * originalAlphaValue), 13);
                        }
                    }
                }
                else if (reflectionPosAtY > endPos && originalAlpha > 0)
                {
                    rgbValues[alphaIndex] = 0;
                }
            }
        }
        // The modified bytes must be written back before unlocking, or the edits are lost.
        MemoryCopy.copyToPointer(rgbValues, 0, scan0, totalSize);

        bitmap.unlockRegion(bitmapData);
    }

    /**
     * Uses k = 6.4 / shapeHeight and d = distance / 10 and returns kd / (kd + 1), which lies in
     * [0, 1) for positive inputs. For example, height 64 and distance 100 give k = 0.1 and d = 10,
     * so the result is 0.5 and the start opacity is halved.
     */
    static float computeFalloff(float shapeHeight, float reflectionDistance)
    {
        float reflectionScaleDistance = 0.8F / (shapeHeight / 8.0F);
        float distance = reflectionDistance / 10.0F;
        return (reflectionScaleDistance * distance) / (reflectionScaleDistance * distance + 1.0F);
    }

    /**
     * Returns identity when the reflection rotates with the shape or when there is no renderer.
     * Otherwise it reads the current transform, pops the rotation, reapplies the transform it
     * read, and returns the current transform combined with the popped rotation's inverse.
     */
    protected final Matrix2 getShapeTransform(GraphicsRendererBase renderer)
    {
        Matrix2 shapeTransform = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        if (!reflectionData.getRotateShadowWithShape() && renderer != null)
        {
            com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix2 graphicsTransform = renderer.getTransform();
            com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix2 rotationTransform = renderer.popTransform();

            renderer.applyTransform(graphicsTransform, false);

            Matrix2 inverse = MatrixConverter.wrap(MatrixConverter.invert(rotationTransform));
            Matrix2 current = MatrixConverter.wrap(graphicsTransform);

            shapeTransform = current;
            shapeTransform.appendWithOrder(inverse, 1);
        }
        return shapeTransform;
    }

    /**
     * Combines three steps in sequence: a vertical mirror with a translation of twice the bounds'
     * bottom edge, a downward shift by the reflection distance, and scaling by the absolute
     * horizontal and vertical percentages about the bounds' top-left corner. A negative vertical
     * scale gives sign -1 and flips; for example, with the bottom edge at y = 100, y becomes 200 −
     * y, so a top edge at 40 maps to 160.
     */
    protected final Matrix2 buildReflectionMatrix(GraphicsPath2 graphicsShadowPath, LineFormatData lineStyle)
    {
        RectangleF2 rectangle = graphicsShadowPath.getBounds28().toRectangle();

        GraphicsPath2 path = (GraphicsPath2) graphicsShadowPath.deepClone();

        try
        {
            if (lineStyle != null && lineStyle.isVisible())
            {
                OperationHelper.bind(path, lineStyle.createDrawable());
            }
            else
            {
                path.flatten();
            }
            path.getBounds28().setRectangle(rectangle);
        }
        finally
        {
            if (path != null) path.dispose();
        }

        float widthScaling = (float) reflectionData.getScaleHorizontal() / 100.0F;
        float heightScaling = (float) reflectionData.getScaleVertical() / 100.0F;
        // mirror about the bottom edge of the bounds
        float mirrorYCoordinates = 2.0F * (rectangle.getY() + rectangle.getHeight());

        // The horizontal factor is 1 for any non-zero scale, so the reflection never flips
        // horizontally; it becomes 0 only when the horizontal scale is 0.
        float positiveWidthMirror = MathUtil.abs(MathUtil.sign(widthScaling));
        float positiveHeightMirror = MathUtil.sign(heightScaling);

        float shiftDown = 0.0F;
        Matrix2 unitReflection = new Matrix2(positiveWidthMirror, 0.0F, 0.0F, positiveHeightMirror, shiftDown, mirrorYCoordinates);

        Matrix2 scalingTransform = new Matrix2();
        scalingTransform.translate9(rectangle.getX(), rectangle.getY());
        scalingTransform.scale(MathUtil.abs(widthScaling), MathUtil.abs(heightScaling));
        scalingTransform.translate9(-rectangle.getX(), -rectangle.getY());

        Matrix2 positionChangeTransform = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, (float) reflectionData.getDistance());

        Matrix2 lastTransform = new Matrix2();
        Matrix2 resultMatrix = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);

        resultMatrix.appendWithOrder(unitReflection, 1);
        resultMatrix.appendWithOrder(positionChangeTransform, 1);
        resultMatrix.appendWithOrder(scalingTransform, 1);

        return resultMatrix;
    }

    /**
     * When the reflection does not rotate with the shape, the item transform is popped for the
     * draw and then reapplied; otherwise the bitmap is drawn under the current transform. Either
     * way the position is floored to whole pixels.
     */
    protected final void drawShadowShape(GraphicsRendererBase renderer, Bitmap2 shadowBitmap, PointF2 destinationPoint)
    {
        if (!reflectionData.getRotateShadowWithShape())
        {
            com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix2 itemTransform = renderer.getTransform();
            renderer.popTransform();

            renderer.drawBitmap(shadowBitmap, TypeHelper.toInt(Double.valueOf(MathUtil.floor(destinationPoint.getX())), 14), TypeHelper.toInt(Double.valueOf(MathUtil.floor(destinationPoint.getY())), 14));

            renderer.applyTransform(itemTransform, false);
        }
        else
        {
            renderer.drawBitmap(shadowBitmap, TypeHelper.toInt(Double.valueOf(MathUtil.floor(destinationPoint.getX())), 14), TypeHelper.toInt(Double.valueOf(MathUtil.floor(destinationPoint.getY())), 14));
        }
    }
}
