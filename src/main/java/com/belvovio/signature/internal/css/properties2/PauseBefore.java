/*
 * Parses pause-before from a single term without calling a base parser. parseTerm switches on the
 * term's type, wraps the term's float value in a CssFloatLength with a unit code fixed for that
 * type, and throws unsupportedType for any other type. ZERO is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.parser.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css2.ValueParserBase;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class PauseBefore extends ValueParserBase
{

	@Override
	public String getName()
	{
		return "pause-before";
	}

	@Override
	public int getKind()
	{
		return 209;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.ZERO;
	}

	@Override
	public CssValue parseTerm(CssTerm term, StyleResolver resolver)
	{
		// Stays null only until the switch, since every branch either assigns it or throws.
		CssValue val = null;
		// Maps the term type to the matching unit of the resulting length
		switch (term.getType())
		{
			case 23:
			{
				// The float is taken as written, and only the unit code differs between cases, so
				// 1.5 under type 31 becomes a length of 1.5 with unit 14.
				val = new CssFloatLength(term.getFloatValue(), (short) 2);
				break;
			}
			case 31:
			{
				val = new CssFloatLength(term.getFloatValue(), (short) 14);
				break;
			}
			case 32:
			{
				val = new CssFloatLength(term.getFloatValue(), (short) 15);
				break;
			}
			default:
			{
				// Any type other than the three listed ends here, so parseTerm never returns null.
				throw CssErrors.unsupportedType(term.getType());
			}
		}

		return val;
	}
}
