package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Text run
 */
class TextRun2 {
	/**
	 * Portion reference
	 */
	private final IPortion portion;
	/**
	 * Text string
	 */
	private String text;

	/**
	 * Get text string
	 * 
	 * @return the text of the run
	 */
	public final String getText() {
		return text;
	}

	/**
	 * Get portion information
	 * 
	 * @return the parent portion
	 */
	public final IPortion getPortion() {
		return portion;
	}

	/**
	 * Initializes a new instance of the TextRun2 class.
	 * 
	 * @param  portion  The parent portion.
	 * @param  firstSymbol  The first symbol.
	 */
	public TextRun2(IPortion portion, char firstSymbol) {
		// portion must not be null. Text starts as the single first symbol.
		if (portion == null)
			throw new ArgumentNullException("portion");
		this.portion = portion;
		text = CharHelper.charToString(firstSymbol);
	}

	/**
	 * Appends text from replacement run.
	 * 
	 * @param replacement The replacement run.
	 */
	public final void appendText(TextRun2 replacement) {
		if (replacement == null)
			throw new ArgumentNullException("replacement");

		// The replacement run's text is appended after this run's text; its portion is not kept.
		text = StringHelper.concat(text, replacement.text);
	}

	/**
	 * Copies current portion.
	 * 
	 * @return Return copied portion with replaced text.
	 */
	public final Portion copyPortion() {
		// Throws ClassCastException when portion is an IPortion other than Portion. The copy takes
		// this run's accumulated text in place of the source text.
		Portion copiedPortion = new Portion((Portion) portion);
		copiedPortion.setText(text);
		return copiedPortion;
	}
}
