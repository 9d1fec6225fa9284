package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;

/**
 Horizontal metrics of the paragraph: absolute, first line, span.
*/
final class IndentMetrics
{
    /**
     Gets absolute left indent.
    */
    final double getLeftIndent() {
        return leftIndent;
    }
    
    private double leftIndent;
    
    private void setLeftIndent(double value) {
        leftIndent = value;
        MathUtils.isNaN(leftIndent);
    }
    
    public final double getEffectiveIndent() {
        return effectiveIndent;
    }
    
    private double effectiveIndent;
    
    /**
     Gets full (removing label and text offset) first line left indent.
    */
    final double getFirstLineIndent() {
        return firstLineIndent;
    }
    
    private double firstLineIndent;
    
    private void setFirstLineIndent(double value) {
        firstLineIndent = value;
        firstLineSet = true;
    }
    
    /**
     return a value indicating whether first line indent is set.
    */
    final boolean isFirstLineSet() {
        return firstLineSet;
    }
    
    private boolean firstLineSet;
    
    /**
     Gets the paragraph indent span.
    */
    final double getIndentSpan() {
        return indentSpan;
    }
    
    private double indentSpan;
    
    private void setIndentSpan(double value) {
        indentSpan = value;
        spanDefined = !MathUtils.isNaN(indentSpan);
    }
    
    /**
     return a value indicating whether indent span is set.
    */
    final boolean isSpanDefined() {
        return spanDefined;
    }
    
    private boolean spanDefined;
    
    /**
     * Private, so instances are created only through fromParagraph.
     */
    private IndentMetrics() {
    }
    
    /**
     Extracts indent and label metrics from the given paragraph.
     @param paragraph Paragraph to read indent metrics from.
     @return Indent metrics of th paragraph.
    */
    static IndentMetrics fromParagraph(Paragraph paragraph) {
        ListIndentInfo info = ListIndentInfo.forParagraph(paragraph);
        IndentMetrics metrics = new IndentMetrics();
        metrics.setLeftIndent(info.getLeftIndent());
        // get effective left indent
        double indent = info.getLeftIndent() - info.getTextOffset() - info.getLabelWidth();
        // The effective indent keeps the raw value, which may be negative. The first line indent
        // is clamped at 0, so -100 gives an effective indent of -100 and a first line indent of 0.
        metrics.effectiveIndent = indent;
        indent = indent > 0 ? indent : 0;
        // This marks the first line as set for every instance built here.
        metrics.setFirstLineIndent(indent);
        // The span is trailing position minus left indent; trailing 1440 with left 720 gives 720.
        // A NaN result leaves the span undefined.
        metrics.setIndentSpan(info.getTrailingPosition() - info.getLeftIndent());
        return metrics;
    }
}
