/*
 * Measures a text object with its style's font and adds the width to the render state's running
 * size. For some kind values it also issues a drawText call for a single space with the visibility
 * argument false.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.OdGraphicStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextMeasure;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.OdGraphicsUtil;
import com.belvovio.signature.internal.odrender.RenderState;

public class TextMeasureRenderer extends StyledObjectRenderer
{
	@Override
	protected void renderContent(RenderState state, OdObject obj)
	{
		OdTextMeasure textMeasure = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdTextMeasure>tryCast(obj, OdTextMeasure.class);
		if (textMeasure == null)
			return;

		OdGraphicStyle style = textMeasure.getStyle();

		// The object's style must be present, because its font and text settings are read without
		// a null check.
		TextFont font = OdGraphicsUtil.createFont(style.getFont());
		SizeF s = state.getSize();
		// Width accumulates and height is kept; a running width of 40 plus text measuring 25 gives
		// 65.
		state.setSize(new SizeF(s.getWidth() + font.measureString(textMeasure.getText()).getWidth(), s.getHeight()));

		// Kinds 3 and 1 also call drawText with a single space and the visibility argument false.
		if (textMeasure.getKind() == 3
				|| textMeasure.getKind() == 1)
			state.getRenderer().drawText(" ", font, style.getTextColor(), style.getLineHeight(), style.getSpaceBefore(), false);
	}
}
