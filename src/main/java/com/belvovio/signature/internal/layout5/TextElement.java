/*
 * A text item with lazily created rich-text properties, a fill style that starts as
 * ClassId.DEFAULT, a hyperlink and plain text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClassId;

class TextElement extends PropertyHolder {

    private ParagraphProperties3 richText;
    private ClassId fillStyle = ClassId.DEFAULT;
    private String hyperlink;
    private String text;

    @Override
    public final PropertyHolder deepCopy() {
        // The copy gets richText.copy() instead of sharing this instance's object; a null richText
        // stays null and is created on the first getRichText call.
        TextElement copy = (TextElement) super.deepCopy();
        if (richText != null) {
            copy.richText = richText.copy();
        }
        return copy;
    }

    final ParagraphProperties3 getRichText() {
        if (richText == null) {
            richText = new ParagraphProperties3();
        }
        return richText;
    }


    final ClassId getFillStyle() {
        return fillStyle;
    }

    final void setFillStyle(ClassId fillStyleId) {
        fillStyle = fillStyleId;
    }

    /**
     * Both string getters turn a stored null into "" and keep it, so if null is set later, the
     * next get returns "" again.
     */
    final String getHyperlink() {
        if (hyperlink == null) {
            hyperlink = "";
        }
        return hyperlink;
    }

    final void setHyperlink(String hyperlinkValue) {
        hyperlink = hyperlinkValue;
    }

    final String getText() {
        if (text == null) {
            text = "";
        }
        return text;
    }

    final void setText(String value) {
        text = value;
    }
}
