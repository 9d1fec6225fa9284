/*
 * Turns expression text into FormulaFunction items one token at a time by looking at the character
 * at ixe. Letters are matched as a name followed by "(", digits and '-' as a number, whitespace or
 * separators as a SpaceItem of length 1, and any other single character as a name. Names are
 * looked up in the creators map, whose MethodReference entries are invoked reflectively with the
 * name as their only argument. An unregistered name or a failed match yields null.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.engine.core.diagram.runtime.system.Chars;
import com.belvovio.signature.internal.engine.core.diagram.runtime.system.Doubles;
import com.belvovio.signature.internal.engine.core.diagram.runtime.system.globalization.CultureInfo;
import com.belvovio.signature.internal.engine.core.diagram.runtime.system.text.regex.Match;
import com.belvovio.signature.internal.engine.core.diagram.runtime.system.text.regex.Regex;

import java.util.HashMap;

class ExpressionItemFactoryXML
{
	public ExpressionItemFactoryXML()
		throws Exception
	{
		// Keys are upper case because createLetterItem upper-cases names before lookup, and each
		// target method must take exactly one String.
		this.creators.put("POLYLINE", new MethodReference(this, "createPOLYLINE"));
		this.creators.put("NURBS", new MethodReference(this, "createNURBS"));
		this.creators.put("(", new MethodReference(this, "createLeftBracket"));
		this.creators.put(")", new MethodReference(this, "createRightBracket"));
		this.creators.put(",", new MethodReference(this, "createComma"));
	}

	public FormulaFunction createExpressionItem(String expressionXML, int ixe)
		throws Exception
	{
		FormulaFunction retVal = null;
		char ch = expressionXML.charAt(ixe);

		if (Character.isLetter(ch))
		{
			retVal = createLetterItem(expressionXML, ixe);
		}
		else if (Character.isDigit(ch) || ch == '-')
		{
			// '+' is not routed here, so a leading plus reaches createItemByName and returns null.
			retVal = createNumberItem(expressionXML, ixe);
		}
		else if (Chars.isWhiteSpace((char)ch) || Chars.isSeparator((char)ch))
		{
			retVal = new SpaceItem(1);
		}
		else
		{
			retVal = createItemByName(Character.toString(ch));
		}

		return retVal;
	}

	private FormulaFunction createItemByName(String mathFunctionName)
		throws Exception
	{
		if (this.creators.containsKey(mathFunctionName))
		{
			MethodReference mr = (MethodReference)creators.get(mathFunctionName);
			try
			{
				return (FormulaFunction)mr.method().invoke(mr.target(), new Object[]{ mathFunctionName });
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		else
		{
			return null;
		}
	}

	private FormulaFunction createLetterItem(String expressionXML, int ixe)
		throws Exception
	{
		FormulaFunction retVal = null;
		// The match must be ASCII letters immediately followed by "(". A non-ASCII letter accepted
		// by Character.isLetter, or a name without "(", gives null.
		Regex r = new Regex("^([A-Z]|[a-z])+\\(");
		Match m = r.match(expressionXML.substring(ixe));

		if (m.isSuccess())
		{
			String mathFunctionName = m.getGroups().get(0).getValue().toUpperCase();
			// Group 0 is the whole match including "(", which is then dropped: "polyline(" becomes
			// "POLYLINE".
			retVal = createItemByName(mathFunctionName.substring(0, 0 + (mathFunctionName.length() - 1)));
		}

		return retVal;
	}

	private FormulaFunction createNumberItem(String expressionXML, int ixe)
	{
		FormulaFunction retVal = null;
		Regex r = new Regex("^[+-]?([0-9]*\\.?[0-9]+|[0-9]+\\.?[0-9]*)([eE][+-]?[0-9]+)?");
		Match m = r.match(expressionXML.substring(ixe));

		if (m.isSuccess())
		{
			String value = m.getGroups().get(0).getValue();
			// Parsing uses the invariant culture, so '.' is always the decimal point. For
			// "-2.5e3*x" the match is "-2.5e3", giving -2500.0 with a length of 6.
			retVal = new DoubleOperand(Doubles.parse(value, CultureInfo.getInvariantCulture()), value.length());
		}

		return retVal;
	}

	public FormulaFunction createPOLYLINE(String mathFunctionName)
	{
		return new PolylineFunction();
	}

	public FormulaFunction createNURBS(String mathFunctionName)
	{
		return new NurbsFunction();
	}

	public FormulaFunction createLeftBracket(String mathFunctionName)
	{
		return new LeftBracketItem();
	}

	public FormulaFunction createRightBracket(String mathFunctionName)
	{
		return new RightBracketItem();
	}

	public FormulaFunction createComma(String mathFunctionName)
	{
		return new CommaItem();
	}

	private HashMap creators = new HashMap();
}
