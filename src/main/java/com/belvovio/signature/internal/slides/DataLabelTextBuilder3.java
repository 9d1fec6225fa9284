/*
 * Builds the default text of a box-plot point's data label from the label format's flags: the
 * series name first, then the point's offset value, joined by the list separator plus a space.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class DataLabelTextBuilder3 extends DataLabelTextBase {
	private BoxPlotPoint series;
	private DataLabelView chart;

	DataLabelTextBuilder3(BoxPlotPoint point, DataLabelView chart) {
		super(chart);
		this.chart = chart;
		series = point;
	}

	@Override
	protected String getDefaultText() {
		List<String> components = new List<String>();
		IDataLabelFormat format = chart.getDataLabel().getDataLabelFormat();
		String separator = CultureInfo2.getCurrent().getNumberFormat().getListSeparator();

		if (format.getShowSeriesName()) {
			components.addItem(getSeriesName());
		}

		if (format.getShowValue()) {
			components.addItem(getValueText());
		}

		// getSeparatorOrDefault may replace the current culture's list separator, and the value
		// always uses invariant formatting. With separator "," and both flags on, series Q1 with
		// offset 2.5 gives "Q1, 2.5".
		separator = getSeparatorOrDefault(separator);
		return StringHelper.join(StringHelper.concat(new String[]{separator, " "}),
				(String[]) components.toArray(new String[0]));
	}

	protected final String getSeriesName() {
		return series.getSeriesNode().getSeries().getName().toString();
	}

	private String getValueText() {
		return DoubleUtils.toInvariantString(series.getOffset());
	}
}
