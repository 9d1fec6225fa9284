/*
 * Lays out and draws an accent glyph over a math base. The constructor lays out the base as the
 * only child, measure lays out the glyph at the base's scale and shifts the base down, and draw
 * paints the glyph and then the children. draw reads glyphCache and offsetY, which only measure
 * sets, so measure must run first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

final class MathAccentBox extends DrawingHandlerBase
{
	private final LayoutState layoutState = new LayoutState();
	private float offsetY;
	private LayoutProvider<Vector33> glyphCache;

	public MathAccentBox(MathAccent mathAccent, FormatProvider formatData, LayoutState layoutState)
	{
		super(mathAccent, formatData);
		// The state is copied in, so later changes to the caller's state do not reach this box.
		layoutState.copyTo(this.layoutState);
		layoutElement(mathAccent.getBase(), layoutState.copy());
	}

	public final MathAccent getAccent()
	{
		return (MathAccent)element;
	}

	@Override
	public void draw(ShapeAnchorPair graphics)
	{
		GraphicsContext g = graphics.shapeAnchor;
		Brush2[] brush = new Brush2[] { null };
		// When no brush is reported, the brush carried by graphics is used.
		boolean brushChanged = getFormatProvider().tryGetBrush(getAccent(), children.get_Item(0), brush);
		Brush2 brushUsed = brush[0];
		if (!brushChanged)
		{
			brushUsed = graphics.shapeBounds;
		}

		// The translate happens inside a GraphicsScope that is disposed before super.draw runs.
		IDisposable scope = new GraphicsScope(g);
		try
		{
			g.translate(offsetY, 0);
			glyphCache.draw(g, brushUsed);
		}
		finally
		{
			if (scope != null)
			{
				scope.dispose();
			}
		}

		super.draw(graphics.copy());
	}

	@Override
	protected ValueHolder measure(RenderState drawingContext)
	{
		DrawingHandlerBase base = children.get_Item(0);
		ValueHolder body = base.getLayoutBox().copy();
		glyphCache = getFormatProvider().getLayout().layout(getAccent().getCharacter(), layoutState.weight, body.scale);
		Vector33 glyphSize = glyphCache.getLayout().getValue();
		// center the accent glyph over the base and move the base below the glyph
		float height = MathUtil.max(body.scale, glyphSize.coordX);
		// Centers the glyph: body.scale 10 and glyph coordX 6 give height 10 and offsetY 2, while
		// a glyph at least as large as the body gives offsetY 0.
		offsetY = (height - glyphSize.coordX) / 2;
		float baselineOffset = glyphSize.coordZ;
		base.setOffset(0, baselineOffset);
		ValueHolder layoutBox = body.copy();
		layoutBox.position.top += baselineOffset;
		layoutBox.scale = height;
		return layoutBox;
	}
}
