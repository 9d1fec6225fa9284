/*
 * Decides whether an element is laid out as a block, using its CSS display property or, failing
 * that, its tag name. checkBlockLevel first builds the element's style by replaying the style
 * stack from the root down to the element, then applies the same test as isBlockLevel.
 * getDisplayValue turns a display keyword into an integer code from a table filled once in the
 * static initializer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import java.util.Collection;
import java.util.HashMap;

final class BlockDisplayChecker
{
	private ColorMatrix2 nodeFilter;
	private static HashMap<CssValue, Integer> displayTypes;

	BlockDisplayChecker(final ColorMatrix2 nodeFilter)
	{
		this.nodeFilter = nodeFilter;
	}

	/**
	 * Any display value other than none, inline or inline-block counts as block, so "display:
	 * table" is block. When display is absent or none, the tag-name table decides, so a div with
	 * display none still gives true.
	 */
	static boolean isBlockLevel(final FlagsProvider element, final CssStyle style)
	{
		final CssProperty property;
		if ((property = style.getProperty("display")) != null && !property.getValue().sameAs(CssValue.none))
		{
			return !property.getValue().sameAs(CssValue.inline) && !property.getValue().sameAs(CssValue.inlineBlock);
		}
		return isBlockTagName(element.getPrefix());
	}

	/**
	 * Codes follow the order of the static table: table gives 5 and none gives 15. An absent
	 * property and an unmapped keyword both give 0, which is also the code for inline.
	 */
	static int getDisplayValue(final CssStyle style)
	{
		final CssProperty property;
		if ((property = style.getProperty("display")) == null)
		{
			return 0;
		}
		if (BlockDisplayChecker.displayTypes.containsKey(property.getValue().getKeyword()))
		{
			return BlockDisplayChecker.displayTypes.get(property.getValue().getKeyword());
		}
		return 0;
	}

	final boolean checkBlockLevel(final FlagsProvider element, final Collection<FormatSet> collection)
	{
		// The element is pushed first and each ancestor after it, so the root is on top. The pops
		// below then visit from root to element, and each style is built on its parent's.
		final Stack2<XmlElementNode> stack = new Stack2<XmlElementNode>();
		for (XmlElementNode node = element; node != null; node = node.getParentNode())
		{
			stack.push(node);
		}
		final StyleStack styleStack = this.nodeFilter.createStyleStack(collection);
		while (stack.size() != 0)
		{
			styleStack.visitNode(stack.pop());
		}
		return isBlockLevel(element, styleStack.getCurrentStyle());
	}

	/**
	 * The table holds 36 names at positions 0 to 35, and every one of them returns true; any name
	 * outside the table returns false.
	 */
	static boolean isBlockTagName(final String s)
	{
		switch (BlockDisplayChecker.blockElements.indexOf(s))
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
			return true;
		default:
			return false;
		}
	}

	static
	{
		BlockDisplayChecker.displayTypes = new HashMap<CssValue, Integer>();
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.inline, 0);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.block, 1);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.inlineBlock, 2);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.listItem, 3);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.runIn, 4);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.table, 5);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.inlineTable, 6);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.tableCaption, 7);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.tableHeaderGroup, 8);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.tableColumnGroup, 9);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.tableColumn, 10);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.tableRowGroup, 11);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.tableRow, 12);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.tableCell, 13);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.tableFooterGroup, 14);
		ObjectUtil.put(BlockDisplayChecker.displayTypes, CssValue.none, 15);
		// The order of this list fixes the indexes tested in isBlockTagName, so a name added after
		// "listing" also needs a new case label there.
		blockElements = new KeywordTable("address", "article", "aside", "audio", "blockquote", "body", "canvas", "div", "dl", "dd", "fieldset", "figcaption", "figure", "footer", "form", "h1", "h2", "h3", "h4", "h5", "h6", "hr", "html", "header", "hgroup", "li", "noscript", "ol", "p", "pre", "table", "tfoot", "ul", "video", "xmp", "listing");
	}

	private static final KeywordTable blockElements;
}
