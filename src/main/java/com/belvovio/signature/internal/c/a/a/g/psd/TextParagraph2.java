/*
 * Holds one text paragraph: its text, a paragraph layout and a text style. The prototype
 * constructor copies the prototype's font style, applies its border style and then sets the text
 * through the checking setter. setText allows at most one carriage return, and only as the last
 * character.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.bundled.imaging.graphics.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.layout.FontReference;
import com.belvovio.signature.internal.c.a.a.g.layout.ParagraphLayout;
import com.belvovio.signature.internal.c.a.a.g.layout.ReadOnlyParagraphLayout;
import com.belvovio.signature.internal.c.a.a.g.layout.TextParagraphInfo;

/**
 * The text paragraph.
 */
public class TextParagraph2 implements TextParagraphInfo {
    /**
     * The empty default skips setText's checks and is always valid.
     */
    private String text = StringUtils.EMPTY;
    private ParagraphLayout fontStyle = new ParagraphLayout();
    private TextStyle borderStyle = new TextStyle();

    /**
     * Initializes a new instance of the TextParagraph2 class.
     */
    public TextParagraph2() {
    }

    /**
     * Initializes a new instance of the TextParagraph2 class.
     *
     * @param prototype the paragraph prototype.
     */
    public TextParagraph2(TextParagraphInfo prototype, String paragraphText) {
        // A null prototype is rejected before anything is copied.
        if (prototype == null) {
            throw new ArgumentNullException2("prototype");
        }
        // The layout is copied with copyFrom, while the style is merged in with applyStyle.
        this.getFontStyle().copyFrom(prototype.getFontStyle());
        this.getBorderStyle().applyStyle(prototype.getBorderStyle());
        this.setText(paragraphText);
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final void setText(String value) {
        // A carriage return anywhere but at the end fails: "abc\r" passes, but "a\rb" is rejected.
        if (StringUtils.contains(value, "\r") && !StringUtils.endsWith(value, "\r")) {
            throw new CodecException("Line break '\\r' character can be only in the end of text");
        }
        String[] textVector = StringUtils.split(value, '\r');
        // A text with a single trailing break splits into at most two pieces, so more pieces mean
        // an extra break.
        if (textVector.length > 2) {
            throw new CodecException("Line break '\\r' character can be only once.");
        }
        this.text = value;
    }

    @Override
    public final ReadOnlyParagraphLayout getBorderStyle() {
        // Returns the live style object, so a caller's changes affect this paragraph.
        return this.borderStyle;
    }

    @Override
    public final FontReference getFontStyle() {
        return this.fontStyle;
    }
}
