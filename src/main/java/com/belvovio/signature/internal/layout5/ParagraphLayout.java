/*
 * Base for paragraph layout rules built from a paragraph, four measured values and two flags.
 * Subclasses provide computeLevel and may replace resolveLeading. The base only offsets values by
 * the stored measures.
 */
package com.belvovio.signature.internal.layout5;

abstract class ParagraphLayout {
    private Paragraph paragraph;
    private MeasuredValue trailing;
    private boolean reversed;
    private MeasuredValue leading;
    private MeasuredValue middle;
    private MeasuredValue inner;
    private boolean alternate;

    protected ParagraphLayout(Paragraph paragraph, MeasuredValue leading, MeasuredValue trailing, MeasuredValue middle, MeasuredValue inner, boolean alternate, boolean reversed) {
        this.paragraph = paragraph;
        this.leading = leading;
        this.trailing = trailing;
        this.middle = middle;
        this.inner = inner;
        this.alternate = alternate;
        this.reversed = reversed;
    }

    final MeasuredValue resolveWith(MeasuredValue value, MeasuredValue alternateValue) {
        // With alternate set, the alternate value is returned unchanged; otherwise the value is
        // resolved against the stored measures.
        return this.alternate ? alternateValue : resolveInner(value);
    }

    abstract MeasuredValue computeLevel(MeasuredValue value, MeasuredValue other, ListLevel listLevel);

    MeasuredValue resolveLeading(MeasuredValue value, MeasuredValue other) {
        // Adds the leading measure to the value; the second argument is ignored here, though
        // overriding classes may use it.
        return MeasuredValue.add(value, this.leading);
    }

    private MeasuredValue resolveInner(MeasuredValue value) {
        // Computes -((inner + middle) + (value - trailing)). With inner 10, middle 5, value 30 and
        // trailing 20, the result is -(15 + 10) = -25.
        return MeasuredValue.negate(MeasuredValue.add(MeasuredValue.add(this.inner, this.middle), MeasuredValue.subtract(value, this.trailing)));
    }

    final Paragraph getParagraph() {
        return this.paragraph;
    }

    final boolean isReversed() {
        return this.reversed;
    }

    protected final MeasuredValue getLeading() {
        return this.leading;
    }

    protected final MeasuredValue getMiddle() {
        return this.middle;
    }

    protected final MeasuredValue getInner() {
        return this.inner;
    }

    protected final boolean isAlternate() {
        return this.alternate;
    }
}
