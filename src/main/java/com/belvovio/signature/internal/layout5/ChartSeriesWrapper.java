/*
 * Wraps a chart series as a document node: the node starts with the series name as its text,
 * setting the text renames the series, and the node always reports two children.
 */
package com.belvovio.signature.internal.layout5;

final class ChartSeriesWrapper extends AbstractDocumentNode {
	private ChartSeries series;
	ChartSeriesWrapper(Document document, ChartSeries series) {
		super(document, series.getName());
		this.series = series;
	}
	
	@Override
	protected final void setText(String text) {
		series.setName(text);
	}
	
	@Override
	final int getChildCount() {
		return 2;
	}
	
	final ChartSeries getSeries() {
		return series;
	}
	
	final void setSeries(ChartSeries value) {
		series = value;
	}
}
