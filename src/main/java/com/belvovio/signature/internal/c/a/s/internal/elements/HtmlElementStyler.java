/*
 * Turns the presentational attributes of an HTML element into CSS declarations on a new
 * SimpleDeclarationBlock. createStyle picks a handler by tag name. Each handler reads attributes
 * on the element, and for tables and cells also on a nearby TABLE, DIV or TD, then adds property
 * and value pairs. Bare hex colors gain a "#" and numeric font sizes become keywords. The instance
 * keeps rowMode and columnMode between calls: styling a TR records the row position that later TD
 * or TH calls use, so a row must be styled before its cells.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.props.CssException;
import com.belvovio.signature.internal.c.a.s.internal.props.CssValueParser;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * This class converts a subset of HTML4 presentational attributes into equivalent CSS declarations.
 */
public class HtmlElementStyler
{

	/**
	 * Passed to every SimpleDeclarationBlock that createStyle returns.
	 */
	private final StyleResolver resolver;
	/**
	 * Matches a value made only of six or three hex digits, with optional trailing whitespace. A
	 * match gets a "#" prefix, so "ff0000" becomes "#ff0000". Values such as "red" or "#ff0000" do
	 * not match and are used unchanged.
	 */
	private static final PatternCompiler colorPattern = new PatternCompiler("^([0-9A-Fa-f]{6})\\s*$|^([0-9A-Fa-f]{3})\\s*$", 0);
	/**
	 * Position of the last TR styled among its siblings: 0 last, 1 first, 2 middle, 3 only child.
	 * It starts at 0 before any row is styled, and applyCell reads it to choose top and bottom
	 * borders.
	 */
	private int rowMode;
	/**
	 * Same encoding for the TD or TH being styled. It is set just before applyCell and picks the
	 * left and right borders.
	 */
	private int columnMode;
	/**
	 * rules values that make a table collapse its borders; a value not in this list adds nothing.
	 */
	private final List<String> validRules = new List<String>(5);
	/**
	 * The switches use lookup positions: 0 to 10 are the tag names handled by createStyle, and 11
	 * to 14 are the rules values handled in applyCell.
	 */
	private static final KeywordTable keywords = new KeywordTable(
			"A",
			"FONT",
			"BASEFONT",
			"IMG",
			"TABLE",
			"TD",
			"TH",
			"TR",
			"P",
			"DIV",
			"H1",
			"rows",
			"cols",
			"none",
			"all");

	/**
	 * Initialized a new instance of the HtmlElementStyler class.
	 * 
	 * @param resolver The owner style resolver.
	 */
	public HtmlElementStyler(StyleResolver resolver)
	{
		validRules.addItem("all");
		validRules.addItem("none");
		validRules.addItem("cols");
		validRules.addItem("rows");
		validRules.addItem("groups");
		this.resolver = resolver;
	}

	/**
	 * Returns an initialized declaration block.
	 * 
	 * @param element
	 *            The HTML4 element.
	 * 
	 * @return Return an initialized CSS declaration block.
	 */
	public final SimpleDeclarationBlock createStyle(Element2 element)
	{
		SimpleDeclarationBlock block = new SimpleDeclarationBlock(resolver);
		// Tags that match no case fall to applyDefault, which maps only dir.
		switch (keywords.lookup(element.getTagName()))
		{
			case 0:
				applyLink(element, block);
				break;
			case 1:
			case 2:
				applyFont(element, block);
				break;
			case 3:
				applyImage(element, block);
				break;
			case 4:
				applyTable(element, block);
				break;
			case 5:
			case 6:
				// Position comes from sibling nodes: a previous node but no next one is the last
				// cell (0), neither is the only cell (3), a next node but no previous one is the
				// first cell (1), and both is a middle cell (2).
				if (element.getPreviousSibling() != null && element.getNextSibling() == null)
				{
					columnMode = 0;
				}
				else if (element.getPreviousSibling() == null && element.getNextSibling() == null)
				{
					columnMode = 3;
				}
				else if (element.getPreviousSibling() == null && element.getNextSibling() != null)
				{
					columnMode = 1;
				}
				else
				{
					columnMode = 2;
				}
				applyCell(element, block);
				break;
			case 7:
				// Rows use the same rule, and the result stays in rowMode for the cells styled
				// afterwards.
				if (element.getPreviousSibling() != null && element.getNextSibling() == null)
				{
					rowMode = 0;
				}
				else if (element.getPreviousSibling() == null && element.getNextSibling() == null)
				{
					rowMode = 3;
				}
				else if (element.getPreviousSibling() == null && element.getNextSibling() != null)
				{
					rowMode = 1;
				}
				else
				{
					rowMode = 2;
				}
				applyRow(element, block);
				break;
			case 8:
			case 9:
			case 10:
				applyBlock(element, block);
				break;
			default:
				applyDefault(element, block);
				break;
		}
		return block;
	}

	/**
	 * Applies any default HTML4 attributes to the current CSS style.
	 * 
	 * @param element
	 *            The HTML4 element.
	 * @param block
	 *            The style declaration block.
	 */
	private void applyDefault(Element2 element, SimpleDeclarationBlock block)
	{
		if (element.hasAttribute("dir"))
		{
			String dir = element.getAttribute("dir");
			if (!StringHelper.isNullOrEmpty(dir))
			{
				// Any non-empty dir value is copied as is, unlike applyTable, which accepts only
				// rtl or ltr.
				block.add("direction", dir, null);
			}
		}
	}

	/**
	 * Applies any HTML4 attributes that belong to the &lt;a&gt; element to the current CSS style.
	 * 
	 * @param element
	 *            The HTML4 element.
	 * @param block
	 *            The style declaration block.
	 */
	private void applyLink(Element2 element, SimpleDeclarationBlock block)
	{
		// Only the presence of href is checked, so an empty href still gets the link color and
		// underline.
		if (element.hasAttribute("href"))
		{
			block.add("color", "blue", null);
			block.add("text-decoration", "underline", null);
		}
	}

	/**
	 * Applies any HTML4 attributes that belong to the &lt;font&gt; and &lt;basefont&gt; elements to the current CSS style.
	 * 
	 * @param element
	 *            The HTML4 element.
	 * @param block
	 *            The style declaration block.
	 */
	private void applyFont(Element2 element, SimpleDeclarationBlock block)
	{
		if (element.hasAttribute("color"))
		{
			String color = element.getAttribute("color");
			if (!StringHelper.isNullOrEmpty(color))
			{
				// A bare hex value gains "#"; named colors and values already prefixed pass
				// through unchanged.
				Match2 m = colorPattern.match(color);
				if (m.isSuccess())
				{
					color = StringHelper.concat(new String[]{"#", m.getValue()});
				}
				block.add("color", color, null);
			}
		}
		if (element.hasAttribute("size"))
		{
			String value = element.getAttribute("size");
			if (!StringHelper.isNullOrEmpty(value))
			{
				// A leading + or - makes the size relative to 3: if "+2" parses to 2, the size is
				// 3 + 2 = 5, "x-large", and "-1" gives 2, "small". Without a sign the number maps
				// directly, so "2" gives "small".
				boolean delta = false;
				// If parsing throws CssException, value keeps the raw attribute text, and that
				// text becomes the font-size.
				try
				{
					StringNode n = (StringNode) new CssValueParser().parseValue(value);
					if (value.charAt(0) == '-' || value.charAt(0) == '+')
					{
						delta = true;
					}
					if (delta)
					{
						value = toFontSizeKeyword(3 + TypeHelper.roundToInt(n.getFloat((short) 1), 13));
					}
					else
					{
						value = toFontSizeKeyword(TypeHelper.roundToInt(n.getFloat((short) 1), 13));
					}
				}
				catch (CssException p)
				{
				}
				block.add("font-size", value, null);
			}
		}
		if (element.hasAttribute("face"))
		{
			String name = element.getAttribute("face");
			if (!StringHelper.isNullOrEmpty(name))
			{
				block.add("font-family", name, null);
			}
		}
	}

	/**
	 * Applies any HTML4 attributes that belong to the &lt;table&gt; element to the current CSS style.
	 * 
	 * @param element
	 *            The HTML4 element.
	 * @param block
	 *            The style declaration block.
	 */
	private void applyTable(Element2 element, SimpleDeclarationBlock block)
	{
		if (element.hasAttribute("width"))
		{
			String align = element.getAttribute("width");
			if (!StringHelper.isNullOrEmpty(align))
			{
				block.add("width", align, null);
			}
		}
		if (element.hasAttribute("border"))
		{
			String border = element.getAttribute("border");
			if (!StringHelper.isNullOrEmpty(border))
			{
				// A border that does not parse counts as 1, so border="3" gives "3px" and
				// border="yes" gives "1px". border="0" still writes "0px" with the outset style.
				int[] tempvar_0 = new int[]{0};
				boolean tempvar_1 = !Int32Helper.tryParse(border, tempvar_0);
				int val = tempvar_0[0];
				if (tempvar_1)
				{
					val = 1;
				}
				block.add("border-width", StringHelper.concat(new String[]{Int32Helper.format(val), "px"}), null);
				block.add("border-style", "outset", null);
			}
		}
		if (element.hasAttribute("rules"))
		{
			String value = element.getAttribute("rules");
			// Any listed value collapses the borders; the value does not change which borders
			// appear here.
			if (!StringHelper.isNullOrEmpty(value) && validRules.containsItem(value))
			{
				block.add("border-collapse", "collapse", null);
			}
		}
		if (element.hasAttribute("bgcolor"))
		{
			String color = element.getAttribute("bgcolor");
			if (!StringHelper.isNullOrEmpty(color))
			{
				Match2 m = colorPattern.match(color);
				if (m.isSuccess())
				{
					color = StringHelper.concat(new String[]{"#", m.getValue()});
				}
				block.add("background-color", color, null);
			}
		}
		if (element.hasAttribute("bordercolor"))
		{
			String color = element.getAttribute("bordercolor");
			if (!StringHelper.isNullOrEmpty(color))
			{
				Match2 m = colorPattern.match(color);
				if (m.isSuccess())
				{
					color = StringHelper.concat(new String[]{"#", m.getValue()});
				}
				block.add("border-color", color, null);
				// This solid style is added after the outset one from border, so a table with both
				// attributes gets two border-style entries in that order.
				block.add("border-style", "solid", null);
			}
		}
		if (element.hasAttribute("align"))
		{
			String align = element.getAttribute("align");
			// Only align="center", in any case, is mapped, to auto side margins; other values add
			// nothing.
			if (!StringHelper.isNullOrEmpty(align) && "center".equals(StringHelper.toLowerCase(align)))
			{
				block.add("margin", "0px auto", null);
			}
		}
		if (element.hasAttribute("cellspacing"))
		{
			String spacing = element.getAttribute("cellspacing");
			if (!StringHelper.isNullOrEmpty(spacing))
			{
				block.add("border-spacing", spacing, null);
			}
		}
		// Node type 1 marks an element parent. A table whose parent is a DIV or TD with align
		// center gets auto left and right margins, and the tag names are compared exactly as "DIV"
		// and "TD".
		if (element.getParentNode() != null && element.getParentNode().getNodeType() == 1)
		{
			Element2 parent = (Element2) element.getParentNode();
			if ((("DIV").equals(parent.getTagName()) || ("TD").equals(parent.getTagName())) && parent.hasAttribute("align"))
			{
				String parentAlign = parent.getAttribute("align");
				if (!StringHelper.isNullOrEmpty(parentAlign) && "center".equals(StringHelper.toLowerCase(parentAlign)))
				{
					block.add("margin-left", "auto", null);
					block.add("margin-right", "auto", null);
				}
			}
		}
		if (element.hasAttribute("dir"))
		{
			String value = element.getAttribute("dir");
			// Only the exact values rtl and ltr are copied; other text is ignored.
			if (!StringHelper.isNullOrEmpty(value) && ("rtl".equals(value) || "ltr".equals(value)))
			{
				block.add("direction", value, null);
			}
		}
	}

	/**
	 * Applies any HTML4 attributes that belong to the &lt;td&gt; and &lt;th&gt; elements to the current CSS style.
	 * 
	 * @param element
	 *            The HTML4 element.
	 * @param block
	 *            The style declaration block.
	 */
	private void applyCell(Element2 element, SimpleDeclarationBlock block)
	{
		// Searches up to three element levels, which reaches TABLE from TD through TR and TBODY. A
		// cell with no table in reach gets no table-derived borders, padding or colors.
		Element2 table = findAncestor(element, "TABLE", 3);
		if (table != null)
		{
			if (table.hasAttribute("border"))
			{
				String border = table.getAttribute("border");
				if (!StringHelper.isNullOrEmpty(border))
				{
					int[] tempvar_0 = new int[]{0};
					boolean tempvar_1 = !Int32Helper.tryParse(border, tempvar_0);
					int val = tempvar_0[0];
					if (tempvar_1)
					{
						val = 1;
					}
					// Any non-zero table border gives each cell a 1px inset border, whatever the
					// number. A value of 0 removes cell borders, and a value that does not parse
					// counts as 1.
					if (val == 0)
					{
						block.add("border-width", "0", null);
						block.add("border-style", "none", null);
					}
					else
					{
						block.add("border-width", "1px", null);
						block.add("border-style", "inset", null);
					}
				}
			}
			if (table.hasAttribute("rules"))
			{
				String value = table.getAttribute("rules");
				// These defaults describe no inner rules. A value that is not rows, cols, none or
				// all, such as groups, keeps them, so zero-width borders with style none are still
				// written.
				String cols = "0";
				String rows = "0";
				String bsrows = "none";
				String bscols = "none";
				if (!StringHelper.isNullOrEmpty(value))
				{
					// rows sets the top and bottom borders to 1 inset and the sides to 0 none;
					// cols does the reverse; all sets every side to 1 inset. The variable rows
					// carries the side width, and cols carries the top and bottom width.
					switch (keywords.lookup(value))
					{
						case 11:
							cols = "1";
							bsrows = "inset";
							rows = "0";
							bscols = "none";
							break;
						case 12:
							rows = "1";
							bscols = "inset";
							cols = "0";
							bsrows = "none";
							break;
						case 13:
							rows = "0";
							cols = "0";
							bscols = "none";
							bsrows = "none";
							break;
						case 14:
							rows = "1";
							cols = "1";
							bscols = "inset";
							bsrows = "inset";
							break;
						default:
							break;

					}

					// Side borders follow the cell's position: the last cell sets its right
					// border, the first its left, a middle cell both, and an only cell neither.
					switch (columnMode)
					{
						case 0:
							block.add("border-right-width", rows, null);
							block.add("border-right-style", bscols, null);
							break;
						case 1:
							block.add("border-left-width", rows, null);
							block.add("border-left-style", bscols, null);
							break;
						case 2:
							block.add("border-left-width", rows, null);
							block.add("border-left-style", bscols, null);
							block.add("border-right-width", rows, null);
							block.add("border-right-style", bscols, null);
							break;
						default:
							break;

					}
					// Top and bottom borders follow rowMode from the last styled TR in the same
					// way: the last row sets its bottom, the first its top, a middle row both, and
					// an only row neither.
					switch (rowMode)
					{
						case 0:
							block.add("border-bottom-width", cols, null);
							block.add("border-bottom-style", bsrows, null);
							break;
						case 1:
							block.add("border-top-width", cols, null);
							block.add("border-top-style", bsrows, null);
							break;
						case 2:
							block.add("border-bottom-width", cols, null);
							block.add("border-bottom-style", bsrows, null);
							block.add("border-top-width", cols, null);
							block.add("border-top-style", bsrows, null);
							break;
						default:
							break;

					}
				}
			}
			if (table.hasAttribute("bordercolor"))
			{
				String color = table.getAttribute("bordercolor");
				if (!StringHelper.isNullOrEmpty(color))
				{
					Match2 m = colorPattern.match(color);
					if (m.isSuccess())
					{
						color = StringHelper.concat(new String[]{"#", m.getValue()});
					}
					block.add("border-color", color, null);
					// Added after any border-style from border or rules, as in applyTable.
					block.add("border-style", "solid", null);
				}
			}
			if (table.hasAttribute("cellpadding"))
			{
				String padding = table.getAttribute("cellpadding");
				if (!StringHelper.isNullOrEmpty(padding))
				{
					// The table's cellpadding text is copied unchanged into every cell's padding.
					block.add("padding", padding, null);
				}
			}
		}
		// The cell's own attributes are added after the table-derived ones and are copied without
		// checking their values.
		if (element.hasAttribute("align"))
		{
			String align = element.getAttribute("align");
			if (!StringHelper.isNullOrEmpty(align))
			{
				block.add("text-align", align, null);
			}
		}
		if (element.hasAttribute("valign"))
		{
			String align = element.getAttribute("valign");
			if (!StringHelper.isNullOrEmpty(align))
			{
				block.add("vertical-align", align, null);
			}
		}
		if (element.hasAttribute("width"))
		{
			String align = element.getAttribute("width");
			if (!StringHelper.isNullOrEmpty(align))
			{
				block.add("width", align, null);
			}
		}
		if (element.hasAttribute("height"))
		{
			String align = element.getAttribute("height");
			if (!StringHelper.isNullOrEmpty(align))
			{
				block.add("height", align, null);
			}
		}
		if (element.hasAttribute("bgcolor"))
		{
			String color = element.getAttribute("bgcolor");
			if (!StringHelper.isNullOrEmpty(color))
			{
				Match2 m = colorPattern.match(color);
				if (m.isSuccess())
				{
					color = StringHelper.concat(new String[]{"#", m.getValue()});
				}
				block.add("background-color", color, null);
			}
		}
	}

	/**
	 * Applies any HTML4 attributes that belong to the &lt;tr&gt; element to the current CSS style.
	 * 
	 * @param element
	 *            The HTML4 element.
	 * @param block
	 *            The style declaration block.
	 */
	private void applyRow(Element2 element, SimpleDeclarationBlock block)
	{
		if (element.hasAttribute("bgcolor"))
		{
			String color = element.getAttribute("bgcolor");
			if (!StringHelper.isNullOrEmpty(color))
			{
				Match2 m = colorPattern.match(color);
				if (m.isSuccess())
				{
					color = StringHelper.concat(new String[]{"#", m.getValue()});
				}
				block.add("background-color", color, null);
			}
		}
	}

	/**
	 * Applies any HTML4 attributes that belong to the &lt;p&gt;, &lt;div&gt; and &lt;h1&gt; elements to the current CSS style.
	 * 
	 * @param element
	 *            The HTML4 element.
	 * @param block
	 *            The style declaration block.
	 */
	private void applyBlock(Element2 element, SimpleDeclarationBlock block)
	{
		if (element.hasAttribute("align"))
		{
			String align = element.getAttribute("align");
			if (!StringHelper.isNullOrEmpty(align))
			{
				// The align value is copied to text-align unchanged.
				block.add("text-align", align, null);
			}
		}
	}

	/**
	 * Applies any HTML4 attributes that belong to the &lt;img&gt; element to the current CSS style.
	 * 
	 * @param element
	 *            The HTML4 element.
	 * @param block
	 *            The style declaration block.
	 */
	private void applyImage(Element2 element, SimpleDeclarationBlock block)
	{
		if (element.hasAttribute("align"))
		{
			String align = element.getAttribute("align");
			if (!StringHelper.isNullOrEmpty(align))
			{
				// The align value goes to float unchanged, so left or right floats the image and
				// any other value is passed through as is.
				block.add("float", align, null);
			}
		}
	}

	/**
	 * Returns the nearest element ancestor with the given tag name (ignoring case)
	 * within the given number of levels, or null.
	 */
	private static Element2 findAncestor(Element2 element, String ancestorName, int deep)
	{
		// The walk starts at the parent, so the element itself never matches. It stops at the
		// first parent that is not an element, or after deep steps.
		Element2 p = element;
		while (deep > 0 && p.getParentNode() != null && p.getParentNode().getNodeType() == 1)
		{
			p = (Element2) p.getParentNode();
			if (StringHelper.equalsIgnoreCase(p.getTagName(), ancestorName))
			{
				return p;
			}
			deep--;
		}
		return null;
	}

	/**
	 * Returns a font-size keyword for a specified logical font size.
	 * 
	 * @param size
	 *            The logical font size.
	 * 
	 * @return Returns a font-size keyword.
	 */
	private static String toFontSizeKeyword(int size)
	{
		// Sizes 1 to 7 map to keywords. Anything below 1 gives "small", the same as 2, and
		// anything above 7 gives "xxx-large".
		switch (size)
		{
			case 1:
				return "xx-small";
			case 2:
				return "small";
			case 3:
				return "medium";
			case 4:
				return "large";
			case 5:
				return "x-large";
			case 6:
				return "xx-large";
			case 7:
				return "xxx-large";
			default:
				if (size < 1)
				{
					return "small";
				}
				return "xxx-large";
		}
	}
}
