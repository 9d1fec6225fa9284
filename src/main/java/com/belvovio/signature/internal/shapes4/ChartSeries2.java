/*
 * Holds one series' layout state: its SeriesElement, the owning Chart and two IDrawingList
 * collections of per-point formats (data points and label points). The SeriesElement's size and
 * format drive a set of derived sizes and offsets, each computed on demand. needsSecondaryAxis
 * scans the point formats to choose the column count used by createGrid. release frees the element
 * and every point format once, guarded by the disposed flag, so repeated dispose calls are
 * harmless.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.charts.platform.system.FinalizerUtil;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import java.util.ArrayList;
import java.util.Iterator;

class ChartSeries2 extends LegendView {
    private SeriesElement chart;
    private Chart dataSet;
    private IDrawingList points;
    private IDrawingList labelPoints;
    ArrayList entries;
    boolean modified;
    private boolean visible;
    private boolean disposed;

    ChartSeries2(Chart lineSet, Object xColumn, int yColumn) {
        this.entries = new ArrayList();
        this.modified = false;
        this.visible = true;
        this.disposed = false;
        // The chart and dataSet fields hold different objects: chart is the new SeriesElement, and
        // dataSet is the Chart it was built from.
        this.chart = new SeriesElement(lineSet, xColumn, yColumn);
        this.dataSet = lineSet;
        this.type = 4;
        this.labelPoints = new IDrawingList(lineSet);
        this.points = new IDrawingList(lineSet);
    }

    Chart getChart() {
        return this.dataSet;
    }

    SeriesElement getLabelSet() {
        return this.chart;
    }

    @Override
    public ShapeLayout4 getSeries() {
        return this.chart;
    }

    @Override
    public ShapeCollection getLabelCollection() {
        return this.labelPoints;
    }

    IDrawingList getPoints() {
        return this.points;
    }

    IDrawingList getLabelPoints() {
        return this.labelPoints;
    }

    boolean isVisible() {
        return this.visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns 0 while the element has no value; otherwise the element size rounded to an int.
     */
    int getTickCount() {
        int value = 0;
        if (this.chart.getValue() != null) {
            value = LabelBuilder.roundToInt(Float.valueOf(this.chart.getSize()).doubleValue());
        }
        return value;
    }

    /**
     * Rounds a quarter of the element size and raises it to at least 3, e.g. size 8 gives 2.0,
     * rounded to 2 and raised to 3; 0 when the element has no value.
     */
    int getMinorTickCount() {
        int value = 0;
        if (this.chart.getValue() != null) {
            value = LabelBuilder.roundToInt(Float.valueOf(0.25f * this.chart.getSize()).doubleValue());
            if (value < 3) {
                value = 3;
            }
        }
        return value;
    }

    /**
     * Rounds a fifth of the element size with a floor of 2, e.g. size 20 gives 4; 0 when the
     * element has no value.
     */
    int getMajorTickCount() {
        int value = 0;
        if (this.chart.getValue() != null) {
            value = LabelBuilder.roundToInt(Float.valueOf(0.2f * this.chart.getSize()).doubleValue());
            if (value < 2) {
                value = 2;
            }
        }
        return value;
    }

    /**
     * Steps through fixed width bands of the element format; widths above 8 fall back to 0.465
     * times the size with a floor of 3, e.g. width 2.5 gives 2, and width 9 with size 4 gives
     * about 1.86, which is raised to 3.
     */
    int getDecimalPlaces() {
        int value = 0;
        float width = this.chart.getFormat().getWidth();
        if (width <= 1.0f) {
            value = 1;
        } else if (width <= 3.0f) {
            value = 2;
        } else if (width <= 4.0f) {
            value = 3;
        } else if (width <= 6.0f) {
            value = 4;
        } else if (width <= 7.0f) {
            value = 5;
        } else if (width <= 8.0f) {
            value = 6;
        } else {
            value = LabelBuilder.roundToInt(Float.valueOf(0.465f * this.chart.getSize()).doubleValue());
            if (value < 3) {
                value = 3;
            }
        }
        return value;
    }

    /**
     * Gives 27 columns, or 36 when any point format passes the needsSecondaryAxis test.
     */
    int getColumnCount() {
        int value = 27;
        if (this.needsSecondaryAxis()) {
            value = 36;
        }
        return value;
    }

    SizeF3 createGrid() {
        return new SizeF3(this.getColumnCount(), this.chart.getSize());
    }

    /**
     * Negated quarter of the size, at least 2 in magnitude, e.g. size 4 gives 1, clamped to 2,
     * returned as -2.
     */
    float getOffsetX() {
        float value = 0.0f;
        if (this.chart.getValue() != null) {
            value = 0.25f * this.chart.getSize();
            if (value < 2.0f) {
                value = 2.0f;
            }
            value = -value;
        }
        return value;
    }

    /**
     * The scale stays 0 unless the value width exceeds 6; then it is 0.01 plus 0.02 per width
     * unit, e.g. width 10 gives 0.21, and size 100 gives 21, capped at 10 and returned as -10.
     */
    float getOffsetY() {
        float value = 0.0f;
        float scale = 0.01f;
        if (this.chart.getValue() == null || this.chart.getValue().getWidth() <= 6.0f) {
            scale = 0.0f;
        } else {
            scale += this.chart.getValue().getWidth() * 0.02f;
        }
        if (this.chart.getValue() != null) {
            value = this.chart.getSize() * scale;
            if (value > 10.0f) {
                value = 10.0f;
            }
            value = -value;
        }
        return value;
    }

    /**
     * Returns true at the first point format that has a non-default colour and a fill type other
     * than 6; kind-1 formats additionally need chart formatting and a visible label.
     */
    private boolean needsSecondaryAxis() {
        for (final SeriesDataFormat format : (Iterable<SeriesDataFormat>) this.getPoints()) {
            if (format.getKind() == 1) {
                final ChartSeries labels = format.getChartFormatting();
                if (labels == null) {
                    continue;
                }
                if (format.isDefaultColor() || !labels.isLabelVisible() || labels.getFormat().getFill().getType() == 6) {
                    continue;
                }
                return true;
            } else {
                final ShapeFormat shape = format.getShapeFormat();
                if (shape == null || format.isDefaultColor() || shape.getFillFormat().getFill().getType() == 6) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Clears only the element and the data points; labelPoints keeps its contents.
     */
    void reset() throws Exception {
        this.getLabelSet().clear();
        this.getPoints().clear();
    }

    @Override
    protected void finalize() throws Exception {
        this.release(false);
    }

    @Override
    public void dispose() {
        // Releases owned objects first, then suppresses the finalizer so release is not entered
        // again from finalization.
        this.release(true);
        FinalizerUtil.suppressFinalize(this);
    }

    protected void release(final boolean dispose) {
        // Each item in both point lists is cast to SeriesDataFormat, so the lists must hold only
        // that type when dispose(true) runs.
        final boolean disposed = this.disposed;
        if (!disposed) {
            if (dispose) {
                if (this.chart != null) {
                    this.chart.dispose();
                }
                if (this.points != null) {
                    final Iterator iterator = this.points.iterator();
                    while (iterator.hasNext()) {
                        ((SeriesDataFormat) iterator.next()).dispose();
                    }
                }
                if (this.labelPoints != null) {
                    final Iterator iterator = this.labelPoints.iterator();
                    while (iterator.hasNext()) {
                        ((SeriesDataFormat) iterator.next()).dispose();
                    }
                }
            }
            this.disposed = true;
        }
    }
}
