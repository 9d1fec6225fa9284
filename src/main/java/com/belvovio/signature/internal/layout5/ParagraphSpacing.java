/*
 * Takes six spacing numbers from a SolverContext at construction, each read from a numbered
 * attribute, and exposes them read-only. The first two are clamped to at least 1, and the other
 * four are converted with ObjectUtil.toIntValue. Value equality and a multiply-xor hash cover all
 * six fields, so two instances with identical spacing compare and hash alike.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ParagraphSpacing
{
    private int rowHeight;
    private int rowSpan;
    private int leftIndent;
    private int rightIndent;
    private int topSpacing;
    private int bottomSpacing;
    
    public ParagraphSpacing(final SolverContext context) {
        // Row height and row span go through readPositive, so neither can be below 1.
        this.rowHeight = readPositive(context.getAttribute(22));
        this.rowSpan = readPositive(context.getAttribute(27));
        this.leftIndent = readRounded(context.getAttribute(20));
        this.rightIndent = readRounded(context.getAttribute(25));
        this.topSpacing = readRounded(context.getAttribute(33));
        this.bottomSpacing = readRounded(context.getAttribute(6));
    }
    
    /**
     * Casts the extracted value to int and then clamps it: any result of 1 or less, such as 0 or
     * -3, becomes 1, while 4 stays 4.
     */
    private static int readPositive(final ShapeLimitProperty p) {
        int n;
        if ((n = (int)TableUtil.extract(p)) <= 1) {
            n = 1;
        }
        return n;
    }
    
    /**
     * Unlike readPositive, this applies no lower bound, so zero and negative values pass through.
     */
    private static int readRounded(final ShapeLimitProperty p) {
        return ObjectUtil.toIntValue(TableUtil.extract(p));
    }
    
    private boolean sameSpacing(final ParagraphSpacing s) {
        return this.rowHeight == s.rowHeight && this.rowSpan == s.rowSpan && this.leftIndent == s.leftIndent && this.rightIndent == s.rightIndent && this.topSpacing == s.topSpacing && this.bottomSpacing == s.bottomSpacing;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        return this.sameSpacing((ParagraphSpacing)obj);
    }
    
    @Override
    public final int hashCode() {
        // Folds in each field in declaration order by multiplying the running value by 397 and
        // xoring the next field.
        int n = this.rowHeight;
        n = (n * 397 ^ this.rowSpan);
        n = (n * 397 ^ this.leftIndent);
        n = (n * 397 ^ this.rightIndent);
        n = (n * 397 ^ this.topSpacing);
        return n * 397 ^ this.bottomSpacing;
    }
    
    public final int getRowHeight() {
        return this.rowHeight;
    }
    
    public final int getRowSpan() {
        return this.rowSpan;
    }
    
    public final int getLeftIndent() {
        return this.leftIndent;
    }
    
    public final int getRightIndent() {
        return this.rightIndent;
    }
    
    public final int getTopSpacing() {
        return this.topSpacing;
    }
    
    public final int getBottomSpacing() {
        return this.bottomSpacing;
    }
}
