/*
 * Applies a chart element's Format by passing its 3D effect, fill and line to LineRenderer. It
 * first tries tryApplyLine and, when that returns false, falls back to drawLine followed by
 * applyLine. A 3D chart uses the effectStyle rectangle's paint, while a flat chart converts the
 * fill rectangle and uses that. The background colour passed along comes from computeBackground,
 * which varies only for plot-area targets and is chosen by the chart's style number.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeFormatter2 {
	private final ChartLayout context;

	private Format format;

	private Format getFormat() {
		return this.format;
	}

	private void setFormat(Format value) {
		this.format = value;
	}

	private Object target;

	ShapeFormatter2(Format format, ChartLayout context, Object target) {
		this.setFormat(format);
		this.context = context;
		this.target = target;
	}

	/**
	 * The fill rectangle supplies the paint area for flat charts, and effectStyle supplies it for
	 * 3D charts.
	 */
	Rectangle2 fill = new Rectangle2();
	RectangleF2 effectStyle = new RectangleF2();
	RectangleF2 shadowStyle = new RectangleF2();
	RectangleF2 glowStyle = new RectangleF2();

	final void applyFormatting() {
		ColorValue backgroundColor = computeBackground().getValue();

		/// Draw background
		ColorValue defaultBackground = getDefaultBackground().getValue();

		if (this.context.getChart().is3D()) {

			if (!LineRenderer.tryApplyLine(this.effectStyle.getPaint(), this.context.getChartBounds().getPaint(),
					this.context, this.getFormat().getEffect3D(), this.getFormat().getFill(), this.getFormat().getLine(),
					backgroundColor.getValue(), defaultBackground.getValue())) {
				LineRenderer.drawLine(defaultBackground.getValue(), backgroundColor.getValue(), this.context,
						this.effectStyle.getPaint(), this.getFormat());

				LineRenderer.applyLine(defaultBackground.getValue(), backgroundColor.getValue(), this.context,
						this.effectStyle.getPaint(), this.getFormat());
			}

		} else {

			if (!LineRenderer.tryApplyLine(RectangleF2.fromRectangle2(this.fill).getPaint(),
					this.context.getChartBounds().getPaint(), this.context, this.getFormat().getEffect3D(),
					this.getFormat().getFill(), this.getFormat().getLine(), backgroundColor.getValue(),
					defaultBackground.getValue())) {
				LineRenderer.drawLine(defaultBackground.getValue(), backgroundColor.getValue(), this.context,
						RectangleF2.fromRectangle2(this.fill).getPaint(), this.getFormat());

				LineRenderer.applyLine(defaultBackground.getValue(), backgroundColor.getValue(), this.context,
						RectangleF2.fromRectangle2(this.fill).getPaint(), this.getFormat());
			}

		}

	}

	private ColorValue computeBackground() {
		// The stored style is shifted up by one, so a stored 33 becomes 34 and falls into the
		// second band.
		int style = this.context.getChart().getStyle() + 1;

		if (!TypeHelper.isOfType(this.target, ChartPlotArea.class)
				&& !TypeHelper.isOfType(this.target, IChartPlotArea.class)) {
			/// element is not the plot area

			/// for all elements except for the plot area, the default background is used
			return ColorValue.DEFAULT.getValue();
		} else {

			// A style of 32 or less keeps the default. Styles 33 and 34 shade scheme colour 0 by
			// 0.5, and styles 35 to 40 shade scheme colour style-34 (1 to 6) by 0.2. Above 40,
			// scheme colour 0 is shaded by 0.95. Every shaded result is made fully opaque with
			// alpha 255.
			if (style <= 32) {
				return ColorValue.DEFAULT.getValue();
			} else if (style <= 34) {

				ColorValue color = this.context.getChart().getColorScheme((byte) 0).getValue();
				LineRenderer.createShade(color.getValue(), 0.5).applyTo(color);
				return ColorValue.withAlpha(255, color.getValue());
			} else if (style <= 40) {

				// For example, a stored style of 36 becomes 37, so scheme colour 3 is shaded by
				// 0.2.
				ColorValue color = this.context.getChart().getColorScheme((byte) (style - 34)).getValue();
				LineRenderer.createShade(color.getValue(), 0.2).applyTo(color);
				return ColorValue.withAlpha(255, color.getValue());
			} else {

				ColorValue color = this.context.getChart().getColorScheme((byte) 0).getValue();
				LineRenderer.createShade(color.getValue(), 0.95).applyTo(color);
				return ColorValue.withAlpha(255, color.getValue());
			}

		}

	}

	/**
	 * Returns the default colour whatever the target or chart.
	 */
	private ColorValue getDefaultBackground() {
		return ColorValue.DEFAULT.getValue();
	}
}
