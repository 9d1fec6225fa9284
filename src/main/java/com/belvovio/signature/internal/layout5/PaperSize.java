/*
 * Maps the paper sizes to int codes 0 to 17 and converts between those codes and text. getName and
 * fromName use the same upper-case spellings, so getName(fromName(s)) returns s for every accepted
 * name. toString gives a separate mixed-case display form. getValues lists every code.
 */
package com.belvovio.signature.internal.layout5;

/**
* 
Defines the standard paper sizes.

*/
public final class PaperSize {
	/**
	 * The codes run without gaps from 0 (A3) to 17 (CUSTOM), so a value v names a size only when 0
	 * <= v < length; the plain int type accepts any other number too.
	 */
	public static final int A3 = 0;

	public static final int A4 = 1;

	public static final int A5 = 2;

	public static final int B4 = 3;

	public static final int B5 = 4;

	public static final int EXECUTIVE = 5;

	public static final int FOLIO = 6;

	public static final int LEDGER = 7;

	public static final int LEGAL = 8;

	public static final int LETTER = 9;

	public static final int ENVELOPE_DL = 10;

	public static final int QUARTO = 11;

	public static final int STATEMENT = 12;

	public static final int TABLOID = 13;

	public static final int PAPER_10_X_14 = 14;

	public static final int PAPER_11_X_17 = 15;

	public static final int NUMBER_10_ENVELOPE = 16;

	/**
	A custom size.
	*/
	public static final int CUSTOM = 17;

	/**
	The length of the enum values.
	*/
	public static final int length = 18;

	/**
	 * The private constructor leaves the class as a holder of constants and static helpers only.
	 */
	private PaperSize() {
	}

	/**
	 * This is the inverse of fromName. Values outside the codes, such as 18 or -1, return the text
	 * "Unknown PaperSize value." rather than throwing.
	 */
	public static String getName(int value) {
		switch (value) {
		case A3:
			return "A3";
		case A4:
			return "A4";
		case A5:
			return "A5";
		case B4:
			return "B4";
		case B5:
			return "B5";
		case EXECUTIVE:
			return "EXECUTIVE";
		case FOLIO:
			return "FOLIO";
		case LEDGER:
			return "LEDGER";
		case LEGAL:
			return "LEGAL";
		case LETTER:
			return "LETTER";
		case ENVELOPE_DL:
			return "ENVELOPE_DL";
		case QUARTO:
			return "QUARTO";
		case STATEMENT:
			return "STATEMENT";
		case TABLOID:
			return "TABLOID";
		case PAPER_10_X_14:
			return "PAPER_10_X_14";
		case PAPER_11_X_17:
			return "PAPER_11_X_17";
		case NUMBER_10_ENVELOPE:
			return "NUMBER_10_ENVELOPE";
		case CUSTOM:
			return "CUSTOM";
		default:
			return "Unknown PaperSize value.";
		}
	}

	/**
	 * Returns a display form, for example PAPER_10_X_14 (14) gives "Paper10x14"; fromName does not
	 * accept these strings. Unknown values get the same fallback text as getName.
	 */
	public static String toString(int value) {
		switch (value) {
		case A3:
			return "A3";
		case A4:
			return "A4";
		case A5:
			return "A5";
		case B4:
			return "B4";
		case B5:
			return "B5";
		case EXECUTIVE:
			return "Executive";
		case FOLIO:
			return "Folio";
		case LEDGER:
			return "Ledger";
		case LEGAL:
			return "Legal";
		case LETTER:
			return "Letter";
		case ENVELOPE_DL:
			return "EnvelopeDL";
		case QUARTO:
			return "Quarto";
		case STATEMENT:
			return "Statement";
		case TABLOID:
			return "Tabloid";
		case PAPER_10_X_14:
			return "Paper10x14";
		case PAPER_11_X_17:
			return "Paper11x17";
		case NUMBER_10_ENVELOPE:
			return "Number10Envelope";
		case CUSTOM:
			return "Custom";
		default:
			return "Unknown PaperSize value.";
		}
	}

	/**
	 * Matching is exact and case-sensitive, so "a4" or a toString form like "Letter" throws. A
	 * null name matches nothing and also throws IllegalArgumentException.
	 */
	public static int fromName(String name) {
		if ("A3".equals(name))
			return A3;
		if ("A4".equals(name))
			return A4;
		if ("A5".equals(name))
			return A5;
		if ("B4".equals(name))
			return B4;
		if ("B5".equals(name))
			return B5;
		if ("EXECUTIVE".equals(name))
			return EXECUTIVE;
		if ("FOLIO".equals(name))
			return FOLIO;
		if ("LEDGER".equals(name))
			return LEDGER;
		if ("LEGAL".equals(name))
			return LEGAL;
		if ("LETTER".equals(name))
			return LETTER;
		if ("ENVELOPE_DL".equals(name))
			return ENVELOPE_DL;
		if ("QUARTO".equals(name))
			return QUARTO;
		if ("STATEMENT".equals(name))
			return STATEMENT;
		if ("TABLOID".equals(name))
			return TABLOID;
		if ("PAPER_10_X_14".equals(name))
			return PAPER_10_X_14;
		if ("PAPER_11_X_17".equals(name))
			return PAPER_11_X_17;
		if ("NUMBER_10_ENVELOPE".equals(name))
			return NUMBER_10_ENVELOPE;
		if ("CUSTOM".equals(name))
			return CUSTOM;
		throw new IllegalArgumentException("Unknown PaperSize name.");
	}

	/**
	 * Builds a new array on each call, in ascending code order, so each element's index equals its
	 * code and the array size equals length.
	 */
	public static int[] getValues() {
		return new int[] { A3, A4, A5, B4, B5, EXECUTIVE, FOLIO, LEDGER, LEGAL, LETTER, ENVELOPE_DL, QUARTO, STATEMENT,
				TABLOID, PAPER_10_X_14, PAPER_11_X_17, NUMBER_10_ENVELOPE, CUSTOM };
	}
}
