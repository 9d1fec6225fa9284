/*
 * Lays out text for a DrawState font by resetting the origin and the current point to the given
 * position and storing the font. It then hands the characters to the inherited appendChars or
 * appendChar, which produce the TextRun items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.TextRun;

import java.util.ArrayList;
import java.util.List;

public class GlyphLayout extends TextLayout2
{
	char[] text;

	@SuppressWarnings("unused")
	int[] glyphIds;

	@SuppressWarnings("unused")
	int[] glyphWidths;

	public GlyphLayout(GraphicsBase graphics)
	{
		super(graphics);
	}

	public List<TextRun> layoutText(char[] text, float x, float y, DrawState font)
	{
		this.text = text;
		List<TextRun> items = new ArrayList<TextRun>();
		this.origin = new java.awt.geom.Point2D.Float(x, y);
		this.currentPoint = new java.awt.geom.Point2D.Float(this.origin.x, this.origin.y);
		
		// The font and position are stored before the empty check, so even a null or empty text
		// leaves this layout positioned and using the new font.
		setFont(font);

		if (text == null || text.length == 0)
		{
			return items;
		}

		appendChars(text, items);		

		return items;
	}

	public TextRun layoutChar(char ch, float x, float y, DrawState font)
	{
		this.origin = new java.awt.geom.Point2D.Float(x, y);
		this.currentPoint = new java.awt.geom.Point2D.Float(this.origin.x, this.origin.y);
		
		setFont(font);

		if (ch == -1)
			return null;

		return super.appendChar(ch);	
	}

	@Override
	public void setFont(DrawState font)
	{
		this.font = font;
	}
}
