/*
 * Renders an element that has a src attribute as markdown image syntax in a single visit, writing
 * the alt text, the URL and an optional title; without src it writes nothing. The leave only
 * closes the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.htmlnames.HtmlAttributeNames;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

public class ImageRule extends MarkupRenderer
{
	///<inheritdoc/>
	@Override
	public boolean visitElement(Element htmlElement, MarkdownSaveContext context)
	{
		context.addIndex(7);

		if (htmlElement.hasAttribute(HtmlAttributeNames.SRC))
		{
			// The newline flag is saved, cleared while the fragment is written, then restored so
			// later output sees its earlier value.
			boolean isNewline = context.isNewLine();
			context.setNewLine(false);
			String altText = htmlElement.getAttribute(HtmlAttributeNames.ALT);
			context.getContextStack().write(context, "![{0}]", altText);

			context.setNewLine(isNewline);

			// With formatter option 1 the counter is forced to 2 while the URL is written, then
			// set back to its saved value.
			int s = context.getCounter();

			if (context.getSaveOptions().getFormatter() == 1)
				context.setCounter(2);

			// For alt "logo", src "a.png" and title "Home", without URL encoding, the output is
			// ![logo](a.png "Home").
			if (context.getSourceNode().isEncodeUrls())
				context.getContextStack().write(context, "({0}", context.getSourceNode().getUrlEncoder().encode(htmlElement.getAttribute(HtmlAttributeNames.SRC)));
			else
				context.getContextStack().write(context, "({0}", htmlElement.getAttribute(HtmlAttributeNames.SRC));

			if (context.getSaveOptions().getFormatter() == 1)
				context.setCounter(s);

			if (htmlElement.hasAttribute("title"))
			{
				isNewline = context.isNewLine();
				context.setNewLine(false);
				context.getContextStack().write(context, " \"{0}\"", htmlElement.getAttribute("title"));
				context.setNewLine(isNewline);
			}

			context.getContextStack().write(context, ")");
		}

		return false;
	}

	///<inheritdoc/>
	@Override
	public boolean leaveElement(Element htmlElement, MarkdownSaveContext context)
	{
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
