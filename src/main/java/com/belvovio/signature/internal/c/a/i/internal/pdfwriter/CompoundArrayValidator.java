/*
 * Rejects pens that carry a non-empty compound array, reporting the reason through a one-element
 * array used as an output parameter.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.text2.ValidationError;

class CompoundArrayValidator
{
	private static final String UNSUPPORTED_COMPOUND_MESSAGE = "The property DrPen.CompoundArray is not supported during rendering " +
													"to the PDF document.";

	/**
	 * Returns true and clears error[0] when the compound array is null or has no entries;
	 * otherwise stores the message in error[0] and returns false.
	 */
	public boolean validate(Pen2 params, ValidationError[] error)
	{
		if (params.getCompoundArray() != null && params.getCompoundArray().length != 0)
		{
			error[0] = new ValidationError(UNSUPPORTED_COMPOUND_MESSAGE);
			return false;
		}

		error[0] = null;
		return true;
	}
}
