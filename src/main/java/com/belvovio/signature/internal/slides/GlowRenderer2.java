/*
 * Paints a blurred glow behind shapes: each draw method pads the path bounds by the outline width
 * plus the glow radius, translates the path into an off-screen bitmap of that padded size, draws
 * outline and fill there, then applyGlowBlur turns the drawn alpha into a soft mask in the glow
 * colour, and the bitmap is drawn back at the padded origin. The glow colour and radius are set at
 * construction and used by every call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ClipRenderer.ClipEntry;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class GlowRenderer2
{
    private ColorValue glowColor = new ColorValue();
    private double radius;

    /**
     * Both constructors reject null input; this one requires getColor() to return a ColorFormat,
     * otherwise the cast throws.
     */
    public GlowRenderer2(IGlow glowEffectiveData)
    {
        if (glowEffectiveData == null)
        {
            throw new ArgumentNullException("glowEffectiveData is null.");
        }

        ((ColorFormat)glowEffectiveData.getColor()).getColorValue().copyTo(glowColor);
        radius = glowEffectiveData.getRadius();
    }

    /**
     * Requires the argument to be a GlowEffectiveData, otherwise the cast throws
     * ClassCastException.
     */
    public GlowRenderer2(IGlowEffectiveData glowEffectiveData)
    {
        if (glowEffectiveData == null)
        {
            throw new ArgumentNullException("glowEffectiveData is null.");
        }

        ((GlowEffectiveData)glowEffectiveData).getColorData().copyTo(glowColor);
        radius = glowEffectiveData.getRadius();
    }

    public final void drawGlowForEntries(GraphicsRendererBase renderer, ClipEntry[] entries)
    {
        if (entries == null)
        {
            return;
        }

        // The padding uses the widest visible outline among the entries, so every entry's glow
        // fits in one bitmap.
        float width = 0;
        GraphicsPath2 path = new GraphicsPath2();
        for (ClipEntry entry : entries)
        {
            path.addPath(entry.getPath(), false);
            if (entry.getTransform() != null && entry.getTransform().isVisible())
            {
                width = MathUtil.max(width, (float) entry.getTransform().getWidth());
            }
        }

        RectangleF2 bounds = path.getBounds().getRect();

        // Example: bounds (10, 20, 100, 50), widest outline 2 and radius 8 give padding 10,
        // location (0, 10) and a bitmap of about 120 by 70.
        width += radius;
        PointF2 location = new PointF2(bounds.getX() - width, bounds.getY() - width);
        // Translation that moves location to the bitmap origin; it is applied to paths and
        // appended to fill brush transforms.
        Matrix2 matrix =
                new Matrix2(1, 0, 0, 1, -location.getX(), -location.getY());

        int bitmapWidth = TypeHelper.toInt(bounds.getWidth() + 2 * width, 13);
        int bitmapHeight = TypeHelper.toInt(bounds.getHeight() + 2 * width, 13);

        Bitmap2 bitmap = new Bitmap2(bitmapWidth, bitmapHeight);
        try
        {
            GraphicsContext bg = TextLayoutHelper.copyTextStyle(bitmap, renderer);
            try
            {
                for (ClipEntry entry : entries)
                {
                    FillBrush currentFill = entry.getClipState() != null ? entry.getClipState().copy() : null;
                    LineFormatData currentLine = entry.getTransform() != null ? entry.getTransform().deepCopy() : null;
                    // Cloning before the transform keeps the entry's own path in its original
                    // coordinates.
                    GraphicsPath2 temp = (GraphicsPath2)entry.getPath().deepClone();
                    temp.transform(matrix);

                    drawGlowLayers(bg, temp, glowColor.toColor(), matrix, currentFill, currentLine);
                }

                // The blur runs once over the combined drawing of all entries, after every entry
                // is drawn.
                applyGlowBlur(bitmap, glowColor.toColor(), radius,
                        TypeHelper.isInstanceOf(renderer, RotatedGraphicsRenderer.class));
                renderer.drawBitmap(bitmap, location.getX(), location.getY(), bitmap.getWidth(), bitmap.getHeight());
            }
            finally
            {
                if (bg != null) bg.dispose();
            }
        }
        finally
        {
            if (bitmap != null) bitmap.dispose();
        }
    }

    public final void drawGlowForShape(GraphicsRendererBase renderer, GraphicsPath2 shapePath, FillBrush shapeFill,
                                       LineFormatData shapeLine)
    {
        // Nothing is drawn for a missing or empty path, or when neither fill nor outline is
        // visible.
        if (shapePath == null || shapePath.getPointCount() == 0)
        {
            return;
        }

        boolean hasFill = hasVisibleFill(shapeFill);
        boolean hasOutline = hasVisibleLine(shapeLine);
        if (!hasFill && !hasOutline)
        {
            return;
        }

        float width = 0;
        if (shapeLine != null && shapeLine.isVisible())
        {
            width = (float)shapeLine.getWidth();
        }
        // Works on a deep clone so the caller's path is not translated.
        GraphicsPath2 tempPath = (GraphicsPath2)shapePath.deepClone();
        RectangleF2 bounds = tempPath.getBounds().getRect();
        width += radius;
        PointF2 location = new PointF2(bounds.getX() - width, bounds.getY() - width);

        Matrix2 matrix =
                new Matrix2(1, 0, 0, 1, -location.getX(), -location.getY());
        tempPath.transform(matrix);

        int bitmapWidth = TypeHelper.toInt(bounds.getWidth() + 2 * width, 13);
        int bitmapHeight = TypeHelper.toInt(bounds.getHeight() + 2 * width, 13);

        Bitmap2 bitmap = new Bitmap2(bitmapWidth, bitmapHeight);
        try
        {
            GraphicsContext bg = TextLayoutHelper.copyTextStyle(bitmap, renderer);
            try
            {
                bg.clear(ColorValue.of(0).toColor());
                drawGlowLayers(bg, tempPath, glowColor.toColor(), matrix, shapeFill, shapeLine);
                applyGlowBlur(bitmap, glowColor.toColor(), radius,
                        TypeHelper.isInstanceOf(renderer, RotatedGraphicsRenderer.class));
                renderer.drawBitmap(bitmap, location.getX(), location.getY(), bitmap.getWidth(), bitmap.getHeight());
            }
            finally
            {
                if (bg != null) bg.dispose();
            }
        }
        finally
        {
            if (bitmap != null) bitmap.dispose();
        }
    }

    public final RectangleF2 getBounds(GraphicsPath2 shapePath)
    {
        if (shapePath == null)
        {
            throw new ArgumentNullException("shapePath is null");
        }

        // Keeps the path bounds' origin but replaces its size with radius / 2 on each side, e.g.
        // radius 10 gives a 5 by 5 rectangle at the path's top-left.
        RectangleF2 bounds = shapePath.getBounds().getRect();
        bounds.setSize(new com.belvovio.signature.internal.drawing8.SizeF2((float)radius / 2,
                (float)radius / 2));

        return bounds;
    }

    private void drawGlowLayers(GraphicsContext bg, GraphicsPath2 clipPath, ColorValue glowColor,
                                Matrix2 matrix, FillBrush currentFill, LineFormatData currentLine)
    {
        boolean hasFill = hasVisibleFill(currentFill);
        boolean hasOutline = hasVisibleLine(currentLine);
        // Outline is stroked first with the line's pen recoloured to the glow colour; the fill
        // keeps its own brush colours, since applyGlowBlur later overwrites every pixel's colour
        // bytes and only alpha carries through.
        if (hasOutline)
        {
            Pen2 p = currentLine.createDrawable();
            try
            {
                p.setColor(glowColor.toColor());
                bg.drawOutline(p, clipPath);
            }
            finally
            {
                if (p != null) p.dispose();
            }
        }

        if (hasFill)
        {
            Brush2 glow = RenderFactory.toDrawing(currentFill);
            try
            {
                // Appending the translation keeps the brush's own transform aligned with the path
                // after it moved into bitmap coordinates.
                Matrix2 temp = TextLayoutHelper.getTransform(glow);
                temp.appendWithOrder(matrix, 1);
                TextLayoutHelper.setTransform(glow, temp);

                bg.fillPath(glow, clipPath);
            }
            finally
            {
                if (glow != null) glow.dispose();
            }
        }
    }

    private boolean hasVisibleFill(FillBrush currentFill)
    {
        // Fill type 0 or a null brush means no fill; type 1 counts only when its fore colour alpha
        // exceeds 1, and any other type counts as visible.
        return !(currentFill == null || currentFill.getFillType() == 0) && (currentFill.getFillType() != 1 ||
                (currentFill.getForeColor().getAlpha() & 255) > 1);

    }

    private boolean hasVisibleLine(LineFormatData currentLine)
    {
        // Same rule as hasVisibleFill applied to the line's fill format, and the line must also
        // report itself visible.
        return !(currentLine == null || !currentLine.isVisible() || currentLine.getFillFormatInternal().getFillType() == 0) && (currentLine.getFillFormatInternal().getFillType()
                        != 1 ||
                        (currentLine.getFillFormatInternal().getForeColor().getAlpha() & 255) >
                                1);
    }

    private void applyGlowBlur(Bitmap2 bitmap, ColorValue glowColor, double radius, boolean resetToDefault)
    {
        // Pixels are handled as four bytes each, with alpha as the fourth byte; & 255 reads bytes
        // as unsigned.
        byte[] rgb = TextLayoutHelper.readPixelBytes(bitmap);
        int[] aRgb = new int[rgb.length];
        int j = 0;

        byte color = glowColor.getAlpha();
        byte color1 = glowColor.getRed();
        byte color2 = glowColor.getGreen();
        byte color3 = glowColor.getBlue();
        for (int i = 0; i < rgb.length; i += 4)
        {
            rgb[i] = color1;
            rgb[i + 1] = color2;
            rgb[i + 2] = color3;
            // Only fully opaque pixels take the glow alpha; partly transparent edge pixels keep
            // their drawn alpha.
            if ((rgb[i + 3] & 255) == 255)
            {
                rgb[i + 3] = color;
            }

            aRgb[j++] = rgb[i + 3] & 255;
        }

        final float BLUR_FACTOR_1 = 5.3f;
        final float BLUR_FACTOR_2 = 6.0f;
        final int ITERATION_NUM = 3;
        int[] tmp = new int[aRgb.length];
        // The first blur, at radius / 5.3 over three iterations, spreads the shape; every nonzero
        // result is then set to the glow alpha, giving a solid mask grown beyond the shape, which
        // the second blur at radius / 6 softens. Example: radius 10 gives about 1.89 then about
        // 1.67.
        BlurFilter.blur(aRgb, tmp, bitmap.getWidth(), bitmap.getHeight(), radius / BLUR_FACTOR_1, ITERATION_NUM);
        int color4 = glowColor.getAlpha() & 255;
        for (int k = 0; k < tmp.length; k++)
        {
            if (tmp[k] != 0)
            {
                tmp[k] = color4;
            }
        }

        BlurFilter.blur(tmp, aRgb, bitmap.getWidth(), bitmap.getHeight(), radius / BLUR_FACTOR_2, ITERATION_NUM);

        int index = 0;
        // Only the alpha bytes are rewritten from the blurred values; colour bytes keep the glow
        // RGB set above.
        for (int i = 3; i < rgb.length; i += 4)
        {
            rgb[i] = (byte)aRgb[index++];
        }

        TextLayoutHelper.writePixelBytes(bitmap, rgb);

        if (resetToDefault)
        {
            OperationHelper.reset(bitmap);
        }
    }
}
