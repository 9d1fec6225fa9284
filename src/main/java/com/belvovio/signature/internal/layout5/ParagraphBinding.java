/*
 * Pairs a document paragraph with its layout paragraph in a mutable holder. Both start null and
 * are set independently; nothing checks that they belong together.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphBinding
{
	private Paragraph paragraph;
	private ParagraphLayout layoutParagraph;
	
	final Paragraph getParagraph()
	{
		return this.paragraph;
	}
	
	final void setParagraph(Paragraph value)
	{
		this.paragraph = value;
	}
	
	final ParagraphLayout getLayoutParagraph()
	{
		return this.layoutParagraph;
	}
	
	final void setLayoutParagraph(ParagraphLayout value)
	{
		this.layoutParagraph = value;
	}
}
