/*
 * Maps the four keywords over, under, left and right to Transform constants and back. Parsing
 * normalizes the text, finds its table position and stores the constant in the first slot of the
 * caller's array; formatting switches on the constant's getValue. The overridden parse and format
 * only cast between BitFlags and Transform.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.Transform;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TextEmphasisPositionConverter extends AbstractHandler {
	private static final KeywordTable keywords = new KeywordTable("over",
																  "under",
																  "left",
																  "right");

	/**
	 * Switches on getValue, not on the table, so here 2 yields "right" and 3 yields "left"; any
	 * value outside 0 to 3 throws.
	 */
	public String toKeyword(Transform value) {
		switch (value.getValue()) {
			case 0:
				return "over";
			case 1:
				return "under";
			case 2:
				return "right";
			case 3:
				return "left";
			default:
				throw new ArgumentException2("value");
		}
	}

	public boolean fromKeyword(String value, Transform[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = Transform.OVER;
				return true;
			case 1:
				result[0] = Transform.UNDER;
				return true;
			case 2:
				result[0] = Transform.LEFT;
				return true;
			case 3:
				result[0] = Transform.RIGHT;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		return fromKeyword(text, (Transform[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		return toKeyword((Transform) bitFlags);
	}
}
