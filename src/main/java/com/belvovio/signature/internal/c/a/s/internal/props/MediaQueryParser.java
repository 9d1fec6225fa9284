/*
 * Builds a media query condition tree from media query text that has already been tokenized.
 * parseMediaQueryList accepts only tokens of type 27 or 28 and passes them to parseMediaQueries.
 * That method walks the child tokens left to right and folds each recognised part into one
 * ConditionBase through matches. parseMediaQuery turns a feature group of one, two or four tokens
 * into a MediaFeature. parseFeature converts each value token first to a CssValue, then to a
 * StyleValue. Malformed groups raise CssException with the offending text.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

class MediaQueryParser {
	/**
	 * Types 27 and 28 take the same path; any other type is rejected, with its number in the
	 * message.
	 */
	public final com.belvovio.signature.internal.c.a.s.internal.mediaquery.Condition parseMediaQueryList(
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader tokens) {
		if (tokens.getType() == 27) {
			return parseMediaQueries(tokens);
		} else if (tokens.getType() == 28) {
			return parseMediaQueries(tokens);
		}

		throw new CssException(
				com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
						.format("Token type '{0}' is not valid.",
								tokens.getType()));
	}

	/**
	 * Starts from null and combines each new condition with the result so far through matches, so
	 * the first recognised part becomes the root. Returns null when no child token is recognised,
	 * for example in an empty query.
	 */
	public final com.belvovio.signature.internal.c.a.s.internal.mediaquery.ConditionBase parseMediaQueries(
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader query) {
		com.belvovio.signature.internal.c.a.s.internal.mediaquery.ConditionBase parsedResult = null;

		// The body also advances i for type 55, which consumes the token after it.
		for (int i = 0; i < query.size(); i++) {
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader token = query
					.get(i);
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader currentToken = token;

			// Type 44 tokens become IntegerFeature conditions built from the token text.
			if (currentToken.getType() == 44) {
				if (parsedResult == null)
					parsedResult = new com.belvovio.signature.internal.c.a.s.internal.mediaquery.IntegerFeature(
							currentToken.getText());
				else
					parsedResult = parsedResult
							.matches(new com.belvovio.signature.internal.c.a.s.internal.mediaquery.IntegerFeature(
									currentToken.getText()));
			} else if (currentToken.getType() == 55) {
				// For type 55, the token after the marker is parsed as the feature group, not the
				// marker itself, and the loop then moves past it. A 55 token must therefore be
				// followed by another token.
				i++;
				com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader t = query
						.get(i);
				if (parsedResult == null) {
					parsedResult = parseMediaQuery(t);
					if (parsedResult == null)
						throw new CssException(
								com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
										.format("Invalid media query '{0}' is not valid.",
												t.getDisplayText()));
				} else {
					// A later group is checked for null the same way before it is combined.
					com.belvovio.signature.internal.c.a.s.internal.mediaquery.ConditionBase mq = parseMediaQuery(t);
					if (mq == null)
						throw new CssException(
								com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
										.format("Invalid media query '{0}' is not valid.",
												t.getDisplayText()));

					parsedResult = parsedResult.matches(mq);
				}

			} else if (currentToken.getType() == 28) {
				// Type 28 tokens are feature groups themselves and are parsed directly, with no
				// preceding marker token.
				if (parsedResult == null)
					parsedResult = parseMediaQuery(currentToken);
				else
					parsedResult = parsedResult
							.matches(parseMediaQuery(currentToken));
			} else if (currentToken.getType() == 56) {
			}
		}

		return parsedResult;
	}

	/**
	 * Chooses the feature form by group size, with the first token always the feature name. One
	 * token gives a bare feature, two give a name and one value, and four give a name and a list
	 * of three values. Any other size throws, citing the text of the third token.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.mediaquery.ConditionBase parseMediaQuery(
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader query) {
		if (query.size() == 1) {
			String name = query.get(0).getText();

			return com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature
					.create(name);
		} else if (query.size() == 2) {
			String name = query.get(0).getText();
			com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleValue value = parseFeature(query
					.get(1));

			return com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature
					.create(name, value);
		} else if (query.size() == 4) {
			String name = query.get(0).getText();
			// The three values are added in token order, from positions 1 to 3.
			com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList values = new com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList();
			values.add(parseFeature(query.get(1)));
			values.add(parseFeature(query.get(2)));
			values.add(parseFeature(query.get(3)));

			return com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature
					.create(name, values);
		} else {
			throw new CssException(
					com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
							.format("Token '{0}' is not valid.",
									query.get(2).getText()));
		}
	}

	/**
	 * Converts in two steps: the token type picks a CssValue factory, then that value's own type
	 * picks the StyleValue. Token types other than 53, 67, 69, 61 and 44, or value types outside
	 * the listed cases, give null instead of an exception.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleValue parseFeature(
			com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader value) {
		CssValue value1 = null;

		switch (value.getType()) {
		case 53:
			value1 = AbstractCssUnit.createString(null, value.getText());
			break;

		case 67:
		case 69:
			value1 = AbstractCssUnit.createNumber(null, value);
			break;

		case 61:
			// Type 61 tokens become a named unit with unit type 4, which the second switch turns
			// into a CssKeyword.
			value1 = AbstractCssUnit.createNamedUnit(null, (short) 4, value
					.getText());
			break;

		case 44:
			value1 = AbstractCssUnit.createIdentifier(null, value.getText());
			break;
		}

		// Stays null when value1 is null, so an unrecognised token passes null on to
		// MediaFeature.create or into the value list.
		com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleValue cssValue = null;

		if (value1 != null) {
			switch (value1.getType()) {
			case 13:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getIntValue(), (short) 1);
				break;
			case 14:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 1);
				break;

			case 19:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 6);
				break;

			case 20:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 7);
				break;

			case 21:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 9);
				break;

			case 22:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 10);
				break;

			// Beyond CssValueParser.parseValue, this switch also maps types 28, 30 and 29 to
			// length codes 11, 12 and 13. It also handles keywords, strings and three dimension
			// types.
			case 28:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 11);
				break;

			case 30:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 12);
				break;

			case 29:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 13);
				break;

			case 15:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 3);
				break;

			case 23:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 2);
				break;

			case 16:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 4);
				break;

			case 17:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 5);
				break;

			case 18:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength(
						value1.getFloatValue(), (short) 8);
				break;

			case 4:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssKeyword(
						value1);
				break;

			// Type 35 is built with ofString and type 36 with ofIdentifier; CssStringValue
			// instances carry type 36, so they take the ofIdentifier path.
			case 35:
				cssValue = com.belvovio.signature.internal.c.a.s.internal.css4.CssString
						.ofString(value1.getText());
				break;

			case 36:
				cssValue = com.belvovio.signature.internal.c.a.s.internal.css4.CssString
						.ofIdentifier(value1.getText());
				break;

			// Here 44 is a CssValue type, not the token type tested in the first switch. Types 44
			// to 46 keep their number but attach a fixed unit name instead of a numeric code.
			case 44:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssDimension(
						value1.getFloatValue(), "dpi");
				break;

			case 45:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssDimension(
						value1.getFloatValue(), "dpcm");
				break;

			case 46:
				cssValue = new com.belvovio.signature.internal.c.a.s.internal.css4.CssDimension(
						value1.getFloatValue(), "dppx");
				break;
			}
		}

		return cssValue;
	}
}
