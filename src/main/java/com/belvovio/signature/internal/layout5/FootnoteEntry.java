/*
 * Holds a footnote together with its raw, number and mark texts; the constructor sets every field
 * and no member changes them afterwards.
 */
package com.belvovio.signature.internal.layout5;

final class FootnoteEntry
{
	private String rawText;
	private String numberText;
	private String markText;
	private Footnote footnote;

	FootnoteEntry(String rawText, String numberText, String markText, Footnote footnote)
	{
		this.rawText = rawText;
		this.numberText = numberText;
		this.markText = markText;
		this.footnote = footnote;
	}

	/** Raw footnote text */
	final String getRawText() { return rawText; }

	final String getNumberText() { return numberText; }

	final String getMarkText() { return markText; }

	final Footnote getFootnote() { return footnote; }
}
