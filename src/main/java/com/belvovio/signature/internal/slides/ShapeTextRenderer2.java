/*
 * Lays out and styles the display-unit label of a chart axis as a text box. The constructor reads
 * the axis's display-unit settings and, when they are automatic and the axis position is 1 or 2,
 * sets the unit value to 90 on that shared settings object. onLayout sizes the box from the chart,
 * while the font, colour and rotation come from the same settings.
 */
package com.belvovio.signature.internal.slides;

class ShapeTextRenderer2 extends AbstractTextShape
{
	private AxisDisplayUnit layout;

	ShapeTextRenderer2(AxisContext sourceShape) {
		this.layout = sourceShape.getDisplayUnit();
		this.sourceShape = sourceShape;
		// Only positions 1 and 2 count as vertical, and the value is changed only for automatic
		// settings, so explicit settings are kept.
		boolean isVertical = this.sourceShape.getAxis().getPosition() == 1 || this.sourceShape.getAxis().getPosition() == 2;
		if (this.layout.isAuto()) {
			if (isVertical) {
				this.layout.setDisplayUnit(90);
			}
		}
	}

	final int getPosition() {
		return this.sourceShape.getAxis().getPosition();
	}

	private AxisContext sourceShape;

	/**
	 * Position and size updates do nothing, and so does attachShape; all the work happens in
	 * onLayout.
	 */
	@Override
	protected void onPositionUpdate(ValueRange slotRect) {
	}

	@Override
	protected void onSizeUpdate(ValueRange slotRect) {
	}

	@Override
	protected void onLayout(ValueRange slotRect) {
		ChartContext chart = this.sourceShape.getChart();
		RenderState size = new RenderState(chart.getWidth34(), chart.getHeight33());
		// The box gets 85% of the chart's first dimension and 60% of its second, so a 500 by 400
		// chart gives 425 by 240.
		RenderState autoSize = new RenderState(size.coordX * 0.85F, size.coordY * 0.6F);
		AutoShape shape = addTextBox(this.layout.getUnitLabel(), autoSize.coordX, autoSize.coordY);
		applyTextFormat(shape.ic().ic());
	}

	@Override
	protected com.belvovio.signature.internal.c.a.s.internal.drawing.FontDescriptor getFont() {
		return this.layout.getLabelMetrics();
	}

	@Override
	protected com.belvovio.signature.internal.drawing8.ColorValue getTextColor() {
		return this.layout.getLabelColor();
	}

	@Override
	protected void attachShape(AutoShape shape) {
	}

	@Override
	protected float getRotation() {
		return this.layout.getDisplayUnit2();
	}
}
