/*
 * Builds one TagHandler per format-set item, all with the same style base id, and keeps the set's
 * metadata as the style. collectElements offers an element to every handler in item order and
 * gathers the owners of those that handle it. finishAll calls finish on each handler.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class ParagraphTabs
{
	private TagHandler[] handlers;
	private FontPropertyList style;

	ParagraphTabs(FormatSet formatSet, int getStyleBaseId)
	{
		style = formatSet.getMetadata();

		handlers = new TagHandler[formatSet.getItems().length];
		for (int i = 0; i < formatSet.getItems().length; i++)
		{
			handlers[i] = formatSet.getItems()[i].createHandler(getStyleBaseId);
		}
	}

	final ArrayList<ElementContainer> collectElements(XmlElementNode element)
	{
		// The list is created only on the first hit, so the result is null, not empty, when no
		// handler takes the element.
		ArrayList<ElementContainer> owners = null;
		for (TagHandler tab : handlers)
		{
			boolean handled = tab.handle(element);
			if (handled)
			{
				if (owners == null)
				{
					owners = new ArrayList(handlers.length);
				}
				ListUtil.<ElementContainer> addItem(owners, tab.getOwner());
			}
		}
		return owners;
	}

	final void finishAll()
	{
		for (TagHandler o : handlers)
		{
			o.finish();
		}
	}

	final FontPropertyList getStyle()
	{
		return style;
	}
}
