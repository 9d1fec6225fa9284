/*
 * Fill format for the no-fill case. It produces no shading, a Color2.NONE fill value and zero
 * opacity, and it reports itself as off. Turning it on, or giving it a foreground color, replaces
 * the owner's fill with a new ShadingHolder. copy returns a new instance, since the class declares
 * no fields.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

class NoEffectFill extends FillFormat2 {
	@Override
	public final Shading createShading(ShapeContext2 source) {
		return null;
	}

	@Override
	final FillFormat2 copy() {
		return new NoEffectFill();
	}

	@Override
	final Color2 createFillValue(ShapeContext2 element) {
		return Color2.NONE;
	}

	@Override
	public final boolean getOn() {
		return false;
	}

	@Override
	public final void setOn(boolean overlap) {
		if (overlap) {
			getFill().setFill(new ShadingHolder());
		}
	}

	@Override
	public final double getOpacity() {
		return 0.0D;
	}

	@Override
	public final void setOpacity(double opacity) {
	}

	@Override
	final int getType6() {
		return 3;
	}

	@Override
	final ColorSpec getForegroundProperty() {
		return null;
	}

	@Override
	final void setForegroundProperty(ColorSpec value) {
		ShadingHolder shading = new ShadingHolder(value);
		getFill().setFill(shading);
	}
}
