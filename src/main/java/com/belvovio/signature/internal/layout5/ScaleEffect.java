/*
 * Applies a scale factor from a numeric node: apply multiplies it into the render context's color
 * matrix at element (3, 3), and resolve scales a color's alpha by it.
 */
package com.belvovio.signature.internal.layout5;

final class ScaleEffect extends VmlElementBase {

	private NumericNode scaler;

	public ScaleEffect(NumericNode scaler, ThemeStyleProvider styleProvider) {
		super(styleProvider);
		this.scaler = scaler;
	}

	@Override
	public final void apply(com.belvovio.signature.internal.document.layout.internal.RenderContext graphics, int depth,
			ContentNavigator resources) {
		com.belvovio.signature.internal.document.layout.internal.ColorMatrix transform = new com.belvovio.signature.internal.document.layout.internal.ColorMatrix();
		transform.setElement(3, 3, (float) scaler.getValue());
		// Multiplying combines this effect with the current matrix instead of replacing it.
		graphics.getColorMatrix().multiply(transform);
	}

	@Override
	public final com.belvovio.signature.internal.document.layout.internal.Color2 resolve(
			com.belvovio.signature.internal.document.layout.internal.Color2 baseColor, ContentNavigator resources) {
		// The product is truncated to int: alpha 200 with a factor of 0.5 gives 100, with 0.33
		// gives 66.
		return new com.belvovio.signature.internal.document.layout.internal.Color2(
				(int) ((float) baseColor.getAlpha() * (float) scaler.getValue()), baseColor);
	}

	@Override
	public final int getDepth() {
		return 7;
	}
}
