/*
 * Turns a shape into a DrawingGroup and a string into a text layout. renderToImage builds a
 * FrameControl, either a DrawableShape from the shape itself or a ShapeProperties4 from its
 * fallback shape. It hands that control to a graphics device from GraphicsFactory and returns the
 * device's drawing. createTextDrawable checks its input and picks a font name the font
 * configuration can render. It then builds one text run with size and style taken from the Font2,
 * maps the StringFormat2 flags and alignments onto a LayoutContext, and lays the text out at
 * drawRect's width and height.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.core.render.DrawingGroup;
import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;
import com.belvovio.signature.internal.c.a.c.a.css.FontUtils;
import com.belvovio.signature.internal.c.a.c.a.css.MathHelper;
import com.belvovio.signature.internal.thirdparty.office.cells.port.system.StringHelper;
import com.belvovio.signature.internal.thirdparty.office.cells.port.system.collections.ListUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.port.system.drawing.Font2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import java.util.ArrayList;

/**
 * Rasterization helpers for shapes and text.
 */
class ShapeImageRenderer
{
    /**
     * Returns null when the shape needs a fallback but has none.
     */
    static DrawingGroup renderToImage(Shape anyShape, float renderScale, ImageOrPrintOptions options) throws Exception
    {
        FrameControl control = createControl(anyShape, options);
        if (control == null)
        {
            return null;
        }
        return renderControl(control, renderScale);
    }

    private static FrameControl createControl(Shape shape, ImageOrPrintOptions options) throws Exception
    {
        // A shape is built directly only when both its render info and its own check allow it;
        // otherwise the fallback shape is used, together with the print options.
        if (!shape.getShapeInfo().getRenderInfo().usesFallback() && !shape.requiresFallback())
        {
            final DrawableShape drawable = new DrawableShape(ShapeControlBuilder.getControlType(shape.getMsoDrawingType()));
            ShapeControlBuilder.populate(shape, drawable);
            // An unclipped control is placed at (0, 0) so it renders at the image origin.
            if (!drawable.isClipped)
            {
                drawable.setX(0.0f);
                drawable.setY(0.0f);
            }
            return drawable;
        }
        final Shape shapeBase = shape.getFallbackShape();
        if (shapeBase == null)
        {
            return null;
        }
        final ShapeProperties4 properties = new ShapeProperties4(ShapePropertiesBuilder.getControlType(shapeBase.getMsoDrawingType()));
        ShapePropertiesBuilder.populate(shapeBase, properties, options);
        if (!properties.isClipped)
        {
            properties.setX(0.0f);
            properties.setY(0.0f);
        }
        return properties;
    }

    private static DrawingGroup renderControl(FrameControl control, float renderScale) throws Exception
    {
        // The device is created for the control, cast to ScalableRenderer to apply renderScale,
        // and its drawing is returned.
        final ImageRenderDevice graphics = (ImageRenderDevice) GraphicsFactory.createGraphics(2, 1, 1, ImageFormat.getBmp(), null, null, control, new FontNameResolver());
        ((ScalableRenderer) graphics).setScaleFactor(renderScale);
        return graphics.getDrawing();
    }

    static TextLineLayout createTextDrawable(RenderingContext rctx, String textString, Font2 usedFont, RectangleF2 drawRect, StringFormat2 usedStringFormat) throws Exception
    {
        // Null or empty text returns null before the font check, so a null font raises no
        // exception in that case.
        if (textString == null || textString.length() == 0)
        {
            return null;
        }
        if (usedFont == null)
        {
            throw new IllegalArgumentException("font");
        }
        // Vertical layout, signalled by format flag bit 2, is rejected.
        boolean targetVert = usedStringFormat != null && (usedStringFormat.getFormatFlags() & 2) != 0;
        if (targetVert)
        {
            throw new IllegalArgumentException("DrawString in Vertical not supported.");
        }

        String fontName = usedFont.getName();
        // When the font cannot render the text, FontNameResolver's fallback is tried first, then
        // FontConfigHolder.findFont; if both give nothing, the original name stays.
        if (!FontConfigHolder.getInstance().canRender(fontName, usedFont.getStyle(), textString))
        {
            String fallback = new FontNameResolver().resolveFallback(fontName, usedFont.getStyle(), textString);
            if (fallback == null)
            {
                final FontEntry mapped = FontConfigHolder.getInstance().findFont(usedFont.getStyle(), textString);
                if (mapped != null)
                {
                    fontName = mapped.getName();
                }
            }
            else
            {
                fontName = fallback;
            }
        }

        ArrayList segments = new ArrayList();
        TextRun run = new TextRun();
        ListUtil.add(segments, run);
        // Each space before a newline is dropped, then the text is passed through
        // FontUtils.reverseBidi.
        run.text = FontUtils.reverseBidi(StringHelper.replace(textString, " \n", "\n"));
        Font fontRef = new Font(null, null, true);
        fontRef.setName(fontName);

        float sizePt = 0f;
        // Unit 3 is taken directly as points, units 0 to 2 are converted with
        // MathHelper.convertUnits using rctx.getX(), and any other unit throws.
        if (usedFont.getUnit() == 3)
        {
            sizePt = usedFont.getSize();
        }
        else if (usedFont.getUnit() == 2 || usedFont.getUnit() == 1 || usedFont.getUnit() == 0)
        {
            sizePt = (float) MathHelper.convertUnits(usedFont.getSize(), rctx.getX());
        }
        else
        {
            throw new UnsupportedOperationException();
        }

        fontRef.setSizeInPoints(sizePt);
        fontRef.setColor(Color.getBlack());
        // Style bits 1, 2, 4 and 8 set bold, italic, underline and strikeout.
        if ((usedFont.getStyle() & 1) != 0)
        {
            fontRef.setBold(true);
        }
        if ((usedFont.getStyle() & 2) != 0)
        {
            fontRef.setItalic(true);
        }
        if ((usedFont.getStyle() & 4) != 0)
        {
            fontRef.setUnderline(1);
        }
        if ((usedFont.getStyle() & 8) != 0)
        {
            fontRef.setStrikeout(true);
            fontRef.setStrikeType(0);
        }

        run.font = fontRef;
        LabelLayout2.prepareRuns(segments, false);
        LayoutContext textLayoutContext = new LayoutContext();
        textLayoutContext.setStyle(new Style());
        // Wrapping is on only for a format that lacks flag 4096, so a null format means no
        // wrapping; flag 8192 sets noClip.
        textLayoutContext.getStyle().setTextWrapped(usedStringFormat != null && (usedStringFormat.getFormatFlags() & 4096) == 0);
        textLayoutContext.noClip = (usedStringFormat != null && (usedStringFormat.getFormatFlags() & 8192) != 0) ? true : false;
        // Format flag 1 swaps the horizontal codes chosen for alignments 2 and 0, and alignment 1
        // uses the same code as line alignment 1.
        int startRight = usedStringFormat != null && (usedStringFormat.getFormatFlags() & 1) != 0 ? 1 : 0;
        if (usedStringFormat != null)
        {
            if (usedStringFormat.getAlignment() == 1)
            {
                textLayoutContext.setHorizontalAlignment(1802);
            }
            else if (usedStringFormat.getAlignment() == 2)
            {
                textLayoutContext.setHorizontalAlignment(startRight != 0 ? 257 : 259);
            }
            else if (usedStringFormat.getAlignment() == 0)
            {
                textLayoutContext.setHorizontalAlignment(startRight != 0 ? 259 : 257);
            }

            if (usedStringFormat.getLineAlignment() == 1)
            {
                textLayoutContext.setVerticalAlignment(1802);
            }
            else if (usedStringFormat.getLineAlignment() == 2)
            {
                textLayoutContext.setVerticalAlignment(528);
            }
            else if (usedStringFormat.getLineAlignment() == 0)
            {
                textLayoutContext.setVerticalAlignment(512);
            }
        }
        else
        {
            // Without a format, the codes are the same as for alignment 0 with flag 1 clear and
            // for line alignment 0.
            textLayoutContext.setHorizontalAlignment(257);
            textLayoutContext.setVerticalAlignment(512);
        }
        textLayoutContext.setRuns(segments);
        textLayoutContext.setAutoSize(false);
        // Laid out at drawRect's width and height with scale 1.0 and factors 1.0, 1.0, so drawRect
        // must not be null.
        return TextLayoutBuilder.build(textLayoutContext, drawRect.getWidth(), drawRect.getHeight(), 1.0f, new double[]{1.0, 1.0});
    }
}
