/*
 * A plain holder for one run's character formatting, with package-visible fields that callers read
 * and change directly.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Text run formatting.
 */
final class TextRunStyle
{
	boolean bold;
	boolean italic;
	boolean underline;
	boolean strikethrough;
	boolean smallCaps;
	int fontSize;
	boolean hidden;
	Font font;
	boolean shadow;
	boolean outline;
	
	/**
	 * The argument order differs from the field order. Shadow comes fifth, after strikethrough,
	 * and smallCaps, hidden, font and outline follow fontSize.
	 */
	TextRunStyle(boolean bold, boolean italic, boolean underlineEnabled, boolean strikethrough, boolean shadow, int fontSize, boolean isSmallCapsEnabled, boolean hideTextEnabled, Font font, boolean isOutlineEnabled)
	{
		this.bold = bold;
		this.italic = italic;
		this.underline = underlineEnabled;
		this.shadow = shadow;
		this.strikethrough = strikethrough;
		this.fontSize = fontSize;
		this.smallCaps = isSmallCapsEnabled;
		this.hidden = hideTextEnabled;
		this.font = font;
		this.outline = isOutlineEnabled;
	}
}
