/*
 * Draws an inner shadow for one text portion's outline. drawShadow fills a copy of the path,
 * shifted by the shadow vector, in red on a padded temporary bitmap. tintPixels then inverts that
 * red coverage into shadow-colored alpha, so pixels outside the shifted shape carry the shadow.
 * The blurred result is used as a texture to fill the unshifted path on a second bitmap, which is
 * drawn onto the target at the portion's bounds. Blur and distance both scale by the font size
 * over 116.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class ShadowEffectRenderer
{
    private IInnerShadowEffectiveData effectiveData;
    /**
     * Reference font size: blur and distance are multiplied by fontSize / 116, so at size 116 they
     * are used unscaled.
     */
    private final float baseFontSize = 116f;
    private final float blurDivisor = 3f;
    /**
     * Each side of the work bitmap gains padding / 2 = 2 pixels beyond the blur margin.
     */
    private final int padding = 4;

    public ShadowEffectRenderer(IInnerShadowEffectiveData effectiveData)
    {
        this.effectiveData = effectiveData;
    }

    /**
     * A path with no points or a style whose fill is missing or of type 0 draws nothing.
     */
    public final void drawShadow(GraphicsRendererBase g, GraphicsPath2 graphicsPath, PortionStyle originalStyle)
    {
        if (graphicsPath == null)
        {
            throw new ArgumentNullException("graphicsPath is null");
        }

        // 6. Nothing to do here if path is empty.
        if (graphicsPath.getPointCount() == 0)
        {
            return;
        }

        PortionStyle portionStyle = originalStyle;

        // 2. If there is no fillFormat, then there is nothing to do here.
        FillBrush fillFormat = portionStyle.getFillFormat();
        if (fillFormat == null || fillFormat.getFillType() == 0)
        {
            return;
        }

        // Cloned so that the transforms below leave the caller's path intact; this copy is only
        // translated and later becomes the shape that the blurred shadow is clipped to.
        GraphicsPath2 rotatedPath = (GraphicsPath2)graphicsPath.deepClone();
        RectangleF2 portionRectF = rotatedPath.getBounds().copy();

        // 3. Define the degree of blur from the blur radius, scaled by the font size.
        float random = (float)this.effectiveData.getBlurRadius() / blurDivisor * portionStyle.getFontSize() / baseFontSize;

        // 4. Define the area to compute the shadow. It will be computed using area of portion plus padding for blur.
        int paddingX = TypeHelper.castToInt(MathUtil.ceiling((double)(portionRectF.getWidth() / (portionRectF.getHeight() + portionRectF.getWidth()) * random)), 14) + padding / 2;
        // Blur strength: radius 6 at font size 58 gives 6 / 3 * 58 / 116 = 1. It is split across
        // the axes by the bounds' proportions: for 60x40 bounds and a value of 10, paddingX =
        // ceil(6) + 2 = 8 and paddingY = ceil(4) + 2 = 6.
        int paddingY = TypeHelper.castToInt(MathUtil.ceiling((double)(portionRectF.getHeight() / (portionRectF.getHeight() + portionRectF.getWidth()) * random)), 14) + padding / 2;

        // 5. Create copy of full path and move it by vector.
        GraphicsPath2 translatedAddedRectPath = (GraphicsPath2)graphicsPath.deepClone();
        // The shadow vector is applied first, then the same padding translation as the unshifted
        // copy, so both paths share bitmap coordinates with the bounds' corner at (paddingX,
        // paddingY).
        translatedAddedRectPath.transform(buildShadowTransform(portionRectF.copy(), portionStyle.getFontSize()));
        Matrix2 matrix = new Matrix2(1, 0, 0, 1, -portionRectF.getX() + paddingX, -portionRectF.getY() + paddingY);
        translatedAddedRectPath.transform(matrix);
        rotatedPath.transform(matrix);

        // The bitmap covers the bounds plus padding on both sides: 60x40 bounds with paddings 8
        // and 6 give 76x52.
        int portionWidth = (int)TypeHelper.castToInt((float)(portionRectF.getWidth() + 2 * paddingX), 13);
        int portionHeight = (int)TypeHelper.castToInt((float)(portionRectF.getHeight() + 2 * paddingY), 13);

        // 7. Create a temporary bitmap that the shadow portion is painted and blurred on.
        Bitmap2 shadowTempBitmap = new Bitmap2(portionWidth, portionHeight, 2498570);
        try {

        // The target's resolution is copied when it has a bitmap, so the temporary bitmap matches
        // it.
        if (g.getBitmap() != null)
        {
            shadowTempBitmap.setResolution(g.getBitmap().getHorizontalResolution(), g.getBitmap().getVerticalResolution());
        }

        // 8. Create a graphics context for the bitmap, clear it and paint the shadow portion there.
        GraphicsContext shadowTempGraphicsBase = TextLayoutHelper.copyTextStyle(shadowTempBitmap, g);
        try {

        shadowTempGraphicsBase.clear(ColorValue.Transparent.copy());
        if (fillFormat != null && fillFormat.getFillType() != 0)
        {
            // Pure red at the fill's alpha; the red channel serves as a coverage mask that
            // tintPixels reads.
            ColorValue col = ColorValue.fromArgb((int)(fillFormat.getColor().getA() & 0xff), 255, 0, 0);
            SolidBrush2 fillerBrush = new SolidBrush2(col.copy());

            shadowTempGraphicsBase.fillPath(fillerBrush, translatedAddedRectPath);
        }

        } finally {  if (shadowTempGraphicsBase != null) shadowTempGraphicsBase.dispose(); }

        // 8.5. Scale the shadow alpha by the fill alpha.
        ColorValue shadowColor = ((InnerShadowData)this.effectiveData).getShadowEffectiveColor().copy();
        // For fill type 1 with partial alpha, the shadow alpha is scaled by the fill alpha: shadow
        // alpha 200 and fill alpha 128 give 200 * 128 / 255 ≈ 100.4 before the int conversion.
        if (fillFormat.getFillType() == 1 && (fillFormat.getColor().getA() & 0xff) != 255)
        {
            float shadowAlpha = (float)(shadowColor.getA() & 0xff);
            float alphaCurrentRed = (float)(fillFormat.getColor().getA() & 0xff);
            float fillAlpha = shadowAlpha * (alphaCurrentRed / 255f);
            ColorValue optimizedShadowColor = (ColorValue.fromAlpha(TypeHelper.castToInt(fillAlpha, 13), shadowColor.copy()));
            ColorValue inverseShadowColor = optimizedShadowColor;
            inverseShadowColor.copyTo(shadowColor);
        }
        // Must run before the blur, because tintPixels tells covered pixels apart by their red
        // value, and the blur would spread it.
        tintPixels(shadowTempBitmap, shadowColor.copy());

        // 9. Apply blur to the shadow.
        BlurFilter.apply(shadowTempBitmap, (float)random, 3, 3);

        // Second bitmap with the same size and pixel format, so the blurred texture maps onto it
        // one to one.
        Bitmap2 nativeBitmap = new Bitmap2(portionWidth, portionHeight, shadowTempBitmap.getPixelFormat());
        try {

        // 10. Paint the shadow to the main layer.
        GraphicsContext graphics = TextLayoutHelper.copyTextStyle(nativeBitmap, g);
        try {

        graphics.clear(ColorValue.Transparent.copy());
        // Filling the unshifted path with the blurred texture confines the shadow to the inside of
        // the portion's outline.
        TextureBrush2 shadowBrush = new TextureBrush2(shadowTempBitmap);
        try {

        graphics.fillPath(shadowBrush, rotatedPath);

        } finally {  if (shadowBrush != null) shadowBrush.dispose(); }

        // Drawn at the bounds' origin minus the padding, which undoes the earlier translation by
        // -x + paddingX and -y + paddingY.
        g.drawImage(nativeBitmap, portionRectF.getX() - paddingX, portionRectF.getY() - paddingY, nativeBitmap.getWidth(), nativeBitmap.getHeight());
    } finally {  if (graphics != null) graphics.dispose(); } } finally {  if (nativeBitmap != null) nativeBitmap.dispose(); } } finally {  if (shadowTempBitmap != null) shadowTempBitmap.dispose(); }
    }

    /**
     * Reads each pixel as four bytes in blue, green, red, alpha order; the red byte left by the
     * fill decides each pixel's new alpha.
     */
    private void tintPixels(Bitmap2 shadowTempBitmap, ColorValue shadowColor)
    {
        byte[] pixels = TextLayoutHelper.readPixelBytes(shadowTempBitmap);

        byte a = shadowColor.getA();
        byte r = shadowColor.getR();
        byte g = shadowColor.getG();
        byte b = shadowColor.getB();

        float colorAlpha = 255 - (shadowColor.getA() & 0xff);
        // coef1 equals the shadow alpha over 255: alpha 200 gives 1 - 55 / 255 ≈ 0.784.
        float coef1 = 1.0f - colorAlpha / 255.0f;

        byte oldA;
        byte oldR;
        for (int i = 0; i < pixels.length;)
        {
            int b_i = i++;
            int g_i = i++;
            int r_i = i++;
            int a_i = i++;
            oldR = pixels[r_i];
            // A nonzero red byte means the shifted path's fill covered this pixel.
            if ((int)(oldR & 0xff) != 0)
            {
                // Non transparent point, set opposite alpha afterwards.
                oldA = pixels[a_i];

                if ((int)(oldR & 0xff) == 255)
                {
                    if ((oldA & 0xff) == 255)
                    {
                        // Special case - fully opaque point becomes transparent.
                        pixels[a_i] = 0;
                    }
                    else
                    {
                        // A partly transparent fully red pixel keeps the inverse alpha scaled by
                        // coef1: oldA 128 and coef1 0.784 give about 99.6.
                        pixels[a_i] = TypeHelper.castToByte((float)(((float)(255 - (oldA & 0xff)) * coef1)), 13);
                    }
                }
                else
                {
                    if ((oldA & 0xff) == 255)
                    {
                        // An antialiased edge pixel with full alpha gets alpha 255 minus its red:
                        // red 200 gives 55.
                        pixels[a_i] = (byte)(255 - (int)(oldR & 0xff));
                    }
                    else
                    {
                        float ratio = ((int)(oldR & 0xff) / 255.0f);
                        // Partly covered and partly transparent pixels are scaled by both coef1
                        // and the coverage ratio red / 255.
                        pixels[a_i] = TypeHelper.castToByte((float)(((float)(255 - (oldA & 0xff)) * coef1 * ratio)), 13);
                    }
                }

            }
            else
            {
                // Transparent point takes the alpha of the shadow color.
                pixels[a_i] = a;
            }

            // Every pixel's color is replaced by the shadow color, so only the alpha channel keeps
            // the shape.
            pixels[b_i] = b;

            pixels[g_i] = g;
            pixels[r_i] = r;
        }

        TextLayoutHelper.writePixelBytes(shadowTempBitmap, pixels);
    }

    /**
     * Rotating about the center by the direction, shifting by -distance along x and rotating back
     * leaves a pure translation of length distance, oriented by the direction angle. Zero
     * direction and zero distance give the identity.
     */
    private Matrix2 buildShadowTransform(RectangleF2 portionRectF, float fontSize)
    {
        // Get shadow direction and distance scaled by the font size
        float direction = this.effectiveData.getDirection();
        // Distance scales with font size like the blur: distance 10 at font size 58 gives 5.
        float distance = (float)(this.effectiveData.getDistance() * fontSize / 116.0);

        // Base rect center point coordinates
        RectangleF2 rectFloat = portionRectF.copy();
        float centerX = rectFloat.getX() + rectFloat.getWidth() / 2.0f;
        float centerY = rectFloat.getY() + rectFloat.getHeight() / 2.0f;

        Matrix2 matrix = new Matrix2();
        if (direction != 0 || distance != 0)
        {
            Matrix2 rotate = new Matrix2();
            rotate.rotateAt(direction, new PointF2(centerX, centerY));
            rotate.translate(-distance, 0);
            rotate.rotateAt(-direction, new PointF2(centerX, centerY));
            matrix.multiply(rotate, 1);
        }
        return matrix;
    }
}
