/*
 * Abstract base holding one TextFrame, whose subclasses turn a portion or a paragraph into a
 * PointPair.
 */
package com.belvovio.signature.internal.slides;

abstract class TextFrameConverter {
    public final TextFrame textFrame;

    protected TextFrameConverter(TextFrame textFrame) {
        this.textFrame = textFrame;
    }

    public abstract PointPair convertPortion(Portion portion, boolean defaultLeadingToNull);

    public abstract PointPair convertParagraph(Paragraph paragraph);
}
