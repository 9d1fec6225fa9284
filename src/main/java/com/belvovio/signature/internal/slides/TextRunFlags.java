/*
 * Computes, once in the constructor, how a run of text is laid out: right-to-left, kerning,
 * trailing edge and wrapping. It reads these from the text layout, the run's text, a language code
 * and the caller's wrap and kerning requests. The text is copied into the object's own
 * ValidatedString before any flag is derived. The getters return the stored flags, and two of them
 * combine flags with the layout again.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.CharClassifier;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

final class TextRunFlags {
    private final TextLayout layout;
    private final ValidatedString text = new ValidatedString();

    private final boolean rtl;
    private final boolean kerning;
    private final boolean wrap;
    private final boolean trailingEdge;

    public TextRunFlags(TextLayout textLayout, ValidatedString text, byte lang, boolean shouldWrap, boolean kerning) {
        if (textLayout == null) {
            throw new ArgumentNullException("textLayout");
        }
        this.layout = textLayout;
        text.copyTo(this.text);
        // Right-to-left needs language code 1 and either rotated text or vertical type 1.
        this.rtl = lang == 1 && (this.layout.isRotatedText() || this.layout.getVerticalType() == 1);
        // A lone qualifying character switches kerning off
        if (this.text.originalString.length() == 1 && !StringHelper.isNullOrEmpty(this.text.validatedString)
                && (rtl ? CharClassifier.isRightToLeft(this.text.originalString.charAt(0)) && CharClassifier.isSymbol(this.text.originalString.charAt(0)) : CharClassifier.isSymbol(this.text.originalString.charAt(0)))
                && !CharClassifier.isTrailingEdgeChar(this.text.validatedString.charAt(0))) {
            // Applies when the original text is a single character and the validated text is
            // non-empty. In a right-to-left run that character must be both right-to-left and a
            // symbol; otherwise being a symbol suffices. In both cases the validated first
            // character must not be a trailing-edge character.
            kerning = false;
        }
        // The request, possibly cleared above, survives only for language code 1 with rotated
        // text, or for vertical text.
        this.kerning = ((lang == 1 && this.layout.isRotatedText()) || this.layout.isVerticalText()) && kerning;
        // Because of the short-circuit, the validated text is read only when kerning is on; an
        // empty validated string at that point would throw.
        this.trailingEdge = this.kerning && CharClassifier.isTrailingEdgeChar(this.text.validatedString.charAt(0));
        // The && binds tighter, so wrap is kerning || (rotated && shouldWrap): with kerning on,
        // wrap is set even if shouldWrap is false.
        this.wrap = this.kerning || this.layout.isRotatedText() && shouldWrap;
    }

    public final boolean isRtl() {
        return this.rtl;
    }

    public final boolean isKerning() {
        return this.kerning;
    }

    public final boolean isTrailingEdge() {
        return this.trailingEdge;
    }

    public final boolean isWrap() {
        return this.wrap;
    }

    public final boolean isKerningOnly() {
        return isKerning() && !isTrailingEdge();
    }

    /**
     * Unlike isKerningOnly, this depends on the layout's vertical flag and not on kerning.
     */
    public final boolean isSpacingOnly() {
        return this.layout.isVerticalText() && !isTrailingEdge();
    }
}
