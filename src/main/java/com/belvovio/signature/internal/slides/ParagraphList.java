/*
 * A math element holding a collection of labeled text counts with one portion format.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

final class ParagraphList extends MathElementBase implements IMathElement
{
	@Override
	public final IMathElement[] getChildren()
	{
		return children;
	}

	private final LabeledCountCollection textBody;
     public final AdCollection getTextContainer()
    {
        return textBody;
    }

	private PortionFormat portionFormat;

	public final IPortionFormat getPortionFormat()
	{
		return portionFormat;
	}

	/**
	 * Starts with an empty text body and a fresh default format.
	 */
	public ParagraphList()
	{
		textBody = new LabeledCountCollection();
		portionFormat = new PortionFormat();
	}

	public ParagraphList(String text, PortionFormat format)
	{
		if (text == null)								//The text
		{
			throw new ArgumentNullException("text");
		}

		textBody = new LabeledCountCollection();

		// The text becomes the only entry of the body.
		textBody.append(new LabeledCount(text));

		PortionFormat tmp = format;

		// A null format falls back to a new default PortionFormat, so the format is never null
		// after construction.
		if (tmp == null)	//Formatting details.
		{
			tmp = new PortionFormat();
		}

		portionFormat = tmp;
	}
}
