/*
 * Measures how much room text needs and places text shapes, using three methods: string
 * measurement on a 1×1 off-screen GraphicsContext, pixel scanning of text drawn into a small
 * bitmap, and layout of an AutoShape text frame built by createTextShape. Most public entry points
 * branch on the absolute rotation angle: 0 measures directly, ±90 swaps width and height before
 * and after measuring, and any other angle measures the unconstrained text and passes it to
 * fitRotatedSize. All members are static and hold no fields, so calls share no state and may come
 * in any order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PathType;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemInfo;

import java.util.Iterator;

/**
 * Static helpers only; each measuring call makes its own throwaway bitmap and graphics context.
 */
class TextMeasurer3 {
    /**
     * Builds a text shape and sizes it to the box, then runs its layout engine. The ±90 case keeps
     * the text's rotated footprint inside the box by swapping its dimensions around the box
     * centre. For example, box (0, 0, 100, 40) has centre (50, 20), so the shape becomes x 30, y
     * -30, width 40, height 100 and is rotated by minus the angle.
     */
    public static void fitShapeToBox(RectangleF2 box, String text, int rotationAngle, TextFont font, ColorValue color, int horzAlign, int vertAlign, ChartLayout RenderContext)
    {
        AutoShape shape = createTextShape(text, font, color.toColorValue(), horzAlign, vertAlign, RenderContext);
        // Both 90 and -90 reach the 90 case because the absolute value is taken.
        switch (MathUtil.abs(rotationAngle))
        {
            case 0:
                shape.setX(box.getX());
                shape.setY(box.getY());
                shape.setWidth(box.getWidth());
                shape.setHeight(box.getHeight());
                break;
            case 90:
            {
                shape.setRotation(-rotationAngle);
                PointF2 center = new PointF2(box.getX() + box.getWidth() / 2.0F, box.getY() + box.getHeight() / 2.0F);
                RectangleF2 fitRect = new RectangleF2(center.getX() - box.getHeight() / 2.0F, center.getY() - box.getWidth() / 2.0F, box.getHeight(), box.getWidth());
                shape.setX(fitRect.getX());
                shape.setY(fitRect.getY());
                shape.setWidth(fitRect.getWidth());
                shape.setHeight(fitRect.getHeight());
                break;
            }
            default:
                shape.setX(box.getX());
                shape.setY(box.getY());
                shape.setWidth(box.getWidth());
                shape.setHeight(box.getHeight());
                shape.setRotation(-rotationAngle);
                break;
        }
        // The options transform is read before layout and written back afterwards, so the options
        // end up holding the matrix obtained before layout.
        Matrix2 originMatrix = RenderContext.getOptions().getTransform();
        shape.getLayoutEngine().layout(RenderContext.getOptions(), RenderContext.getRenderContext(), InterruptionToken.getNone());
        RenderContext.getOptions().setTransform(originMatrix);
    }

    /**
     * Lays out a text shape sized to sizeBox, unions the laid-out portion bounds, rotates that
     * union by the angle and rounds each side up. Throws ArgumentNullException for a null font or
     * render context.
     */
    public static Size2 measureRotatedFontSize(String text, float angle, TextFont font, int align, ChartLayout RenderContext, SizeF2 sizeBox)
    {
        if (font == null)
            throw new ArgumentNullException("font");
        if (RenderContext == null)
            throw new ArgumentNullException("renderContext");

        AutoShape shape = createTextShape(text, font, ColorValue.BLACK.toColorValue(), align, 2, RenderContext);
        // A NaN angle is measured as unrotated.
        angle = SingleUtils.isNaN(angle) ? 0.0F : angle;
        // At exactly ±90 the box's width and height are swapped, so the text frame wraps along the
        // box's long rotated side.
        shape.setWidth(MathUtil.abs(angle) == 90.0F ? sizeBox.getHeight() : sizeBox.getWidth());
        shape.setHeight(MathUtil.abs(angle) == 90.0F ? sizeBox.getWidth() : sizeBox.getHeight());
        shape.setRotation(-angle);

        ShapeTextLayout.updateShapeBounds(shape.getShapeData().internalFrame);
        RectangleF2[] bounds = ShapeTextLayout.getPortionBounds(shape.getShapeData().internalFrame);
        RotatedBox rotatedBox = new RotatedBox(ShapeGeometry.unionRects(bounds).toRectangle());
        rotatedBox.rotate(angle);
        // Ceiling rounds up, so a rotated width of 37.2 gives 38.
        int width = TypeHelper.toInt(MathUtil.ceiling((double) rotatedBox.getWidth()), 14);
        int height = TypeHelper.toInt(MathUtil.ceiling((double) rotatedBox.getHeight()), 14);
        return new Size2(width, height);
    }

    /**
     * Makes an AutoShape whose text frame holds the text and whose paragraphs take their font,
     * colour and flags from the arguments. Explicit paragraph settings stay in place: a property
     * is filled only while it still holds its unset marker (-1, NaN or null). The vertAlign
     * argument is not read here.
     */
    public static AutoShape createTextShape(String text, TextFont font, ColorValue fontColor, int horzAlign, int vertAlign, ChartLayout renderContext)
    {
        AutoShape shape = new AutoShape(renderContext.getChart());
        shape.setShapeType(5);
        shape.addTextFrame(StringHelper.joinWith(text, StringHelper.quote(SystemInfo.getSeparator())));
        TextFont _font = font;
        FontData fontData = new FontData(_font.getFamily().getNativeFamily());
        ColorValue fontColorCopy = fontColor.toColorValue();
        Iterator iterator = shape.getTextFrame().getParagraphs().iterator();
        try
        {
            while (iterator.hasNext())
            {
                IParagraph p = (IParagraph) iterator.next();
                // Horizontal alignment is overwritten on every paragraph, unlike the font fields
                // below.
                p.getParagraphFormat().setAlignment(horzAlign);
                // A bullet type of -1 is replaced with 0.
                if (p.getParagraphFormat().getBullet().getType() == -1)
                    p.getParagraphFormat().getBullet().setType((byte)0);

                IPortionFormat pf = p.getParagraphFormat().getDefaultPortionFormat();
                // The default portion gets fill type 1 and the requested colour as its solid fill.
                pf.getFillFormat().setFillType((byte)1);
                ((ColorFormat)pf.getFillFormat().getSolidFillColor()).setColorValue(fontColorCopy.toColorValue());
                // Latin and East Asian fonts are set only when absent, using the family of the
                // given font for both.
                if (pf.getLatinFont() == null)
                    pf.setLatinFont(fontData);

                if (pf.getEastAsianFont() == null)
                    pf.setEastAsianFont(fontData);

                if (DoubleUtils.isNaN(pf.getFontHeight()))
                    pf.setFontHeight(_font.getSize());

                // Bold, italic and underline copy the TextFont only when still -1; a set underline
                // flag is stored as 2, not 1.
                if (pf.getFontBold() == -1)
                    pf.setFontBold((byte)(_font.isBold() ? 1 : 0));

                if (pf.getFontItalic() == -1)
                    pf.setFontItalic((byte)(_font.isItalic() ? 1 : 0));

                if (pf.getFontUnderline() == -1)
                    pf.setFontUnderline((byte)(_font.isUnderline() ? 2 : 0));

                IParagraphFormat pformat = p.getParagraphFormat();
                // Alignment was just set to horzAlign, so this fallback to 1 fires only when
                // horzAlign itself is -1.
                if (pformat.getAlignment() == -1)
                    pformat.setAlignment(1);

                if (pformat.getFontAlignment() == -1)
                    pformat.setFontAlignment(2);
            }
        }
        finally
        {
            // The iterator is disposed in finally, so it is released even when a paragraph update
            // throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }

        TextFrameFormat frameFormat = (TextFrameFormat)shape.getShapeData().getTextFrameFormat();
        // The frame's margin data is merged with a copy of Vector4.ZERO and stored back as a copy.
        frameFormat.setMarginsData(frameFormat.getMarginsData().mergeWith(Vector4.ZERO.copy()).copy());
        return shape;
    }

    /**
     * Converts integer bounds to float and delegates; the word-fitting path runs with
     * keepBoundsWidth false.
     */
    public static Size2 measureTextSizeInBox(String text, int rotationAngle, TextFont font, Size2 bounds, int horizontalAlign, int verticalAlign)
    {
        return measureWrappedTextSize(text, rotationAngle, font, new SizeF2(bounds.getWidth(), bounds.getHeight()).copy(), horizontalAlign, verticalAlign);
    }

    public static Size2 measureWrappedTextSize(String text, int rotationAngle, TextFont font, SizeF2 bounds, int horizontalAlign, int verticalAlign)
    {
        return measureTextSizeFittingWords(text, rotationAngle, font, bounds.copy(), horizontalAlign, verticalAlign, false);
    }

    /**
     * Measures wrapped text for a rotation. When keepBoundsWidth is false, the unrotated case may
     * return a width larger than the bounds so that no single word has to break.
     */
    public static Size2 measureTextSizeFittingWords(String text, int rotationAngle, TextFont font, SizeF2 bounds, int horizontalAlign, int verticalAlign, boolean keepBoundsWidth)
    {
        // A trailing newline gets a space appended, so the empty last line is still given height.
        if (StringHelper.endsWith(text, "\n"))
            text = StringHelper.concat(text, " ");
        switch (MathUtil.abs(rotationAngle))
        {
            case 0:
            {
                // Widen the box to the longest word unless the given width must be kept
                float maxLineWidth = measureMaxLineWidth(text, font, true);
                SizeF2 resultSize = new SizeF2();
                // The box widens only when the longest word is at least the bounds width and the
                // width may change. For example, a 120-wide word in a 100 × 50 box measures in 120
                // × 50; an 80-wide word keeps 100 × 50.
                if (!(maxLineWidth < bounds.getWidth()) && !keepBoundsWidth)
                    resultSize = new SizeF2(maxLineWidth, bounds.getHeight());
                else
                    bounds.copyTo(resultSize);
                return measureRotatedTextBounds(text, 0, font, resultSize.copy(), horizontalAlign, verticalAlign);
            }
            case 90:
            {
                // Bounds are swapped and truncated to int, measured unrotated, and the result
                // swapped back, so a 40 × 100 box measures text in 100 × 40.
                Size2 textSize = measureTextSizeInBoxSize(text, font, new SizeF2(TypeHelper.toInt(bounds.getHeight(), 13), TypeHelper.toInt(bounds.getWidth(), 13)), horizontalAlign, verticalAlign).copy();
                return new Size2(textSize.getHeight(), textSize.getWidth());
            }
            default:
                // Other angles measure the text as one unbounded run from the origin and scale its
                // rotated bounding box into the bounds.
                return fitRotatedSize(GraphicsContext.fromBitmap(new Bitmap2(1, 1)).measureStringFromPoint(text, font, new PointF2(0.0F, 0.0F), new StringFormat2(StringFormat2.createGenericTypographic())).getSize().copy(), bounds.copy(), MathUtil.abs(rotationAngle));
        }
    }

    /**
     * Float counterpart of measureTextSizeFittingWords without word widening; the first
     * measurement is the result only for angle 0.
     */
    public static SizeF2 measureTextFitSizeRotated(String text, int rotationAngle, TextFont font, SizeF2 bounds, int horizontalAlign, int verticalAlign)
    {
        if (StringHelper.endsWith(text, "\n"))
            text = StringHelper.concat(text, " ");
        SizeF2 textSize = measureTextFitSize(text, font, bounds.copy(), horizontalAlign, verticalAlign).copy();
        switch (MathUtil.abs(rotationAngle))
        {
            case 0:
                return textSize;
            case 90:
                return measureTextFitSize(text, font, new SizeF2(TypeHelper.toInt(bounds.getHeight(), 13), TypeHelper.toInt(bounds.getWidth(), 13)), horizontalAlign, verticalAlign).copy();
            default:
                return Size2.toSizeF(fitRotatedSize(GraphicsContext.fromBitmap(new Bitmap2(1, 1)).measureStringFromPoint(text, font, new PointF2(0.0F, 0.0F), new StringFormat2(StringFormat2.createGenericTypographic())).getSize().copy(), bounds.copy(), MathUtil.abs(rotationAngle)));
        }
    }

    /**
     * Unlike measureTextBlock, this starts from a default StringFormat2 rather than the generic
     * typographic one and sets no tab stops.
     */
    private static Size2 measureTextSizeInBoxSize(String text, TextFont font, SizeF2 bounds, int horizontalAlignment, int verticalAlignment)
    {
        Bitmap2 bitmap = new Bitmap2(1, 1);
        GraphicsContext gc = GraphicsContext.fromBitmap(bitmap);
        StringFormat2 format = new StringFormat2();
        format.setAlignment(toTextAlignment(horizontalAlignment));
        format.setLineAlignment(toTextAlignment(verticalAlignment));
        SizeF2 sizeF = gc.measureStringFormatted(text, font, bounds.copy(), format).getSize();
        // Both sides go through ChartValueHelper.floorToInt, so callers receive whole pixels.
        int width = ChartValueHelper.floorToInt(sizeF.getWidth());
        int height = ChartValueHelper.floorToInt(sizeF.getHeight());
        return new Size2(width, height);
    }

    private static SizeF2 measureTextFitSize(String text, TextFont font, SizeF2 boundsAfter, int horizontalAlignment, int verticalAlignment)
    {
        return measureTextWithFormat(text, font, boundsAfter.copy(), horizontalAlignment, verticalAlignment, StringFormat2.createGenericTypographic());
    }

    /**
     * Copies the given format before changing its alignments, so the caller's format is left
     * unchanged.
     */
    private static SizeF2 measureTextWithFormat(String text, TextFont font, SizeF2 boundsAfter, int horizontalAlignment, int verticalAlignment, StringFormat2 format)
    {
        Bitmap2 bitmap = new Bitmap2(1, 1);
        GraphicsContext gc = GraphicsContext.fromBitmap(bitmap);
        StringFormat2 local_format = new StringFormat2(format);
        local_format.setAlignment(toTextAlignment(horizontalAlignment));
        local_format.setLineAlignment(toTextAlignment(verticalAlignment));
        return gc.measureStringFormatted(text, font, boundsAfter.copy(), local_format).getSize();
    }

    /**
     * Computes the bounding box of the text rotated by the angle modulo 90, then shrinks it in
     * proportion until it fits the bounds. For example, 100 × 20 text at 30° gives 96.6 × 67.3; in
     * 80 × 50 bounds the width limit makes it 80 × 55.7 and the height limit then makes it 71.7 ×
     * 50, before the int conversion.
     */
    private static Size2 fitRotatedSize(SizeF2 textSize, SizeF2 boundsSize, int rotationAngle)
    {
        // Taking the remainder means 120 is treated as 30 and -45 as 45; an exact 90 becomes 0 and
        // keeps the unrotated size.
        rotationAngle = MathUtil.abs(rotationAngle % 90);
        double angle = rotationAngle / 180d * Math.PI;
        double width = textSize.getWidth() * MathUtil.cos(angle) + textSize.getHeight() * MathUtil.sin(angle);
        double height = textSize.getWidth() * MathUtil.sin(angle) + textSize.getHeight() * MathUtil.cos(angle);

        // Width is clamped first, then height; the aspect ratio is kept in both steps.
        if (width > boundsSize.getWidth()) {
            height = boundsSize.getWidth() * height / width;
            width = boundsSize.getWidth();
        }
        if (height > boundsSize.getHeight()) {
            width = boundsSize.getHeight() * width / height;
            height = boundsSize.getHeight();
        }
        return new Size2(ChartValueHelper.floorToInt(width), ChartValueHelper.floorToInt(height));
    }

    static Size2 measureTextSize(String text, TextFont font)
    {
        SizeF2 sizeF = GraphicsContext.fromBitmap(new Bitmap2(1, 1)).measureString(text, font).getSize();
        int width = ChartValueHelper.floorToInt(sizeF.getWidth());
        int height = ChartValueHelper.floorToInt(sizeF.getHeight());
        return new Size2(width, height);
    }

    /**
     * Integer-bounds wrapper for measureRotatedTextBounds with no word widening.
     */
    public static Size2 measureTextSizeForBox(String text, int rotationAngle, TextFont font, Size2 bounds, int horizontalAlign, int verticalAlign)
    {
        return measureRotatedTextBounds(text, rotationAngle, font, new SizeF2(bounds.getWidth(), bounds.getHeight()).copy(), horizontalAlign, verticalAlign);
    }

    /**
     * Same rotation dispatch as measureTextSizeFittingWords, but the 0 and 90 cases measure
     * through measureTextBlock.
     */
    public static Size2 measureRotatedTextBounds(String text, int rotationAngle, TextFont font, SizeF2 availableSize, int horizontalAlign, int verticalAlign)
    {
        switch (MathUtil.abs(rotationAngle))
        {
            case 0:
                return measureTextBlock(text, font, availableSize.copy(), horizontalAlign, verticalAlign).copy();
            case 90:
            {
                Size2 textSize = measureTextBlock(text, font, new SizeF2(TypeHelper.toInt(availableSize.getHeight(), 13), TypeHelper.toInt(availableSize.getWidth(), 13)), horizontalAlign, verticalAlign).copy();
                return new Size2(textSize.getHeight(), textSize.getWidth());
            }
            default:
                return fitRotatedSize(GraphicsContext.fromBitmap(new Bitmap2(1, 1)).measureStringFromPoint(text, font, new PointF2(0.0F, 0.0F), new StringFormat2(StringFormat2.createGenericTypographic())).getSize().copy(), availableSize.copy(), MathUtil.abs(rotationAngle));
        }
    }

    private static Size2 measureTextBlock(String text, TextFont font, SizeF2 boundsAfter, int horizontalAlignment, int verticalAlignment)
    {
        Bitmap2 bitmap = new Bitmap2(1, 1);
        GraphicsContext gc = GraphicsContext.fromBitmap(bitmap);
        StringFormat2 format = new StringFormat2(StringFormat2.createGenericTypographic());
        // Tab stops start at offset 0 and repeat every 100 units, so tabbed text measures the same
        // way on every call.
        format.setTabStops(0.0F, new float[] { 100f });
        format.setAlignment(toTextAlignment(horizontalAlignment));
        format.setLineAlignment(toTextAlignment(verticalAlignment));
        SizeF2 sizeF = gc.measureStringFormatted(text, font, boundsAfter.copy(), format).getSize();
        int width = ChartValueHelper.floorToInt(sizeF.getWidth());
        int height = ChartValueHelper.floorToInt(sizeF.getHeight());
        return new Size2(width, height);
    }

    /**
     * Measures with a width limit of Integer.MAX_VALUE and the generic typographic format, then
     * floors each side while still returning floats.
     */
    public static SizeF2 measureSingleLineText(String text, TextFont font)
    {
        SizeF2 sizeF = GraphicsContext.fromBitmap(new Bitmap2(1, 1)).measureStringWidth(text, font, Integer.MAX_VALUE, new StringFormat2(StringFormat2.createGenericTypographic())).getSize();
        int width = ChartValueHelper.floorToInt(sizeF.getWidth());
        int height = ChartValueHelper.floorToInt(sizeF.getHeight());
        return new SizeF2(width, height);
    }

    public static SizeF2 measureTextInBox(String text, TextFont textFont, Size2 boundsBefore)
    {
        return measureTextWithWidth(text, textFont, new SizeF2(boundsBefore.getWidth(), boundsBefore.getHeight()).copy());
    }

    /**
     * Measures text by rendering it and scanning pixels, so the width reflects what is drawn
     * rather than the layout advance. Null or empty text returns width 0 and one line height.
     */
    public static SizeF2 measureTextWithWidth(String text, TextFont font, SizeF2 boundsAfter)
    {
        Bitmap2 bitmap;
        GraphicsContext gc = GraphicsContext.fromBitmap(new Bitmap2(1, 1));
        SizeF2 virtualBounds = new SizeF2(boundsAfter.getWidth(), boundsAfter.getHeight());
        int lineHeight = ChartValueHelper.floorToInt(font.getHeightInGraphics(gc));
        if (text != null && text.length() != 0)
        {
            // Text that the newline pattern does not match, and that is all whitespace or ends in
            // whitespace, is measured by the padding method below.
            PatternCompiler reg = new PatternCompiler("\\n");
            PatternCompiler whitespaces = new PatternCompiler("^\\s{1,}$");
            if (!reg.matches(text) && (whitespaces.matches(text) || whitespaces.matches(StringHelper.charAsString(text, text.length() - 1))))
            {
                SizeF2 spaceSize = gc.measureStringFromPoint(text, font, new PointF2(0.0F, 0.0F), new StringFormat2(2048)).getSize();
                // A whitespace run taller than one and a half lines is returned as first measured.
                if (spaceSize.getHeight() > lineHeight * 1.5F)
                    return spaceSize;

                // Measure the whitespace by placing it between padding text and subtracting the padding width
                String padding = "aaaaaaaaaa";
                String paddedText = StringHelper.concat(new String[] { padding, text, padding });
                // Both padding measurements use very large bounds. Neither the padding nor the
                // padded text ends in whitespace, so the recursive calls take the pixel-scan path
                // and do not reach this branch again.
                SizeF2 hugeBounds = new SizeF2(2.1474836E09F, 2.1474836E09F);
                SizeF2 paddingSize = measureTextWithWidth(padding, font, hugeBounds.copy()).copy();
                SizeF2 paddedSize = measureTextWithWidth(paddedText, font, hugeBounds.copy()).copy();
                // If padding subtraction yields no positive width, a fifth of the line height is
                // used, for example 4 for a 20-pixel line.
                float spaceWidth = paddedSize.getWidth() - 2.0F * paddingSize.getWidth() > 0.0F ? paddedSize.getWidth() - 2.0F * paddingSize.getWidth() : lineHeight / 5.0F;
                return new SizeF2(spaceWidth, spaceSize.getHeight());
            }
            StringFormat2 format = new StringFormat2(StringFormat2.createGenericTypographic());
            format.setFormatFlags(format.getFormatFlags() | 2048);
            SizeF2 numSizeF = gc.measureStringFormatted(text, font, virtualBounds.copy(), format).getSize();
            boolean transparentCol = false;
            // Output shorter than one and a half lines gets a trailing "|" marker and one extra
            // line height of width to hold it; the marker path scans a single row instead of whole
            // columns.
            if (numSizeF.getHeight() < (lineHeight * 1.5F))
            {
                text = StringHelper.concat(text, "|");
                virtualBounds.setWidth((virtualBounds.getWidth() + lineHeight));
                gc.measureStringFormatted(text, font, virtualBounds.copy(), format).copyTo(numSizeF);
                transparentCol = true;
            }
            // This value is the floored measured height; it becomes the bitmap height and the
            // returned height.
            int width = ChartValueHelper.floorToInt(numSizeF.getHeight());
            // Text that measures under one pixel in either direction returns the formatted
            // measurement without any drawing.
            if (width < 1 || numSizeF.getWidth() < 1.0F)
            {
                return numSizeF;
            }
            // The scan bitmap spans only a tenth of the measured width, at least 10 pixels, so
            // only the right end of the text is examined.
            int num = TypeHelper.toInt(numSizeF.getWidth() * 0.1D, 14);
            if (num < 10)
                num = 10;

            bitmap = new Bitmap2(num, width);
            gc = GraphicsContext.fromBitmap(bitmap);

            // xCheck starts at the floored measured width; each scanned column then reduces it by
            // one.
            float xCheck = ChartValueHelper.floorToInt(numSizeF.getWidth());
            if (!transparentCol)
            {
                gc.setBrush(ColorValue.getDefault().toColorValue());
                // The text is drawn with its measured box ending at the bitmap's right edge, so
                // the last drawn columns fall inside the small bitmap.
                RectangleF2 Tspace = new RectangleF2(num - xCheck, 0.0F, xCheck, width);
                gc.drawString(text, font, PathType.getDefault(), Tspace.toRectangle(), format);
                // Scan columns from the right until one contains a drawn pixel
                for (int x = (num - 1); x >= 0; x--)
                {
                    xCheck -= 1f;
                    int y;
                    for (y = 0; y < width; y++)
                    {
                        byte _byte = bitmap.getPixel(x, y).getAlpha();
                        if ((_byte & 0xff) != 255)
                            break;
                    }
                    if (y < width)
                    {
                        // Adds back the column just found, so a hit in the rightmost column leaves
                        // the full measured width. If no column has a hit, the result is the width
                        // minus the bitmap width.
                        xCheck += 1;
                        break;
                    }
                }
            }
            else
            {
                gc.setBrush(ColorValue.getDefault().toColorValue());
                // The marker path draws at a point, not into a rectangle, with the same right-edge
                // placement.
                gc.drawString(text, font, PathType.getDefault(), num - xCheck, 0.0F, format);
                // Scan the middle row from the right until the drawn trailing marker is reached
                for (int x = (num - 1); x >= 0; x--)
                {
                    xCheck -= 1f;
                    byte c = bitmap.getPixel(x, lineHeight / 2).getAlpha();
                    // Here the column where the scan stops is not added back, so a hit in the
                    // rightmost column returns one less than the measured width.
                    if ((c & 0xff) != 255)
                        break;
                }
            }
            if (bitmap != null)
                bitmap.dispose();

            if (gc != null)
                gc.dispose();

            return new SizeF2(xCheck, width);
        }
        return new SizeF2(0.0F, lineHeight);
    }

    /**
     * Maps an alignment code to a string format alignment: 1 → 1, 7 or 9 → 0, 0 or 8 → 2, and any
     * other code, for example 5, → 1.
     */
    public static int toTextAlignment(int alignment)
    {
        if (alignment == 1)
            return 1;
        else if (alignment == 7 || alignment == 9)
            return 0;
        else if (alignment == 0 || alignment == 8)
            return 2;
        else
            return 1;
    }

    /**
     * Returns the width of the widest whitespace-separated word, or 0 when the split yields no
     * words. The singleLine flag chooses the floored typographic measurement over plain
     * measureString.
     */
    public static float measureMaxLineWidth(String text, TextFont font, boolean singleLine)
    {
        String[] words = new PatternCompiler("\\s+").split(text);
        float maxLineWidth = 0f;
        for (int i = 0; i < words.length; i++)
        {
            SizeF2 sizeF = new SizeF2();
            if (singleLine)
                measureSingleLineText(words[i], font).copyTo(sizeF);
            else
                GraphicsContext.fromBitmap(new Bitmap2(1, 1)).measureString(words[i], font).copyTo(sizeF);

            if (sizeF.getWidth() > maxLineWidth)
                maxLineWidth = sizeF.getWidth();
        }
        return maxLineWidth;
    }

    /**
     * Returns how much the plain measureString size exceeds the pixel-scanned size for the same
     * text; either component can be negative.
     */
    public static SizeF2 measureTextOverhang(String text, TextFont font)
    {
        // Integer.MAX_VALUE on both sides gives the pixel measurement room to lay the text out
        // freely.
        Size2 maxSize = new Size2(Integer.MAX_VALUE, Integer.MAX_VALUE);
        Size2 textSize = measureTextSize(text, font).copy();
        SizeF2 boundsForSize = measureTextInBox(text, font, maxSize.copy()).copy();
        return new SizeF2(textSize.getWidth() - boundsForSize.getWidth(), textSize.getHeight() - boundsForSize.getHeight());
    }

    /**
     * Line height is taken from a 1×1 context and floored to whole pixels.
     */
    public static int measureLineHeight(TextFont font)
    {
        return ChartValueHelper.floorToInt(font.getHeightInGraphics(GraphicsContext.fromBitmap(new Bitmap2(1, 1))));
    }

    /**
     * Measures through the shape text layout instead of the graphics context; the frame bounds'
     * coordX and coordY are read as width and height.
     */
    static SizeF2 measureShapeFit(String text, TextFont font, ChartLayout renderContext, SizeF2 boundsAfter, float rotation)
    {
        AutoShape shape = createTextShape(text, font, ColorValue.BLACK.toColorValue(), 1, 2, renderContext);
        shape.setX(0.0f);
        shape.setY(0.0f);
        TextFrame frame = TypeHelper.castTo(shape.getTextFrame(), TextFrame.class);
        ShapeTextLayout.updateShapeBounds(frame.internalFrame);
        PointF4 point = frame.internalFrame.getBounds().copy();
        // The rotation is converted to int first, so only values that convert to exactly 0 or 90
        // take the special cases; -90 takes the default branch.
        switch (TypeHelper.toInt(rotation, 13)) {
            case 0:
            {
                float maxLineWidth = measureMaxLineWidth(text, font, true);
                SizeF2 resultSize = new SizeF2();
                // Same widening rule as the unrotated word-fitting case, but with no option to
                // keep the bounds width.
                if (maxLineWidth < boundsAfter.getWidth())
                    boundsAfter.copyTo(resultSize);
                else
                    resultSize = new SizeF2(maxLineWidth, boundsAfter.getHeight());

                shape.setWidth(resultSize.getWidth());
                shape.setHeight(resultSize.getHeight());
                // Bounds are recomputed after each resize, because the earlier update ran with the
                // shape's initial size.
                ShapeTextLayout.updateShapeBounds(frame.internalFrame);
                point = frame.internalFrame.getBounds().copy();
                return new SizeF2(point.coordX, point.coordY);
            }
            case 90:
                // The shape takes the swapped box, and the result is swapped back so that it reads
                // in unrotated coordinates.
                shape.setHeight(boundsAfter.getWidth());
                shape.setWidth(boundsAfter.getHeight());
                ShapeTextLayout.updateShapeBounds(frame.internalFrame);
                point = frame.internalFrame.getBounds().copy();
                return new SizeF2(point.coordY, point.coordX);
            default:
                shape.setWidth(boundsAfter.getWidth());
                shape.setHeight(boundsAfter.getHeight());
                ShapeTextLayout.updateShapeBounds(frame.internalFrame);
                point = frame.internalFrame.getBounds().copy();
                // The layout size is scaled into the bounds with the same rotation fit used for
                // graphics measurements.
                return Size2.toSizeF(fitRotatedSize(new SizeF2(point.coordX, point.coordY).copy(), boundsAfter.copy(), TypeHelper.toInt(rotation, 13)));
        }
    }
}
