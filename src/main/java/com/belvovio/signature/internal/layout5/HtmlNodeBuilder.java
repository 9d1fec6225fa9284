/*
 * Gives HtmlBookmarkLinker its bookmark writers: each requested heading level gets a new
 * HrefAttribute built for that level.
 */
package com.belvovio.signature.internal.layout5;

final class HtmlNodeBuilder extends HtmlBookmarkLinker
{
	HtmlNodeBuilder(HtmlSaveOptions options)
	{
		super(options);
	}
	
	private static HrefAttribute createLevel(int headingLevel)
	{
		return new HrefAttribute(headingLevel);
	}
	
	@Override
	protected final BookmarkWriter createWriter(int headingLevel)
	{
		return HtmlNodeBuilder.createLevel(headingLevel);
	}
}
