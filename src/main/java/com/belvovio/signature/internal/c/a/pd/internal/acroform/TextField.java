/*
 * Builds a text widget field from a FreeTextField and renders its text into one appearance stream
 * at construction. writeEntries runs inside FormField.accept and writes the max length, then
 * either the rich-text entries or the default-appearance entries, then the value and an /AP
 * reference to the stream. writeStream writes that stream after the field object. getFlags adds
 * the rich-text bit on top of the base flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.cidfont.SimpleFont;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FreeTextField;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * The Class TextField.
 */
public class TextField extends FormField
{
    private static final int ZERO = 0;

    private static final byte FONT_SIZE = 12;

    /**
     * 1 << 25 is the PDF rich-text field flag.
     */
    private static final byte RICH_TEXT_FLAG_SHIFT = 25;

    private static final char[] LINE_BREAKS =
                                                    { '\n', '\r' };

    private final boolean richText;

    private final String defaultValue;

    private final FontMetrics2 font;

    private final Color2 color;

    private final int maxLength;

    private final String value;

    private AppearanceStream appearance;

    /**
     * Initializes a new instance of the <see cref="TextField"/> class.
     *
     * @param page the page
     * @param freeText the free text
     */
    public TextField(PdfPage page, FreeTextField freeText)
    {
        super(page, freeText);
        // All field settings are captured here and never change afterwards.
        this.richText = freeText.isAlternate();
        this.defaultValue = freeText.getFontName();
        this.font = freeText.getFont();
        this.color = freeText.getFontKind();
        this.maxLength = freeText.getRotation();
        this.value = freeText.getText();

        // This must run last, since it reads font, color, value and the rect set by the base
        // constructor.
        this.createAppearance();
    }

    /** {@inheritDoc} */
    @Override
    protected int getFieldType()
    {
        return FieldType.TEXT;
    }

    /** {@inheritDoc} */
    @Override
    protected int getFlags()
    {
        int flags = ZERO;
        // For example, rich text on a non-printable field gives (1 << 25) | 1 = 33554433.
        flags |= (this.richText ? 1 : 0) << RICH_TEXT_FLAG_SHIFT;
        flags |= super.getFlags();

        return flags;
    }

    /** {@inheritDoc} */
    @Override
    protected void writeEntries(PdfWriter writer)
    {
        // /MaxLen is written only for a non-zero maxLength.
        if (this.maxLength != ZERO)
        {
            writer.writeIntEntry("/MaxLen", this.maxLength);
        }

        if (this.richText)
        {
            // defaultValue must be non-null here; when it is empty, neither /RV nor /DS is
            // written.
            if (this.defaultValue.length() != ZERO)
            {
                writer.writeTextEntry("/RV", this.defaultValue);
                writer.writeTextEntry("/DS", "font: 12pt Arial");
            }
        }
        else
        {
            // Plain text gets a /DA string built from font and color.
            writer.writeStringEntry(DEFAULT_APPEARANCE_KEY, buildDefaultAppearance(this.font, this.color), false);

            if (this.defaultValue.length() != ZERO)
            {
                writer.writeTextEntry(DEFAULT_VALUE_KEY, this.defaultValue);
            }
        }

        // /V comes from getValue, which picks value for rich text and defaultValue otherwise.
        writer.writeTextEntry("/V", this.getValue());

        // write appearance stream resource
        writer.writeToken(APPEARANCE_KEY);
        writer.beginDictionary();
        writer.writeEntryToken(NORMAL_KEY);
        writer.writeToken(this.appearance.getReference());
        writer.endDictionary();
    }

    /** {@inheritDoc} */
    @Override
    protected void writeStream(PdfWriter writer)
    {
        this.appearance.accept(writer);
    }

    private void createAppearance()
    {
        this.appearance = new AppearanceStream(this.document);
        // The box sits at the origin with the field's size; for example, a 120 by 40 field gives
        // (0, 0, 120, 40).
        this.appearance.setBoundingBox(new Rectangle2(0f, 0f, this.getRect().getWidth(), this.getRect().getHeight()));
        this.appearance.setContentStream(this.buildAppearanceContent());
    }

    private MemoryStream2 buildAppearanceContent()
    {
        MemoryStream2 stream = new MemoryStream2();
        PdfContentWriter writer = new PdfContentWriter(stream);
        beginMarkedText(writer);
        writeFillColor(writer, this.color);
        SimpleFont simpleFont = writeFontSetting(writer, this.font);
        // The first baseline sits one font size plus 1 below the top. A height of 40 and a size of
        // 12 put it at y = 27, and setTextMatrix fixes x at 2.
        setTextMatrix(writer, this.getRect().getHeight() - this.font.getSize() - 1f);
        // Empty pieces from the split are skipped below but still take up a line.
        String[] lines = StringHelper.split(this.value, LINE_BREAKS);

        // lineY is the current line's offset below the first baseline. lastY is the offset of the
        // last drawn line, because Td moves relative to it.
        float lineY = 0f;
        float lastY = 0f;
        // lineY grows by the font size on every step, whether or not a line was drawn.
        for (int i = 0; i < lines.length && !(lineY > this.getRect().getHeight()); i++, lineY += this.font.getSize())
        {
            // With size 12 and lines "a", "" and "b", "a" is drawn with Td 0 0. The empty line
            // only advances lineY, and "b" gets Td 0 -24, leaving a blank gap. Drawing stops once
            // lineY exceeds the rect height.
            if (CommonUtils.isNotNullOrEmpty(lines[i]))
            {
                moveTextPosition(writer, 0f, lastY - lineY);
                lastY = lineY;
                writeText(writer, lines[i], simpleFont);
            }
        }

        // Closes the marked content, graphics state and text object opened by beginMarkedText.
        endMarkedText(writer);

        return stream;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public String getValue()
    {
        return this.richText ? this.value : this.defaultValue;
    }
}
