/*
 * Declares read and write access to a chart's X values, Y values and bubble sizes, with counts,
 * presence checks and a point count.
 */
package com.belvovio.signature.internal.layout5;

interface ChartValueAccessor
{
    ChartXValue getXValue(int index, int seriesIndex);
    ChartYValue getYValue(int index, int seriesIndex);
    double getBubbleSize(int index);

	void setXValue(ChartXValue value, int seriesIndex);
	void setYValue(ChartYValue value, int seriesIndex);
	void setBubbleSize(double value, int index);

	int getXCount();
	void setXCount(int value);
	int getYCount();
	void setYCount(int value);
    boolean hasXValues();
	boolean hasYValues();
    boolean hasBubbleSizes();
    int getPointCount();
}
