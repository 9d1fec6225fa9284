/*
 * Receives laid-out text as a sequence of calls. TextFlowBuilder issues moveTo, then drawLine for
 * each line, and for each word beginLine, drawText per run and setWidth, then endLine, and finally
 * finish, with drawAnnotation for images.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;

public interface TextPainter
{
	void finish();

	void setWidth(float maxX);

	void moveTo(float x, float y);

	void drawLine(float baseline, float minX, float maxX);

	void endLine();

	void beginLine();

	void drawText(TrueTypeFont font, String fontName, float fontSize, int mode, DrColor color,
			float offset, String text);

	void drawSpacedText(TrueTypeFont font, String fontName, float fontSize, int mode, DrColor color,
			String text, String decodedText);

	void drawAnnotation(float x, float y, ImageNode imageNode, String toUnicode);
}
