/*
 * Holds one paragraph's text together with its style and paragraph properties, and checks line
 * breaks whenever text is set. Both argument-taking constructors copy properties into the object's
 * own instances first and set text last, so text validation runs after the copies.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ITextParagraph;
import com.belvovio.signature.internal.c.a.i.internal.richtext.NumericProperties;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ParagraphProperties;
import com.belvovio.signature.internal.c.a.i.internal.richtext.StyleProperties;

/**
 * Represents text paragraph
 */
public class TextParagraph2 implements ITextParagraph {
    private String text = StringFormatter.EMPTY;

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final void setText(String value) {
        // A '\r' is allowed only as the final character: "ab\r" passes, while "a\rb" throws here.
        if (StringFormatter.contains(value, "\r")) {
            if (!StringFormatter.endsWith(value, "\r")) {
                throw new AdjustmentException("Line break '\\r' character can be only in the end of text");
            }
        }
        // Rejects text whose split on '\r' yields more than two pieces, meaning more than one
        // break.
        if (StringFormatter.split(value, '\r').length > 2) {
            throw new AdjustmentException("Line break '\\r' character can be only once.");
        }
        this.text = value;
    }

    private ParagraphProperties paragraph = new ParagraphProperties();

    /**
     * Returns the live ParagraphProperties instance, so calling copyFrom on the result changes
     * this paragraph.
     */
    @Override
    public final NumericProperties getParagraph() {
        return paragraph;
    }

    private TextStyle style = new TextStyle();

    @Override
    public final StyleProperties getStyle() {
        return style;
    }

    /**
     * Initializes a new instance of the {@link TextParagraph2} class.
     */
    public TextParagraph2() {
    }

    /**
     * Initializes a new instance of the {@link TextParagraph2} class.
     *
     * @param text      The text.
     * @param style     The style.
     * @param paragraph The paragraph.
     */
    public TextParagraph2(String text, StyleProperties style, NumericProperties paragraph) {
        // Both property arguments are checked before any copy; text gets no null check here and
        // goes straight to setText.
        if (style == null) {
            throw new ArgumentNullException("style");
        }

        if (paragraph == null) {
            throw new ArgumentNullException("paragraph");
        }

        this.getStyle().copyFrom(style);
        this.getParagraph().copyFrom(paragraph);
        this.setText(text);
    }

    /**
     * Initializes a new instance of the {@link TextParagraph2} class.
     *
     * @param prototype The prototype.
     * @param text      The text.
     */
    public TextParagraph2(ITextParagraph prototype, String text) {
        if (prototype == null) {
            throw new ArgumentNullException("prototype");
        }

        // Paragraph properties are copied before style, the reverse of the other constructor's
        // order.
        this.getParagraph().copyFrom(prototype.getParagraph());
        this.getStyle().copyFrom(prototype.getStyle());
        this.setText(text);
    }
}
