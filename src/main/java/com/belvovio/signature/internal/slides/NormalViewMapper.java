/*
 * Copies normal view settings between a ViewSettingsRecord and an INormalViewProperties object,
 * with reading and writing mirroring each other. Outline icons are stored inverted as a hide flag,
 * and bar states pass through BarStateConverter. The restored left and top sizes are stored as
 * signed ratios whose sign carries the auto-adjust flag.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.records.ViewSettingsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.SizeRatio;
import com.belvovio.signature.internal.c.a.s.internal.util2.NumberConverter;

/**
 * Maps normal view properties to and from their stored form.
 */
class NormalViewMapper
{
	static void readViewProperties(ViewSettingsRecord viewSettings, INormalViewProperties normalView)
	{
		// A missing record leaves normalView unchanged; the write direction has no such check.
		if (viewSettings == null)
			return;

		normalView.setShowOutlineIcons(!viewSettings.getHideOutlineIcons());
		normalView.setSnapVerticalSplitter(viewSettings.getSnapVerticalSplitter());
		normalView.setVerticalBarState(BarStateConverter.toBarState(viewSettings.getVerticalBarState()));
		normalView.setHorizontalBarState(BarStateConverter.toBarState(viewSettings.getHorizontalBarState()));
		normalView.setPreferSingleView(viewSettings.getPreferSingleView());
		readRestoredSize(viewSettings.getRestoredLeft(), normalView.getRestoredLeft());
		readRestoredSize(viewSettings.getRestoredTop(), normalView.getRestoredTop());
	}

	private static void readRestoredSize(SizeRatio measuredSize, INormalViewRestoredProperties restoredSize)
	{
		// The ratio is scaled to a percentage, and a negative result means auto-adjust while its
		// magnitude is kept. For example, -25/100 gives -25.0, so auto-adjust is true and the size
		// is 25.
		double scaledSize = measuredSize.getNumerator() * 100.0f / measuredSize.getDenominator();
		restoredSize.setAutoAdjust(scaledSize < 0);
		restoredSize.setDimensionSize((float)(restoredSize.getAutoAdjust() ? -scaledSize : scaledSize));
	}

	public static void writeViewProperties(INormalViewProperties normalView, ViewSettingsRecord viewSettings)
	{
		viewSettings.setHideOutlineIcons(!normalView.getShowOutlineIcons());
		viewSettings.setSnapVerticalSplitter(normalView.getSnapVerticalSplitter());
		viewSettings.setVerticalBarState(BarStateConverter.fromBarState(normalView.getVerticalBarState()));
		viewSettings.setHorizontalBarState(BarStateConverter.fromBarState(normalView.getHorizontalBarState()));
		viewSettings.setPreferSingleView(normalView.getPreferSingleView());

		writeRestoredSize(normalView.getRestoredLeft(), viewSettings.getRestoredLeft());
		writeRestoredSize(normalView.getRestoredTop(), viewSettings.getRestoredTop());
	}

	private static void writeRestoredSize(INormalViewRestoredProperties restoredSize, SizeRatio measuredSize)
	{
		// Multiplying by 1e7 over a denominator of 1e9 undoes the ×100 on read, so 25 becomes
		// 250000000/1000000000. Auto-adjust then negates the numerator.
		measuredSize.setNumerator(NumberConverter.scaleToInt(Float.valueOf(restoredSize.getDimensionSize() * 1e7f), 13));
		if (restoredSize.getAutoAdjust())
			measuredSize.setNumerator(-measuredSize.getNumerator());
		measuredSize.setDenominator(1000000000);
	}
}
