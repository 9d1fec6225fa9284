/*
 * Builds slide math objects for the four sub/superscript constructs from parsed math markup
 * elements. Each factory method converts the base with toMathElement and each script with
 * toMathElementWithFirstByte, which can report an argument size through a one-element Nullable
 * array. When a size comes back, the matching script is cast to MathArgument and given that size
 * as a byte. Finally, formatting from the markup element's property block is copied onto the
 * result's properties when that block exists.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathScriptElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathSubSup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathSubSupElement;
import com.belvovio.signature.internal.slides.internal.markup2.MathSup;

class MathElementFactory
{
	/**
	 * Builds a left-side (pre-script) element: the expression becomes the base, followed by the
	 * converted subscript and superscript. Java evaluates these constructor arguments left to
	 * right.
	 */
	public static MathLeftSubSuperscriptElement createSubSuperscript(MathScriptElement mathElement,
			ConversionContext2 context)
	{
		Nullable baseArgSize = new Nullable();
		Nullable superArgSize = new Nullable();

		// One-element arrays act as out parameters for the reported argument sizes. They are read
		// back only after construction.
		Nullable[] baseArgSize1In = new Nullable[]{baseArgSize};
		Nullable[] superArgSize1In = new Nullable[]{superArgSize};
		MathLeftSubSuperscriptElement res = new MathLeftSubSuperscriptElement(
				MathElementConverter.toMathElement(mathElement.getExpression(), context),
				MathElementConverter.toMathElementWithFirstByte(mathElement.getSub(), baseArgSize1In, context),
				MathElementConverter.toMathElementWithFirstByte(mathElement.getSup(), superArgSize1In, context));

		// The sizes must be read back from the arrays, because the converter may have replaced the
		// element they hold.
		baseArgSize = baseArgSize1In[0];
		superArgSize = superArgSize1In[0];
		
		// A reported size means the script is handled as a MathArgument so the size can be stored
		// on it.
		if (baseArgSize.getHasValue())
		{
			((MathArgument)res.getSubscript()).setArgumentSize(((Byte)baseArgSize.getValue()).byteValue());
		}

		if (superArgSize.getHasValue())
		{
			((MathArgument)res.getSuperscript()).setArgumentSize(((Byte)superArgSize.getValue()).byteValue());
		}

		// Only the pre-script property block is consulted for formatting; without it the result
		// keeps its default properties.
		if (mathElement != null && mathElement.getSPrePr() != null)
		{
			PortionFormatHelper.applyPortionProperties(res.properties, mathElement.getSPrePr().getProperties(),
					context);
		}
		return res;
	}

	/**
	 * Builds a right-side sub-superscript from the base "e" element and its two scripts, using the
	 * same size hand-off as the left-side form.
	 */
	public static MathRightSubSuperscriptElement createRightSubSuperscript(MathSubSup mathElement,
			ConversionContext2 context)
	{
		Nullable baseArgSize = new Nullable();
		Nullable superArgSize = new Nullable();

		Nullable[] baseArgSize1In = new Nullable[]{baseArgSize};
		Nullable[] superArgSize1In = new Nullable[]{superArgSize};
		MathRightSubSuperscriptElement res = new MathRightSubSuperscriptElement(
				MathElementConverter.toMathElement(mathElement.getE(), context),
				MathElementConverter.toMathElementWithFirstByte(mathElement.getSub(), baseArgSize1In, context),
				MathElementConverter.toMathElementWithFirstByte(mathElement.getSup(), superArgSize1In, context));

		baseArgSize = baseArgSize1In[0];
		superArgSize = superArgSize1In[0];
		if (baseArgSize.getHasValue())
		{
			((MathArgument)res.getSubscript()).setArgumentSize(((Byte)baseArgSize.getValue()).byteValue());
		}

		if (superArgSize.getHasValue())
		{
			((MathArgument)res.getSuperscript()).setArgumentSize(((Byte)superArgSize.getValue()).byteValue());
		}

		if (mathElement != null && mathElement.getSubSupPr() != null)
		{
			// Script alignment is on only when the stored value is 0 or 1. Any other value, or an
			// absent setting, turns it off.
			if (mathElement.getSubSupPr().getAlignScripts() != null)
			{
				res.setAlignScripts((mathElement.getSubSupPr().getAlignScripts().getValue() == 0)
						|| (mathElement.getSubSupPr().getAlignScripts().getValue() == 1));
			}
			else
			{
				res.setAlignScripts(false);
			}
			// Formatting is applied only when the sub-sup property block exists; without it
			// alignment is also left at the element's default.
			PortionFormatHelper.applyPortionProperties(res.properties, mathElement.getSubSupPr().getProperties(),
					context);
		}
		return res;
	}

	/**
	 * Builds a single-script subscript element, with one size slot for its one script.
	 */
	public static MathSubscriptElement createSubscript(MathSubSupElement mathElement, ConversionContext2 context)
	{
		Nullable baseArgSize = new Nullable();
		Nullable baseArgSize1In = baseArgSize;
		// The single-slot array carries the size reported by the script conversion back to this
		// method.
		Nullable[] tempVar = new Nullable[]{baseArgSize1In};
		MathSubscriptElement res = new MathSubscriptElement(
				MathElementConverter.toMathElement(mathElement.getSuperScript(), context),
				MathElementConverter.toMathElementWithFirstByte(mathElement.getSub(), tempVar, context));
		baseArgSize = tempVar[0];
		if (baseArgSize.getHasValue())
		{
			((MathArgument)res.getSubscript()).setArgumentSize(((Byte)baseArgSize.getValue()).byteValue());
		}

		// Formatting here comes from the subscript property block read from the markup element.
		if (mathElement.getSubScript() != null)
		{
			PortionFormatHelper.applyPortionProperties(res.properties,
					mathElement.getSubScript().getProperties(), context);
		}
		return res;
	}

	/**
	 * Builds a superscript element from the base and its superscript. A reported size is applied
	 * to the superscript.
	 */
	public static MathSuperscriptElement createSuperscript(MathSup mathElement,
			ConversionContext2 context)
	{
		Nullable baseArgSize = new Nullable();
		Nullable baseArgSize1In = baseArgSize;
		Nullable[] tempVar = new Nullable[]{baseArgSize1In};
		MathSuperscriptElement res = new MathSuperscriptElement(
				MathElementConverter.toMathElement(mathElement.getBase(), context),
				MathElementConverter.toMathElementWithFirstByte(mathElement.getSuperscript(), tempVar, context));
		baseArgSize = tempVar[0];
		if (baseArgSize.getHasValue())
		{
			((MathArgument)res.getSuperscript()).setArgumentSize(((Byte)baseArgSize.getValue()).byteValue());
		}

		// Formatting is copied only when the superscript property block is present.
		if (mathElement.getSuperscriptProps() != null)
		{
			PortionFormatHelper.applyPortionProperties(res.properties,
					mathElement.getSuperscriptProps().getProperties(), context);
		}
		return res;
	}
}
