/*
 * Renders a reflection of a text or shape outline below it. drawShadow clones the path and maps it
 * through buildShadowMatrix, which mirrors, scales and shifts it by the effect's distance. It then
 * fills and strokes the path into an offscreen bitmap padded by the blur radius, fades it through
 * ReflectionRenderer, optionally blurs it, and draws it back onto the graphics. When the
 * PortionStyle carries a shape frame, the mirror line is the bottom of the shape bounds. Otherwise
 * it is the given text offset, with the distance multiplied by a factor derived from the font
 * size.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.core.api.slides.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.api.slides.internal.helpers.MatrixConverter;
import com.belvovio.signature.internal.core.api.slides.internal.transforms.TransformMatrix;

class ReflectionShadowRenderer
{
    /**
     * Every later step reads scale, distance, blur and rotation settings from this effect, so it
     * is required up front.
     */
    public ReflectionShadowRenderer(IReflectionEffectiveData reflectionEffectiveData)
    {
        if (reflectionEffectiveData == null)
        {
            throw new ArgumentNullException(
                    "reflectionEffectiveData is null.");
        }

        this.effect = reflectionEffectiveData;
    }

    private IReflectionEffectiveData effect;

    public final void drawShadow(
            GraphicsRendererBase graphics,
            com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path,
            PortionStyle portionStyle,
            PointF2 offset)
    {
        if (path == null)
        {
            throw new ArgumentNullException(
                    "path is null.");
        }

        // An empty path leaves nothing to reflect, so nothing is drawn.
        if (path.getPointCount() == 0)
        {
            return;
        }

        // A zero scale collapses the reflection to nothing; buildShadowMatrix relies on this early
        // return for nonzero signs.
        if (this.effect.getScaleHorizontal() == 0 ||
                this.effect.getScaleVertical() == 0)
        {
            return;
        }

        // Works on a deep copy so the caller's path keeps its coordinates.
        com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 shadowPath
                = com.belvovio.signature.internal.util2.TypeHelper.castTo(
                        path.deepClone(),
                        com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2.class);

        // set for text paths: the shadow is drawn with the current transform
        boolean alignToBounds = false;
        RectangleF2 shadowBounds = new RectangleF2();

        float userFontSize = portionStyle.getFontSize();
        boolean rotateWithShape = this.effect.getRotateShadowWithShape();

        if (portionStyle.hasShapeFrame)
        {
            ShapeFrame shapeRect = portionStyle.shapeFrame;
            RectangleF2 shapeBounds = shapeRect.toBounds().copy();

            // When the reflection must not rotate with the shape, the bounds are recomputed from
            // the flipped and rotated shape rectangle. This places the mirror line under the shape
            // as it appears on the slide.
            if (!rotateWithShape)
            {
                // A flip scales by -1 and translates by twice the center, mirroring about the
                // center: x' = 2cx - x, so with center 50, 20 maps to 80.
                TransformMatrix mirrorMatrix = new TransformMatrix(
                        shapeRect.getFlipH() == (byte) 1 ? -1.0f : 1.0f, 0,
                        0, shapeRect.getFlipV() == (byte) 1 ? -1.0f : 1.0f,
                        shapeRect.getFlipH() == (byte) 1 ? 2 * shapeRect.getCenterX() : 0,
                        shapeRect.getFlipV() == (byte) 1 ? 2 * shapeRect.getCenterY() : 0);

                if (!com.belvovio.signature.internal.core.api.slides.ms.System.SingleUtils.isNaN(
                        shapeRect.getRotation()))
                {
                    // Exactly one flip reverses the rotation direction, so the angle is negated;
                    // two flips cancel out and keep it.
                    float angle = (shapeRect.getFlipH() == (byte) 1) ^ (shapeRect.getFlipV() == (byte) 1) ?
                            -shapeRect.getRotation() :
                            shapeRect.getRotation();

                    mirrorMatrix.rotateAt(
                            angle,
                            new PointF2(shapeRect.getCenterX(),
                                    shapeRect.getCenterY()),
                            0);
                }
                Matrix2 matrix = MatrixConverter.convert(mirrorMatrix);

                com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 rotateBounds
                        = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();

                try
                {
                    rotateBounds.addRectangle(shapeBounds.copy());
                    rotateBounds.transform(matrix);

                    rotateBounds.getBounds().copyTo(shapeBounds);
                }
                finally
                {
                    if (rotateBounds != null)
                        rotateBounds.dispose();
                }
            }

            // Mirrors about the bottom-left corner of the bounds with fontHeight 1, so the
            // effect's distance is applied unscaled.
            Matrix2 matrix
                    = buildShadowMatrix(
                    new PointF2(shapeBounds.getX(), shapeBounds.getY() + shapeBounds.getHeight()),
                    1.0f);

            // shadowBounds comes from the unrotated shape rectangle mapped by the reflection
            // matrix. The graphics transform is folded into the matrix only after that, so the
            // bounds stay in shape space while the path is mapped with both.
            com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 rotateBounds
                    = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();

            try
            {
                rotateBounds.addRectangle(shapeRect.toBounds().copy());
                rotateBounds.transform(matrix);

                rotateBounds.getBounds().copyTo(shadowBounds);

                matrix.multiply(MatrixConverter.convert(graphics.getTransform()), 1);
            }
            finally
            {
                if (rotateBounds != null)
                    rotateBounds.dispose();
            }

            shadowPath.transform(matrix);
        }
        else
        {
            alignToBounds = true;
            // This factor multiplies the effect's distance in buildShadowMatrix and is derived
            // from the portion's font size.
            float scaleFactor = Interpolation.interpolate(
                    userFontSize,
                    1.0f, 18.0f,
                    2.0f);
            Matrix2 matrix
                    = buildShadowMatrix(offset.copy(), scaleFactor);

            shadowPath.transform(matrix);
            RectangleF2 bounds2 = shadowPath.getBounds().copy();

            // The texture area is half again as large as the mirrored path. When the path top lies
            // more than 3 units above the offset line, the area starts at the offset instead; for
            // example, offset y 100 and path top 90 give top 100.
            if (offset.getY() - bounds2.getY() > 3.0f)
            {
                shadowBounds = new RectangleF2(
                        bounds2.getX(),
                        offset.getY(),
                        bounds2.getWidth() * 3.0f / 2.0f,
                        bounds2.getHeight() * 3.0f / 2.0f
                );
            }
            else
            {
                shadowBounds = new RectangleF2(
                        bounds2.getX(),
                        bounds2.getY(),
                        bounds2.getWidth() * 3.0f / 2.0f,
                        bounds2.getHeight() * 3.0f / 2.0f
                );
            }
        }

        boolean forLightBackground = false;
        double blurRadius = this.effect.getBlurRadius();
        RectangleF2 boundsF = shadowBounds;

        // Shifts the texture origin up and left by the blur radius so the blur has a margin on
        // every side, matching the 2 * radius added to the texture size.
        PointF2 shadowShift = new PointF2(
                boundsF.getX() - (float) blurRadius,
                boundsF.getY() - (float) blurRadius);

        try
        {
            // move the shadow path to the origin of the texture
            shadowPath.transform(
                    new com.belvovio.signature.internal.core.api.slides.internal.geometry.Matrix2(
                            1, 0, 0, 1,
                            -shadowShift.getX(), -shadowShift.getY()
                    )
            );

            // Sizes round up: width 100.2 with blur radius 4 gives ceil(108.2) = 109 pixels.
            com.belvovio.signature.internal.drawing8.Bitmap2 shadowTexture = new com.belvovio.signature.internal.drawing8.Bitmap2(
                    com.belvovio.signature.internal.util2.TypeHelper.toInt(
                            com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil.ceiling(
                                    boundsF.getWidth() + 2 * blurRadius), 14
                    ),
                    com.belvovio.signature.internal.util2.TypeHelper.toInt(
                            com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil.ceiling(
                                    boundsF.getHeight() + 2 * blurRadius
                            ), 14),
                    2498570
            );

            try
            {
                float alpha = 1.0f;
                com.belvovio.signature.internal.drawing8.GraphicsContext textGraphics
                        = TextLayoutHelper.copyTextStyle(shadowTexture, graphics);

                try
                {
                    // Fill type 0 skips filling; the line format is stroked afterwards on its own
                    // when visible.
                    if (portionStyle.getFillFormat() != null &&
                            portionStyle.getFillFormat().getFillType() != (byte) 0)
                    {
                        // Only a solid fill sets the fade values. alpha = backgroundFactor *
                        // fillBrightness * 2, where backgroundFactor is twice the brightness of a
                        // solid background and 1 otherwise. For example, background brightness 0.5
                        // and fill brightness 0.3 give 1.0 * 0.3 * 2 = 0.6, and forLightBackground
                        // stays false because 0.3 < 0.6.
                        if (portionStyle.getFillFormat().getFillType() == (byte) 1)
                        {
                            float oKFactor = 1.0f;
                            IBackgroundEffectiveData background = portionStyle.slide.getBackground().getEffective();
                            if (background.getFillFormat().getFillType() == (byte) 1)
                            {
                                oKFactor = ((EffectiveFillFormat) background.getFillFormat()).getSolidFillColor().getBrightness() * 2;
                            }
                            float lumineniveau =
                                    portionStyle.getFillFormat().getForeColor().getBrightness();
                            forLightBackground = lumineniveau >= 0.6;

                            alpha = oKFactor * lumineniveau * 2;
                        }

                        com.belvovio.signature.internal.core.api.slides.internal.drawing.Brush brush
                                = RenderFactory.toDrawing(portionStyle.getFillFormat());
                        try
                        {
                            textGraphics.fillPath(brush, shadowPath);
                        }
                        finally
                        {
                            if (brush != null)
                                brush.dispose();
                        }
                    }

                    if (portionStyle.getLineFormat() != null &&
                            portionStyle.getLineFormat().isVisible())
                    {
                        com.belvovio.signature.internal.drawing8.Pen2 drawable
                                = portionStyle.getLineFormat().createDrawable();

                        try
                        {
                            textGraphics.drawPath(drawable, shadowPath);
                        }
                        finally
                        {
                            if (drawable != null)
                                drawable.dispose();
                        }
                    }
                }
                finally
                {
                    if (textGraphics != null)
                        textGraphics.dispose();
                }

                // alpha and forLightBackground reach only the shape-frame variant; text
                // reflections are faded from the effect settings alone.
                if (portionStyle.hasShapeFrame)
                {
                    ReflectionRenderer.applyReflectionAlpha(
                            shadowTexture,
                            shadowTexture.getHeight(),
                            this.effect,
                            forLightBackground,
                            alpha);
                }
                else
                {
                    ReflectionRenderer.applyReflection(
                            shadowTexture,
                            shadowTexture.getHeight(),
                            this.effect);
                }

                // Radii below 2 skip blurring. Shape reflections blur with radius / 3 and text
                // reflections with radius / 6, so a radius of 6 gives 2 versus 1.
                if (blurRadius >= 2.0)
                {
                    if (portionStyle.hasShapeFrame)
                    {
                        BlurFilter.apply(shadowTexture,
                                blurRadius / 3, 3);
                    }
                    else
                    {
                        BlurFilter.apply(shadowTexture,
                                blurRadius / 6.0, 3);
                    }
                }

                // shadowShift puts the texture back where its content came from, undoing the
                // earlier shift into texture space.
                if (rotateWithShape || alignToBounds)
                {
                    graphics.drawImage(
                            shadowTexture,
                            shadowShift.getX(), shadowShift.getY(),
                            shadowTexture.getWidth(), shadowTexture.getHeight());
                }
                else
                {
                    // draw without the current transform, then restore it
                    TransformMatrix current = graphics.getTransform();
                    graphics.popTransform();

                    graphics.drawImage(shadowTexture, shadowShift.getX(), shadowShift.getY(),
                            shadowTexture.getWidth(),
                            shadowTexture.getHeight());

                    graphics.concatTransform(current);
                }
            }
            finally
            {
                if (shadowTexture != null)
                    shadowTexture.dispose();
            }
        }
        finally
        {
            if (shadowPath != null)
                shadowPath.dispose();
        }
    }

    /**
     * Scale percentages become factors: 100 gives 1.0 and -50 gives -0.5. The mirror uses only the
     * signs, with x always kept positive, so a negative vertical scale maps y to 2 * location.y -
     * y. The magnitudes go into a scale about location, and the shift moves the result down by
     * distance * fontHeight. For example, scales 100 and -50 give mirror signs 1 and -1 and scale
     * factors 1 and 0.5.
     */
    private Matrix2 buildShadowMatrix(
            PointF2 location,
            float fontHeight)
    {
        float xkoff = (float) this.effect.getScaleHorizontal() / 100;
        float ykoff = (float) this.effect.getScaleVertical() / 100;

        // abs(sign(x)) is 1 for any nonzero horizontal scale, so the horizontal direction is never
        // flipped.
        float reflXKoeff = com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil.abs(
                com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil.sign(xkoff));
        float reflYKoeff = com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil.sign(ykoff);

        // mirror vertically around the base line
        Matrix2 mirrorMatrix
                = new Matrix2(
                reflXKoeff, 0, 0, reflYKoeff,
                0, 2 * location.getY());

        Matrix2 scaleMatrix = new Matrix2();
        // Translating, scaling and translating back keeps location fixed while the path is scaled
        // around it.
        scaleMatrix.translate(location.getX(), location.getY());

        scaleMatrix.scale(
                com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil.abs(xkoff),
                com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil.abs(ykoff));

        scaleMatrix.translate(-location.getX(), -location.getY());

        Matrix2 shadowRelocateMatrix = new Matrix2(1, 0, 0, 1,
                0,
                (float) this.effect.getDistance() * fontHeight);

        Matrix2 matrix3
                = new Matrix2(1, 0, 0, 1, 0, 0);

        matrix3.multiply(mirrorMatrix, 1);
        matrix3.multiply(shadowRelocateMatrix, 1);
        matrix3.multiply(scaleMatrix, 1);

        return matrix3;
    }
}
