/*
 * Contract for a run of text that can be drawn at a point, outlined under a matrix and measured
 * for its advance.
 */
package com.belvovio.signature.internal.c.a.a.g.textrun;

import com.belvovio.signature.internal.imaging.drawing.core.awt.draw.GraphicsContext;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;

import java.awt.Shape;

public interface TextRun {
	void draw2(GraphicsContext graphics, float x, float y);

	Shape getOutline2(Matrix2 matrix);

	float getAdvance();
}
