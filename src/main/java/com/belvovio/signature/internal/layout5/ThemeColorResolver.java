/*
 * Replaces theme-based color references with concrete Color2 values on styles, table rows, cells,
 * shading, borders and attribute sets, each through MergeUtil.resolveThemeColor with a theme color
 * name and light and dark tint names. Document-level work walks every style; the row and cell
 * entry points fetch the theme from their document and stop when it is absent. Separately,
 * instances only carry five context objects given to the constructor and expose them through
 * getters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Map;

class ThemeColorResolver
{
	private IndexHeader docContext;
	private AbstractOperation stylesContext;
	private ChunkWriter numberingContext;
	private IndexTable fontContext;
	private ArrayList<ListLabelBuilder> pendingStyles;

	static void applyThemeToDocument(Document doc)
	{
		// Does nothing when the document has no styles or no theme, since resolveStyleCollection
		// checks both.
		resolveStyleCollection(doc.getStyles(), doc.getThemeRaw());
	}

	static void resolveStyleTheme(Style style, Theme theme)
	{
		TableStyle tableStyle;
		// Only table styles have conditional styles to resolve; every style, table or not, gets
		// its paragraph borders resolved.
		if ((tableStyle = ObjectUtil.safeCast(style, TableStyle.class)) != null)
		{
			resolveConditionalStyles(tableStyle.getConditionalStyles().getItems(), theme);
		}
		resolveBorderIndexes(style.getParagraphAttributes(), theme);
	}

	private static void resolveStyleCollection(StyleCollection styles, Theme theme)
	{
		if (styles == null || theme == null)
		{
			return;
		}

		for (Style current : styles)
		{
			Style style = current;
			resolveStyleTheme(style, theme);
		}
	}

	static void applyThemeToRow(Row row)
	{
		Theme theme;
		if ((theme = row.getDocument().getThemeRaw()) == null)
		{
			return;
		}
		RowAttributes rowAttrs;
		// Shading is resolved only when attribute 4330 is present, while every key of borderKeyMap
		// is tried and absent borders are skipped by resolveBorderTheme.
		if ((rowAttrs = row.getRowAttributes()).hasAttribute(4330))
		{
			resolveShadingTheme(rowAttrs.getShading(), theme);
		}

		for (Integer current : RowAttributes.borderKeyMap.keys())
		{
			Border border = (Border) rowAttrs.get(current.intValue());
			resolveBorderTheme(border, theme);
		}
	}

	static void applyThemeToCell(Cell cell)
	{
		Theme theme;
		if ((theme = cell.getDocument().getThemeRaw()) == null)
		{
			return;
		}
		CellAttributes cellAttrs;
		// Same pattern as rows, with 3170 as the shading attribute and borderIds as the border
		// list.
		if ((cellAttrs = cell.getCellAttributes()).hasAttribute(3170))
		{
			resolveShadingTheme(cellAttrs.getShading(), theme);
		}
		for (int flagID : CellAttributes.borderIds)
		{
			Border border = (Border) cellAttrs.get(flagID);
			resolveBorderTheme(border, theme);
		}
	}

	static void resolvePropertyThemeColors(AttrSet attrs, Theme theme)
	{
		Object name;
		if ((name = attrs.get(500)) == null)
		{
			return;
		}

		Color2 color;
		// Attribute 520 goes in the light tint slot and 510 in the dark tint slot. Example:
		// current color (100,100,100) and resolved (103,101,100) differ by at most 3, so the color
		// is kept; (104,100,100) replaces it.
		if ((color = MergeUtil.resolveThemeColor(name, attrs.get(520), attrs.get(510), theme)) != null && !color.isEmpty() && maxColorDistance(attrs.getColor(), color) > 3)
		{
			attrs.setColor(color);
		}
	}

	private static void resolveShadingTheme(Shading shading, Theme theme)
	{
		Color2 color;
		// Fore and back colors resolve independently; a null result leaves that color as it was.
		if ((color = MergeUtil.resolveThemeColor(shading.getForeThemeColorName(), shading.getForeLightTintName(), shading.getForeDarkTintName(), theme)) != null)
		{
			shading.setForeColor(color);
		}

		Color2 color2;
		if ((color2 = MergeUtil.resolveThemeColor(shading.getBackThemeColorName(), shading.getLightTintName(), shading.getDarkTintName(), theme)) != null)
		{
			shading.setBackColor(color2);
		}
	}

	private static void resolveBorderTheme(Border border, Theme theme)
	{
		if (theme == null || border == null)
		{
			return;
		}

		Color2 color;
		if ((color = MergeUtil.resolveThemeColor(border.getThemeColorName(), border.getLightTintName(), border.getDarkTintName(), theme)) != null)
		{
			border.setColorInfo(color);
		}
	}

	private static void resolveConditionalStyles(Iterable<ConditionalStyle> styles, Theme theme)
	{
		for (ConditionalStyle current : styles)
		{
			ConditionalStyle style;
			// Null entries, disabled styles and ones without cell shading are skipped.
			if ((style = current) != null && style.isEnabled() && style.getCellAttrs().getShading() != null)
			{
				resolveShadingTheme(style.getCellAttrs().getShading(), theme);
			}
		}
	}

	private static void resolveBorderIndexes(ParagraphAttributes format, Theme theme)
	{
		for (Map.Entry current : ParagraphAttributes.borderIndexes)
		{
			Border border = (Border) format.get(((Integer) current.getValue()).intValue());
			resolveBorderTheme(border, theme);
		}
	}

	private static int maxColorDistance(Color2 a, Color2 other)
	{
		int num = Math.abs(a.getRed() - other.getRed());
		int num2 = Math.abs(a.getGreen() - other.getGreen());
		int num3 = Math.abs(a.getBlue() - other.getBlue());
		// Largest per-channel difference, not a sum: (10,0,0) against (0,5,0) gives 10.
		return Math.max(Math.max(num, num2), num3);
	}

	ThemeColorResolver(IndexHeader docContext, AbstractOperation stylesContext, ChunkWriter numberingContext, IndexTable fontContext, ArrayList<ListLabelBuilder> pendingStyles)
	{
		this.docContext = docContext;
		this.stylesContext = stylesContext;
		this.numberingContext = numberingContext;
		this.fontContext = fontContext;
		this.pendingStyles = pendingStyles;
	}

	IndexHeader getDocContext()
	{
		return docContext;
	}

	AbstractOperation getStylesContext()
	{
		return stylesContext;
	}

	ChunkWriter getNumberingContext()
	{
		return numberingContext;
	}

	IndexTable getFontContext()
	{
		return fontContext;
	}

	ArrayList<ListLabelBuilder> getPendingStyles()
	{
		return pendingStyles;
	}
}
