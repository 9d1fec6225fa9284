/*
 * Holds up to six optional formats, line, fill, effect, portion, paragraph and text frame, behind
 * read-only getters; each shorter constructor chains toward the seven-argument one, passing null
 * for formats it does not take and false for the applied flag.
 */
package com.belvovio.signature.internal.slides;

final class TextFormatBundle {
    private ILineFormat lineFormat;
    public final ILineFormat getLineFormat() {
        return lineFormat;
    }

    private IFillFormat fillFormat;
    public final IFillFormat getFillFormat() {
        return fillFormat;
    }

    private IEffectFormat effectFormat;
    public final IEffectFormat getEffectFormat() {
        return effectFormat;
    }

    private PortionFormat portionFormat;
    public final PortionFormat getPortionFormat() {
        return portionFormat;
    }

    private ParagraphFormat paragraphFormat;
    public final ParagraphFormat getParagraphFormat() {
        return paragraphFormat;
    }

    private TextFrameFormat textFrameFormat;
    public final TextFrameFormat getTextFrameFormat() {
        return textFrameFormat;
    }

    /**
     * Set from isApplied; every constructor except the seven-argument one leaves it false.
     */
    private boolean flag;

    /**
     * Line and fill only; effect and the three text formats stay null.
     */
    public TextFormatBundle(ILineFormat lineDefinition, IFillFormat fillDefinition) {

        this(lineDefinition, fillDefinition, null, null, null, null);
    }

    public TextFormatBundle(ILineFormat lineDefinition, IFillFormat fillDefinition, IEffectFormat effectDefinition)
    {
        this(lineDefinition, fillDefinition, effectDefinition, null, null, null);
    }

    /**
     * Portion only; the paragraph and text frame constructors below work the same way for their
     * single format.
     */
    public TextFormatBundle(PortionFormat portionDefinition) {
        this(null, null, null, portionDefinition, null, null);
    }

    public TextFormatBundle(ParagraphFormat paragraphDefinition) {
        this(null, null, null, null, paragraphDefinition, null);
    }

    public TextFormatBundle(TextFrameFormat textFrameDefinition) {
        this(null, null, null, null, null, textFrameDefinition);
    }

    public TextFormatBundle(ILineFormat lineDefinition, IFillFormat fillDefinition, IEffectFormat effectDefinition, PortionFormat portionDefinition, ParagraphFormat paragraphDefinition, TextFrameFormat textFrameDefinition) {

        this(lineDefinition, fillDefinition, effectDefinition, portionDefinition, paragraphDefinition, textFrameDefinition, false);
    }

    /**
     * The only constructor that assigns fields; it stores the references as passed, so the bundle
     * shares the caller's format objects.
     */
    public TextFormatBundle(ILineFormat lineDefinition, IFillFormat fillDefinition, IEffectFormat effectDefinition, PortionFormat portionDefinition, ParagraphFormat paragraphDefinition, TextFrameFormat textFrameDefinition, boolean isApplied) {
        this.lineFormat = lineDefinition;
        this.fillFormat = fillDefinition;
        this.effectFormat = effectDefinition;

        this.portionFormat = portionDefinition;
        this.paragraphFormat = paragraphDefinition;
        this.textFrameFormat = textFrameDefinition;
        this.flag = isApplied;
    }
}
