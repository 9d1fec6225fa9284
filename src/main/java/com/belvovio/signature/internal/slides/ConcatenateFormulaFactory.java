/*
 * Checks a concatenate formula of the form optional '&', quoted text, optional '&' against the
 * text providers on its left and right. If the checks pass, it builds a ConcatenatedFormula from
 * the providers and the quoted text. A provider that is null or an EmptyLabelProvider counts as
 * absent.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.TypeHelper;

class ConcatenateFormulaFactory {
	public static ConcatenatedFormula create(TextProvider left, TextProvider right, String formula) {
		// Groups: 1 = leading '&', 2 = quoted text, 3 = trailing '&'.
		String pat = "(&?)\"(.*)\"(&?)";
		Match2 m = new PatternCompiler(pat).match(formula);
		String textFormula = m.getGroups().get(2).getValue();
		// Checks run in order: a present left without a leading '&' fails first, then a present
		// right without a trailing '&'. For example, &"abc" with a left provider and no right
		// passes every check and yields the text abc.
		if (!"&".equals(m.getGroups().get(1).getValue()) && left != null && !TypeHelper.isInstanceOf(left, EmptyLabelProvider.class)) {
			throw new CellInvalidFormulaException("Wrong concatenate formula usage. Left argument exist, but no '&' after it.");
		}
		if (!"&".equals(m.getGroups().get(3).getValue()) && right != null && !TypeHelper.isInstanceOf(right, EmptyLabelProvider.class)) {
			throw new CellInvalidFormulaException("Wrong concatenate formula usage. Right argument exist, but no '&' before it.");
		}
		// Having an '&' still requires at least one provider to be present.
		if ("&".equals(m.getGroups().get(1).getValue()) || "&".equals(m.getGroups().get(3).getValue())) {
			if (right == null || TypeHelper.isInstanceOf(right, EmptyLabelProvider.class)) {
				if (left == null || TypeHelper.isInstanceOf(left, EmptyLabelProvider.class)) {
					throw new CellInvalidFormulaException("Wrong concatenate formula usage. No arguments.");
				}
			}
		}
		// This throws only when both providers are absent, since a present one with no '&' would
		// already have thrown above.
		if (!("&".equals(m.getGroups().get(1).getValue()) || "&".equals(m.getGroups().get(3).getValue()))) {
			throw new CellInvalidFormulaException("Wrong concatenate formula usage. No '&' symbols.");
		}
		return new ConcatenatedFormula(left, right, textFormula);
	}
}
