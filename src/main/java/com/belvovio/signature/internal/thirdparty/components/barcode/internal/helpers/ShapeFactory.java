/*
 * Contract, also Releasable, that turns a character string, font size and GraphicsFont into a
 * SizeF2, and turns a 1D data string, font, area and TextPlacement into an array of RectangleF2.
 */
package com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing3.TextPlacement;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.SizeF2;

public interface ShapeFactory extends Releasable
{
	SizeF2 createShape(String character, float fontSize, GraphicsFont font);

	RectangleF2[] createShapes(String data1D, GraphicsFont font, RectangleF2 area, TextPlacement placement);
}
