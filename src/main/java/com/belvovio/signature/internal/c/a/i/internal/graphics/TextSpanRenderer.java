/*
 * Draws a styled text span. The current point moves right by the span style's space-before value,
 * and that style is made the render state's style. The span's text is then drawn with the state's
 * visibility flag.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.OdGraphicStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextSpan;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.OdGraphicsUtil;
import com.belvovio.signature.internal.odrender.RenderState;

public class TextSpanRenderer extends StyledObjectRenderer
{
	@Override
	protected void renderContent(final RenderState state, OdObject obj)
	{
		OdTextSpan span = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdTextSpan>tryCast(obj, OdTextSpan.class);
		if (span == null)
			return;

		// update current position
		PointF position = state.getRenderer().getState().getCurrentPoint();
		OdGraphicStyle style = span.getStyle();
		// The shift happens even when the text is null, so an empty span still takes up its
		// leading space.
		state.getRenderer().getState().setCurrentPoint(new PointF(position.getX() + style.getSpaceBefore(), position.getY()));
		// afterRender in the base class later sets the state's style back, if a style was saved.
		state.setGraphicStyle(style);

		String text = span.getText();
		if (text == null)
			return;

		// Space-before is passed again to drawText, after the current point was already shifted by
		// it.
		state.getRenderer().drawText(
				text,
				OdGraphicsUtil.createFont(style.getFont()),
				style.getTextColor(),
				style.getLineHeight(),
				style.getSpaceBefore(),
				state.isVisible());
	}
}
