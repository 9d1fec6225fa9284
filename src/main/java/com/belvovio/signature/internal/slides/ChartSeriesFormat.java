/*
 * Holds formatting state for a chart series on top of ChartShapeWrapper: a start row and column, a
 * label list, a data-format text element and a fill element, each read and written through plain
 * accessors with no checks.
 */
package com.belvovio.signature.internal.slides;

class ChartSeriesFormat extends ChartShapeWrapper {
    /**
     * Zero until setStartRow is called; the setter accepts any int, including negative values.
     */
    private int startRow;
    private int startColumn;
    /**
     * This field and the two below start as null and are only assigned through their setters, so
     * their getters return null until then.
     */
    private com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList labels;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.ChartText dataFormat;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement fill;

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement getFill() {
        return this.fill;
    }

    public final void setFill(com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement value) {
        this.fill = value;
    }

    /**
     * Only forwards the chart to ChartShapeWrapper; none of the fields declared here are set by
     * it.
     */
    public ChartSeriesFormat(IChart series) {
        super(series);
    }

    public final int getStartRow() {
        return startRow;
    }

    public final void setStartRow(int value) {
        startRow = value;
    }

    public final int getStartColumn() {
        return startColumn;
    }

    public final void setStartColumn(int value) {
        startColumn = value;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList getLabels() {
        return labels;
    }

    public final void setLabels(com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList value) {
        labels = value;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.ChartText getDataFormat() {
        return this.dataFormat;
    }

    public final void setDataFormat(com.belvovio.signature.internal.c.a.s.internal.markup2.ChartText value) {
        this.dataFormat = value;
    }
}
