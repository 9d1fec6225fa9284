/*
 * Draws an arc given bounds, a start angle and a sweep angle, using the brush that BrushEffect
 * passes to renderWithBrush. The bounds go through RectangleConverter and IntRect.fromRectangleF
 * before reaching the canvas. equals and hashCode compare the base state plus all three fields.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.TransformablePaint;

public class DrawArc extends BrushEffect {

	/*
	 * /// <summary> /// Gets or sets the bounds of the arc. ///
	 * </summary>
	 */
	private final RectangleF rectangle = new RectangleF();

	/**
	 * Returns the internal instance itself, so changing it changes this effect.
	 */
	public RectangleF getRectangle() {
		return rectangle;
	}

	public void setRectangle(RectangleF value) {
		// Copies into the effect's own rectangle instead of keeping value, so later changes to
		// value do not affect this effect. A null value fails on the CloneTo call.
		value.CloneTo(this.rectangle);
	}

	private float startAngle;

	public float getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(float value) {
		startAngle = value;
	}

	private float sweepAngle;

	public float getSweepAngle() {
		return sweepAngle;
	}

	public void setSweepAngle(float value) {
		sweepAngle = value;
	}

	@Override
	protected void renderWithBrush(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, TransformablePaint brush) {
		canvas.drawTextAt(brush, IntRect.fromRectangleF(RectangleConverter.toInternalRectangleF(rectangle)), startAngle,
				sweepAngle);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DrawArc))
			return false;
		if (!super.equals(obj))
			return false;
		DrawArc other = (DrawArc) obj;
		// Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0.
		if (Float.compare(other.startAngle, this.startAngle) != 0) {
			return false;
		}
		if (Float.compare(other.sweepAngle, this.sweepAngle) != 0) {
			return false;
		}
		return TypeUtils.valueEquals(this.rectangle, other.rectangle);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		// Each field is folded in by multiplying by 397 and XOR-ing, starting from the base hash.
		hashCode = hashCode * 397 ^ this.rectangle.hashCode();
		hashCode = hashCode * 397 ^ SingleHelper.toBits(this.startAngle);
		hashCode = hashCode * 397 ^ SingleHelper.toBits(this.sweepAngle);
		return hashCode;
	}
}
