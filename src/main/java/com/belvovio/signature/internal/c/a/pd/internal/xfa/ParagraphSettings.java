/*
 * Gathers the paragraph formatting inputs for one XFA element. The constructor pulls the
 * hyphenation, para and margin nodes out of the context element and keeps the context itself as
 * the spacing source. It exposes them, together with plain flags and an indent, through getters
 * and setters. Setters can replace the formatting values later, while hyphenation and context stay
 * as built.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ParagraphSettings {
    private ParaElement font;
    private MarginElement alignment;
    private ContainerElement spacing;
    private DrColor color;
    private HyphenationStyle hyphenation;
    private XfaElement context;
    private boolean hyphenated;
    private boolean keepTogether;
    private int indent;
    private ContainerElement indentRight;

    /**
     * All lookups run on context, so it must not be null. Color starts as black, while hyphenated,
     * keepTogether, indent and indentRight keep the Java defaults false, false, 0 and null until a
     * setter runs.
     */
    ParagraphSettings(XfaElement context) {
        this.context = context;
        // Hyphenation is found by SOM path, as the first hyphenation node under the context's para
        // child, not as a direct child of the context.
        hyphenation = TypeConverter.<HyphenationStyle>as(context.resolveFirst("#para.#hyphenation"), HyphenationStyle.class);
        // Spacing is the context element itself taken as a ContainerElement, not one of its
        // children.
        setSpacing(TypeConverter.<ContainerElement>as(context, ContainerElement.class));
        setAlignment(TypeConverter.<MarginElement>as(context.getChildElement(MarginElement.tagName())
            , MarginElement.class));
        // The font field holds the context's para child element, found by the ParaElement tag
        // name.
        setFont(TypeConverter.<ParaElement>as(context.getChildElement(ParaElement.tagName()), ParaElement.class));
        setColor(DrColor.BLACK);
    }

    ParaElement getFont() {
        return font;
    }

    void setFont(ParaElement font) {
        this.font = font;
    }

    MarginElement getAlignment() {
        return alignment;
    }

    void setAlignment(MarginElement alignment) {
        this.alignment = alignment;
    }

    ContainerElement getSpacing() {
        return spacing;
    }

    void setSpacing(ContainerElement spacing) {
        this.spacing = spacing;
    }

    DrColor getColor() {
        return color;
    }

    void setColor(DrColor color) {
        this.color = color;
    }

    HyphenationStyle getHyphenation() {
        return hyphenation;
    }

    XfaElement getContext() {
        return context;
    }

    boolean isHyphenated() {
        return hyphenated;
    }

    void setHyphenated(boolean hyphenated) {
        this.hyphenated = hyphenated;
    }

    boolean isKeepTogether() {
        return keepTogether;
    }

    void setKeepTogether(boolean keepTogether) {
        this.keepTogether = keepTogether;
    }

    int getIndent() {
        return indent;
    }

    void setIndent(int indent) {
        this.indent = indent;
    }

    ContainerElement getIndentRight() {
        return indentRight;
    }

    void setIndentRight(ContainerElement indentRight) {
        this.indentRight = indentRight;
    }
}
