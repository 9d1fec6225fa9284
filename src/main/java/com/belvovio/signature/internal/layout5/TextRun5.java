/*
 * Text story carrying one fixed string, built with base argument 0.
 */
package com.belvovio.signature.internal.layout5;

final class TextRun5 extends TextStoryBase
{
	private String text;

	TextRun5(String text)
	{
		super(0);
		this.text = text;
	}

	final String getText()
	{
		return text;
	}
}
