/*
 * Builds a two-byte data-labels record; writeFlags only ORs bits into the first byte, so bits set
 * by an earlier call stay set.
 */
package com.belvovio.signature.internal.shapes4;

class DataLabelsRecord extends RecordBase
{
	DataLabelsRecord()
	{
		this.setRecordType(4108);// 100C
		this.setLength(2);
		this.data = new byte[2];
	}

	void writeFlags(DataLabels dls)
	{
		if (dls.getShowValue()) this.data[0] |= 001 << 0;
		// Bit 1, and bit 2 together with the category name, require percentages to be shown on a
		// radar type.
		if (dls.getShowPercentage() && ChartTypeUtils.isRadarType(dls.O()))
		{
			this.data[0] |= 001 << 1;
			if (dls.getShowCategoryName()) this.data[0] |= 001 << 2;
		}
		if (dls.getShowCategoryName()) this.data[0] |= 001 << 4;
		if (dls.getShowSeriesName() && ChartTypeUtils.isAreaGroup(dls.getChart().getType())) this.data[0] |= 001 << 4;
		if (dls.getShowBubbleSize() && ChartTypeUtils.isPieType(dls.O())) this.data[0] |= 001 << 5;
	}
}
