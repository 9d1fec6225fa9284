/*
 * Draws a text string from a record. Up to three earlier stream objects are looked up: an optional
 * format source, a font style and, unless bit 15 gives a direct colour, a brush. The layout
 * rectangle is decoded from the record's data and shifted by applyOffset before drawString is
 * called. The format, when present, decides both the vertical flag used to build the font and
 * which drawString overload runs.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.BrushConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.StructConverter;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.decoders.RectangleDecoder;
import com.belvovio.signature.internal.c.a.b.internal.layout2.DrawingElement;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TextStyle;
import com.belvovio.signature.internal.c.a.b.internal.records.DescriptorRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.GraphicsUnit3;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.drawing4.StringFormat2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.fonts3.FontUtils;

import java.util.Locale;

public class DrawStringHandler implements RecordHandler {

	private static int drawCount = 0;

	public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        DescriptorRecord rec = (DescriptorRecord)register;

        // The object at the mid index is optional. When it is null, no StringFormat2 is built and
        // the format-less drawString is used.
        DrawingElement pen = (DrawingElement) stream.getObject(rec.getMidIndex());
        StringFormat2 format = null;
        if (pen != null)
        {
            format = StructConverter.convertPen(pen);
        }

        // Bit value 2 of the format flags marks vertical text; without a format, text is always
        // horizontal.
        boolean vertical = (format != null) && (format.getFormatFlags() & 2) != 0;

        // The font index is masked to its low eight bits. The vertical flag must be known first,
        // because convertFormat builds the font from it.
        TextStyle parmaSpec = (TextStyle) stream.getObject((rec.getFontIndex() & 0xFF));
        GraphicsFont font = StructConverter.convertFormat(parmaSpec, vertical);

        Brush2 brush;
        // Bit 15 chooses between a colour packed in the low index and a ShapeItem in the object
        // table, as in the other fill handlers.
        if (rec.isFlag15())
        {
            brush = new SolidBrush2(DrawingColor.fromArgbInt(rec.getLowIndex()));
        }
        else
        {
            brush = BrushConverter.convertBrush((ShapeItem) stream.getObject(rec.getLowIndex()));
        }
        RectangleF2 layoutRect = RectangleDecoder.decodeRect(rec.getData());

        String text = rec.getLabel();

        // applyOffset changes layoutRect in place, so it must run after decoding and before
        // drawString reads the rectangle.
        applyOffset(stream.getRenderContext(), font, vertical, pen, format, layoutRect);

        if (format != null)
        {
            stream.getRenderContext().drawString(text, font, brush, layoutRect, format);
        }
        else
        {
            stream.getRenderContext().drawString(text, font, brush, layoutRect);
        }
    }

	/**
	 * Measures a spacing-based offset and adds it along the text direction. Vertical text moves on
	 * Y and horizontal text moves on X.
	 */
	private void applyOffset(RenderContext2 renderContext, GraphicsFont font, boolean vertical,
                             DrawingElement direction, StringFormat2 format,
                             RectangleF2 layoutRect) {

        // the measured value is not used; the offset added below stays 0
        float offset = 0;
        if (direction != null)
        {
            // With a format source, its spacing is measured, and the no-subtraction mode applies
            // only when a format exists and isGenericDefault is true.
            measureOffset(renderContext, font, direction.getSpacing(), format != null && format.isGenericDefault());
        }
        else
        {
            // Without a format source, the spacing is 0 and the one-sixth subtraction applies.
            measureOffset(renderContext, font, 0, false);
        }

        if (vertical)
        {
            layoutRect.setY(layoutRect.getY() + offset);
        }
        else
        {
            layoutRect.setX(layoutRect.getX() + offset);
        }
    }

    /**
     * Returns the font's line height scaled by size, after subtracting one sixth from size unless
     * the no-subtraction mode is on. For example, size 0.5 becomes about 0.333 and gives a third
     * of the line height; size 0 becomes -1/6 and gives a negative sixth of the line height.
     */
    protected float measureOffset(RenderContext2 renderContext, GraphicsFont font, float size, boolean isFontAbuseMode)
    {
        float delim = 1f / 6;
        size -= isFontAbuseMode ? 0f : delim;

        // An exact zero after the subtraction skips the line-height lookup. For example, a size
        // equal to 1f/6 without the no-subtraction mode returns 0.
        if (size == 0)
            return 0;

        return FontUtils.getLineHeight(font.getSize(), font.getUnits(), renderContext) * size;
    }

    private void logDrawString(MetafileRenderer metafileRenderer, GraphicsFont graphicsFont, String text, RectangleF2 rectangle)
    {
        drawCount++;

        System.err.println("//====================================================================");
        System.err.println(String.format("private void drawString_%d(Graphics g) {",drawCount));

        System.err.println(String.format(Locale.ENGLISH,"//Graphics.dpiX = %ff, dpiY = %ff",
                metafileRenderer.getDevice().getDpiX(), metafileRenderer.getDevice().getDpiY()));

        AffineMatrix matrix = metafileRenderer.getDevice().getMatrix();
        System.err.println(String.format(Locale.ENGLISH,"g.setTransform(new Matrix(%ff, %ff, %ff, %ff, %ff, %ff));",
                matrix.getTransform().getScaleX(), matrix.getTransform().getShearY(),
                matrix.getTransform().getShearX(), matrix.getTransform().getScaleY(),
                matrix.getTransform().getTranslateX(), matrix.getTransform().getTranslateY()));

        System.err.println(String.format(Locale.ENGLISH,"Font msFont = new Font(\"%s\", %ff, FontStyle.Regular, GraphicsUnit.%s);",
                graphicsFont.getFamily().getName(), graphicsFont.getSize(),
                EnumBase.getName(GraphicsUnit3.class,graphicsFont.getUnits())));

        System.err.println(String.format(Locale.ENGLISH,"RectangleF msLayoutRect = new RectangleF(%ff, %ff, %ff, %ff);",
                rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()));

        System.err.println(String.format("g.drawString(\"%s\", msFont, new SolidBrush(Color.getBlack()), msLayoutRect);",
                text));

        System.err.println("}");
    }
}
