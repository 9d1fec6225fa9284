/*
 * Starts a text line for a paragraph at the current point, using the style's position and
 * alignment, then moves the current point down by the bottom margin. After the content, the hook
 * lets the renderer update the text position and then adds the margin again.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextParagraph;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

public class TextParagraphRenderer extends StyledObjectRenderer
{
	@Override
	protected void renderContent(RenderState state, OdObject obj)
	{
		OdTextParagraph paragraph = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdTextParagraph>tryCast(obj, OdTextParagraph.class);
		if (paragraph == null)
			return;

		// start new text line
		state.getRenderer().startTextLine(state.getRenderer().getState().getCurrentPoint(),
				paragraph.getStyle().getStylePosition(),
				paragraph.getStyle().getTextAlign());

		// update current position
		PointF position = state.getRenderer().getState().getCurrentPoint();
		// Only y changes; a current point at y 100 with a bottom margin of 5 moves to y 105.
		state.getRenderer().getState().setCurrentPoint(new PointF(position.getX(), position.getY() + paragraph.getStyle().getMarginBottom()));
	}

	@Override
	protected void beforeRender(RenderState state, OdObject obj)
	{
		// Called from afterRender while the paragraph's style is still active; another object type
		// is ignored.
		OdTextParagraph p = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdTextParagraph>tryCast(obj, OdTextParagraph.class);
		if (p == null)
			return;

		DocumentRenderer renderer = state.getRenderer();

		// The renderer's text-position update runs first, and the bottom margin is then added to
		// the y it leaves.
		renderer.updateTextPosition();
		float y = renderer.getState().getCurrentPoint().getY() + p.getStyle().getMarginBottom();
		renderer.getState().setCurrentPoint(new PointF(renderer.getState().getCurrentPoint().getX(), y));
	}
}
