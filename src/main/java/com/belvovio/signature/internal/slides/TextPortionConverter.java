/*
 * Converts text portions between XmlSpaceElement and LabeledCount, mapping text to label and the
 * space value to the count through PositionConverter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlSpaceElement;

class TextPortionConverter
{
	public static LabeledCount toPortionData(XmlSpaceElement portion)
	{
		return new LabeledCount(portion.getText(), PositionConverter.passThroughFirst(portion.getSpace()));
	}

	public static XmlSpaceElement toPortion(LabeledCount portionData, IPortionFormat format)
	{
		String text = portionData.getLabel();
		// With a format, the label text is restyled by MathSymbolConverter for the format's font
		// style; with a null format the text is kept unchanged.
		if (format != null)
		{
			text = MathSymbolConverter.convertFontStyle(text, MathematicalText.getFontStyle(format));
		}
		XmlSpaceElement portion = new XmlSpaceElement();
		portion.setText(text);
		portion.setSpace(PositionConverter.passThroughSecond(portionData.getCount()));
		return portion;
	}
}
