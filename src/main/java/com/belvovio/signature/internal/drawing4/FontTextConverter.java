package com.belvovio.signature.internal.drawing4;

import java.awt.Font;

public class FontTextConverter
{
	/**
	 * Converts a font to text.
	 * @param font
	 *        GraphicsFont
	 * @return Return Text representation of font
	 */
	public String format(GraphicsFont font)
	{
		// Font.getSize is an int, so the output looks like "Arial, 14pt", which parse accepts.
		return String.format("%s, %spt", font.getFont().getName(), font.getFont().getSize());
	}
	
	/**
	 * Converts text to font
	 * 
	 * @param text
	 *            text to parse eg. Arial, 14pt
	 * @return Return font from text, or null if the text has not two parts
	 */
	public GraphicsFont parse(String text)
	{
		// Needs exactly one ", " separator and an integer after removing "pt"; otherwise
		// Integer.valueOf throws NumberFormatException.
		String[] result = text.split(", ");
		
		if (result.length == 2)
		{
			return GraphicsFont.wrap(new Font(result[0], java.awt.Font.PLAIN, Integer.valueOf(result[1].replace("pt", ""))));
		}
		
		return null;
	}
}
