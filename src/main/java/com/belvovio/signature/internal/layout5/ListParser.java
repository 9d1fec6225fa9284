/*
 * Imports list markup from an XML reader. parseList reads the list's attributes, sets text-box
 * mode, resolves the item style, and then walks the list-header and list-item children. The
 * context's row index tracks nesting: parseListItems raises it on entry and lowers it on exit, and
 * a list element found inside an item body recurses through parseList. Paragraph and heading
 * children are written through HyperlinkWriter. Unsupported attributes and elements raise warnings
 * or are skipped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ListParser
{
	private static final KeywordTable listKeywords;

	static
	{
		listKeywords = new KeywordTable("list-header", "list-item", "continue-numbering", "continue-list", "id", "start-value",
				"style-override", "p", "h", "list", "soft-page-break", "number");
	}

	static void parseList(ReaderContext context, CompositeNode parent, StyleState itemStyle) throws Exception
	{
		int textBoxFlag;
		textBoxFlag = readListStyle(context);
		// In the list where the row index is -1, the continuation flag decides text-box mode, and
		// -1 leaves it unchanged; nested lists always turn it on.
		if (context.getRowIndex() == -1)
		{
			if (textBoxFlag == 1)
				context.setInTextBox(true);
			if (textBoxFlag == 0)
				context.setInTextBox(false);
		}
		else
			context.setInTextBox(true);
		// The style is re-resolved when none was passed in, or when this list names a style
		// different from the inherited one; a null style name keeps the inherited style.
		if (itemStyle == null || (context.getStyleName() != null && !StringUtil.equals(context.getStyleName(), itemStyle.getName())))
			itemStyle = ObjectUtil.cast(context.getPageStack().resolve(context.getStyleName(), null, context.isInTable()), StyleState.class);
		parseListItems(context, parent, itemStyle);
		// Only a list that starts at row index -1 turns text-box mode off when it finishes.
		if (context.getRowIndex() == -1)
			context.setInTextBox(false);
	}

	private static void parseListItems(ReaderContext context, CompositeNode parent, StyleState itemStyle) throws Exception
	{
		XmlElementReader reader = context.getReader();
		
		// The row index is the depth at which parseListLevel picks a list level, so it must be
		// restored after the loop.
		context.setRowIndex(context.getRowIndex() + 1);
		
		// Go to the list header or list item element
		while (reader.hasNextElement("list"))
		{
			switch (listKeywords.indexOf(reader.getLocalName()))
			{
				case 0:
				{
					// The list-item flag is set only while the header body is parsed, then
					// cleared.
					context.setListItem(true);
					parseListHeader(context);
					parseListBody(context, parent, "list-header", itemStyle);
					context.setListItem(false);
					break;
				}
				case 1:
				{
					boolean inListItem = context.isListItem();
					context.setListItem(true);
					parseListEntry(context, parent, itemStyle);
					// After an item, the flag stays set only if it was set on entry and the
					// parent's node type is 20.
					context.setListItem(parent.getNodeType() == 20 && inListItem);
					break;
				}
				default:
				{
					reader.skipElement();
					break;
				}
			}
			// Every child, whether handled or skipped, leaves text-box mode on.
			context.setInTextBox(true);
		}

		// Step back
		context.setRowIndex(context.getRowIndex() - 1);
	}

	/// <summary>
	/// Читает атрибуты списка. Возвращает 1, если нумерация продолжается,
	/// 0, если нет, и -1, если это не задано.
	/// </summary>
	private static int readListStyle(ReaderContext context)
	{
		int textBoxFlag;
		XmlElementReader reader;
		context.setStyleName(null);
		textBoxFlag = -1;
		reader = context.getReader();

		while (reader.moveToNextAttribute())
		{
			// Attributes consumed as the style name are not checked further.
			if (!context.readStyleName(reader))
			{
				switch (listKeywords.indexOf(reader.getLocalName()))
				{
					// continue-list always counts as continuing, while continue-numbering
					// continues only for the exact value true; if several appear, the last one
					// wins.
					case 3:
						textBoxFlag = 1;
						break;
					case 2:
						textBoxFlag = "true".equals(reader.getValue()) ? 1 : 0;
						break;
					case 4:
						context.warnImportTag(256, false, "text:list");
						break;
					default:
						context.warnUnexpectedTag("list", reader.getLocalName());
						break;
				}
			}
		}
		return textBoxFlag;
	}

	private static void parseListHeader(ReaderContext context)
	{
		// Only an id attribute raises a warning; other header attributes are ignored.
		XmlElementReader reader = context.getReader();

		while (reader.moveToNextAttribute())
		{
			if ("id".equals(reader.getLocalName()))
				context.warnImportTag(256, false, "text:list-header");
		}
	}

	private static void parseListEntry(ReaderContext context, CompositeNode parent, StyleState itemStyle) throws Exception
	{
		parseListLevel(context, itemStyle);
		parseListBody(context, parent, "list-item", itemStyle);
	}

	private static void parseListLevel(ReaderContext context, StyleState itemStyle)
	{
		XmlElementReader reader = context.getReader();

		while (reader.moveToNextAttribute())
		{
			switch (listKeywords.indexOf(reader.getLocalName()))
			{
				case 5:
				{
					// A start value is ignored when there is no item style. Otherwise the style's
					// list is replaced by a copy added to the document's lists, so the change
					// applies to that copy.
					if (itemStyle != null)
					{
						itemStyle.setList(context.getDocument().getLists().addCopy(itemStyle.getList()));

						int num = reader.readIntValue();
						// The level is chosen by the current nesting depth.
						ListLevel lvl = itemStyle.getList().getListLevels().get(context.getRowIndex());

						// A value accepted by ListLevel.zzRz becomes the level's start directly.
						// Otherwise an override with that start is added, unless zzWvJ reports one
						// for the level's zzZDD key.
						if (ListLevel.zzRz(num))
							lvl.setStartAt(num);
						else
						{
							if (!itemStyle.getList().zzWvJ(lvl.zzZDD()))
							{
								ListOverride wrapper = new ListOverride(context.getDocument(), lvl.zzZDD());
								wrapper.startAt = num;
								wrapper.useStartAt = true;
								itemStyle.getList().zzWN9().add(wrapper);
							}
						}
					}
					break;
				}
				case 4:
				{
					context.warnImportTag(256, false, "text:list-item");
					break;
				}
				case 6:
				{
					context.warnImportTag(256, false, "text:list-item");
					break;
				}
				default:
				{
					context.warnUnexpectedTag("list-item", reader.getLocalName());
					break;
				}
			}
		}
	}

	private static void parseListBody(ReaderContext context, CompositeNode parent, String localName, StyleState itemStyle) throws Exception
	{
		XmlElementReader reader = context.getReader();

		// isFirstItemElement is passed as true only for the first p or h child of this body.
		boolean isFirstItemElement = true;
		while (reader.hasNextElement(localName))
		{
			switch (listKeywords.indexOf(reader.getLocalName()))
			{
				case 7:
				case 8:
					HyperlinkWriter.write(context, reader.getLocalName(), localName, parent, itemStyle, isFirstItemElement);
					isFirstItemElement = false;
					break;
				// A nested list recurses with the same parent and item style, one row index
				// deeper.
				case 9:
					parseList(context, parent, itemStyle);
					break;
				case 10:
				case 11:
					context.warnImportTag(1, true, localName);
					break;
				default:
					reader.skipElement();
					break;
			}
		}
	}
}
