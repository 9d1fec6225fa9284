/*
 * Holds a chart series marker's symbol, size and a format created on first use. Changing the
 * symbol makes the owning series recheck its type, while the size and the data holder are plain
 * stored state.
 */
package com.belvovio.signature.internal.slides;

public class Marker implements IMarker, ParentNode {
    private ParentNode parent;
    private ChartSeries series;
    private ValueHolder4 data = new ValueHolder4();
    int size;
    int symbol = -1;
    Format format;

    @Override
    public final int getSymbol() {
        return symbol;
    }

    @Override
    public final void setSymbol(int value) {
        // Writing the current value again does nothing, so the series is revalidated only on a
        // real change.
        if (symbol != value) {
            symbol = value;
            series.validateSeriesType();
        }
    }

    @Override
    public final IFormat getFormat() {
        if (format == null)
            format = new Format(this);
        return format;
    }

    @Override
    public final int getSize() {
        return size;
    }

    @Override
    public final void setSize(int value) {
        size = value;
    }

    Marker(ParentNode parent, ChartSeries series) {
        this.parent = parent;
        this.series = series;
    }

    final ValueHolder4 getData() {
        return data;
    }

    @Override
    public final ParentNode getParent_Immediate() {
        return parent;
    }
}
