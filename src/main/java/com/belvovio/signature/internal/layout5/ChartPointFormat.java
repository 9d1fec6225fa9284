/*
 * Holds the formatting of one chart point: index, data label, marker, shape and text properties.
 * All share the theme style provider given at construction. The marker, shape and text getters
 * create their parts on first access, so they never return null. The data label is only ever set
 * by a caller and may be null. deepCopy gives a copy whose nested parts can be edited without
 * touching this one.
 */
package com.belvovio.signature.internal.layout5;

final class ChartPointFormat extends ChartElement implements Cloneable {
    private ChartDataLabel dataLabel;
    private int index;
    private ChartMarker marker;
    private ShapeProperties10 shapeFormat;
    private TextProperties textFormat;
    private ThemeStyleProvider chartContext;

    ChartPointFormat(ThemeStyleProvider themeStyleProvider) {
        this.chartContext = themeStyleProvider;
    }

    final ChartPointFormat deepCopy() {
        // Starts from a field-by-field clone, then replaces each non-null nested part with its own
        // copy. The index and chartContext keep the values the clone gave them.
        ChartPointFormat copy = memberwiseClone();
        if (shapeFormat != null) {
            copy.shapeFormat = shapeFormat.copy();
        }
        if (dataLabel != null) {
            copy.dataLabel = dataLabel.zzbL();
        }
        if (marker != null) {
            copy.marker = marker.zzY3f();
        }
        if (textFormat != null) {
            copy.textFormat = textFormat.copy();
        }
        // Extensions are copied separately because the clone alone would leave them shared with
        // the source.
        copy.setExtensions(getExtensionsCopy());
        return copy;
    }

    final ChartDataLabel getDataLabel() {
        return this.dataLabel;
    }

    final void setDataLabel(ChartDataLabel chartDataLabel) {
        this.dataLabel = chartDataLabel;
    }

    final int getIndex() {
        return this.index;
    }

    final void setIndex(int i) {
        this.index = i;
    }

    final ChartMarker getMarker() {
        if (this.marker == null) {
            // A lazily made marker is bound to the same style provider this point was built with.
            this.marker = new ChartMarker(this.chartContext);
        }
        return this.marker;
    }

    final ShapeProperties10 getShapeFormat() {
        if (this.shapeFormat == null) {
            this.shapeFormat = new ShapeProperties10();
        }
        return this.shapeFormat;
    }

    final TextProperties getTextFormat() {
        if (this.textFormat == null) {
            this.textFormat = new TextProperties();
        }
        return this.textFormat;
    }

    private ChartPointFormat memberwiseClone() {
        try {
            return (ChartPointFormat) clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is rethrown unchecked so that deepCopy needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
