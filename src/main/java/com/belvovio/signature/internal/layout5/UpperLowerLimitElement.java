/*
 * Lays out a math limit construct as two child containers, the argument and the limit, added in an
 * order set by limitFirst. Incoming children are routed by their math object type into one of the
 * two containers. Layout first shrinks the limit's children, then lays out the whole element and
 * sets the baseline from the argument's ascent.
 */
package com.belvovio.signature.internal.layout5;

final class UpperLowerLimitElement extends MathMatrix {
	private LayoutItem3 argument;
	private LayoutItem3 limit;
	private boolean limitFirst;

	UpperLowerLimitElement(DocumentContext3 layoutContext, OfficeMath math, boolean limitFirst) {
		super(layoutContext, math);

		this.limitFirst = limitFirst;

		argument = new LayoutItem3(layoutContext, math);
		limit = new LayoutItem3(layoutContext, math);
		if (limitFirst) {
			// super.addChild is used because the overridden addChild would route the containers by
			// type instead of adding them directly.
			super.addChild(argument);
			super.addChild(limit);
		} else {
			super.addChild(limit);
			super.addChild(argument);
		}
	}

	@Override
	final void addChild(LayoutItem3 item) {
		// Type 16 goes to the limit and type 8 to the argument; anything else throws.
		switch (item.getSource().getOfficeMath().getMathObjectType()) {
		case 16:
			addLimit(item);
			return;
		case 8:
			addArgument(item);
			return;
		}
		throw new IllegalArgumentException(
				"Cannot add child of this type to the UpperLimit/LowerLimit element. Only Argument and Limit parts are allowed.");
	}

	@Override
	final void layout() throws Exception {
		// Limit is always rendered with smaller scale
		for (LayoutItem3 limitItem : limit.getChildren()) {
			limitItem.resetScale();
			limitItem.setScale(getScaledSize(0.72f));
		}

		super.layout();

		// vertical offset for limit.
		float offset = limitFirst ? argument.getAscent() : limit.getBounds().getHeight() + argument.getAscent();
		setBaselineOffset(offset);
	}

	private void addArgument(LayoutItem3 item) {
		argument.addChild(item);
	}

	private void addLimit(LayoutItem3 item) {
		limit.addChild(item);
	}
}
