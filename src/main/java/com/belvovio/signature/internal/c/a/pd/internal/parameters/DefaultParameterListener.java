/*
 * Applies length parameters to a document: set replaces a named value and add increments it, both
 * parsing the text through parseValue first. parseValue tries TextLayoutUtils.parseLength. If that
 * throws, it reads a number followed by a two-letter em or ex unit, scaled by the width of "M" or
 * the x-height of the font found for "x". The parindent parameter also updates the document's line
 * width.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parameters;

import static com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper.checkNotNull;

import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexFonts;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public final class DefaultParameterListener implements ParameterListener {

	@Override
	public void set( final String parameterName, final String newValue, final RenderContext2 document) {
		checkNotNull((Object) newValue, "newValue");
		checkNotNull(document, "document");
		// Values shorter than three characters are rejected; the fallback parse needs at least one
		// digit plus a two-letter unit.
		if (newValue.length() < 3)
			throw new IllegalArgumentException("Specified 'newValue' should NOT be less than 3");

		float value = parseValue( document, newValue);

		if (parameterName.equals("parindent")) {
			document.setLineWidth( value);
		}

		document.setFontSize(parameterName, value);
	}

	@Override
	public void add( final String parameterName, final String addValue, final RenderContext2 document) {
		checkNotNull((Object) addValue, "addValue");
		checkNotNull(document, "document");
		if (addValue.length() < 3)
			throw new IllegalArgumentException("Specified 'addValue' should NOT be less than 3");

		float value = parseValue( document, addValue);

		// The current value is read back under the same name and the parsed amount added, e.g. a
		// previous 10 and a parsed 5 store 15.
		float prev = document.getStringWidth(parameterName);

		// Unlike set, which requires an exact match, this matches any name ending in "parindent".
		if (parameterName.endsWith("parindent"))
			document.setLineWidth( prev + value);

		document.setFontSize(parameterName, prev + value);
	}

	private static float parseValue( final RenderContext2 document,  final String toParse)
	{
		try{
			return TextLayoutUtils.parseLength(toParse);
		}catch (ArgumentException3 e) {
			// The last two characters are the unit, so "1.5em" gives 1.5 times the width of "M". A
			// non-numeric prefix or any other unit throws ArgumentException3.
			String measure = toParse.substring(toParse.length() - 2);
			String valus = toParse.substring(0, toParse.length() - 2);
			float value;
			try{
				value = Float.parseFloat(valus);
			}catch (NumberFormatException ex) {
				throw new ArgumentException3( "Specified parameter can't be parsed to numeric value.");
			}

			if ("em".equals(measure))
				return value * document.getTextMatrix().lookup("M").getWidth();
			else if ("ex".equals(measure))
				return value * LatexFonts.findFont("x", document.getTextMatrix()).getXHeight();
			else
				throw new ArgumentException3( "Specified units are not maintained: " + measure);
		}
	}
}
