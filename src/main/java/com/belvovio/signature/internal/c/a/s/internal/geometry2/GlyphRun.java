/*
 * Holds a run of text in one font and keeps a running width as characters are appended or removed,
 * then lays the characters out as positioned Connection2 children. The owner's shadow supplies the
 * font label used to look up metrics in FontRegistry, so loadFont must run before loadMetrics, and
 * leftOffset needs those metrics in turn. Width changes step by step: each appendChar adds
 * kerning, glyph width and line width, and removeLastChar subtracts them. layoutGlyphs reads only
 * the text, not width.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.internal.fonts3.TransformContext;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Token;
import com.belvovio.signature.internal.common.port.runtime.ms.System.StringHelper;

final class GlyphRun extends CompositeShapeBase {
    private final ShapeFormat owner;
    /**
     * Starts at 0 for empty text and changes only in appendChar and removeLastChar.
     */
    private double width;
    /**
     * Reported as the height by getSize.
     */
    private final double leftOffset;
    private TransformContext metrics;
    private LineEndStyle font;
    private String text;

    public GlyphRun(ShapeFormat fill, Size2 size) {
        owner = fill.copy();
        loadFont();
        loadMetrics();
        width = 0.0;
        // Example: with a miter limit of 10 and a descent of 2 at that size, leftOffset is (10 -
        // 2) * 127 = 1016.
        leftOffset = (getOwner().getMiterLimit() - metrics.getFontInfo().getDescent(getOwner().getMiterLimit())) * defaultSpacing();
        text = StringHelper.EMPTY;
    }

    public final ShapeFormat getOwner() {
        return owner;
    }

    public final void layoutGlyphs() {
        double offset = 0.0;

        // The offset starts at 0; kerning with the previous character is added before every glyph
        // except the first, and the glyph's width is added after placing it.
        for(int i = 0; i < text.length(); ++i) {
            char character = text.charAt(i);
            if (i > 0) {
                char previous = text.charAt(i - 1);
                offset += measureKerning(previous, character);
            }

            Connection2 glyph = new Connection2(character, getOwner(), metrics);
            glyph.setLocation(new DoublePair(offset, 0.0));
            // Example: for text "AB", A is placed at 0 and B at A's width plus the kerning of A
            // and B, with no line width added.
            addChild(glyph);
            offset += glyph.getSize().getWidth();
        }
    }

    @Override
    public Size2 getSize() {
        // The height slot carries leftOffset rather than a measured glyph height.
        return new Size2(width, leftOffset);
    }

    public final String getText() {
        return text;
    }

    public final void appendChar(char c) {
        double kerning;
        // Only a character that has a predecessor adds kerning; the first character adds just its
        // width plus the line width.
        if (text.length() > 0) {
            kerning = measureKerning(text.charAt(text.length() - 1), c);
            width += kerning;
        }

        kerning = (new Connection2(c, getOwner(), metrics)).getSize().getWidth();
        width += kerning + getOwner().getLineWidth();
        // The text grows only after width is updated, because the kerning lookup needs the old
        // last character.
        text = StringHelper.concat(new Object[]{text, Character.valueOf(c)});
    }

    /**
     * Throws on empty text because charAt gets index -1. Subtracts the kerning with the previous
     * character, then the glyph width plus the owner's line width.
     */
    public final char removeLastChar() {
        char ch = text.charAt(text.length() - 1);
        double kerning;
        if (text.length() > 1) {
            kerning = measureKerning(text.charAt(text.length() - 2), ch);
            width -= kerning;
        }

        kerning = (new Connection2(ch, getOwner(), metrics)).getSize().getWidth();
        width -= kerning + getOwner().getLineWidth();
        // The text shrinks only after width is updated, since the kerning needs the character
        // before ch.
        text = StringHelper.substring(text, 0, text.length() - 1);
        return ch;
    }

    private void loadMetrics() {
        // Needs font already set by loadFont; its label and the owner's isVisible and isLocked
        // flags select the metrics.
        TransformContext result = FontRegistry.getInstance().findFont(font.getLabel(), getOwner().isVisible(), getOwner().isLocked());
        metrics = result;
    }

    private void loadFont() {
        LineEndStyle result = getOwner().getShadow();
        font = result;
    }

    private double measureKerning(char leftChar, char rightChar) {
        // Example: a kerning of -50 units, a miter limit of 12 and 1000 units per em give -50 * 12
        // / 1000 * 127 = -76.2. The mask keeps only the low 32 bits of units per em as a
        // non-negative long.
        Token leftToken = metrics.getGlyphs().getGlyph(leftChar);
        Token rightToken = metrics.getGlyphs().getGlyph(rightChar);
        // kerning is given in font units and scaled to the owner's size
        return metrics.getFontInfo().getKerning(leftToken, rightToken) * getOwner().getMiterLimit() / (metrics.getFontInfo().getUnitsPerEm() & 0xffffffffL) * defaultSpacing();
    }
}
