/*
 * Builds the four-byte chart properties record of type 4164. The low byte of the chart's flags is
 * widened with extra bits for a manual plot area and for more than one series, and its first two
 * converted bytes fill bytes 0 and 1. The empty-cell plotting mode goes into byte 2. The
 * constructor and update use the same encoding, and both write the adjusted flags back to the
 * chart.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.base.system.ByteConverter;

class ChartPropertiesRecord extends RecordBase {
	long reserved;

	ChartPropertiesRecord(Chart chart) {
		this.reserved = 0L;
		this.setRecordType(4164);
		this.setDataLength(4);
		this.data = new byte[4];
		int bitFlags = chart.getFlags() & 255;
		if (!chart.getPlotArea().isAutoPosition() || !chart.getPlotArea().isAutoSize()) {
			// 24 sets two bits at once whenever either the position or the size of the plot area
			// is not automatic.
			bitFlags |= 24;
		}

		if (chart.series.getCount() > 1) {
			bitFlags |= 1;
		}

		System.arraycopy(ByteConverter.getBytes(bitFlags), 0,
				this.data, 0, 2);
		chart.setFlags((byte) bitFlags);
		// Only modes 1 and 2 are stored, so any other mode leaves byte 2 at zero; byte 3 is never
		// written and stays zero.
		switch (chart.getPlotEmptyCellsType()) {
			case 1 :
				this.data[2] = 1;
				break;
			case 2 :
				this.data[2] = 2;
		}

	}

	void update(Chart chart) {
		this.data = new byte[4];
		int bitFlags = chart.getFlags() & 255;
		if (!chart.getPlotArea().isAutoPosition() || !chart.getPlotArea().isAutoSize()) {
			bitFlags |= 24;
		}

		if (chart.series.getCount() > 1) {
			bitFlags |= 1;
		}

		System.arraycopy(ByteConverter.getBytes(bitFlags), 0,
				this.data, 0, 2);
		chart.setFlags((byte) bitFlags);
		switch (chart.getPlotEmptyCellsType()) {
			case 1 :
				this.data[2] = 1;
				break;
			case 2 :
				this.data[2] = 2;
		}

	}
}
