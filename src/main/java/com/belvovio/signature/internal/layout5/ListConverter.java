/*
 * Turns list markup into word-processor list formatting: a stack of list levels records the
 * numbering style, start value and cache key for each open list, and each list item picks a list
 * template from a cache and stores indent state for the current paragraph. applyIndent later turns
 * that stored state into indents and a tab stop on the same paragraph. Calls are expected in the
 * order beginList or beginListItem, then applyIndent, then endListItem and popLevel. The level
 * stack, indentState, marginOffset and nestingDepth are shared by all of these calls.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import java.util.HashMap;

final class ListConverter
{
	private DocumentBuilder builder;
	private StyleApplier2 context;
	private ResourceLoader2 imageLoader;
	private String baseUri;
	/**
	 * One entry per open list; the top is the current level, and an empty stack means no list is
	 * open.
	 */
	private Stack2<ListLevelState> levelStack;
	/**
	 * Maps a list-style-image string to the index returned by addShape. An entry is added only
	 * after a successful load, so an image that failed to load is tried again on the next item.
	 */
	private HashMap<String, Integer> imageIds;
	private boolean rightAligned;
	private double defaultMargin;
	/**
	 * Holds defaultMargin for an outermost list that has no explicit margin on its leading side,
	 * and 0 otherwise. It is reset to 0 when the last level is popped.
	 */
	private double marginOffset;
	/**
	 * Built by writeListItem for the paragraph that was current at that moment. applyIndent and
	 * isAtListItemStart act only while the builder is still on that paragraph. It is cleared by
	 * pushLevel and endListItem.
	 */
	private ParagraphLayout indentState;
	/**
	 * Counts open list items across all levels, so endListItem can tell when the outermost item
	 * closes.
	 */
	private int nestingDepth;
	private ListTemplateCache listTemplates;
	/**
	 * Set per item from the node prefix. While it is true, the final popLevel keeps the template
	 * cache instead of resetting it.
	 */
	private boolean suppressLabel;

	ListConverter(DocumentBuilder builder, StyleApplier2 context, ResourceLoader2 imageLoader,
				  String baseUri, double defaultMargin, boolean rightAligned)
	{
		this.builder = builder;
		this.context = context;
		this.imageLoader = imageLoader;
		this.baseUri = baseUri;
		this.levelStack = new Stack2<ListLevelState>();
		this.imageIds = new HashMap<String, Integer>();
		this.rightAligned = rightAligned;
		this.defaultMargin = defaultMargin;
		this.nestingDepth = 0;
		this.listTemplates = new ListTemplateCache(this.builder.getDocument());
		this.suppressLabel = false;
	}

	final void beginList(String listType)
	{
		pushLevel(listType, false);
	}

	/**
	 * Popping an empty stack is a no-op. Emptying the stack resets the margin offset and, unless
	 * labels are suppressed, resets the template cache for the next top-level list.
	 */
	final void popLevel()
	{
		if (this.levelStack.size() > 0)
		{
			this.levelStack.pop();
		}

		if (this.levelStack.size() == 0)
		{
			this.marginOffset = 0;
			if (!this.suppressLabel)
			{
				this.listTemplates.reset();
			}
		}
	}

	final void beginListItem(Document2 content) throws Exception
	{
		// A list item outside of any list opens an implicit bulleted list.
		if (this.levelStack.size() == 0)
		{
			pushLevel("ul",true);
		}

		// The item is written before the depth increases, so the depth counts the item only after
		// its format is set up.
		writeListItem(content);
		this.nestingDepth++;
	}

	final void endListItem()
	{
		this.indentState = null;
		this.nestingDepth--;
		// A level pushed implicitly by beginListItem is popped here once the outermost item
		// closes. Explicit lists are left to the caller's popLevel.
		if (this.nestingDepth == 0 && getCurrentLevel().isTemplate())
		{
			popLevel();
		}
	}

	final void applyIndent()
	{
		if (this.indentState == null ||
				this.builder.getCurrentParagraph() != this.indentState.getParagraph())
		{
			return;
		}

		ListLevelState currentLevel = getCurrentLevel();
		ListLevel listLevel = currentLevel.getListLevel();
		MeasuredValue defaultIndent = getDefaultIndent();
		MeasuredValue currentIndent = this.context.getProperties().getMeasure("text-indent");
		MeasuredValue firstLineIndent = this.indentState.resolveWith(defaultIndent, currentIndent);
		// With left-to-right alignment, no custom indents and a finite margin offset, the
		// paragraph keeps the indents that come from the list level.
		if (!this.rightAligned &&
				!defaultIndent.isCustom() &&
				!firstLineIndent.isCustom() &&
				MathUtils.isFinite(this.marginOffset))
		{
			return;
		}

		this.builder.getParagraphFormat().setLeftIndent(
				this.indentState.resolveLeading(defaultIndent, currentIndent).getValue());
		this.builder.getParagraphFormat().setFirstLineIndent(firstLineIndent.getValue());
		MeasuredValue lineStart = this.indentState.computeLevel(defaultIndent, currentIndent,
				listLevel);
		// Replaces any existing stops with at most one tab at the computed line start. The stop
		// uses alignment 2 in bidi text and 0 otherwise.
		this.builder.getParagraphFormat().getTabStops().clear();
		if (lineStart != null)
		{
			int alignment = this.context.isBidi() ? 2 : 0;
			this.builder.getParagraphFormat().getTabStops().add(lineStart.getValue(), alignment, 0);
		}
		if (listLevel != null)
		{
			// Clears the level's own stops so they do not add to the stop set on the paragraph.
			listLevel.getParaAttrHolder().getTabStops().clear();
		}
	}

	final boolean isAtListItemStart()
	{
		if (this.indentState == null ||
				this.builder.getCurrentParagraph() != this.indentState.getParagraph())
		{
			return false;
		}
		return this.builder.isAtStartOfParagraph();
	}

	final boolean hasPadding()
	{
		// True only when an indent state exists and reports itself reversed.
		if (this.indentState != null && this.indentState.isReversed())
		{
			return true;
		}
		return false;
	}

	final int getCurrentLevelNumber()
	{
		ListLevelState level = getCurrentLevel();
		if (level != null)
		{
			return level.getListLevelNumber();
		}
		return -1;
	}

	final ListLevel getCurrentListLevel()
	{
		ListLevelState level = getCurrentLevel();
		if (level != null)
		{
			return level.getListLevel();
		}
		else
		{
			return null;
		}
	}

	final boolean isContinuation()
	{
		if (getCurrentLevel() == null)
		{
			return false;
		}
		// True once the current level has counted at least one item.
		if (getCurrentLevel().getCount() > 0)
		{
			return true;
		}
		return false;
	}

	private MeasuredValue getDefaultIndent()
	{
		if (this.context.isBidi())
		{
			return this.context.getTextSettings().getRightIndent();
		}
		return this.context.getTextSettings().getLeftIndent();
	}

	private void pushLevel(String listType, boolean template)
	{
		this.indentState = null;
		// getCurrentLevelNumber returns -1 on an empty stack, so the first level is number 0 and
		// each nested list adds one.
		int listLevelNumber = getCurrentLevelNumber() + 1;
		ListLevelState level = new ListLevelState(listLevelNumber, template);
		int nextOffset = getListTypeId(listType, listLevelNumber);
		level.setOffset(nextOffset);
		level.setFormatting(NumberingStyle2.fromListType(listType, listLevelNumber));
		level.setRestartOnHigher(this.context.getProperties().getStyleOr("list-style-type", "none"));
		int start = 1;
		String startString = this.context.getNode().getAttribute("start");

		if (startString != null)
		{
			int startInt = NumberParser.parseInt(startString);
			// A start attribute below zero is ignored and the level starts at 1. For example,
			// start="5" gives 5, while start="-2" gives 1.
			if (startInt >= 0)
			{
				start = startInt;
			}
		}
		level.setStart(start);
		// The margin offset is computed only for the outermost list, before it is pushed.
		if (this.levelStack.size() == 0)
		{
			computeMarginOffset();
		}
		this.levelStack.push(level);
	}

	private void computeMarginOffset()
	{
		boolean bidi;
		boolean hasIndent;
		boolean hasMeasure;
		if (bidi = this.context.isBidi())
		{
			hasIndent = this.context.getTextSettings().hasRightMargin();
		}
		else
		{
			hasIndent = this.context.getTextSettings().hasLeftMargin();
		}
		String measureName = bidi ? "margin-right" : "margin-left";
		hasMeasure = this.context.getProperties().getPropertyValue(measureName) != null;
		// For example, with defaultMargin 36 and no margin-left in either the text settings or the
		// properties, the offset is 36. An explicit margin on that side makes it 0.
		this.marginOffset = !(hasIndent || hasMeasure) ? this.defaultMargin : 0;
	}

	private void writeListItem(Document2 content) throws Exception
	{
		ListLevelState level = getCurrentLevel();
		// A list-style-type given on the item takes priority over the formatting stored on its
		// level.
		NumberingStyle2 style = getListStyle();
		if (style == null)
		{
			style = level.getFormatting();
		}
		String listImage = this.context.getProperties().getStyleImage("list-style-image");
		boolean listStyleNone = this.context.getProperties().getStyleOr("list-style-type", "none");
		int parsedStart = NumberParser.parseInt(this.context.getNode().getAttributeValue("value", "-1"));
		// A valid value attribute restarts the level at that number and zeroes the count. For
		// example, value="3" sets start 3 and count 0, and the increment further down then makes
		// the count 1.
		if (ListLevel.isValidStart(parsedStart))
		{
			level.setStart(parsedStart);
			level.setCount(0);
		}

		this.suppressLabel = WordStyleMapper.isHeadingOrParagraphTag(this.context.getNode().getPrefix());
		this.context.hasFlag(1, false);
		String language = this.context.getLanguage();
		this.context.hasFlag(0, false);
		// When this is true, no list format is applied to the paragraph and the label width is
		// taken as 0.
		boolean defaultLabel = listStyleNone &&
				!this.suppressLabel &&
				!StringUtil2.hasText(listImage) &&
				!StringUtil2.hasText(language);

		boolean outline = false;
		ListLevelProperty property = null;
		if (!defaultLabel)
		{
			property = createLabelFormat(level, style, listImage, language, listStyleNone, this.suppressLabel);
			// The cache key is the list-type index stored on the level, together with the label
			// property.
			ListLevelSet template = this.listTemplates.getOrCreate(level.getOffset(), property);
			outline = property.isOutline();
			int levelNo = property.getListLevel2().getListLevelNumber();

			this.builder.getListFormat().setList(template.getList());
			this.builder.getListFormat().setListLevelNumber(levelNo);

			ListLevel customLevel = template.getLevel(levelNo).getListLevel();
			level.setListLevel(customLevel);

			// Levels opened implicitly by a bare list item get zero number and text positions.
			if (level.isTemplate())
			{
				customLevel.setTextPosition(0.0);
				customLevel.setNumberPosition(0.0);
			}

			if (this.suppressLabel)
			{
				applyLabelSpans();
			}
		}

		// The count is raised only after the template is chosen, so this item's setup still sees
		// the earlier count.
		level.setCount(level.getCount() + 1);
		if (!defaultLabel)
		{
			if (this.rightAligned)
			{
				level.getListLevel().setAlignment(0);
			}
		}

		double labelWidth = defaultLabel ? 0 : measureLabelWidth(property, listImage);
		double padding;
		// A NaN padding value falls back to 0.
		if (MathUtils.isNaN(padding = this.context.getProperties().getDouble("-aw-list-padding-sml")))
		{
			padding = 0.0;
		}

		double extraPadding = 0;
		if (!this.suppressLabel)
		{
			// An outline label whose first visible text ends in a space after normalization gets 5
			// extra points of padding.
			if (outline)
			{
				String firstText = findFirstText(content);
				if (StringUtil.endsWith(WordStyleMapper.normalizeText(firstText, false), " ", StringComparison.ORDINAL))
				{
					extraPadding = 5.0;
				}
			}
		}

		extraPadding += padding;
		boolean blockDisplay = true;
		String display = this.context.getProperties().getProperty("display");
		// An empty display value counts as block display. Any other value counts only if it equals
		// "list-item", ignoring case.
		if (!StringUtil.equals(display, ""))
		{
			blockDisplay = StringUtil2.equalsIgnoreCase(display, "list-item");
		}

		MeasuredValue indent = this.context.getProperties().getMeasure("text-indent");
		boolean outside = !outline && this.context.getProperties().getStyleOr("list-style-position", "inside");
		// For an outline label the custom indent applies unless text-indent hangs further than the
		// label. For example, with labelWidth 12, a text-indent of -10 qualifies (10 <= 12), while
		// -20 does not.
		boolean customIndent = this.suppressLabel ||
				defaultLabel ||
				level.isTemplate() ||
				level.isRestartOnHigher() && !outline ||
				!blockDisplay ||
				outside ||
				(
						outline &&
								(
										indent.getValue() >= 0 ||
												Math.abs(indent.getValue()) <= labelWidth
								)
				);

		if (!defaultLabel && customIndent)
		{
			level.getListLevel().setAlignment(0);
			if (!outline && !this.suppressLabel)
			{
				if (level.isRestartOnHigher() || !blockDisplay)
				{
					level.getListLevel().setTrailingCharacter(2);
				}
			}
		}

		double numberWidth = 0.0;
		// For example, label width 8 and padding 2 give 10, and a non-outline, non-suppressed
		// label adds 5 more, making 15. Without a custom indent, the width is the gap between the
		// level's text and number positions.
		if (this.rightAligned || customIndent)
		{
			numberWidth = labelWidth + extraPadding;
			if (!this.suppressLabel && !outline)
			{
				numberWidth += 5.0;
			}
		}
		else if (!defaultLabel)
		{
			numberWidth = level.getListLevel().getTextPosition() - level.getListLevel()
					.getNumberPosition();
		}

		// Outline labels read padding-right from the defaults and use the label width without the
		// 5-point gap. A trailing character of 2 is set when neither that padding nor the extra
		// padding is present.
		if (outline && !this.suppressLabel)
		{
			MeasuredValue paddingLeft = this.context.getDefaults().getMeasure("padding-right");
			if (paddingLeft.getValue() == 0 && extraPadding == 0)
			{
				level.getListLevel().setTrailingCharacter(2);
			}

			this.indentState = new BidiParagraphIndent(this.builder.getCurrentParagraph(),
					new MeasuredValue(this.marginOffset, true),
					getDefaultIndent(),
					paddingLeft,
					new MeasuredValue(labelWidth + extraPadding, true),
					customIndent,
					listStyleNone);
		}
		else
		{
			// Uses the padding on the leading side: right in bidi text, left otherwise.
			String paddingName = this.context.isBidi() ? "padding-right" : "padding-left";
			MeasuredValue paddingLeft =
					this.context.getProperties().getMeasure(paddingName);
			this.indentState = new ListNumberPrefixBuilder(this.builder.getCurrentParagraph(),
					new MeasuredValue(this.marginOffset, true),
					getDefaultIndent(),
					paddingLeft,
					new MeasuredValue(numberWidth, true),
					customIndent,
					listStyleNone);
		}
	}

	/**
	 * Tries label sources in a fixed order: list image, then suppressed-label format strings, then
	 * language, then bullet variants, and finally the default numbered format. The defaultLabel
	 * argument receives listStyleNone from writeListItem.
	 */
	private ListLevelProperty createLabelFormat(ListLevelState listLevelState,
												NumberingStyle2 style, String listImage, String language,
												boolean defaultLabel, boolean suppressLabel) throws Exception {
		int listLevelNumber;
		double listLevel = this.context.getProperties().getNumber("-aw-list-level-number");
		// A -aw-list-level-number property overrides the stack depth, truncated to an int.
		if (!MathUtils.isNaN(listLevel))
		{
			listLevelNumber = (int)listLevel;
		}
		else
		{
			listLevelNumber = listLevelState.getListLevelNumber();
		}

		int listIndex = getImageListId(listImage);
		if (listIndex >= 0)
		{
			Shape image = this.builder.getDocument().getLists().getList(listIndex);
			double height = getImageHeightWithPadding(image);
			// The padded image height is passed on as the bit pattern of the double.
			int bits = ObjectUtil.asDoubleBits(height);
			return new ListLevelPropertyImpl(new ListLevelPosition(listLevelNumber), listIndex, bits);
		}

		if (suppressLabel)
		{
			String levelProperty = this.context.getProperties().getString("-aw-list-number-format");
			String values = this.context.getProperties().getString("-aw-list-number-values");
			String styleValues = this.context.getProperties().getString("-aw-list-number-styles");
			return ListLevelFormat.fromFormatStrings(levelProperty, values, styleValues,
					listLevelNumber);
		}

		ListLevelFormat languageFormat;
		if (StringUtil2.hasText(language) && ((languageFormat = ListLevelFormat.fromStyle(this.context,
				language, listLevelNumber)) != null))
		{
			return languageFormat;
		}

		if (style.isBullet())
		{
			String properties = this.context.getProperties().getString("-aw-number-format");
			String fontName = this.context.getProperties().getString("-aw-font-family");
			if (isSingleSymbol(properties) && StringUtil2.hasText(fontName))
			{
				return new ListLevelFormatter(new ListLevelPosition(listLevelNumber),
						0,
						this.builder,
						this.context,
						properties,
						style.getNumberStyle(),
						fontName);
			}

			String contentText = this.context.getDefaults().getString("content");
			// This branch passes the level's stack depth, not any overriding level number.
			if (!this.context.isBidi() && defaultLabel && isSingleSymbol(contentText))
			{
				return new ListLevelFormatter(new ListLevelPosition(listLevelState.getListLevelNumber()),
						2,
						this.builder,
						this.context,
						contentText,
						style.getNumberStyle(),
						"");
			}

			return new ListLevelFormatter(
					new ListLevelPosition(listLevelNumber),
					1,
					this.builder,
					this.context,
					style.getSymbol(),
					style.getNumberStyle(),
					style.getFontName());
		}

		// The default numbered format is built with one past the level's end.
		return ListLevelFormat.fromDefault(listLevelNumber, listLevelState.getEnd() + 1, style.getNumberStyle());
	}

	/**
	 * Descends a chain of first-child span nodes, opening each in the context, so their font can
	 * be applied to the paragraph's list label. It then closes the same number of sections to
	 * return to the item node, and reopens that node.
	 */
	private void applyLabelSpans() throws Exception {
		int depth = 0;
		FlagsProvider node = this.context.getNode();
		while (node.getFirstChild() != null &&
				"span".equals(node.getFirstChild().getPrefix()))
		{
			node = node.getFirstChild();
			this.context.appendNode((XmlElementNode)node, false);
			depth++;
		}

		this.context.applyFont(this.builder.getCurrentParagraph().getListLabel().getFont(),
				this.builder.getCurrentParagraph().getStyleOrDefault(0));
		for (int i = 0; i < depth; i++)
		{
			this.context.closeSection();
		}
		XmlElementNode labelNode = this.context.getNode();
		this.context.closeSection();
		this.context.appendNode(labelNode, false);
	}

	/**
	 * Searches depth-first for the first text node with visible characters, descending into nested
	 * documents. It returns an empty string when none is found.
	 */
	private static String findFirstText(Document2 document) {
		for (MarkupNode child : document.getChildNodes()) {
			EscapedText text;
			if ((text = ObjectUtil.as(child, EscapedText.class)) != null &&
					WordStyleMapper.hasVisibleChars(text.getText(), true))
			{
				return text.getText();
			}

			Document2 fragment;
			String fragmentText;
			if ((fragment = ObjectUtil.as(child, Document2.class)) != null &&
					!StringUtil.equals((fragmentText = findFirstText(fragment)), "")) {
				return fragmentText;
			}
		}

		return "";
	}

	private double measureLabelWidth(ListLevelProperty propertyProvider, String listImage)
	throws Exception {
		int imageIndex = getImageListId(listImage);
		if (imageIndex >= 0)
		{
			Shape image = this.builder.getDocument().getLists().getList(imageIndex);
			double actualHeight = image.getImageData().getImageSize().getHeightPoints();
			double paddedHeight = getImageHeightWithPadding(image);
			// Scales the width to the padded height. For example, a 10 by 8 point image gets a
			// padded height of 10, so the width is 10 * 10 / 8 = 12.5.
			return image.getImageData().getImageSize().getWidthPoints() * paddedHeight / actualHeight;
		}

		// For text labels, measures the property's name with the metrics of the list label font.
		Font reference = this.builder.getCurrentParagraph().getListLabel().getFont();
		FontMetrics2 metrics = this.builder.getDocument()
				.getLayoutCache()
				.getMetrics(
						reference.getName(),
						(float) reference.getSize(),
						reference.getStyleFlags());
		return metrics.measure(propertyProvider.getName());
	}

	private static boolean isSingleSymbol(String value)
	{
		// True only for exactly one character that ListLevel does not treat as a word character.
		if (StringUtil2.hasText(value) &&
				value.length() == 1 &&
				!ListLevel.isWordChar(value.charAt(0)))
		{
			return true;
		}
		return false;
	}

	private static double getImageHeightWithPadding(Shape image) throws Exception
	{
		double actual = image.getImageData().getImageSize().getHeightPoints();
		// Adds 2 points to the height, so an 8-point image becomes 10.
		double padded = actual + 4 * 0.5;
		return padded;
	}

	private NumberingStyle2 getListStyle()
	{
		String value = this.context.getProperties().getProperty("list-style-type");
		return NumberingStyle2.findByCssName(value);
	}

	/**
	 * Returns the index of the item's list-style-type, or of the style derived from the list type
	 * and level. pushLevel stores this as the level's offset.
	 */
	private int getListTypeId(String fallbackType, int level)
	{
		NumberingStyle2 style = getListStyle();
		if (style == null)
		{
			style = NumberingStyle2.fromListType(fallbackType, level);
		}
		return style.getIndex();
	}

	private int getImageListId(String listImage) throws Exception {
		if (!StringUtil2.hasText(listImage))
		{
			return -1;
		}

		// Each image URI is loaded once and then reused from the cache.
		RefInt index = new RefInt(0);
		boolean missing = !ObjectUtil.tryGetValue(this.imageIds, listImage, index);
		int imageIndex = index.get();
		if (missing)
		{
			// A null load returns -1 without caching, so the image is tried again next time.
			byte[] imageData = this.imageLoader.loadEmbeddedResource(baseUri, listImage, false);
			if (imageData == null)
			{
				return -1;
			}
			Shape image = new Shape(this.builder.getDocument(),
					75);
			image.getImageData().setImageBytes(imageData);
			image.setWrapType(0);
			imageIndex = this.builder.getDocument().getLists().addShape(image);
			ObjectUtil.put(this.imageIds, listImage, imageIndex);
			ImageSize dimensions = image.getImageData().getImageSize();
			// The shape is sized to the image's own dimensions in points after it has been
			// registered.
			image.setSize(
					dimensions.getWidthPoints(),
					dimensions.getHeightPoints());
		}

		return imageIndex;
	}

	private ListLevelState getCurrentLevel()
	{
		// Returns null when no list is open.
		return this.levelStack.size() > 0 ? this.levelStack.peek() : null;
	}
}
