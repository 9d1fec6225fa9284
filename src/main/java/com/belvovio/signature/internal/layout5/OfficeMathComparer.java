/*
 * Compares two OfficeMath nodes: it logs both and, only when their text differs, merges them using
 * the settings given at construction; equal text leaves both untouched.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class OfficeMathComparer extends FieldHandler2 {
	private ComparisonSettings settings;

	OfficeMathComparer(ComparisonSettings settings) {
		this.settings = settings;
	}

	@Override
	protected final void compare(Node first, Node second) throws Exception {
		OfficeMath firstMath = (OfficeMath) first;
		OfficeMath secondMath = (OfficeMath) second;
		SpecialCharEscaper.log(StringUtil.format("\n{{OfficeMath}} '{0}' -> '{1}'", firstMath, secondMath));

		if (!StringUtil.isEqual(firstMath.getText(), secondMath.getText())) {
			MergeUtil.mergeNodes(firstMath, secondMath, settings);
		}
	}
}
