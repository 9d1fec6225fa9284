/*
 * Declares two drawShape overloads that take the same text, path source and format. The second
 * overload also takes column and row position arrays. Both return a boolean result to the caller.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.DrawContext;
import com.belvovio.signature.internal.office.render.shapes.runtime.system.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.StringFormat2;

interface ShapeDrawer
{
	boolean drawShape(RenderContext3 context, DrawContext graphics, int x, int y, String text, PathSource source, StringFormat2 sf);
	boolean drawShape(RenderContext3 context, DrawContext graphics, int x, int y, String text, PathSource source, StringFormat2 sf, float[] colPositions, float[] rowPositions);
}
