/*
 * Renders a rectangle from stored bounds through the canvas's drawTextRun, converting the bounds
 * with RectangleConverter. Equality and hashing add the bounds to the base state.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.TransformablePaint;

public class DrawRectangle extends BrushEffect {
	/*
	/// <summary>
	/// Gets or sets the bounds of the rectangle.
	/// </summary>
	 */
	private final RectangleF rectangle = new RectangleF();

	/**
	 * Returns the internal instance, so changing it changes this effect.
	 */
	public RectangleF getRectangle() {
		return rectangle;
	}

	public void setRectangle(RectangleF value) {
		// Copies into the effect's own rectangle, so the caller can reuse value; a null value
		// fails on CloneTo.
		value.CloneTo(this.rectangle);
	}

	@Override
	protected void renderWithBrush(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, TransformablePaint brush) {
		canvas.drawTextRun(brush, RectangleConverter.toInternalRectangleF(rectangle));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DrawRectangle))
			return false;
		if (!super.equals(obj))
			return false;
		DrawRectangle other = (DrawRectangle) obj;
		// The bounds are compared with TypeUtils.valueEquals after the base state matches.
		return TypeUtils.valueEquals(this.rectangle, other.rectangle);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
        hashCode = hashCode * 397 ^ this.rectangle.hashCode();
        return hashCode;
	}
}
