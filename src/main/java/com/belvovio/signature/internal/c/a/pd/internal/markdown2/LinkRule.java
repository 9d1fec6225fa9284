/*
 * Wraps whatever is written between visit and leave as link text: the visit writes "[", and the
 * leave writes "](" with the href, an optional quoted title and ")" before closing the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.htmlnames.HtmlAttributeNames;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class LinkRule extends MarkupRenderer
{


	///<inheritdoc/>
	@Override
	public boolean visitElement(Element htmlElement, MarkdownSaveContext context)
	{
		context.addIndex(5);
		context.getContextStack().write(context, "[");
		return false;
	}

	///<inheritdoc/>
	@Override
	public boolean leaveElement(Element htmlElement, MarkdownSaveContext context)
	{
		if (htmlElement.hasAttribute(HtmlAttributeNames.HREF))
		{
			// The href goes through the source node's URL encoder only when that node enables
			// encoding; for href "x" and title "t" around the text "go", the result is [go](x
			// "t").
			if (context.getSourceNode().isEncodeUrls())
				context.getContextStack().write(context, "]({0}",
						context.getSourceNode().getUrlEncoder().encode(htmlElement.getAttribute(HtmlAttributeNames.HREF)));
			else
				context.getContextStack().write(context, "]({0}", htmlElement.getAttribute(HtmlAttributeNames.HREF));
		}
		else
			context.getContextStack().write(context, "]({0}", htmlElement.getAttribute(HtmlAttributeNames.HREF));

		if (htmlElement.hasAttribute("title"))
		{
			// The newline flag is cleared only while the title is written, then restored.
			boolean isNewline = context.isNewLine();
			context.setNewLine(false);
			context.getContextStack().write(context, " \"{0}\"", htmlElement.getAttribute("title"));
			context.setNewLine(isNewline);
		}

		context.getContextStack().write(context, ")");
		context.closeContext();
		return false;
	}

	///<inheritdoc/>
	@Override
	public int getSpacing()
	{
		return 1;
	}

	///<inheritdoc/>
	@Override
	public boolean isBlock()
	{
		return true;
	}

}
