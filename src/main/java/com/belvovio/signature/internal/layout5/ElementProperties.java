/*
 * Mutable holder that pairs a style-table reference with a type code and four optional visual
 * parts: fill, line, effect and shadow. Each part is set and read on its own. The constructor
 * creates none of them, so the object parts start null and the type starts at 0 until a setter
 * runs.
 */
package com.belvovio.signature.internal.layout5;

final class ElementProperties extends StyleReference {

	private int type;

	private TableGridLayout2 fill;

	private ShapeOffsets line;

	private ChartPlotArea effect;

	private TitleData shadow;

	public ElementProperties(StyleTable styleTable) {
		super(styleTable);
	}

	public final int getType() {
		return this.type;
	}

	public final void setType(int value) {
		this.type = value;
	}

	public final TableGridLayout2 getFill() {
		return this.fill;
	}

	public final void setFill(TableGridLayout2 value) {
		this.fill = value;
	}

	public final ShapeOffsets getLine() {
		return this.line;
	}

	public final void setLine(ShapeOffsets value) {
		this.line = value;
	}

	public final ChartPlotArea getEffect() {
		return this.effect;
	}

	public final void setEffect(ChartPlotArea value) {
		this.effect = value;
	}

	public final TitleData getShadow() {
		return this.shadow;
	}

	public final void setShadow(TitleData value) {
		this.shadow = value;
	}
}
