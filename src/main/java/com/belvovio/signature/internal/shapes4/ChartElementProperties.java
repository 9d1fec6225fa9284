/*
 * Declares what a chart element exposes: getters that return component objects such as border,
 * interior, fonts, marker and gridlines, plus setters for layout, scaling and display values.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.DisposableState;

interface ChartElementProperties extends DisposableState {
    /**
     * The axis id can be both set and read, whereas the group id below can only be set through
     * this interface.
     */
    void setAxisId(int value);

    int getAxisId();

    void setGroupId(int value);

    ShapeProperties2 getBorder();

    ChartInterior getInterior();

    /**
     * getFont and getLabelFont share the PivotFieldSettings return type, and data labels,
     * gridlines, title, data table and error bars all share FillSettings, so the return type alone
     * does not tell these parts apart.
     */
    PivotFieldSettings getFont();

    PivotFieldSettings getLabelFont();

    FillSettings getDataLabels();

    FillFormatBase getTrendline();

    ChartMarker getMarker();

    String getName();

    void setName(String value);

    boolean isVisible();

    void setShowValue(boolean value);

    PivotItemSource getAxis();

    void setSmooth(boolean z);

    IndexedSource getPlotArea();

    /**
     * Order is the only integer setting besides the axis id that can be read back; every other
     * integer here is set-only.
     */
    int getOrder();

    void setOrder(int value);

    void setBarGap(int value);

    void setInverted(boolean z);

    void setOverlap(int value);

    void setSpacing(int value);

    void setVaryColors(boolean z);

    void setAutoScale(boolean z);

    void setHasLeaderLines(boolean z);

    FillSettings getMajorGridlines();

    FillSettings getMinorGridlines();

    void setReverse(boolean z);

    FillSettings getTitle();

    ShapeLayout4 getCategoryRange();

    ShapeLayout4 getValueRange();

    void setFirstSlice(int value);

    void setHoleSize(int value);

    void setSecondarySize(int value);

    void setMarkersVisible(boolean z);

    FillSettings getDataTable();

    void setLabelPosition(int value);

    void setShowLegend(boolean z);

    void setTickMark(int value);

    void setTickLabelPosition(int value);

    void setShowCategoryName(boolean z);

    float getLineWidth();

    void setLineWidth(float value);

    void setChartType(int value);

    void setMinimum(double value);

    void setPoints(int[] value);

    boolean isAutoTitle();

    void setRoundedCorners(boolean z);

    void setMaximum(double value);

    StyleCollection getSeriesLines();

    void setLayout(SeriesLayoutProperties value);

    FillSettings getErrorBars();

    void setShadow(boolean z);

    void setBubbleScale(int value);
}
