/*
 * Extends ChartSeriesBase with three settable slots: an ElementContainer2 array, an ExtensionList
 * and a DataLabelList. The accessor names do not match the field names: getAxes reads plotArea,
 * getPlotArea reads legend, and getLegend reads axes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabelList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementContainer2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList;

class ChartExtension extends ChartSeriesBase {

	public final ElementContainer2[] getAxes() {
		return plotArea;
	}
	public final void setAxes(ElementContainer2[] value) {
		plotArea = value;
	}

	/**
	 * Starts as an empty array, so getAxes returns non-null until null is set.
	 */
	private ElementContainer2[] plotArea = new ElementContainer2[0];
	private ExtensionList legend;
	private DataLabelList axes;

	public ChartExtension(IChart chart) {
		super(chart);
	}

	public final ExtensionList getPlotArea() {
		return legend;
	}
	public final void setPlotArea(ExtensionList value) {
		legend = value;
	}

	public final DataLabelList getLegend() {
		return axes;
	}
	public final void setLegend(DataLabelList value) {
		axes = value;
	}
}
