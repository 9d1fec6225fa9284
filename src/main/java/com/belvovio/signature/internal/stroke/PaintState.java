package com.belvovio.signature.internal.stroke;

import com.belvovio.signature.internal.core.render.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineEnd;

/**
 * Records the custom caps of a pen so that they can be restored later.
 */
class PaintState {
	/**
	 * savedBrush holds the custom start cap and savedPen holds the custom end cap.
	 */
	LineEnd savedBrush;
	LineEnd savedPen;

	/**
	 * Initializes a new instance of the class.
	 * @param pen The pen.
	 */
	public PaintState(Pen2 pen) {
		// 255 marks a custom cap
		if (pen.getStartCap() == 255) {
			// If the custom cap cannot be read, the field stays null and restore leaves that cap
			// alone.
			try {
				this.savedBrush = pen.getCustomStartCap();
			} catch (ArgumentException ignored) {
			}
		}

		if (pen.getEndCap() == 255) {
			try {
				this.savedPen = pen.getCustomEndCap();
			} catch (ArgumentException ignored) {
			}
		}
	}

	/**
	 * Restores the saved properties back to the specified pen.
	 */
	public void restore(Pen2 pen) {
		// A cap is restored only while the pen still reports cap code 255.
		if (savedBrush != null
				&& pen.getStartCap() == 255) {
			pen.setCustomStartCap(savedBrush);
		}

		if (savedPen != null
				&& pen.getEndCap() == 255) {
			pen.setCustomEndCap(savedPen);
		}
	}
}
