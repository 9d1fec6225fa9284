/*
 * Declares the drawing surface that layout code works against: ending paths, looking up points as
 * longs, reading chart series indices and order, setting a view box, marking layout begin, end and
 * commit, measuring widths, and reading geometry and style values such as bounds, edges, line
 * height, fill, stroke, alpha and rotation.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

interface GraphicsContext {
    void endPath() throws Exception;

    /**
     * Both point lookups take a pair of doubles and return a single long; the clipped form adds a
     * boolean flag.
     */
    long lookupPoint(double v, double v1) throws Exception;

    long lookupPointClipped(double pixelX, double pixelY, boolean flag) throws Exception;

    long[] getSeriesIndices(ChartSeries latentStyle) throws Exception;

    int[] getSeriesOrder(ChartSeries latentStyle);

    long getHandle() throws Exception;

    void setViewBox(float v, float v1, float v2, float v3) throws Exception;

    void beginLayout() throws Exception;

    void endLayout() throws Exception;

    void commit() throws Exception;

    RectF getPlotArea();

    Transform3 getCellRect(int viewportIndex, int offset);

    Transform3 getRowRect(int count);

    float measureWidth(int low, int high, int count) throws Exception;

    RectF getBounds();

    /**
     * These four edge getters return single floats, while getBounds returns them together as a
     * RectF.
     */
    float getLeft4();

    float getTop();

    float getRight3();

    float getBottom();

    float getLineHeight();

    float getBaseline();

    int getColorIndex();

    float getScale();

    float getOffsetX();

    FillStyle getFillStyle();

    float getStrokeWidth();

    int getStyleIndex();

    NumericValue3[] getSegments() throws Exception;

    float getAlpha();

    float getRotation();
}
