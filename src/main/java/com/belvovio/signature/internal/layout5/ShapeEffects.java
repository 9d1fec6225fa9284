package com.belvovio.signature.internal.layout5;

/**
 * Accessors for a shape's fill, outline and effect; getFillDetails returns the TextFormatSet type
 * that setEffect takes.
 */
interface ShapeEffects
{
	FillFormat2 getFill();

	void setFill(FillFormat2 fill);

	LineFormat3 getOutline();

	void setOutline(LineFormat3 outline);

	TextFormatSet getFillDetails();

	void setEffect(TextFormatSet effect);
}
