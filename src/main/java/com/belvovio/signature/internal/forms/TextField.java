/*
 * Text field whose appearance is rendered once at construction from the shape's display text.
 * Lines are drawn from the top until the box height runs out. A wrapped shape makes this a rich
 * text field, which writes /RV and /DS instead of /DA and /DV. Its /V is then the display text
 * rather than the plain text. createAppearance runs last in the constructor because the stream
 * uses the font, colour and display text set before it.
 */
package com.belvovio.signature.internal.forms;

import com.belvovio.signature.internal.c.a.s.internal.fonts.FontBase;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfPageWriter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape3;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextField extends FormField
{
    private final boolean richText;
    private final String textValue;
    private final TextMeasurer2 font;
    private final ArgbColor textColor;
    private final int maxLength;
    private final String richValue;
    private FormXObject appearance;

    /**
     * Both line feed and carriage return split lines.
     */
    private static final char[] lineBreaks = {'\n', '\r' };
    
    public TextField(PdfPageWriter page, TextShape3 shape)
    {
        super(page, shape);
        this.richText = shape.isWrapped();
        this.textValue = shape.getText();
        this.font = shape.getFont();
        this.textColor = shape.getTextColor();
        this.maxLength = shape.getMaxLength();
        this.richValue = shape.getDisplayText();
        createAppearance();
    }

    @Override
    protected int getFieldType()
    {
        return 1;
    }

    @Override
    protected int getFlags()
    {
        // Rich text field flag
        return 0 | (this.richText ? 1 : 0) << 25 | super.getFlags();
    }

    @Override
    protected void writeFieldDict(XrefWriter writer)
    {
        // A maxLength of 0 means no /MaxLen entry is written.
        if (this.maxLength != 0)
        {
            writer.writeIntEntry("/MaxLen", this.maxLength);
        }

        if (richText)
        {
            // Empty text writes neither /RV nor /DS.
            if (textValue.length() != 0)
            {
                writer.writeHexString("/RV", this.textValue);
                writer.writeHexString("/DS", "font: 12pt Arial");
            }
        }
        else
        {
            writer.writeFormatted("/DA", buildDefaultAppearance(font, this.textColor), false);
            if (this.textValue.length() != 0)
            {
                writer.writeHexString("/DV", this.textValue);
            }
        }

        writer.writeHexString("/V", getValue());
        writer.writeString("/AP");
        writer.beginDictionary();
        writer.writeOperand("/N");
        writer.writeString(appearance.getReference());
        writer.endDictionary();
    }

    @Override
    protected void writeAppearance(XrefWriter writer)
    {
        appearance.write(writer);
    }

    private void createAppearance()
    {
        appearance = new FormXObject(context);
        appearance.applyBbox(new RectangleF2(0, 0, this.getRect().getRight(), this.getRect().getBottom()));
        appearance.setContent(buildAppearanceStream());
    }

    private MemoryStream2 buildAppearanceStream()
	{
        MemoryStream2 ms = new MemoryStream2();
        PdfWriter2 writer = new PdfWriter2(ms);
        beginTextMarkup(writer);
        setTextColor(writer, this.textColor);

        FontBase fontRef = setFont(writer, this.font);

        setTextMatrix(writer, getRect().getBottom() - this.font.getSize() - 1);

        // Lines always come from richValue, the display text, even when the field is not rich
        // text.
        final String[] lines = StringHelper.split(this.richValue, lineBreaks);

        // Grows by one font size per line, including lines that are not drawn; e.g. 0, 12, 24 at
        // size 12.
        float offsetDown = 0; 
        float lastOffset = 0;

        for (int i = 0; i < lines.length; i++)
        {
            // Stops once the running offset passes the box bottom; for example, bottom 30 at size
            // 12 draws at 0, 12 and 24 and stops before 36.
            if (offsetDown > this.getRect().getBottom())
            {
                break;
            }

            // Lines that fail GeometryConverter.isValid are not drawn but still advance
            // offsetDown, which leaves a blank line's gap.
            if (GeometryConverter.isValid(lines[i]))
            {
                // Td moves relative to the start of the last drawn line, so the move is the offset
                // gained since then. For example, if the line at 12 is skipped, drawing at 24
                // after 0 moves down 24.
                moveTextPosition(writer, 0, lastOffset - offsetDown);
                lastOffset = offsetDown;
                showText(writer, lines[i], fontRef);
            }

            offsetDown += this.font.getSize();
        }

        endTextMarkup(writer);

        return ms;

    }

    /**
     * Written as /V; a rich text field reports its display text, any other field its plain text.
     */
    public final String getValue()
    {
        return (this.richText ? this.richValue : this.textValue);
    }
}
