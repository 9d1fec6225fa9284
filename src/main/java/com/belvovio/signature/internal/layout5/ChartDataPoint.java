/*
 * Represents one chart data point whose settings all live in a ChartState keyed by small integers:
 * index 0, explosion 1, invert-if-negative 2, bubble 3D 3, marker 4, shape properties 5 and
 * extension 6. Shape properties and the marker are also cached in fields, and their setters write
 * both the field and the state so the two agree. copy re-reads those fields from the copied state,
 * and chart-type checks guard explosion and bubble 3D.
 */
package com.belvovio.signature.internal.layout5;

public class ChartDataPoint implements IChartDataPoint, ShapeProperties11, Cloneable {
	private ChartBase chart;
	private ChartState attributes;
	private ShapeProperties10 shapeProperties;
	private ChartMarker marker;
	private ChartFormat format;

	ChartDataPoint(ChartBase chart) {
		super();
		this.chart = chart;
		this.attributes = new ChartState(chart != null ? chart.getDocument() : null);
	}

	/**
	 * The index is saved and restored because clearing wipes key 0; an existing marker keeps its
	 * identity but its properties are cleared and it is stored again.
	 */
	public void clearFormat() {
		int index = this.getIndex();
		this.attributes.clear();
		this.shapeProperties = null;
		this.setIndex(index);
		if (this.marker != null) {
			this.marker.getProperties().clear();
			this.attributes.setValue(4, this.marker);
		}

	}

	final void copyFrom(ChartDataPoint point) {
		// Attaches the other point's state as parent instead of copying values.
		this.attributes.attachParent(point.attributes);
	}

	final ChartDataPoint copy() {
		// A shallow clone first; the state is then copied and the cached fields re-pointed at the
		// copy's entries so they do not share objects with the original. The format wrapper is
		// reset so it is rebuilt for the copy.
		ChartDataPoint point = (ChartDataPoint) this.memberwiseClone();
		if (this.attributes != null) {
			point.attributes = this.attributes.copy();
		}

		if (this.shapeProperties != null) {
			point.shapeProperties = (ShapeProperties10) point.attributes.getValue(5);
		}

		if (this.marker != null) {
			point.marker = (ChartMarker) point.attributes.getValue(4);
		}

		point.format = null;
		return point;
	}

	final void setChart(ChartBase chart) {
		this.chart = chart;
	}

	final void setShapeProperties(ShapeProperties10 shapeProperties) {
		this.shapeProperties = shapeProperties;
		this.attributes.setValue(5, this.shapeProperties);
	}

	private void setMarker(ChartMarker marker) {
		this.marker = marker;
		this.attributes.setValue(4, this.marker);
	}

	@Override
	@Deprecated
	@ReservedForInternalUse
	public void materializeSpPr() {
		// Only when this point has no own entry for 5: stores a copy of the value reached through
		// getValue, or a new object.
		if (!this.attributes.hasValue(5)) {
			ShapeProperties10 inherited;
			this.setShapeProperties((inherited = (ShapeProperties10) this.attributes.getValue(5)) != null ? inherited.copy()
					: new ShapeProperties10());
		}
	}

	@Override
	@Deprecated
	@ReservedForInternalUse
	public FillFormat2 getFill() {
		return this.getShapeProperties().getFill();
	}

	@Override
	@Deprecated
	@ReservedForInternalUse
	public void setFill(FillFormat2 fill) {
		this.getShapeProperties().setFill(fill);
	}

	@Override
	@Deprecated
	@ReservedForInternalUse
	public LineFormat3 getOutline() {
		return this.getShapeProperties().getOutline();
	}

	@Deprecated
	@ReservedForInternalUse
	public void setOutline(LineFormat3 outline) {
		this.getShapeProperties().setOutline(outline);
	}

	@Override
	@Deprecated
	@ReservedForInternalUse
	public int getShapeType() {
		return 0;
	}

	@Override
	@Deprecated
	@ReservedForInternalUse
	public void setShapeType(int shapeType) {
		// Only 0 is accepted; any other value throws.
		if (shapeType != 0) {
			throw new IllegalStateException("Cannot change the shape type of this chart element.");
		}
	}

	@Override
	@Deprecated
	@ReservedForInternalUse
	public ThemeStyleProvider getThemeProvider() {
		return this.chart.getDocument().getThemeStyleProvider();
	}

	public int getIndex() {
		return ((Integer) this.attributes.getValue(0)).intValue();
	}

	final void setIndex(int index) {
		this.attributes.setValue(0, index);

	}

	@Override
	public int getExplosion() {
		return ((Integer) this.attributes.getValue(1)).intValue();
	}

	@Override
	public void setExplosion(int explosion) {
		// Allowed only for bar-group charts; otherwise the value is dropped and the owner notified
		// with code 65536.
		if (this.chart.isBarGroup()) {
			this.attributes.setValue(1, explosion);
		} else {
			this.chart.notifyOwner(65536, "Explosion is not supported by this type of chart, value will not be set.");
		}

	}

	@Override
	public boolean getInvertIfNegative() {
		return ((Boolean) this.attributes.getValue(2)).booleanValue();
	}

	@Override
	public void setInvertIfNegative(boolean value) {
		this.attributes.setValue(2, value);
	}

	@Override
	public boolean getBubble3D() {
		return ((Boolean) this.attributes.getValue(3)).booleanValue();
	}

	@Override
	public void setBubble3D(boolean value) {
		// Only chart type 15 accepts the value.
		if (this.chart.getChartType() == 15) {
			this.attributes.setValue(3, value);
		} else {
			this.chart.notifyOwner(65536, "Bubble3D is not supported by this type of chart, value will not be set.");
		}

	}

	public ChartFormat getFormat() {
		if (this.format == null) {
			this.format = new ChartFormat(this);
		}

		return this.format;
	}

	final boolean hasMarker() {
		return this.attributes.hasValue(4);
	}

	final ShapeProperties10 getShapeProperties() {
		// Falls back to the state's value, then creates and stores a new object, so this never
		// returns null.
		if (this.shapeProperties == null) {
			this.shapeProperties = (ShapeProperties10) this.attributes.getValue(5);
		}
		if (this.shapeProperties == null) {
			this.setShapeProperties(new ShapeProperties10());
		}
		return this.shapeProperties;
	}

	@Override
	public ChartMarker getMarker() {
		if (this.marker == null) {
			// Read with getStoredValue, unlike shape properties, which use getValue.
			this.marker = (ChartMarker) this.attributes.getStoredValue(4);
		}

		if (this.marker == null) {
			this.setMarker(new ChartMarker(this.chart));
		}

		return this.marker;
	}

	final StyleSettings getExtension() {
		return (StyleSettings) this.attributes.getValue(6);
	}

	final ChartState getAttributes() {
		return this.attributes;
	}

	final ChartBase getChart() {
		return this.chart;
	}

	final boolean isShown() {
		boolean shown;
		shown = this.attributes.hasContent();
		return shown;
	}

	/**
	 * Wraps the checked exception; the class implements Cloneable, so clone succeeds.
	 */
	protected Object memberwiseClone() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
