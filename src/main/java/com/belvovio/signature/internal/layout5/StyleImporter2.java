/*
 * Copies the styles of a source document into a destination and records each source-to-destination
 * index mapping in the comparison settings. A source style is either matched to a compatible
 * destination style and compared with it, or cloned into the destination with its base and linked
 * styles resolved recursively. Matches are found by identifier for built-ins and by name
 * otherwise. Mappings are recorded before recursing, and a visited set guards merging, so chains
 * that lead back to a style end. importStyles builds the merged defaults that copyStyleProperties
 * reads, so it runs before any style with base 12287 or 10 is imported.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class StyleImporter2
{
	/**
	 * Destination styles already merged, checked before recursing so that a style reached twice is
	 * merged only once.
	 */
	private StringSet<Style> visitedStyles;

	/**
	 * Merged paragraph defaults, filled by importStyles.
	 */
	private ParagraphFormat targetLists;
	/**
	 * Merged run defaults, filled by importStyles.
	 */
	private AttrSet targetStyles;
	private ComparisonSettings context;

	StyleImporter2(ComparisonSettings context)
	{
		visitedStyles = new StringSet<Style>();
		this.context = context;
	}

	final void importStyles() throws Exception
	{
		SpecialCharEscaper.log("{Style sheet}");

		// Starts from a deep clone of the source run defaults, so merging destination attributes
		// into it leaves the source's own object untouched.
		targetStyles = (AttrSet) context.getSource().getStyles().getRunDefaults().deepClone();
		targetStyles.mergeAllAttrs(context.getDestination().getStyles().getRunDefaults());

		targetLists = (ParagraphFormat) context.getSource().getStyles().getParagraphDefaults().deepClone();
		targetLists.mergeAllAttrs(context.getDestination().getStyles().getParagraphDefaults());

		// The log output for each style falls inside this scope.
		SpecialCharEscaper.enterScope();

		for (Style style : context.getSource().getStyles())
			resolveStyle(style);

		SpecialCharEscaper.exitScope();
	}

	/**
	 * An already mapped style returns its mapping, so a style is cloned at most once.
	 */
	final int importStyle(Style style) throws Exception
	{
		if (context.hasStyleMapping(style.getIndex()))
			return context.getMappedStyle(style.getIndex());

		SpecialCharEscaper.log(StringUtil.format("Import {0}.", describeStyle(style)));

		// The clone takes the next free destination index before its properties are copied.
		Style newStyle;
		(newStyle = style.cloneStyle()).setIndexSilently(context.getDestination().getStyles().getNextIndex());
		copyStyleProperties(newStyle);
		context.getDestination().getStyles().addStyle(newStyle, null);
		// The mapping is recorded before the base and linked styles are resolved, so a chain that
		// leads back to this style finds the mapping instead of importing the style again.
		context.addStyleMapping(style.getIndex(), newStyle.getIndex());

		// A base or linked index of 12287 is left as cloned; any other index is resolved to its
		// destination index.
		if (style.getBaseStyleIndex() != 12287)
			newStyle.setBaseStyleIndex(resolveStyle(style.getBaseStyle()));

		if (style.getLinkedStyleIndex() != 12287)
			newStyle.setLinkedStyleIndex(resolveStyle(style.getLinkedStyle()));

		// The list id is remapped into the destination. For a type 4 style, the list definition is
		// pointed back at the new style index.
		if (style.getParagraphAttributes().getListId() != 0)
		{
			newStyle.getParagraphAttributes().setListId(ListMatcher.resolveListId(0, style.getParagraphAttributes().getListId(), context));
			if (newStyle.getType() == 4)
				newStyle.getList().getListDef().setStyleIndex(newStyle.getIndex());
		}

		return newStyle.getIndex();
	}

	/**
	 * Index 10 maps to itself without any lookup.
	 */
	private int resolveStyle(Style style) throws Exception
	{
		if (style.getIndex() == 10)
			return 10;

		Style existingStyle;

		if ((existingStyle = findExistingStyle(style)) == null)
			return importStyle(style);
		else
			return mergeStyle(existingStyle, style);
	}

	/**
	 * Only styles whose base is 12287 or 10 receive the merged defaults, and type 2 styles get run
	 * attributes only.
	 */
	private void copyStyleProperties(Style style)
	{
		if (style.getBaseStyleIndex() == 12287 || style.getBaseStyleIndex() == 10)
		{
			copyProperties(targetStyles, style.getRunAttributes());
			if (style.getType() != 2)
				copyProperties(targetLists, style.getParagraphAttributes());
		}
	}

	private static void copyProperties(InheritableAttributes source, InheritableAttributes target)
	{
		for (int i = 0; i < source.getCount(); i++)
			copyProperty(source, target, source.getKey(i));
	}

	/**
	 * A key the style already sets keeps its own value; only missing keys are filled from the
	 * defaults.
	 */
	private static void copyProperty(InheritableAttributes result, InheritableAttributes style, int key)
	{
		if (style.containsKey(key))
			return;

		style.setLocalValue(key, result.get(key));
	}

	/**
	 * Returns 0 if either style is null. Base styles are merged first, so parent pairs are mapped
	 * before their children. Styles of type 3 or with identifier 65 are mapped without a
	 * comparison.
	 */
	private int mergeStyle(Style existingStyle, Style style) throws Exception
	{
		if (existingStyle == null || style == null)
			return 0;

		// A second visit returns whatever mapping the source style already has.
		if (visitedStyles.contains(existingStyle))
			return context.getMappedStyle(style.getIndex());
		else
			visitedStyles.add(existingStyle);

		if (context.hasStyleMapping(style.getIndex()))
			return context.getMappedStyle(style.getIndex());

		if (style.getBaseStyleIndex() != 12287 && style.getBaseStyleIndex() != 10)
			mergeStyle(existingStyle.getBaseStyle(), style.getBaseStyle());

		if (existingStyle.getType() != 3 && existingStyle.getStyleIdentifier() != 65)
		{
			SpecialCharEscaper.log(StringUtil.format("Compare {0}.", describeStyle(style)));
			ParagraphMerger.compare(existingStyle, style, context);
		}

		context.addStyleMapping(style.getIndex(), existingStyle.getIndex());
		return existingStyle.getIndex();
	}

	/**
	 * A name or identifier match that fails isCompatible counts as no match, so the style is
	 * imported instead.
	 */
	private Style findExistingStyle(Style style)
	{
		Style findStyle;

		if ((findStyle = style.getBuiltIn() ?
			context.getDestination().getStyles().getByStyleIdentifier(style.getStyleIdentifier(), false) :
			context.getDestination().getStyles().getByName(style.getName(), false)) != null && isCompatible(findStyle, style))
			return findStyle;
		else
			return null;
	}

	/**
	 * Two nulls count as compatible. Otherwise the types must match, and both styles must either
	 * have key 12287 from getStyleKey or both lack it. Example: two type 1 styles based on 5 and 8
	 * are compatible, but one based on 12287 and one based on 5 are not.
	 */
	private static boolean isCompatible(Style style, Style source)
	{
		if (style == null && source == null)
			return true;

		if (style != null && source == null)
			return false;

		if (style == null)
			return false;

		if (style.getType() != source.getType())
			return false;

		int key1 = getStyleKey(style),
			key2 = getStyleKey(source);

		// Base style ids don't match.
		if (key1 == 12287 && key2 != 12287)
			return false;

		// Base style ids don't match.
		if (key1 != 12287 && key2 == 12287)
			return false;

		return true;
	}

	/**
	 * For type 2, a base index of 10 counts as 12287, so such a style matches one whose base is
	 * 12287.
	 */
	private static int getStyleKey(Style style)
	{
		switch (style.getType())
		{
			case 2:
				return style.getBaseStyleIndex() == 10 ? 12287 : style.getBaseStyleIndex();
			default:
				return style.getBaseStyleIndex();
		}
	}

	/**
	 * For the log, built-in styles are shown by identifier and others by quoted name.
	 */
	private static String describeStyle(Style style)
	{
		if (style.getBuiltIn())
			return StringUtil.format("StyleIdentifier.{0}", style.getStyleIdentifier());
		else
			return StringUtil.format("'{0}'", style.getName());
	}
}
