package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.TextEditOptions;

/**
 * Mutable set of text rendering flags. Every field has a default, so a new instance can be used
 * without calling any setter.
 */
public class TextRenderSettings {
	
	/**
	 * List of fields.
	 */
	
	private boolean ignoreWhitespace = false;
	private boolean preserveSpacing = false;
	/**
	 * autoWrap is the only flag here that defaults to true.
	 */
	private boolean autoWrap = true;
	private boolean trimTrailingSpaces = false;
	/**
	 * The default comes from InternalHelper. setTabWidth does no range check, so zero or negative
	 * widths are stored as given.
	 */
	private int tabWidth = InternalHelper.getDefaultTabWidth();
	/**
	 * Clipping paths default to KeepIntact.
	 */
	private TextEditOptions.ClippingPathsProcessingMode clippingPathsMode = TextEditOptions.ClippingPathsProcessingMode.KeepIntact;
	
	/**
	 * List of methods.
	 */
	
	/// <summary>
	/// Gets or sets a whether the trailing whitespace should not be renderred.
	/// Default value is false.
	/// </summary>
	public boolean getIgnoreWhitespace() {
		return this.ignoreWhitespace;
	}
	
	/// <summary>
	/// Gets or sets a whether the trailing whitespace should not be renderred.
	/// Default value is false.
	/// </summary>
	public void setIgnoreWhitespace(boolean value) {
		this.ignoreWhitespace = value;
	}
	
	/// <summary>
	/// Gets or sets a whether the word spacing should be preserved even when 
	/// wrapping text. Default value is false.
	/// </summary>
	public boolean getPreserveSpacing() {
		return this.preserveSpacing;
	}
	
	/// <summary>
	/// Gets or sets a whether the word spacing should be preserved even when 
	/// wrapping text. Default value is false.
	/// </summary>
	public void setPreserveSpacing(boolean value) {
		this.preserveSpacing = value;
	}
	
	/// <summary>
	/// Gets or sets a whether the text should wrap when exceeding the contextual space available.
	/// Default value is true.
	/// </summary>
	public boolean getAutoWrap() {
		return this.autoWrap;
	}
	
	/// <summary>
	/// Gets or sets a whether the text should wrap when exceeding the contextual space available.
	/// Default value is true.
	/// </summary>
	public void setAutoWrap(boolean value) {
		this.autoWrap = value;
	}
	
	/// <summary>
	/// Gets or sets a whether the trailing whitespaces are must be trimmed away.
	/// Default value is false
	/// </summary>
	public boolean getTrimTrailingSpaces() {
		return this.trimTrailingSpaces;
	}
	
	/// <summary>
	/// Gets or sets a whether the trailing whitespaces are must be trimmed away.
	/// Default value is false
	/// </summary>
	public void setTrimTrailingSpaces(boolean value) {
		this.trimTrailingSpaces = value;
	}
	
	/// <summary>
	/// Gets or sets a tab width.
	/// Default value is <see cref="InternalHelper.DefaultTabWidth"/>.
	/// </summary>
	public int getTabWidth() {
		return this.tabWidth;
	}
	
	/// <summary>
	/// Gets or sets a tab width.
	/// Default value is <see cref="InternalHelper.DefaultTabWidth"/>.
	/// </summary>
	public void setTabWidth(int value) {
		// Stored without validation.
		this.tabWidth = value;
	}
	
	/// <summary>
	/// Gets or sets a value that indicates whether a clipping paths must be processed or not
	/// </summary>
	public TextEditOptions.ClippingPathsProcessingMode getClippingPathsMode() {
		return this.clippingPathsMode;
	}
	
	/// <summary>
	/// Gets or sets a value that indicates whether a clipping paths must be processed or not
	/// </summary>
	public void setClippingPathsMode(TextEditOptions.ClippingPathsProcessingMode value) {
		this.clippingPathsMode = value;
	}
}
