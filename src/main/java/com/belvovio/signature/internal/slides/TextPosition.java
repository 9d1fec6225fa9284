/*
 * Cursor over the text of one TextLine, addressed by a segment index (paragraphIndex) and a
 * character index into that segment's name. A move steps one character inside a segment, and at
 * either end it jumps to character 0 of the neighbouring segment. A segment holding a MathPortion
 * is crossed in one step. A position before the first segment uses index -1, and one past the last
 * uses the segment count, both with character 0.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.CharHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class TextPosition implements ValueNode {

    public final TextLine paragraph;

    private final int paragraphIndex;

    private final int charIndex;

    /**
     * There is no range check, so positions outside the segments are allowed.
     */
    public TextPosition(TextLine paragraph, int idxPara, int idxChar) {
        this.paragraph = paragraph;
        this.paragraphIndex = idxPara;
        this.charIndex = idxChar;
    }

    @Override
    public final NamedPortion getValue() {
        return (NamedPortion)paragraph.getSegments().get_Item(paragraphIndex);
    }

    @Override
    public final byte getByteValue() {
        return CharHelper.toByte(getIntValue());
    }

    /**
     * Also returns '\0' for a null segment or a MathPortion segment.
     */
    @Override
    public final char getCharValue() {
        if (paragraphIndex >= 0 && paragraphIndex < paragraph.getSegments().size()) {
            NamedPortion part = (NamedPortion) paragraph.getSegments().get_Item(paragraphIndex);

            if (part != null && !TypeHelper.isInstance(part.portion, MathPortion.class)) {
                String text = part.name;
                if (charIndex >= 0 && charIndex < text.length()) {
                    return text.charAt(charIndex);
                }

            }

            // was an empty part, or a text-Part without any text.
            return '\0';
        }

        // index outside the segments
        return '\0';
    }

    @Override
    public final int getIntValue() {
        // Unlike getCharValue, this does not range-check the segment index before lookup. A
        // MathPortion or null segment gives 0.
        NamedPortion part = (NamedPortion) paragraph.getSegments().get_Item(paragraphIndex);
        if (part != null && !TypeHelper.isInstance(part.portion, MathPortion.class)) {
            return CharHelper.charCodeAt(part.name, charIndex);
        }

        return 0;
    }

    @Override
    public final int getIntIndex() {
        return charIndex;
    }

    @Override
    public final ValueNode getNext() {
        NamedPortion part = (NamedPortion) paragraph.getSegments().get_Item(paragraphIndex);

        if (TypeHelper.isInstance(part.portion, MathPortion.class)) {
            return nextParagraphStart();
        }

        String text = part.name;

        // Example: with segments "ab" and "cd", the position after (0, 1) is (1, 0), since
        // character 2 is past "ab".
        int idxNext = charIndex + 1;
        if (idxNext >= 0 && idxNext < text.length()) {
            return new TextPosition(paragraph, paragraphIndex, idxNext);
        }

        return nextParagraphStart();
    }

    @Override
    public final ValueNode getPrevious() {
        List<NamedPortion> parts = paragraph.getSegments();

        // An index at or past the end, such as the segment count, steps back to the last segment
        // at character 0.
        if (paragraphIndex >= parts.size()) {
            return previousParagraphStart();
        }

        NamedPortion part =  parts.get_Item(paragraphIndex);
        if (TypeHelper.isInstance(part.portion, MathPortion.class)) {
            return previousParagraphStart();
        }

        String text = part.name;

        int idxPrev = charIndex - 1;
        if (idxPrev >= 0 && idxPrev < text.length()) {
            return new TextPosition(paragraph, paragraphIndex, idxPrev);
        }

        return previousParagraphStart();
    }

    @Override
    public final ValueNode getParent() {
        return nextParagraphStart();
    }

    @Override
    public final boolean isEqualTo(ValueNode node) {
        // Returns true only when this position is strictly before node. (1, 3) against (1, 5) is
        // true, while (2, 0) against (1, 9) and equal positions are false. Positions on different
        // TextLine objects throw ArgumentException.
        TextPosition rightTyped = (TextPosition)node;

        if (paragraph != rightTyped.paragraph) {
            throw new ArgumentException("Paragraph != rightTyped.Paragraph");
        }

        if (paragraphIndex == rightTyped.paragraphIndex) {
            return charIndex < rightTyped.charIndex;
        }

        return paragraphIndex < rightTyped.paragraphIndex;
    }

    @Override
    public final boolean isSameAs(ValueNode node) {
        TextPosition rightTyped = (TextPosition)node;

        return (paragraph == rightTyped.paragraph) && (paragraphIndex == rightTyped.paragraphIndex) && (charIndex == rightTyped.charIndex);
    }

    @Override
    public String toString() {
        return StringHelper.format("P: {0}, Ch: {1}", new Object[]{paragraphIndex, charIndex});
    }

    /**
     * Lands on character 0 of the previous segment, not on its last character. From segment 0 or
     * below it returns (-1, 0).
     */
    private TextPosition previousParagraphStart() {
        int idxPrevPart = paragraphIndex - 1;
        if (idxPrevPart >= 0 && idxPrevPart < paragraph.getSegments().size()) {
            return new TextPosition(paragraph, idxPrevPart, 0);
        }

        return new TextPosition(paragraph, -1, 0);
    }

    /**
     * Past the last segment it returns (segment count, 0), and further calls stay there.
     */
    private TextPosition nextParagraphStart() {
        int idxNextPart = paragraphIndex + 1;
        if (idxNextPart < paragraph.getSegments().size()) {
            return new TextPosition(paragraph, idxNextPart, 0);
        }

        return new TextPosition(paragraph, paragraph.getSegments().size(), 0);
    }

}
