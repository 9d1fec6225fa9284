/*
 * Handles a chart-area section. The constructor first gives the chart area an automatic border,
 * fill type 2 and a white foreground. readRecords and readState then each read one header and skip
 * its body, so no record content is kept.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class ChartAreaBuilder extends ChartRecordParser
{
	ChartAreaBuilder(BiffRecordReader reader, RecordStream recordStream, WorksheetCollection wsc, Worksheet ws, Chart chart)
	{
		super(reader, recordStream, wsc, ws, chart);
		chart.getChartArea().getBorder().setAuto(true);
		chart.getChartArea().getArea().getFillFormat().setFillType(2);
		chart.getChartArea().getArea().setForegroundColor(Color.getWhite());
	}

	@Override
	void readRecords(ArrayList records)
			throws Exception
	{
		this.header = this.stream.readHeader(this.reader);
		// The low 16 bits of the header are the body length to skip.
		this.stream.skip(this.header & 0xFFFF);
	}

	@Override
	void readState(RecordState recordState)
			throws Exception
	{
		this.header = this.stream.readHeader(this.reader);
		if ((this.header & 0xFFFF) != 0)
			this.stream.skip(this.header & 0xFFFF);
		// Tells the caller to expect record type 63 next.
		recordState.setNextType(63);
	}
}
