/*
 * Holds full metric records for the first glyphs and bare left side bearings for the rest;
 * getMetric supplies the advance width for the latter.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class HorizontalMetrics
{
	HorizontalMetric[] metrics;
	short[] leftSideBearings;

	HorizontalMetrics(LittleEndianReader reader, int metricCount, int glyphCount)
	{
		this.metrics = (HorizontalMetric[]) SystemArray.dataOf(
			SystemArray.newArray(TypeUtils.typeOf(HorizontalMetric.class), metricCount));
		for (int i = 0; i < this.metrics.length; i++)
		{
			this.metrics[i] = new HorizontalMetric(reader);
		}
		// glyphCount must be at least metricCount, since the difference sizes this array.
		this.leftSideBearings = new short[glyphCount - metricCount];
		for (int i2 = 0; i2 < this.leftSideBearings.length; i2++)
		{
			this.leftSideBearings[i2] = reader.readInt16();
		}
	}

	public HorizontalMetric getMetric(int index)
	{
		if (index < this.metrics.length)
		{
			return this.metrics[index];
		}
		// Past the records, the last advance width is reused with the matching bearing, or 0 past
		// the bearing array. With 3 records and 2 bearings, index 4 gets bearing 1 and index 6
		// gets 0. This path needs at least one record.
		HorizontalMetric metric = this.metrics[this.metrics.length - 1].copy();
		short side = 0;
		if (index - this.metrics.length < this.leftSideBearings.length)
		{
			side = this.leftSideBearings[index - this.metrics.length];
		}
		return new HorizontalMetric(metric.advanceWidth, side);
	}
}
