package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.language.LanguageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.script.ScriptDetector;

/// <summary>
/// Provides a correct display of text elements and internal text represenation
/// for different languages.
/// </summary>
/**
 * Localizes the text from transliterated form into authentic.
 */
public class LocalizedText {
	
	/**
	 * List of fields.
	 */
	
	private String sourceText;
	private String displayText;
	private String shapedText;
	private String finalText;
	/**
	 * Shaping stays on until updateShapingForFont turns it off, and nothing here turns it back on.
	 * The flag only affects text set afterwards.
	 */
	private boolean shapingEnabled = true;
	
	/**
	 * List of methods.
	 */
	
	/// <summary>
	/// Gets text in authentic characters for display purpose
	/// </summary>
	/// <value>
	/// The display text.
	/// </value>
	public String getProcessedText() {
		return this.displayText;
	}
	
	/**
	 * Get source textual representation without any modifications.
	 * 
	 * @return textual representation
	 */
	public String getSourceText() {
		return this.sourceText;
	}
	
	/**
	 * Final text, initially set to the source text.
	 * 
	 * @return textual representation
	 */
	public final String getFinalText() {
		return this.finalText;
	}
	
	/**
	 * Gets the shaped text in authentic characters for display purpose
	 * @return textual representation
	 */
	public String getShapedText() {
		return this.shapedText;
	}
	
	/**
	 * Sets the text of this instance (use getProcessedText
	 * to get the value back)
	 */
	public void setText(String value) {
		setTextWithTransformation(value, TextEditOptions.LanguageTransformation.Default);
	}
	
	/**
	 * Applies line-break handling to the final text.
	 */
	final void normalizeLineEndings() {
		// Only finalText is changed; source, display and shaped text keep their line endings.
		this.finalText = StringHelper.replace(this.finalText, "\r\n");
	}
	
	/**
	 * Sets the text of this instance with transliteration option
	 * (use getProcessedText to get the value back)
	 */
	public void setTextWithTransformation(String value, TextEditOptions.LanguageTransformation transformation) {
		this.displayText = value;
		
		// When no converter exists for the text, source and shaped text both equal the input
		// unchanged.
		LanguageConverter converter = LanguageConverter.forText(value);
		if (converter != null) {
			this.sourceText = converter.convert(value, false, transformation);
			// Shaped text is converted from the original value, not from sourceText.
			this.shapedText = converter.convert(value, this.shapingEnabled, transformation);
		} else {
			this.sourceText = value;
			this.shapedText = value;
		}
		
		// finalText is reset on every set, so any earlier normalizeLineEndings result is
		// discarded.
		this.finalText = this.sourceText;
	}
	
	public void setSourceText(String value) {
		setSourceTextWithTransformation(value, TextEditOptions.LanguageTransformation.Default);
	}
	
	public void setSourceTextWithTransformation(String value, TextEditOptions.LanguageTransformation transformation) {
		this.sourceText = value;
		LanguageConverter converter = LanguageConverter.forText(value);
		
		if (converter != null) {
			// Display text is converted without shaping, and shaped text is then built from the
			// display text.
			this.displayText = converter.convert(value, false); // converted without shaping
			this.shapedText = converter.convert(this.displayText, this.shapingEnabled);
		} else {
			this.displayText = value;
			this.shapedText = this.displayText;
		}
		
		this.finalText = this.sourceText;
	}
	
	/**
	 * This can only disable shaping. Call it before setting the text for the change to take
	 * effect.
	 */
	final void updateShapingForFont(FontDictionary font, String unicodeText) {
		// Arabic text in the Noto Sans Arabic font is not shaped
		if (font != null && "Noto Sans Arabic".equals(font.getName()) && ScriptDetector.isArabic(unicodeText)) {
			this.shapingEnabled = false;
		}
	}
}
