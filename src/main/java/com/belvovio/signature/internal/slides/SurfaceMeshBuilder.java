/*
 * Builds the triangles of a 3D surface chart from a ChartLayout. buildSurfaceMeshes walks each
 * pair of neighbouring series and each pair of neighbouring categories, asks computeVertex for the
 * four corners of that cell, and lets splitQuad cut the cell into two triangles. Each triangle is
 * paired with its own ColorScaleRenderer spanning the category axis scale. All geometry is read
 * from the layout given to the constructor, the builder's only state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class SurfaceMeshBuilder {
    private final ChartLayout chart;

    public SurfaceMeshBuilder(ChartLayout chart) {
        this.chart = chart;
    }

    public final List<ElementPair> buildSurfaceMeshes(float startX) {
        int seriesMaxPointsCount = ChartLayout.getMaxPointCount(this.chart.getAllSeries());
        AxisRenderer valueAxis = this.chart.getPrimaryValueAxis();
        AxisRenderer categoryAxis = this.chart.getPrimaryCategoryAxis();
        boolean betweenTickMarks = valueAxis.isBetweenTickMarks() || this.chart.getChart().hasDataTable();
        // Between tick marks each point gets its own cell, otherwise cells lie between points, and
        // a single point still gets one cell: 5 points on a 400-wide wall give 4 cells of 100, or
        // 5 of 80 between ticks.
        int divisionsNum = betweenTickMarks ? seriesMaxPointsCount : (seriesMaxPointsCount == 1 ? 1 : seriesMaxPointsCount - 1);
        IRotation3D rotation3D = this.chart.getChart().getRotation3D();
        float categoryCellSize = this.chart.getWall().getWidth() / divisionsNum;
        // Percents are masked to their low 16 bits; a depth of 100 makes baseHeight the wall
        // height, and a gap depth of 150 on that 200 adds 300, read from the first series' group.
        float baseHeight = this.chart.getWall().getHeight() * ((rotation3D.getDepthPercents() & 65535) / 100.0F);
        float gapDepth = baseHeight * ((this.chart.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 65535) / 100.0F);
        double categoryMinScale = (double)categoryAxis.getMinimum();
        double categoryMaxScale = (double)categoryAxis.getMaximum();
        // On a logarithmic category axis the crossing value goes through toLogScale; it becomes
        // minValue for every vertex.
        double minimumSlice = categoryAxis.getScaling().isLogarithmic() ? categoryAxis.toLogScale((double)this.chart.getPrimaryCategoryAxis().getCrossesAt()) : (double)this.chart.getPrimaryCategoryAxis().getCrossesAt();
        List<ChartSeriesWrapper> seriesArray = this.chart.getAllSeries();
        // The full depth is shared by the bands between series, one fewer than the series count:
        // 200 plus 300 over 3 series gives 250 per band. With a single series the loop below does
        // not run.
        float seriesSize = (baseHeight + gapDepth) / (float)(seriesArray.size() - 1);
        List<ElementPair> triangles = new List<>();
        ColorValue[] rgbValues = ColorScaleRenderer.applyChartColors(this.chart.getChart());

        // By default j walks from the last series down, and each band joins series j to series
        // j-1. A reversed series axis walks up from the first series and joins j to j+1, so
        // neighbouring bands still share a row.
        for(int si = 0; si < seriesArray.size() - 1; ++si) {
            int j = seriesArray.size() - 1 - si;
            int tail = j - 1;
            if (this.chart.getSeriesAxis2().getScaling().isPlotOrderReversed()) {
                j = si;
                tail = si + 1;
            }

            for(int ki = 0; ki < seriesMaxPointsCount - 1; ++ki) {
                int i = ki;
                // A reversed value axis walks category pairs from last to first: with 5 points, ki
                // 0 gives i 3.
                if (valueAxis.getScaling().isPlotOrderReversed()) {
                    i = seriesMaxPointsCount - 2 - ki;
                }

                float headDepth;
                float tailDepth;
                // With right-angle axes band si spans si to si+1 band sizes from zero; otherwise
                // the span is shifted back by the full depth, so with 250-wide bands and depth 500
                // band 0 runs from -500 to -250.
                if (this.chart.getChart().getRotation3D().getRightAngleAxes()) {
                    headDepth = (float) si * seriesSize;
                    tailDepth = (float)(si + 1) * seriesSize;
                } else {
                    headDepth = (float) si * seriesSize - (baseHeight + gapDepth);
                    tailDepth = (float)(si + 1) * seriesSize - (baseHeight + gapDepth);
                }

                // The order lt, rt, lb, rb must match splitQuad. The head row is series j and the
                // tail row is series tail.
                SurfaceVertex vertex1 = this.computeVertex(minimumSlice, betweenTickMarks, startX, categoryCellSize, j, i, headDepth);
                SurfaceVertex vertex2 = this.computeVertex(minimumSlice, betweenTickMarks, startX, categoryCellSize, j, i + 1, headDepth);
                SurfaceVertex vertex3 = this.computeVertex(minimumSlice, betweenTickMarks, startX, categoryCellSize, tail, i, tailDepth);
                SurfaceVertex vertex4 = this.computeVertex(minimumSlice, betweenTickMarks, startX, categoryCellSize, tail, i + 1, tailDepth);
                List<Triangle> brush2 = this.splitQuad(vertex1, vertex2, vertex3, vertex4);
                Iterator enumerator3 = brush2.iterator();

                try {
                    while(enumerator3.hasNext()) {
                        Triangle triangle2 = (Triangle)enumerator3.next();
                        // Each triangle gets its own renderer from the category axis minimum,
                        // maximum and tick count plus the triangle's own minimum and maximum.
                        ColorScaleRenderer tempBrush = new ColorScaleRenderer((float)categoryMinScale, (float)categoryMaxScale, categoryAxis.ticks.size(), triangle2.computeMinimum(), triangle2.computeMaximum(), rgbValues);
                        triangles.addItem(new ElementPair(triangle2, tempBrush));
                    }
                } finally {
                    // Runs even if building a renderer throws, and disposes the iterator only when
                    // it implements IDisposable.
                    if (TypeHelper.isInstanceOf(enumerator3, IDisposable.class)) {
                        ((IDisposable)enumerator3).dispose();
                    }

                }
            }
        }

        return triangles;
    }

    // Splits the quad into two triangles, choosing the diagonal by comparing the vertex coordinates.
    private List<Triangle> splitQuad(SurfaceVertex lt, SurfaceVertex rt, SurfaceVertex lb, SurfaceVertex rb) {
        Vector3 p1 = lt.getPoint().toVector3();
        Vector3 p2 = rt.getPoint().toVector3();
        Vector3 p3 = lb.getPoint().toVector3();
        Vector3 p4 = rb.getPoint().toVector3();
        Triangle t1;
        Triangle t2;
        // The compared coordinate is each point's first one, which computeVertex fills with the
        // category position. If the head row's larger position is not past the tail row's, lt not
        // right of rt gives the lt to rb diagonal; otherwise lb not left of rb gives lt to rb; the
        // remaining cases use lb to rt.
        if (MathUtil.max(p1.getX(), p2.getX()) <= MathUtil.max(p3.getX(), p4.getX())) {
            if (p1.getX() <= p2.getX()) {
                t1 = new Triangle(rb, lt, rt);
                t2 = new Triangle(lt, rb, lb);
            } else {
                t1 = new Triangle(lb, lt, rt);
                t2 = new Triangle(rt, rb, lb);
            }
        } else if (p3.getX() >= p4.getX()) {
            t1 = new Triangle(lt, rt, rb);
            t2 = new Triangle(lt, rb, lb);
        } else {
            t1 = new Triangle(lb, lt, rt);
            t2 = new Triangle(rt, rb, lb);
        }

        List<Triangle> result = new List<>();
        result.addItem(t1);
        result.addItem(t2);
        return result;
    }

    /**
     * Throws for a series index at or past the series count; a category index past that series'
     * points leaves offset and height at zero, so the vertex sits at baseOffset. The point holds
     * category position first, value offset second, depth third.
     */
    private SurfaceVertex computeVertex(double minValue, boolean betweenTickMarks, float baseOffset, float categoryCellSize, int seriesIndex, int categoryIndex, float pozY) {
        List<ChartSeriesWrapper> seriesArray = this.chart.getAllSeries();
        if (seriesIndex >= seriesArray.size()) {
            throw new ArgumentOutOfRangeException("seriesIndex");
        } else {
            ChartSeriesWrapper series = seriesArray.get_Item(seriesIndex);
            float coordValue = 0.0F;
            float heightValue = 0.0F;
            if (categoryIndex < series.getPoints().size()) {
                DataPoint2 point = series.getPoints().get_Item(categoryIndex);
                AxisRenderer axis = this.chart.getPrimaryCategoryAxis();
                double minScale = (double)axis.getMinimum();
                double maxScale = (double)axis.getMaximum();
                float[] locHt = new float[]{0.0F};
                coordValue = this.computeOffset(axis, minValue, point, this.chart.getWall().getDepth(), minScale, maxScale, locHt);
                heightValue = locHt[0];
            }

            float pozX = baseOffset + coordValue;
            float pozZ = this.computeCategoryPosition(this.chart, categoryCellSize, categoryIndex, betweenTickMarks);
            Vector3 pt = new Vector3(pozZ, pozX, pozY);
            return new SurfaceVertex(pt.toPoint(), heightValue);
        }
    }

    // Returns the scaled offset of the point; heightValue[0] receives the negated relative height.
    private float computeOffset(AxisRenderer axis, double minvalue, DataPoint2 point, float length, double minZoom, double maxZoom, float[] heightValue) {
        // Equals (the position of the point's value minus minvalue) over (maxZoom minus minZoom):
        // minvalue 0, position 30 and a 0 to 100 scale give 0.3, so length 200 yields 60 and a
        // stored height of -0.3, and a reversed axis turns 60 into -60.
        heightValue[0] = (float)(minvalue - (double)axis.getPosition(point.getValue())) / (float)(minZoom - maxZoom);
        float result = heightValue[0] * length;
        heightValue[0] = -heightValue[0];
        if (axis.getScaling().isPlotOrderReversed()) {
            result = -result;
        }

        return result;
    }

    private float computeCategoryPosition(ChartLayout chartLayout, float categoryCellSize, int categoryIndex, boolean betweenTicks) {
        // Left edge plus one cell per index, moved half a cell when between ticks: left 10, cell
        // 100 and index 2 give 210, or 260 between ticks.
        float pozZ = chartLayout.getWall().getLeft() + categoryCellSize * (float)categoryIndex;
        if (betweenTicks) {
            pozZ += categoryCellSize / 2.0F;
        }

        return pozZ;
    }
}
