/*
 * Draws a text object's string using the graphic style held in the render state, not a style of
 * the text object.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.OdGraphicStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdText;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.OdGraphicsUtil;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

public class TextRenderer extends ObjectRenderer
{
	@Override
	protected void renderObject(final RenderState state, OdObject obj)
	{
		OdText text = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdText>tryCast(obj, OdText.class);
		if (text == null)
			return;

		// A null string draws nothing.
		if (text.getText() == null)
			return;

		// The style installed by an enclosing styled renderer supplies the font, color, line
		// height and space before, and the state supplies visibility.
		OdGraphicStyle style = state.getGraphicStyle();
		state.getRenderer().drawText(text.getText(), 
				OdGraphicsUtil.createFont(style.getFont()),
				style.getTextColor(), 
				style.getLineHeight(), 
				style.getSpaceBefore(), 
				state.isVisible());
	}
}
