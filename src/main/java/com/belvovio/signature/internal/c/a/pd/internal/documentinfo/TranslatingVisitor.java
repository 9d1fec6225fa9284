/*
 * Shifts shape coordinates by a provider's offset before handing them to the base context,
 * changing the shapes in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.foundation.rendering.TransformProvider;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

class TranslatingVisitor extends ShapeContext
{
	private final TransformProvider offset ;

	public TranslatingVisitor(final ShapeContext context, final TransformProvider offset)
	{
		super(context);
		this.offset = offset;
	}

	@Override
	public void visitPolyLineSegment(final PolyLineSegment polyLine)
	{
		// Points 0 and 1 are set directly, so a polyline needs at least two points; with offset
		// (10, 5), point (2, 3) becomes (12, 8).
		polyLine.getPoints().set(0, new FloatPoint(((FloatPoint) polyLine.getPoints().get(0)).getX() + offset.getOffset().getX(), ((FloatPoint) polyLine.getPoints().get(0)).getY() + offset.getOffset().getY()));
		polyLine.getPoints().set(1, new FloatPoint(((FloatPoint) polyLine.getPoints().get(1)).getX() + offset.getOffset().getX(), ((FloatPoint) polyLine.getPoints().get(1)).getY() + offset.getOffset().getY()));

		// Any points after the first two are shifted the same way.
		for (int i = 2; i < polyLine.getPoints().size(); i++)
		{
			polyLine.getPoints().set(i, new FloatPoint(((FloatPoint) polyLine.getPoints().get(i)).getX() + offset.getOffset().getX(), ((FloatPoint) polyLine.getPoints().get(i)).getY() + offset.getOffset().getY()));
		}

		super.visitPolyLineSegment(polyLine);
	}

	@Override
	public void visitGlyphs(final GlyphRun glyphRun)
	{
		// The glyph run location moves by the same offset, so the base visit sees the shifted
		// position.
		glyphRun.setLocation(new FloatPoint(offset.getOffset().getX() + glyphRun.getLocation().getX(), offset.getOffset().getY() + glyphRun.getLocation().getY())) ;

		super.visitGlyphs(glyphRun);
	}
}
