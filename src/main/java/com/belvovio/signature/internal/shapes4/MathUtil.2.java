/*
 * Draws the labels and tick marks of a chart axis. Value labels are spread across the plot area's
 * width, category labels are stacked down its height, and nested multi-level category labels get
 * divider lines. Each method reads scale, position and style from the ChartAxis. Text goes through
 * the render context; lines go through the axis line sink. drawCategoryLabels finishes by calling
 * drawMultiLevelLabels, which calls drawDividerLines for each item's children. drawValueLabels
 * sets anchor sizes on the layout state before drawing and flushes the layout manager last.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.drawing.core.FormulaCasting;
import com.belvovio.signature.internal.shapes4.drawing.core.ValueConverter;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.drawing.core.model.graphics.GraphicsState;
import java.util.ArrayList;
import java.util.List;

final class MathUtil
{
	private static double defaultRatio = 0.98;
	private static double epsilon = 1E-10;
	private static float minStep = 0.01f;
	private static float gapSize = 1.9f;
	private static float tickPadding = 2.2f;
	
	/**
	 * Walks the axis categories and draws one label for each value whose gap to a neighbour equals
	 * the major unit. In the non-reversed branch datMax sits at the plot area's left edge and
	 * datMin at its right edge; the reversed branch swaps them.
	 */
	static void drawValueLabels(RenderContext3 ga, ChartAxis ca, boolean holder, float f, PlotArea ae, ChartOptions ao) throws Exception {
		// Returns before ao.prepare() runs, so nothing is prepared or flushed for an empty plot
		// area.
		if (LabelBuilder.isEmpty(ae)) return;
		ao.prepare();
		Chart c = ca.getChart();
		
		TickLabelOptions tico = ca.getTickOptions();				 
		DataPoint dp = ao.getSeriesList().get(0);
		// With a null first entry the label text is empty and percent defaults to true;
		// transLegend is then false, so the formatCellValue path is used.
		String text = dp != null ? dp.getLabelText() : "";
		boolean percent = dp != null ? dp.isLabelVisible() : true;
		boolean transLegend = tico.isLegendVisible() && dp != null;

		float offsetY = 0;
		LayoutContext lm = ca.getLayout();
		float doublePads = 2 * ca.getPadding();
		float mid = ca.extent / 2.0f;
		
		// Position 1 puts labels below the plot bottom plus twice the padding. Position 2 puts
		// them one tick length above the top. Position 3 places them around f, on the side holder
		// picks. Any other position leaves offsetY at 0. Placements above a line subtract the line
		// height from the anchor height.
		if (ca.position == 1)
		{
			offsetY = ae.getBottom() + doublePads;
			lm.getState().anchor.setHeight((int) (offsetY + ca.tickLength));
		}
		else if (ca.position == 2)
		{
			offsetY = ae.getY() - ca.tickLength;
			lm.getState().anchor.setHeight((int) (offsetY) - lm.getState().getLineHeight());
		}
		else if (ca.position == 3)
		{
			if (holder)
			{
				offsetY = f - ca.tickLength;
				lm.getState().anchor.setHeight((int) (offsetY) - lm.getState().getLineHeight());
			}
			else
			{
				offsetY = f + doublePads;
				lm.getState().anchor.setHeight((int) (offsetY + ca.tickLength));
			}
		}

		lm.getState().anchor.setWidth(ae.getRight() - lm.getState().anchor.getWidth());
		
		ArrayList series = ca.categories;
		// On logarithmic axes the minimum, maximum and major unit are all moved into log space, so
		// the position math and the spacing test below compare like with like.
		double datMin = ca.isLogarithmic() ? ca.toLog(ca.getMinimum()) : ca.getMinimum();
		double datMax = ca.isLogarithmic() ? ca.toLog(ca.getMaximum()) : ca.getMaximum();
		double majUnit = ca.isLogarithmic() ? ca.toLog(ca.getMajorUnit()) : ca.getMajorUnit();
		// decs drives the rounding step further down, which runs only while decs is under 15.
		int decs = LabelBuilder.decimalPlaces(majUnit);

		if (!ca.isReversed()) {
			for (int i0 = 0; i0 < series.size(); i0++) {
				double value = datMax + majUnit * (series.size() - 1 - i0);
				double dd = ValueConverter.toDouble(series.get(i0));

				// Since the test is i0 - 1 > 0, entries from index 2 on compare against the
				// previous one, and indices 0 and 1 compare against the next one. For example,
				// with major unit 10 and entries 0, 10, 25, index 2 has gap 15, which is not 10,
				// so it is skipped.
				if (i0 - 1 > 0){
						int sh = LabelBuilder.precisionOf(dd, (double) series.get(i0 - 1));
						if (!DoubleMath.equalsWithinUlp(Math.abs(LabelBuilder.difference(dd, (double) series.get(i0 - 1))),
								LabelBuilder.roundTo(majUnit, sh))) {
							continue;
						}
				}
				else if (i0 + 1 < series.size()) {
						int sh = LabelBuilder.precisionOf(dd, (double) series.get(i0 + 1));
						if (!DoubleMath.equalsWithinUlp(Math.abs(LabelBuilder.difference(dd, (double) series.get(i0 + 1))),
								LabelBuilder.roundTo(majUnit, sh))) {
						continue;
						}
				}

				// Example: datMin 0, datMax 100, width 200 and dd 25 give (25 - 100) / (0 - 100) *
				// 200 = 150, so px is x + 150.
				float px = (float)(ae.getX() 
								+ (dd - datMax) / (datMin - datMax) * ae.getWidth());
				
				// Position 0 computes px but draws nothing.
				if (ca.position != 0){
					if (decs < 15) dd = LabelBuilder.roundTo(dd, decs);
					
					double val = ca.isLogarithmic() ? ca.fromLog(dd) : dd;
					// Percent axes replace the label text with "0%". Otherwise a linear value is
					// multiplied by 10 to the layout's decimals, so decimals 2 turns 1.5 into 150;
					// log values stay unscaled.
					if(ca.isPercent())
					{
						text = "0%";
					}
					else
					{
						val = ca.isLogarithmic() ? val : (val * Math.pow(10, ca.getLayout().getDecimals()));
					}
					String str = "";
					Color col = tico.getColor();

					// The legend path formats with the chart's culture, label text and percent
					// flag. The other path uses formatCellValue and takes its colour from the tick
					// format.
					if (transLegend)
					{						
						str = LabelFormatter.formatLabel(c.getExportingCulture(), val, text, percent, c.isUseDefaults());
						col = LabelFormatter.labelColor(val, text, col, ca);
					}
					else
					{
						str = formatCellValue(ca, val);
						col = LabelFormatter.labelColor(val, tico.getFormat(), col, ca);
					}
					
					// The box is centred on px: its left edge is px minus half the extent and its
					// height is the tick length less twice the padding.
					RectangleF2 rect = new RectangleF2(px - mid, 
							offsetY, ca.extent, ca.tickLength - doublePads);

					drawTextBox(ca, str, rect);
					drawText(ga, PlotArea.fromRectangle(rect), str, tico.getAngle(), 
						FormulaCasting.castTo(tico.getTextOptions(), TextOptions.class), tico.getFont(), col, 1, 1, c.isLandscape());
				}
			}
		}
		else {
			// Walks the same entries from last to first, with the same neighbour-spacing filter as
			// the forward loop.
			for (int i0 = series.size() - 1; i0 >= 0; i0--) {
				double dd = ValueConverter.toDouble(series.get(i0));

				if (i0 - 1 > 0) {
						int sh = LabelBuilder.precisionOf(dd, (double) series.get(i0 - 1));
						if (!DoubleMath.equalsWithinUlp(Math.abs(LabelBuilder.difference(dd, (double) series.get(i0 - 1))),
								LabelBuilder.roundTo(majUnit, sh))) {
								continue;
							}
					}
				else if (i0 + 1 < series.size()) {
					int sh = LabelBuilder.precisionOf(dd, (double) series.get(i0 + 1));
					if(!DoubleMath.equalsWithinUlp(Math.abs(LabelBuilder.difference(dd, (double) series.get(i0 + 1))),
							LabelBuilder.roundTo(majUnit, sh)))
							continue;
					}

				// Example: datMin 0, datMax 100, width 200 and dd 25 give (0 - 25) / (0 - 100) *
				// 200 = 50, so px is x + 50.
				float px = (float)(ae.getX() 
							+ (datMin - dd) / (datMin - datMax) * ae.getWidth());

				if (ca.position != 0){
					if (decs < 15) dd = LabelBuilder.roundTo(dd, decs);
					
					double val = ca.isLogarithmic() ? ca.fromLog(dd) : dd;
					if(ca.isPercent())
					{
						text = "0%";
					}
					else
					{
						val = ca.isLogarithmic() ? val : (val * Math.pow(10, ca.getLayout().getDecimals()));
					}
					
					String str = "";
					Color col = tico.getColor();

					if (transLegend)
					{						
						str = LabelFormatter.formatLabel(c.getExportingCulture(), val, text, percent, c.isUseDefaults());
						col = LabelFormatter.labelColor(val, text, col, ca);
					}
					else
					{
						str = formatCellValue(ca, val);
						col = LabelFormatter.labelColor(val, tico.getFormat(), col, ca);
					}

					RectangleF2 rect = new RectangleF2(px - mid, 
							offsetY, ca.extent, ca.tickLength - doublePads);

					drawTextBox(ca, str, rect);
					drawText(ga, PlotArea.fromRectangle(rect), str, tico.getAngle(), 
						FormulaCasting.castTo(tico.getTextOptions(), TextOptions.class), tico.getFont(), col,	1, 1, c.isLandscape());	
				}
			}				
		}
		
		// Runs after both loops, so every label's anchor change is written out together.
		lm.flush();
	}
	
	/**
	 * Tick mark style 2 draws nothing. Style 0 draws on both sides of the line. Styles 1 and 3
	 * draw on one side, chosen by holder and swapped when the sibling axis is flipped. Any other
	 * style leaves both flags false, so the loop runs without drawing.
	 */
	private static void drawTickMarks(RenderContext3 ga, ChartAxis ca, boolean holder, float from, float full, float to, PlotArea ae) {
		
		boolean tickStraight = ca.getTickMarkStyle() == 2;
		if (tickStraight) return;		
		
		ChartAxis oa = getSiblingAxis(ca);
		boolean tickTop = false, tickBot = false;

		// Style 1, not flipped: holder draws below and no holder draws above. Style 3 is the
		// mirror image, and flipping the sibling axis swaps both cases.
		switch (ca.getTickMarkStyle()) {
		
		case 0:
			tickTop = true;
			tickBot = true;
			break;
			
		case 1:
			tickTop = true;
			
			tickBot = holder ? true : false;
			tickTop = holder ? false : true;			
			
			if (oa.flipped) {
				tickTop = holder ? true : false;
				tickBot = holder ? false : true;
			}
			break;
		case 3:
			tickBot = true;
			
			tickTop = holder ? true : false;
			tickBot = holder ? false : true;	
				
			if (oa.flipped) {
				tickTop = holder ? false : true;
				tickBot = holder ? true : false;
			}
			break;
		}				

		double datMin = ca.isLogarithmic() ? ca.toLog(ca.getMinimum()) : ca.getMinimum();
		double datMax = ca.isLogarithmic() ? ca.toLog(ca.getMaximum()) : ca.getMaximum();
		double range = ca.isLogarithmic() ? ca.toLog(ca.getValueRange()) : ca.getValueRange();
		// The sign of step follows range / (datMax - datMin). A reversed axis starts at the far
		// end and negates it.
		float step = (float)(range / (datMax - datMin) * (to - full));
		float x0 = full;
		
		if (ca.isReversed()) {
			x0 = to;
			step = -step;
		}
		
		// The do-while always draws at least the starting tick, then continues while x0 stays
		// within full..to. Example: full 0, to 300, step 60 gives ticks at 0, 60, up to 300. Top
		// ticks rise from 'from' by the tick size and bottom ticks drop by it.
		do {
			if (tickTop) ca.getLineSink().drawLine(x0, from, x0, from - ca.getTickSize());
			if (tickBot) ca.getLineSink().drawLine(x0, from, x0, from + ca.getTickSize());
			x0 += step;
		} while (full <= x0 && x0 <= to);		
		
	}
	
	/**
	 * Side selection works as in drawTickMarks. itemCount and size arrive in log space and are
	 * turned back with fromLog. Each minor tick at value i0 is placed by mapping toLog(i0) from
	 * the scale range onto full..to, measured from 'to' when the axis is reversed.
	 */
	private static void drawMinorTickMarks(RenderContext3 ga, ChartAxis ca, boolean holder, float from, float full, float to, double itemCount, double size) {
		boolean tickStraight = ca.getTickMarkStyle() == 2;
		if (tickStraight) return;
		
		ChartAxis oa = getSiblingAxis(ca);
		boolean tickTop = false, tickBot = false;
		
		switch (ca.getTickMarkStyle()){		
		case 0:
			tickTop = true;
			tickBot = true;
			break;		
		case 1:
			tickTop = true;
			
			tickBot = holder ? true : false;
			tickTop = holder ? false : true;			
			
			if (oa.flipped) {
				tickTop = holder ? true : false;
				tickBot = holder ? false : true;
			}
			break;
		case 3:
			tickBot = true;
			
			tickTop = holder ? true : false;
			tickBot = holder ? false : true;	
				
			if (oa.flipped) {
				tickTop = holder ? false : true;
				tickBot = holder ? true : false;
			}
			break;
		}

		double lower = ca.fromLog(size);
		double actualItemCount = ca.fromLog(itemCount);
		// Example: 100 items and 4 major ticks give a step of 25. The loop then tries 25, 50 and
		// 75, since 100 is not under 87.5. With lower at 30, only values above 40 are drawn, so 25
		// is skipped.
		double step = actualItemCount / ca.getMajorTickCount();

		if (!ca.isReversed()) {
			for (double i0 = step; i0 < actualItemCount - step * 0.5; i0 += step) {
				if (!(i0 > lower + step * 0.4))
					continue;
				
				float o = (float) (full + (ca.toLog(i0) - ca.getScaleMin()) 
							* (to - full) / (ca.getScaleMax() - ca.getScaleMin()));
				if (tickTop)
					ca.getLineSink().drawLine(o, from, o, from - ca.getTickSize());
				if (tickBot)
					ca.getLineSink().drawLine(o, from, o, from + ca.getTickSize());
			}
		} else {
			for (double i0 = step; i0 < actualItemCount - step * 0.5; i0 += step) {
				if (!(i0 > lower + step * 0.4))
					continue;
				
				float o = (float) (to - (ca.toLog(i0) - ca.getScaleMin()) 
							* (to - full) / (ca.getScaleMax() - ca.getScaleMin()));
				
				if (tickTop)
					ca.getLineSink().drawLine(o, from, o, from - ca.getTickSize());
				if (tickBot)
					ca.getLineSink().drawLine(o, from, o, from + ca.getTickSize());
			}
		}
	}
	
	/**
	 * Display mode 2 hands off to drawStaggeredLabels. Otherwise each category gets a row in the
	 * plot area's height, with the label column left of the plot for position 1, right for
	 * position 2, and beside f for position 3. Alignment 8 is used on the left side and 7 on the
	 * right.
	 */
	static void drawCategoryLabels(RenderContext3 ga, ChartAxis ca, boolean holder, float f, PlotArea ae, int oc) throws Exception {
		if (LabelBuilder.isEmpty(ae)) return;
		
		if (ca.getDisplayMode() == 2)
		{
			drawStaggeredLabels(ga, ca, holder, f, ae);
			return;
		}
		
		Chart c = ca.getChart();
		float offsetX = 0;
		float offsetY = 0;
		// The gap between the axis line and the label column: padding plus tick size plus the tick
		// options' label padding.
		float delta = ca.getPadding() + ca.getTickSize() + ca.getTickOptions().getLabelPadding();
		float ungulate = ca.tickLength / 2.0f;

		String sl = "";
		int align = 8;
		
		if (ca.position == 1)
		{
			offsetX = ae.getX() - ca.labelWidth - delta;
			offsetY = ae.getX() - delta;
			
		}else if (ca.position == 2)
		{
			offsetX = ae.getRight() + delta;
			offsetY = ae.getRight() + delta;
			align = 7;
		}
		else if (ca.position == 3)
		{
			if (holder)
			{
				offsetX = f + delta;
				offsetY = f + delta;
				align = 7;
			}
			else
			{
				offsetX = f - delta - ca.labelWidth;
				offsetY = f - delta;
			}
		}
		
		int iStep = 0;
		int divs;
		// Without between-ticks and auto scale, the labels sit on oc - 1 gaps, raised to 1 so the
		// divide is never by zero. Example: height 300 and oc 4 give diff 100, or 75 when between
		// ticks.
		if (!ca.isBetweenTicks() && !(c.isAutoScale()))
		{
			divs = oc - 1;
			if (divs == 0) divs = 1;
		}
		else
		{
			divs = oc;
		}
		
		double diff = ae.getHeight() / (double)divs;
		TickLabelOptions tico = ca.getTickOptions();		
		
		ArrayList compositeLabels = null;		
		ArrayList[] catLevels = null;
		
		// Orientation 0 labels with category names and their level lists; any other orientation
		// uses series names.
		if (ca.getOrientation() == 0)
		{
			compositeLabels = c.getSeriesCollection().getCategoryNames();		
			catLevels = c.getSeriesCollection().getCategoryNameLists();	
		}
		else
		{
			compositeLabels = c.getSeriesCollection().getSeriesNames();
			catLevels = c.getSeriesCollection().getSeriesNameLists();
		}
		boolean transLegend = tico.isLegendVisible() && compositeLabels.size() > 0;
		
		for (int i0 = 0; i0 < oc; i0++) {
			// When between ticks or auto scaled, half a row is added so labels land mid-band.
			double dd = (i0 + 1) * diff;
			
			if (ca.isBetweenTicks() || ca.getChart().isAutoScale())
			{
				dd += diff / 2;
			}

			float rowY;
			float pivotY;
			if (ca.isReversed())
			{
				float px = (float)(ae.getY() 
								+ (i0 + 1) * diff);
				rowY = (float)(ae.getY() 
								+ dd - diff);
				pivotY = (float)(ae.getY() 
								+ dd - diff);
			}
			else
			{
				float px = (float)(ae.getY() 
								+ ae.getHeight() - (i0 + 1) * diff);
				// Counted up from the bottom. Example: height 300, diff 75, between ticks, i0 0
				// gives dd 112.5 and rowY y + 262.5. The reversed branch counts down from the top
				// and gives y + 37.5.
				rowY = (float)(ae.getY() 
								+ ae.getHeight() - dd + diff);
				pivotY = (float)(ae.getY() 
								+ ae.getHeight() - dd + diff);
			}

			int pAng = align;
			
			if (ca.position != 0)
			{			
				// Only every labelInterval-th index that also has a category gets a label.
				if (i0 % ca.getLabelInterval() == 0 && i0 < ca.categories.size())
				{
					String sl0 = "";
					Color col = tico.getColor();
	
					boolean percent = false;
					if (transLegend)
					{
						sl0 = i0 < compositeLabels.size() ? ((CellNode) compositeLabels.get(i0)).getText() : "";
						percent = i0 < compositeLabels.size() ? ((CellNode) compositeLabels.get(i0)).isPercentage() : false;
						sl = LabelFormatter.formatLabel(c.getExportingCulture(), ca.categories.get(i0), sl0, percent, c.isUseDefaults());
						col = LabelFormatter.labelColor(ca.categories.get(i0), sl0, col, ca);
					}
					else
					{
						sl0 = formatCellValue(ca, ca.categories.get(i0));
						sl = sl0;
						col = LabelFormatter.labelColor(ca.categories.get(i0), tico.getFormat(), col, ca);
					}
					
					// Per-label custom sizes replace the default extent-by-tick-length size when
					// present.
					SizeF3 sz = ca.customSizes == null ? new SizeF3(ca.extent, ca.tickLength)
						: new SizeF3(ca.customSizes[i0].getWidth(), ca.customSizes[i0].getHeight());
				
					float depth = 0;
					// Depth is the height at angle 0 and the width at plus or minus 90; any other
					// angle leaves it at 0. A depth above 1.5 times the font size switches
					// alignment 8 to 1. For example, font size 10 and depth 16 make the switch.
					if(ca.getTickOptions().getAngle() == 0)
					{	
						depth = sz.getHeight();
					}
					else if(Math.abs(ca.getTickOptions().getAngle()) == 90)
					{					
						depth = sz.getWidth();
					}
					
					if (depth > ca.getTickOptions().getFont().getSize() * 1.5f && pAng == 8)
						pAng = 1;
					
					// The box starts at offsetX with its top half a tick length above rowY.
					RectangleF2 rect = new RectangleF2(offsetX, rowY - ungulate, 
						ca.labelWidth, ca.labelHeight);
					
					boolean textFit = LabelBuilder.hasText(sl);
					ArrayList groups = LabelBuilder.wrapText(sl, tico.getMaxWidth(), tico.getTextOptions(), false);
					
					// Wrapped text at angle 0 or plus or minus 90 goes through AxisLabelRenderer.
					// Other angles are drawn about the pivot at (offsetY, pivotY). Everything else
					// falls through to drawText with the chosen alignment.
					if (groups.size() > 0 && (Math.abs(tico.getAngle()) == 90 || tico.getAngle() == 0)) {		
						// The saved graphics entry is added back after drawing, so the move and
						// the negated angle applied for rotated text do not leak into later
						// labels.
						GraphicsState save = ga.getEntry();
						RectangleF2 backArea = rect;
						if(tico.getAngle() != 0)
						{
							float nx = backArea.getX() + backArea.getWidth() / 2;
							float ny = backArea.getY() + backArea.getHeight() / 2;
							// For rotated text the box is rebuilt with width and height swapped
							// and centred on the origin, because the context has been moved to the
							// original box's centre.
							backArea = new RectangleF2(-backArea.getHeight() / 2, -backArea.getWidth() / 2,
									backArea.getHeight(), backArea.getWidth());
							ga.moveBy(nx, ny);
							ga.setScale((float) -tico.getAngle());
						}
						
						int alignX = 1;
						int alignY = 1;
						TextBuffer text = new TextBuffer();
						StyleFlags style = new StyleFlags();
						
						LabelBuilder.appendLines(groups, text, tico.getFont(),
							col, style);
						
						TextAlignment2 alignment = new TextAlignment2();
						alignment.setOffsetX(TextMeasurer2.mapAlignment(alignX));							
						alignment.setOffsetY(TextMeasurer2.mapAlignment(alignY));
						
						AxisLabelRenderer aw = new AxisLabelRenderer(backArea, 
								alignment, text, tico.getFont(), textFit);
						
						aw.textOptions = FormulaCasting.castTo(tico.getTextOptions(), TextOptions.class);
						aw.warningCallback = c.getAutoFit().getWarningCallback();
						aw.draw(ga, c.isLandscape());
						ga.addEntry(save);
					}
					else if (tico.getAngle() != 0 && tico.getAngle() != 90 && tico.getAngle() != -90)
					{
						if (groups.size() == 0)
						{
							drawAxisLabel(ga, sl, new PointF2(offsetY, pivotY), new SizeF3(ca.labelWidth, 
								ca.labelHeight), tico.getAngle(), tico.getFont(), col, ca.getLabelLines());
						}
						else
						{
							drawAxisLabelWithOptions(ga, sl, new PointF2(offsetY, pivotY), new SizeF3(ca.labelWidth, 
								ca.labelHeight), tico.getAngle(), tico.getFont(), col, ca.getLabelLines(), tico);
						}
					}
					else
					{
						if ((c.getChart().getPlotArea().isVisible())
								&& ca.getRotationAngle() != 0
								&& tico.getAngle() == 0
								&& !tico.isVertical()
								&& tico.isItalic() == false
								&& ca.getLabelLines() == 1
								&& (c.getPlotHeight() == 7 || c.getPlotHeight() == 6) 
								&& !c.getChart().isStacked())
						{
							// Try to adjust indent and width
							SizeF3 szFull = ga.createLayer(sl, tico.getFont());
							float width = szFull.getWidth();
							boolean wasShortened = false;
													
							// Truncation runs only when the text is wider than the box and twice
							// its height exceeds the row spacing.
							if( width > rect.getWidth() && szFull.getHeight() * 2 > diff)	
							{
								// Widens the box leftwards by the overflow, but by no more than
								// its x. Example: x 20, width 50 and text width 80 give delta0 20,
								// so x becomes 0 and width 70.
								float delta0 = Math.min(rect.getX(), width - rect.getWidth());
								
								// Extend to left
								rect.setX(rect.getX() - delta0);
								rect.setWidth(rect.getWidth() + delta0);

								// Try to fit by symbols
								while( width > rect.getWidth() + 0.5f && sl.length() > 1)
								{
									// Each pass drops one character and measures the shortened
									// text with "..." appended. It stops once the width is within
									// 0.5 of the box or one character is left.
									sl = sl.substring( 0, 0 + (sl.length() - 1));
									String str = sl + "...";
									width = ga.createLayer(str, tico.getFont()).getWidth();
									wasShortened = true;									
								}	

								// Append trailer
								if (wasShortened)
									sl += "...";
							}
						}									
						drawTextBox(ca, sl, rect);
						drawText(ga, PlotArea.fromRectangle(rect), sl, tico.getAngle(), 
							FormulaCasting.castTo(tico.getTextOptions(), TextOptions.class), tico.getFont(), col, pAng, 1, c.isLandscape());
					}
				}
			}						
		}
		
		// Multi-level labels need at least one level, some labels and a drawn position. Their
		// column starts beyond the label column by the extent plus one delta per level plus one
		// more.
		if (!(catLevels == null || catLevels.length == 0) && compositeLabels.size() > 0
				&& ca.position != 0)
		{
			int ranks = catLevels.length + 1;
			float padding = delta * (float) ranks;
			boolean leftToRight = false;
			float ruler = ae.getX();
			
			if (ca.position == 1)
			{
				offsetX = ae.getX() - ca.extent - padding;
				leftToRight = true;
				ruler = ae.getX();				
			}
			else if (ca.position == 2)
			{
				offsetX = ae.getRight() + padding + ca.extent;
				leftToRight = false;
				ruler = ae.getRight();
			}
			else if (ca.position == 3)
			{
				if (holder)
				{
					offsetX = f + padding + ca.extent;
					leftToRight = false;					
				}
				else
				{
					offsetX = f - padding - ca.extent;
					leftToRight = true;
				}
				ruler = f;
			}
			
			float off = 0;			
			
			// Level bands are laid from the plot bottom upwards, or from the top downwards when
			// the axis is reversed.
			if (!ca.isReversed())
			{
				off = (float)(ae.getBottom());				
			}			
			else
			{
				off = (float)(ae.getY());				
			}			
			
			drawMultiLevelLabels(ga, catLevels, leftToRight, ca, tico, diff, ae, delta, ruler, offsetX, off);								
		}				
	}
	
	/**
	 * Each level becomes a column. Each item's band height is its computed size times diff, and
	 * its text is measured at 90 degrees inside that band and centred in it. A boundary line runs
	 * from lineStart to columnX at each band start and once after the last band. holder set means
	 * the column grows to the right of columnX.
	 */
	private static void drawMultiLevelLabels(RenderContext3 ga, ArrayList[] catLevels, boolean holder, ChartAxis ca, TickLabelOptions tico, 
			double diff, PlotArea ae, float spacing, float lineStart, float columnX, float initY) throws Exception {
				
		Chart c = ca.getChart();
		float off = initY;
		
		for (int levIndex = 0; levIndex < catLevels.length; levIndex++)
		{
			SizeF2 totalSize = new SizeF2(0, 0);
			List level = catLevels[levIndex];
			
			for (int i = 0; i < level.size(); i++)
			{									
				CellNode ci = (CellNode) level.get(i);
				float step = (float)(computeItemSize(ci) * diff);
				
				String ln = LabelFormatter.formatLabel(c.getExportingCulture(), ci.getValue(), ci.getText(), ci.isPercentage(), c.isUseDefaults());
				
				totalSize = TextMeasurer2.measureRotatedTextInRect(c.getPrintAll(), ln, 90, tico.getFont(), 
					new SizeF3(ae.getSize().getWidth(), step), 1, 1, tico.getSpacing(), c.isLandscape());
				
				float offset = 0;
				
				if(holder)
				{
					offset = columnX;
				}
				else
				{
					offset = columnX - totalSize.getWidth();
				}
				
				float ccx = off;
				if (!ca.isReversed())
				{					
					ccx -= step / 2 + totalSize.getHeight() / 2;
				}
				else
				{
					ccx += step / 2 - totalSize.getHeight() / 2;
				}				
				
				drawText(ga, PlotArea.fromRectangle(new RectangleF2(offset, ccx, 
					totalSize.getWidth(), totalSize.getHeight())), ln, 90, 
					FormulaCasting.castTo(tico.getTextOptions(), TextOptions.class), tico.getFont(), tico.getColor(), 
						1, 9, c.isLandscape());
				
				// The line is drawn at the band's start before 'off' moves on, so each item's
				// leading edge gets a line.
				ca.getLineSink().drawLine(lineStart, off, columnX, off);										
				
				// Unless label mode is 2, child boundaries are drawn out to just past this
				// column's text.
				if (ca.getLabelMode() != 2)
				{
					float vOffset;
					
					if (holder)
					{
						vOffset = columnX + (spacing + totalSize.getWidth());
					}
					else
					{
						vOffset = columnX - (spacing + totalSize.getWidth());
					}
					drawDividerLines(ga, ci.getChildren(), lineStart, vOffset, off, ca, diff);
				}
				
				if (!ca.isReversed())
				{
					off = off - step;
				}
				else
				{
					off = off + step;
				}
			}
			
			ca.getLineSink().drawLine(lineStart, off, columnX, off);
			off = initY;			
			
			// The next column moves by the width measured for the level's last item plus the
			// spacing. An empty level leaves the width at 0, so the column moves by the spacing
			// alone.
			if (holder)
			{
				columnX += totalSize.getWidth();
				columnX = columnX + spacing;
			}
			else
			{
				columnX -= totalSize.getWidth();
				columnX = columnX - spacing;
			}
		}		
	}								

	/**
	 * Steps through the children from initY, each by its size times diff, drawing a line from x
	 * 'size' to xOffset at each child's end. Example: initY 300, diff 20, sizes 1 then 2 give
	 * lines at 280 and 240, or 320 and 360 when the axis is reversed.
	 */
	private static void drawDividerLines(RenderContext3 ga, ChildCollection children, float size, float xOffset, float initY, ChartAxis ca, double diff)
	{
		float pos = initY;
		
		for (int i = 0; i < children.getCount(); i++)
		{
			CellNode item = (CellNode) children.getItem(i);
			float step = (float)(computeItemSize(item) * diff);
			
			if (!ca.isReversed())
			{
				pos = pos - step;
			}
			else
			{
				pos = pos + step;
			}											
			
			ca.getLineSink().drawLine(size, pos, xOffset, pos);						
		}		
				
	}						
}
