/*
 * Applies counter-style declarations to a CssCounterStyleRule target. Each property name is
 * normalized and matched by its position in propertyNames. The term's type is then checked and its
 * value stored on the target. A term of the wrong type throws, while an unknown name is only
 * reported through the resolver's error handler.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.c.a.s.internal.elements.CssCounterStyleRule;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class NumberingPropertyHandler implements PropertyHandler {
	private final CssCounterStyleRule target;
	/**
	 * Maps the keyword text accepted by type and fallback to the shared CSS value constants.
	 */
	private static final KeywordMap<CssValue> numberingTypes = new KeywordMap<CssValue>();
	static {
		numberingTypes.put("repeating", CssConstants.CssValues.REPEATING);
		numberingTypes.put("numeric", CssConstants.CssValues.NUMERIC);
		numberingTypes.put("alphabetic", CssConstants.CssValues.ALPHABETIC);
		numberingTypes.put("symbolic", CssConstants.CssValues.SYMBOLIC);
		numberingTypes.put("additive", CssConstants.CssValues.ADDITIVE);
		numberingTypes.put("non-repeating", CssConstants.CssValues.NON_REPEATING);
	}
	private static final KeywordTable propertyNames = new KeywordTable("type", "suffix", "prefix", "glyphs", "fallback");

	public NumberingPropertyHandler(CssCounterStyleRule target) {
		this.target = target;
	}

	@Override
	public final void setProperty(String property, CssTerm expression, boolean important) {
		// indexOf gives the position in propertyNames, so "prefix" gives 2; any other result
		// reaches default.
		switch (propertyNames.indexOf(StringHelper.normalize(property))) {
		case 0:
			// An unknown keyword throws here, unlike fallback, which keeps the raw text.
			if (expression.getType() == 35) {
				CssValue numbering = numberingTypes.get(expression.getText());
				if (numbering == null) {
					throw CssErrors.invalidIdentifier(expression.getText());
				}
				target.setType(((StringNode) numbering).getValue());
			} else {
				throw CssErrors.unsupportedUnit(expression.getType());
			}
			break;
		case 1:
			if (expression.getType() == 36) {
				target.setSuffix(expression.getText());
			} else {
				throw CssErrors.unsupportedUnit(expression.getType());
			}
			break;
		case 2:
			if (expression.getType() == 36) {
				target.setPrefix(expression.getText());
			} else {
				throw CssErrors.unsupportedUnit(expression.getType());
			}
			break;
		case 3:
			// Walks from the given term back through getPrevious and adds each symbol; symbols
			// added before a term of another type stay on the target when that term throws.
			do {
				if (expression.getType() == 36) {
					target.getSymbols().addItem(expression.getText());
				} else {
					throw CssErrors.unsupportedUnit(expression.getType());
				}
				expression = expression.getPrevious();
			} while (expression != null);
			break;
		case 4:
			if (expression.getType() == 36) {
				CssValue numbering = numberingTypes.get(expression.getText());
				// A known keyword is stored as its constant's value; any other text is kept as
				// written.
				target.setFallback(numbering != null ? ((StringNode) numbering).getValue() : expression.getText());
			} else {
				throw CssErrors.unsupportedUnit(expression.getType());
			}
			break;
		default:
			// The error is reported rather than thrown, so the call returns normally.
			target.getResolver().getSettings().getErrorHandler()
					.onError(new CssException(StringHelper.format("Invalid property name '{0}'.",
							new Object[] { property })));
			break;
		}
	}
}
