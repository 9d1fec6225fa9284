/*
 * Converts the text-justify keywords to Baseline constants and back for the BitFlags-based handler
 * API. The keyword table and both switches list the seven keywords in one order, from auto through
 * kashida, so table index n and numeric value n name the same keyword. parse casts the output
 * array and calls fromKeyword; format casts the value and calls toKeyword.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.Baseline;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.libs.html.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class TextJustifyConverter extends AbstractHandler {
	private static final KeywordTable keywords = new KeywordTable("auto",
																  "none",
																  "inter-word",
																  "inter-ideograph",
																  "inter-cluster",
																  "distribute",
																  "kashida");

	public String toKeyword(Baseline value) {
		switch (value.getValue()) {
			case 0:
				return "auto";
			case 1:
				return "none";
			case 2:
				return "inter-word";
			case 3:
				return "inter-ideograph";
			case 4:
				return "inter-cluster";
			case 5:
				return "distribute";
			case 6:
				return "kashida";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Example: "inter-cluster" sits at table index 4 and stores Baseline.INTER_CLUSTER in
	 * result[0]; unmatched text throws, so false is never returned.
	 */
	public boolean fromKeyword(String value, Baseline[] result) {
		switch (keywords.indexOf(StringUtils.normalize(value))) {
			case 0:
				result[0] = Baseline.AUTO;
				return true;
			case 1:
				result[0] = Baseline.NONE;
				return true;
			case 2:
				result[0] = Baseline.INTER_WORD;
				return true;
			case 3:
				result[0] = Baseline.INTER_IDEOGRAPH;
				return true;
			case 4:
				result[0] = Baseline.INTER_CLUSTER;
				return true;
			case 5:
				result[0] = Baseline.DISTRIBUTE;
				return true;
			case 6:
				result[0] = Baseline.KASHIDA;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, BitFlags[] value) {
		// The array must be a Baseline[] at run time, or the cast throws ClassCastException.
		return fromKeyword(text, (Baseline[]) value);
	}

	@Override
	public String format(BitFlags bitFlags) {
		return toKeyword((Baseline) bitFlags);
	}
}
