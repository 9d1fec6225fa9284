/*
 * Keeps a single process-wide lookup from name to AbstractNamedItem. A static initializer fills it
 * once by building each known property handler and registering it under its getName().
 * findProperty always yields an item and creates an unregistered one for unknown names, while
 * findFunction yields only registered FormulaFunction items. Registration also passes every item
 * that is a MergeableRule to a shared list, which getMergeableRules returns.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

final class PropertyRegistry
{
	/**
	 * This map is written only by register, which runs only from registerAll inside the static
	 * initializer, so after class initialization it is only read.
	 */
	private static HashMap<String, AbstractNamedItem> propertiesByName;
	private static ArrayList<MergeableRule> mergeableRules;

	static
	{
		// Both collections must exist before registerAll runs, because register writes into them.
		propertiesByName = new HashMap<String, AbstractNamedItem>();
		mergeableRules = new ArrayList<MergeableRule>();
		registerAll();
	}
	
	static AbstractNamedItem findProperty(String name)
	{
		// Null or empty names are rejected by the StringUtil2 checks before any lookup happens.
		StringUtil2.checkNotNull(name);
		StringUtil2.checkNotEmpty(name);
		AbstractNamedItem property;
		// Names that are not registered get a new item of their own
		if ((property = ObjectUtil.get(propertiesByName, name)) == null)
		{
			// The new item is not added to the map, so each call for an unknown name builds a
			// fresh object, and two such calls return different instances.
			property = new DocumentPartFactory(name);
		}
		return property;
	}

	static FormulaFunction findFunction(String name)
	{
		StringUtil2.checkNotNull(name);
		StringUtil2.checkNotEmpty(name);
		// A name that is unknown, or that belongs to an item that is not a FormulaFunction, gets
		// the tryCast result instead of an item; register treats that result as null.
		return (FormulaFunction)ObjectUtil.tryCast(propertiesByName.get(name), FormulaFunction.class);
	}

	static Collection<MergeableRule> getMergeableRules()
	{
		// Returns the registry's own list rather than a new one, so a change made by one caller is
		// seen by every later caller.
		return mergeableRules;
	}

	private static void registerAll()
	{
		// Items are registered in the order of these calls, and MergeableRule items are handed to
		// the rule list in that same order. A later item that reports the same name as an earlier
		// one is passed to ObjectUtil.put after it.
		register(new BackgroundAttachmentProperty());
		register(new BackgroundColorHandler());
		register(new BackgroundImageProperty());
		register(new BackgroundPositionProperty());
		register(new BackgroundRepeatProperty());
		register(new BackgroundProperty());
		register(new MarginLeftOption());
		register(new BackgroundSizeProperty());
		register(new TopMarginProperty());
		register(new BottomMarginProperty());
		register(new LeftPaddingHandler());
		register(new RightPaddingProperty());
		register(new PaddingTopProperty());
		register(new BottomPaddingHandler());
		register(new PaddingTopAttribute());
		register(new PaddingRightProperty());
		register(new PaddingBottomProperty());
		register(new PaddingLeftProperty());
		register(new ListStyleTypeProperty());
		register(new ListStylePositionProperty());
		register(new ListStyleImageProperty());
		register(new ListStyleProperty());
		register(new ColorAttribute());
		register(new DirectionAttribute());
		register(new TextAlignProperty());
		register(new PageBreakInsideProperty());
		register(new PageBreakAfterProperty());
		register(new PageBreakBeforeProperty());
		register(new HyphensProperty());
		register(new TextIndentProperty());
		register(new WidowsControl());
		register(new WritingModeModifier());
		register(new TextDirectionProperty());
		register(new TextTransformProperty());
		register(new UnicodeBidiProperty());
		register(new VerticalAlignmentOption());
		register(new FloatingObjectType());
		register(new WidthProperty());
		register(new MinWidthProperty());
		register(new MaxWidthProperty());
		register(new ClearFunction());
		register(new CaptionSideProperty());
		register(new BorderCollapseAttr());
		register(new RowHeightProperty());
		register(new MinHeightProperty());
		register(new MaxHeightProperty());
		register(new ZIndexProperty());
		register(new OverflowProperty());
		register(new TransformAttribute2());
		register(new CursorProperty());
		register(new RecordList());
		register(new DisplayProperty());
		register(new OutlineProperty());
		register(new BoxSizingProperty());
		register(new VisibilityProperty());
		register(new FloatProperty());
		register(new PageProperty());
		register(new SizeFunction());
		register(new FontStyleProperty());
		register(new FontFamilyProperty());
		register(new FontWeightProperty());
		register(new FontSizeProperty());
		register(new FontStretchProperty());
		register(new FontVariantProperty());
		register(new FontPropertyHandler());
		register(new LineHeightProperty());
		register(new LetterCaseProperty());
		register(new WordBreakProperty());
		register(new TextDecorationProperty());
		register(new TextOverflowProperty());
		register(new TextShadowProperty());
		register(new TextUnderlineProperty());
		register(new ZoomProperty());
		register(new BorderBottomWidth());
		register(new BorderLeftWidth());
		register(new BorderCollapseProperty());
		register(new BorderTopColor());
		register(new BorderRightColorProperty());
		register(new BorderBottomColorProperty());
		register(new BorderLeftColorProperty());
		register(new Context());
		register(new BorderTopStyleProperty2());
		register(new BorderRightStyleProperty());
		register(new BorderBottomStyle());
		register(new BorderLeftStyle2());
		register(new BorderTopStyle());
		register(new BorderRightProperty());
		register(new BorderBottomProperty());
		register(new BorderLeftProperty());
		register(new BorderSpacingProperty());
		register(new BorderRadiusProperty());
		register(new BorderTopWidthProperty());
		register(new BorderRightWidthProperty());
		register(new BorderBottomWidthProperty());
		register(new BorderLeftWidthProperty());
		register(new BorderImageProperty());
		register(new BorderTopStyleProperty());
		register(new AwBorderRightStyleProperty());
		register(new BorderBottomStyle2());
		register(new BorderLeftStyle());
		register(new BorderOutlineProperty());
		register(new InsideVerticalBorder());
		register(new BorderInsideHeightWidthProperty());
		register(new BorderInsideVerticalWidthProperty());
		register(new BorderInsideHorizontalStyle());
		register(new InsideVerticalBorderStyle());
		register(new InsideHorizontalBorderColorProperty());
		register(new BorderInsideVColorProperty());
		register(new ContentAttribute());
		register(new StrokeAttribute());
		register(new StrokeWidthProperty());
		register(new StrokeDasharrayProperty());
		register(new StrokeMiterLimitProperty());
		register(new StrokeLinecapProperty());
		register(new StrokeLineJoinAttribute());
		register(new FillProperty());
		register(new FillOpacityProperty());
		register(new FillRuleProperty());
		register(new OpacityProperty());
		register(new ClipProperty());
		register(new MaskProperty());
		register(new BaselineShiftProperty());
		register(new DominantBaselineProperty());
	}

	private static void register(AbstractNamedItem property)
	{
		// The key is whatever getName returns at registration time; it is not read again, so a
		// later change in an item's name does not move its entry.
		ObjectUtil.put(propertiesByName, property.getName(), property);
		MergeableRule merge;
		// One item can be both a named property and a merge rule. When tryCast gives null, only
		// the map entry is made.
		if ((merge = (MergeableRule)ObjectUtil.tryCast(property, MergeableRule.class)) != null)
		{
			ListUtil.add(mergeableRules, merge);
		}
	}
}
