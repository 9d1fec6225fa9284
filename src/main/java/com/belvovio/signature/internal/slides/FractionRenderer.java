/*
 * Lays out and draws a fraction whose type is 1 or 4; the constructor rejects any other type.
 * layoutFraction builds a destination box from the layout info, scaled by baseline over 96, then
 * uses ShapeBoundsCalculator to get the combined position and an offset. It records the total
 * width, the line width and the bar position in fields, and sets centring offsets on the numerator
 * and denominator. draw reads those fields to paint the fraction bar for type 1, so layout must
 * run before draw.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

final class FractionRenderer extends FractionLayout {
	private RenderState bounds = new RenderState();
	private float baseline2;

	FractionRenderer(MathFraction fraction, FormatProvider fonts, LayoutState layout) {
		super(fraction, fonts, layout.copy());
		if (fraction.getFractionType() != 1
				&& fraction.getFractionType() != 4) {
			throw new ArgumentException();
		}
	}

	@Override
	protected ValueHolder layoutFraction(RenderState start) {
		ValueHolder numerator = this.numerator.getBox().copy();
		ValueHolder denominator = this.denominator.getBox().copy();
		CoordinateBox destinationBox = new CoordinateBox();
		destinationBox.startX = layoutInfo.getStartX();
		destinationBox.startY = layoutInfo.getStartY();
		destinationBox.endX = layoutInfo.getEndX();
		destinationBox.endY = layoutInfo.getEndY();
		destinationBox.weight = layoutInfo.getWeight();
		// For example, a baseline of 48 gives a scale of 0.5. A script box then only gains 3 in
		// weight; any other element moves startY down 7, gains 6.5 weight and has endY set
		// outright to 36.5.
		float scale = baseline / 96.0F;
		if (TypeHelper.is(element , ScriptLayoutBox.class)) {
			destinationBox.weight += 6 * scale;
		}
		else {
			destinationBox.startY += 14 * scale;
			destinationBox.weight += 13 * scale;
			destinationBox.endY = 73 * scale;
		}
		float lineWidth = layoutInfo.getLineWidth();
		float halfLineWidth = lineWidth / 2;
		Point offset = ShapeBoundsCalculator.computeOffset(numerator.position.getPoint(),
				denominator.position.getPoint(),
				halfLineWidth,
				destinationBox.copy()).getOffset();
		ValueHolder info = new ValueHolder();
		info.scale = MathUtil.max(numerator.scale, denominator.scale);
		ShapeBoundsCalculator.interpolateBounds(numerator.position.getPoint(), denominator.position.getPoint(),
					halfLineWidth, destinationBox.copy(), offset.copy()).copyTo(info.position);
		if (TypeHelper.is(element ,ScriptLayoutBox.class)) {
			// Script boxes are shifted back by one full line width on both axes after
			// interpolation.
			info.position.pointX -= lineWidth;
			info.position.pointY -= lineWidth;
		}

		// bounds.coordX holds the fraction's full width (the larger part scale) and bounds.coordY
		// the line width; baseline2 is the bar position relative to the box start. draw depends on
		// both values.
		this.bounds.coordY = lineWidth;
		this.bounds.coordX = info.scale;
		this.baseline2 = info.position.pointX - destinationBox.startX;

		RenderState north = new RenderState();
		// Each part is centred by half the width difference; for example, a total scale of 20 with
		// a numerator of 12 gives an offset of 4.
		north.coordX = (info.scale - numerator.scale) / 2;
		north.coordY = info.position.pointX - numerator.position.pointX
				- offset.pointX + halfLineWidth / 2;
		RenderState south = new RenderState();
		south.coordX = (info.scale - denominator.scale) / 2;
		south.coordY = info.position.pointX - denominator.position.pointX
				+ offset.pointY + halfLineWidth / 2;

		this.denominator.setOffset(south.duplicate());
		this.numerator.setOffset(north.duplicate());
		return info;
	}

	@Override
	public void draw(ShapeAnchorPair resources) {
		// Only type 1 paints a bar, centred on baseline2 by starting half a stroke above it and
		// spanning the full width; type 4 draws only its parts.
		if (getFraction().getFractionType() == 1) {
			float y = this.baseline2;
			float strokeSize = this.layoutInfo.getLineWidth();
			Brush2 lineDrawer = createBrush(resources.shapeBounds);
			resources.shapeAnchor.drawShape(lineDrawer, 0, y - strokeSize / 2, bounds.coordX, strokeSize);
		}

		super.draw(resources.getAnchor());
	}
}
