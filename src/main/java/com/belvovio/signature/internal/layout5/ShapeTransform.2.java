package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MatrixBase;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * A rectilinear matrix whose fields are taken from line-format values.
 */
final class ShapeTransform extends MatrixBase {
	/**
	 * Initializes a new instance of the {@link ShapeTransform} class.
	 *
	 * @param lineFormat Line format information.
	 * @param themeStyle Theme style.
	 */
	ShapeTransform(LineFormat4 lineFormat, ThemeStyleProvider themeStyle) {
		super.setMatrixType(0);
		super.setPaint(lineFormat.getColor().resolve(themeStyle, null));
		// Polar to Cartesian: opacity is the length and the miter-limit value is an angle in
		// radians. Example: 2 at angle 0 gives (2, 0).
		double num = (lineFormat.getOpacity() * Math.cos(lineFormat.getMiterLimit().getValue()));
		double num2 = (lineFormat.getOpacity() * Math.sin(lineFormat.getMiterLimit().getValue()));
		super.getTranslateX().setValue(num);
		super.getTranslateY().setValue(num2);
		super.setRotation(lineFormat.getScale());
		// Skew is the tangent of the angle, which grows without bound near π/2.
		super.setSkewX(Math.tan(lineFormat.getStartCap().getValue()));
		super.setSkewY(Math.tan(lineFormat.getDashArray().getValue()));
		super.setScaleY(lineFormat.getScaleY());
		// The alignment is packed as two floats in one long value.
		long alignment = TableUtil.toAlignmentBits(lineFormat.getAlignment());
		// The low 32 bits are read as the first float.
		super.setFloatOffset(Float.intBitsToFloat((int) alignment));
		super.offsetX(FloatBits.toIntBits(alignment));
		super.setScaledX(0.0);
		super.setOffsetY(0.0);
	}

	/**
	 * Returns transformation matrix with the origin moved to the specified
	 * location.
	 *
	 * @param shapeDrawBounds Shape draw bounds.
	 */
	final Transform3 buildTransform(RectF shapeDrawBounds) {
		// The pivot is the centre shifted by the factor times the size. Example: width 100 with
		// factor 0.5 gives 100.
		float num = shapeDrawBounds.getWidth() * (0.5F + (float) super.getWidthFactor());
		float num2 = shapeDrawBounds.getHeight() * (0.5F + (float) super.getHeightFactor());
		Transform3 transform;
		(transform = new Transform3()).translate(-num - shapeDrawBounds.getX(),
				-num2 - shapeDrawBounds.getY(), 1);
		transform.multiply(
				new Transform3((float) super.getA(), (float) super.getB(), (float) super.getC(), (float) super.getD(),
						0.0f, 0.0f),
				1);
		float dx = (float) super.offsetX(0);
		float dy = (float) super.offsetY(0);
		transform.translate(num + shapeDrawBounds.getX() + dx,
				num2 + shapeDrawBounds.getY() + dy, 1);
		return transform;
	}

	@Override
	public final boolean isRectilinear() {
		return true;
	}
}
