/*
 * Builds a text-field widget whose appearance form draws the field value line by line from the top
 * of the field. It writes the length limit, the default appearance or rich-text entries, the value
 * and the appearance reference. The constructor copies the field's settings before building the
 * form, and writeKids emits that form after the field.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextField;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class TextFieldAppearance extends WidgetAnnotation2 {
    private static final int FIELD_FLAG_NONE = 0;
    private static final int FIELD_FLAG_MULTILINE_BIT = 12;
    private static final int FIELD_FLAG_BITS = 25;
    private static final char[] NEWLINE_CHARS = { '\n', '\r' };

    private final boolean richText;
    private final String defaultValue;
    private final TextFont fontMetrics;
    private final Color2 defaultAppearanceFont;
    private final int maxLength;
    private final String value;

    private FormObject appearance;

    TextFieldAppearance(PageContentWriter2 pageWriter, TextField field) {
        super(pageWriter, field);
        this.richText = field.isRichText();
        this.defaultValue = field.getDefaultValue();
        this.fontMetrics = field.getFont();
        this.defaultAppearanceFont = field.getTextColor();
        this.maxLength = field.getMaxLength();
        this.value = field.getValue();
        buildAppearance();
    }

    @Override
    protected int getFieldType() {
        return 1;
    }

    @Override
    protected int getFieldFlags() {
        // Shift binds tighter than OR, so rich text adds 1 << 25 (33554432), the PDF rich-text
        // field flag, to the flags from the base class.
        return FIELD_FLAG_NONE
                | (richText ? 1 : 0) << FIELD_FLAG_BITS
                | super.getFieldFlags();
    }

    @Override
    protected void writeFieldBody(PdfWriter writer) {
        // A max length of 0 means no limit, so /MaxLen is omitted.
        if (maxLength != 0) {
            writer.writeNameInt("/MaxLen", maxLength);
        }

        // Rich-text fields write /RV and a default style instead of /DA, and both are skipped when
        // the default value is empty; defaultValue must not be null, since isEmpty is called on it
        // in either branch.
        if (richText) {
            if (!defaultValue.isEmpty()) {
                writer.writeNameText("/RV", defaultValue);
                writer.writeNameText("/DS", "font: 12pt Arial");
            }
        } else {
            writer.writeStringValue("/DA", buildDefaultAppearance(fontMetrics, defaultAppearanceFont), false);
            if (!defaultValue.isEmpty()) {
                writer.writeNameText("/DV", defaultValue);
            }
        }

        // /V takes the field value for rich text and the default value otherwise, as chosen by
        // getDisplayValue.
        writer.writeNameText("/V", getDisplayValue());
        writer.write("/AP");
        writer.beginDict();
        writer.writeToken("/N");
        writer.write(appearance.getReference());
        writer.endDict();
    }

    @Override
    protected void writeKids(PdfWriter writer) {
        appearance.writeTo(writer);
    }

    private void buildAppearance() {
        appearance = new FormObject(context);
        appearance.setBoundingBox(new RectangleF2(0.0f, 0.0f, getRect().getWidth(), getRect().getHeight()));
        appearance.setContentStream(createStream());
    }

    private MemoryStream createStream() {
        MemoryStream buffer = new MemoryStream();
        PdfWriter2 writer = new PdfWriter2(buffer);

        beginMarkedContent(writer);
        setFillColor(writer, defaultAppearanceFont);
        FontResource resourceName = writeFont(writer, fontMetrics);

        float height = getRect().getHeight();
        // The first baseline is one font size plus one unit below the top: a field 30 high with
        // 12pt text starts at 17.
        float yStart = height - fontMetrics.getSize() - 1.0f;
        writeTextMatrix(writer, yStart);

        // The value is broken at each newline or carriage-return character.
        String[] lines = StringFormatter.split(value, NEWLINE_CHARS);
        float cursorTop = 0.0f;
        float lastTop = 0.0f;
        for (int i = 0; i < lines.length; i++) {
            // Lines whose top lies past the field height are not drawn: with a height of 30 and
            // 12pt text, lines at 0, 12 and 24 are drawn and the loop stops at 36.
            if (cursorTop > height)
                break;
            // Lines without content are not drawn, but cursorTop still advances, which leaves a
            // gap.
            if (IndexUtils.hasContent(lines[i])) {
                // cursorTop is 0 for the first line and grows by the font size per line, e.g. 0,
                // 12, 24 for 12pt. Td is relative, so only the step from the last drawn line moves.
                moveText(writer, 0.0f, lastTop - cursorTop);
                lastTop = cursorTop;
                writeText(writer, lines[i], resourceName);
            }
            cursorTop += fontMetrics.getSize();
        }

        endMarkedContent(writer);
        return buffer;
    }

    private String getDisplayValue() {
        return richText ? value : defaultValue;
    }
}
