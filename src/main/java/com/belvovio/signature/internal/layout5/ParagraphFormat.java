package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
* 
Provides members for formatting either a Style object, or a paragraph in a document.

*/
public class ParagraphFormat implements BorderAttrProvider, FontAttributes
{
	/**
	 * Nothing is stored here: every property reads and writes paraAttrs under an integer key, and
	 * the getters cast the fetched object, so a setter must store the type its getter casts to.
	 */
	private ParaAttrs paraAttrs;
	/**
	 * This may be null; getStyle then returns null, and setStyle, setStyleName and
	 * setStyleIdentifier throw NullPointerException.
	 */
	private StyleCollection styleCollection;

	ParagraphFormat(ParaAttrs paraAttrs, StyleCollection styleCollection)
	{
		this.paraAttrs = paraAttrs;
		this.styleCollection = styleCollection;
	}

	/**
	* 
	Clears all the paragraph formatting.
	*/
	public void clearFormatting()
	{
		paraAttrs.clearParaAttrs();
	}

	/**
	* 
	Gets the paragraph alignment.

	*/
	public int getAlignment()
	{
		return (int)paraAttrs.fetchParaAttr(1020);
	}

	/**
	* 
	Sets the paragraph alignment.

	*/
	public void setAlignment(int value)
	{
		paraAttrs.setParaAttr(1020, value);
	}

	/**
	* 
	If true, no additional spacing is added between the current paragraph and the next paragraph when they have the same paragraph style.

	*/
	public boolean getNoSpaceBetweenParagraphsOfSameStyle()
	{
		return (boolean)paraAttrs.fetchParaAttr(1022);
	}

	/**
	* 
	If true, no additional spacing is added between the current paragraph and the next paragraph when they have the same paragraph style.

	*/
	public void setNoSpaceBetweenParagraphsOfSameStyle(boolean value)
	{
		paraAttrs.setParaAttr(1022, value);
	}

	/**
	* 
	If true, Microsoft Word keeps all lines in the paragraph on the same page.

	*/
	public boolean getKeepTogether()
	{
		return (boolean)paraAttrs.fetchParaAttr(1040);
	}

	/**
	* 
	If true, Microsoft Word keeps all lines in the paragraph on the same page.

	*/
	public void setKeepTogether(boolean value)
	{
		paraAttrs.setParaAttr(1040, value);
	}

	/**
	* 
	If true, Microsoft Word keeps the entire paragraph or part of the paragraph on the same page  as the next paragraph.

	*/
	public boolean getKeepWithNext()
	{
		return (boolean)paraAttrs.fetchParaAttr(1050);
	}

	/**
	* 
	If true, Microsoft Word keeps the entire paragraph or part of the paragraph on the same page  as the next paragraph.

	*/
	public void setKeepWithNext(boolean value)
	{
		paraAttrs.setParaAttr(1050, value);
	}

	/**
	* 
	If true, Microsoft Word forces the paragraph to occur at the beginning of a new page.

	*/
	public boolean getPageBreakBefore()
	{
		return (boolean)paraAttrs.fetchParaAttr(1060);
	}

	/**
	* 
	If true, Microsoft Word forces the paragraph to occur at the beginning of a new page.

	*/
	public void setPageBreakBefore(boolean value)
	{
		paraAttrs.setParaAttr(1060, value);
	}

	/**
	* 
	If true, Microsoft Word suppresses line numbering for this paragraph.

	*/
	public boolean getSuppressLineNumbers()
	{
		return (boolean)paraAttrs.fetchParaAttr(1130);
	}

	/**
	* 
	If true, Microsoft Word suppresses line numbering for this paragraph.

	*/
	public void setSuppressLineNumbers(boolean value)
	{
		paraAttrs.setParaAttr(1130, value);
	}

	/**
	* 
	If true, Microsoft Word suppresses automatic hyphenation for this paragraph.

	*/
	public boolean getSuppressAutoHyphens()
	{
		return (boolean)paraAttrs.fetchParaAttr(1410);
	}

	/**
	* 
	If true, Microsoft Word suppresses automatic hyphenation for this paragraph.

	*/
	public void setSuppressAutoHyphens(boolean value)
	{
		paraAttrs.setParaAttr(1410, value);
	}

	/**
	* 
	If true, Microsoft Word avoids having a single line of a paragraph appear at the bottom or top of the page.

	*/
	public boolean getWidowControl()
	{
		return (boolean)paraAttrs.fetchParaAttr(1470);
	}

	/**
	* 
	If true, Microsoft Word avoids having a single line of a paragraph appear at the bottom or top of the page.

	*/
	public void setWidowControl(boolean value)
	{
		paraAttrs.setParaAttr(1470, value);
	}

	/**
	* 
	Corresponds to the 'Add space between Latin and Asian text' option.

	*/
	public boolean getAddSpaceBetweenFarEastAndAlpha()
	{
		return (boolean)paraAttrs.fetchParaAttr(1240);
	}

	/**
	* 
	Corresponds to the 'Add space between Latin and Asian text' option.

	*/
	public void setAddSpaceBetweenFarEastAndAlpha(boolean value)
	{
		paraAttrs.setParaAttr(1240, value);
	}

	/**
	* 
	Corresponds to the 'Add space between Asian text and numbers' option.

	*/
	public boolean getAddSpaceBetweenFarEastAndDigit()
	{
		return (boolean)paraAttrs.fetchParaAttr(1250);
	}

	/**
	* 
	Corresponds to the 'Add space between Asian text and numbers' option.

	*/
	public void setAddSpaceBetweenFarEastAndDigit(boolean value)
	{
		paraAttrs.setParaAttr(1250, value);
	}

	/**
	* 
	If true, applies a set of east Asian line-breaking rules that specifies characters
	which cannot appear at the beginning or at the end of a line.

	*/
	public boolean getFarEastLineBreakControl()
	{
		return (boolean)paraAttrs.fetchParaAttr(1070);
	}

	/**
	* 
	If true, applies a set of east Asian line-breaking rules that specifies characters
	which cannot appear at the beginning or at the end of a line.

	*/
	public void setFarEastLineBreakControl(boolean value)
	{
		paraAttrs.setParaAttr(1070, value);
	}

	/**
	* 
	If true, non-Asian text is allowed to wrap at any character.
	If false, non-Asian text is only allowed to wrap between words.

	*/
	public boolean getWordWrap()
	{
		return (boolean)paraAttrs.fetchParaAttr(1080);
	}

	/**
	* 
	If true, non-Asian text is allowed to wrap at any character.
	If false, non-Asian text is only allowed to wrap between words.

	*/
	public void setWordWrap(boolean value)
	{
		paraAttrs.setParaAttr(1080, value);
	}

	/**
	* 
	If true, hanging punctuation marks are allowed in the right page margin.

	*/
	public boolean getHangingPunctuation()
	{
		return (boolean)paraAttrs.fetchParaAttr(1090);
	}

	/**
	* 
	If true, hanging punctuation marks are allowed in the right page margin.

	*/
	public void setHangingPunctuation(boolean value)
	{
		paraAttrs.setParaAttr(1090, value);
	}
	final int getCollapseGap()
	{
		return (int)paraAttrs.fetchParaAttr(1510);
	}

	final void setCollapseGap(int value)
	{
		paraAttrs.setParaAttr(1510, value);
	}

	public boolean getBidi()
	{
		return (boolean)paraAttrs.fetchParaAttr(1560);
	}

	public void setBidi(boolean value)
	{
		paraAttrs.setParaAttr(1560, value);
	}

	/**
	* 
	The amount to indent the left side of the paragraph from the left text margin,
	measured in points.

	*/
	public double getLeftIndent()
	{
		// Stored in twips, twentieths of a point, so 240 twips reads as 12.0 points.
		return ((int)paraAttrs.fetchParaAttr(1160)) / 20.0;
	}

	/**
	* 
	The amount to indent the left side of the paragraph from the left text margin,
	measured in points.

	*/
	public void setLeftIndent(double value)
	{
		// Setting the point indent drops any character-unit value under 1165, so only the point
		// value stays set directly. The character-unit setter leaves 1160 as it is.
		paraAttrs.removeParaAttr(1165);
		paraAttrs.setParaAttr(1160, ObjectUtil.toTwips(value));
	}

	/**
	* 
	The amount to indent the left side of the paragraph from the left text margin,
	measured in characters.

	*/
	public double getCharacterUnitLeftIndent()
	{
		// Stored in hundredths of a character, so 150 reads as 1.5.
		return ((int)paraAttrs.fetchParaAttr(1165)) / 100.0;
	}

	/**
	* 
	The amount to indent the left side of the paragraph from the left text margin,
	measured in characters.

	*/
	public void setCharacterUnitLeftIndent(double value)
	{
		// The int cast truncates: 1.234 is stored as 123 and reads back as 1.23.
		paraAttrs.setParaAttr(1165, (int)(value * 100.0));
	}

	/**
	* 
	The amount to indent the right side of the paragraph from the right text margin,
	measured in points.

	*/
	public double getRightIndent()
	{
		return ((int)paraAttrs.fetchParaAttr(1150)) / 20.0;
	}

	/**
	* 
	The amount to indent the right side of the paragraph from the right text margin,
	measured in points.

	*/
	public void setRightIndent(double value)
	{
		paraAttrs.removeParaAttr(1155);
		paraAttrs.setParaAttr(1150, ObjectUtil.toTwips(value));
	}

	/**
	* 
	The amount to indent the right side of the paragraph from the right text margin,
	measured in characters.

	*/
	public double getCharacterUnitRightIndent()
	{
		return ((int)paraAttrs.fetchParaAttr(1155)) / 100.0;
	}

	/**
	* 
	The amount to indent the right side of the paragraph from the right text margin,
	measured in characters.

	*/
	public void setCharacterUnitRightIndent(double value)
	{
		paraAttrs.setParaAttr(1155, (int)(value * 100.0));
	}

	/**
	* 
	The amount to indent the first line of the paragraph from the left indent,
	measured in points.

	*/
	public double getFirstLineIndent()
	{
		return ((int)paraAttrs.fetchParaAttr(1170)) / 20.0;
	}

	/**
	* 
	The amount to indent the first line of the paragraph from the left indent,
	measured in points.

	*/
	public void setFirstLineIndent(double value)
	{
		paraAttrs.removeParaAttr(1175);
		paraAttrs.setParaAttr(1170, ObjectUtil.toTwips(value));
	}

	/**
	* 
	The amount to indent the first line of the paragraph from the left indent,
	measured in characters.

	*/
	public double getCharacterUnitFirstLineIndent()
	{
		return ((int)paraAttrs.fetchParaAttr(1175)) / 100.0;
	}

	/**
	* 
	The amount to indent the first line of the paragraph from the left indent,
	measured in characters.

	*/
	public void setCharacterUnitFirstLineIndent(double value)
	{
		paraAttrs.setParaAttr(1175, (int)(value * 100.0));
	}

	/**
	* 
	Whether Microsoft Word automatically determines the amount of space before the paragraph.

	*/
	public boolean getSpaceBeforeAuto()
	{
		return (boolean)paraAttrs.fetchParaAttr(1210);
	}

	/**
	* 
	Whether Microsoft Word automatically determines the amount of space before the paragraph.

	*/
	public void setSpaceBeforeAuto(boolean value)
	{
		paraAttrs.setParaAttr(1210, value);
	}

	/**
	* 
	Whether Microsoft Word automatically determines the amount of space after the paragraph.

	*/
	public boolean getSpaceAfterAuto()
	{
		return (boolean)paraAttrs.fetchParaAttr(1230);
	}

	/**
	* 
	Whether Microsoft Word automatically determines the amount of space after the paragraph.

	*/
	public void setSpaceAfterAuto(boolean value)
	{
		paraAttrs.setParaAttr(1230, value);
	}

	/**
	* 
	The amount of blank space before the paragraph, measured in points.

	*/
	public double getSpaceBefore()
	{
		return ((int)paraAttrs.fetchParaAttr(1200)) / 20.0;
	}

	/**
	* 
	The amount of blank space before the paragraph, measured in points.

	*/
	public void setSpaceBefore(double value)
	{
		// The range check, with bounds 0 and 1584 points, runs before either key changes.
		ObjectUtil.validateRange(value, 0.0, 0.0, 1584.0, 1584.0, true, "SpaceBefore");
		paraAttrs.removeParaAttr(1205);
		paraAttrs.setParaAttr(1200, ObjectUtil.toTwips(value));
	}

	/**
	* 
	The amount of blank space before the paragraph, measured in number of lines.

	*/
	public double getLineUnitBefore()
	{
		return ((int)paraAttrs.fetchParaAttr(1205)) / 100.0;
	}

	/**
	* 
	The amount of blank space before the paragraph, measured in number of lines.

	*/
	public void setLineUnitBefore(double value)
	{
		paraAttrs.setParaAttr(1205, (int)(value * 100.0));
	}

	/**
	* 
	The amount of blank space after the paragraph, measured in points.

	*/
	public double getSpaceAfter()
	{
		return ((int)paraAttrs.fetchParaAttr(1220)) / 20.0;
	}

	/**
	* 
	The amount of blank space after the paragraph, measured in points.

	*/
	public void setSpaceAfter(double value)
	{
		ObjectUtil.validateRange(value, 0.0, 0.0, 1584.0, 1584.0, true, "SpaceAfter");
		// As with SpaceBefore, the point value replaces any line-unit value under 1225.
		paraAttrs.removeParaAttr(1225);
		paraAttrs.setParaAttr(1220, ObjectUtil.toTwips(value));
	}

	/**
	* 
	The amount of blank space after the paragraph, measured in number of lines.

	*/
	public double getLineUnitAfter()
	{
		return ((int)paraAttrs.fetchParaAttr(1225)) / 100.0;
	}

	/**
	* 
	The amount of blank space after the paragraph, measured in number of lines.

	*/
	public void setLineUnitAfter(double value)
	{
		paraAttrs.setParaAttr(1225, (int)(value * 100.0));
	}

	/**
	* 
	The method of line spacing within the paragraph.

	*/
	public int getLineSpacingRule()
	{
		// Rule and spacing share one IntPairAttr under 1650: minor holds the rule, major holds the
		// spacing in twips.
		return ((IntPairAttr)paraAttrs.fetchParaAttr(1650)).getMinor();
	}

	/**
	* 
	The method of line spacing within the paragraph.

	*/
	public void setLineSpacingRule(int value)
	{
		// getOrCreateParaAttr ensures only a direct copy is changed, so the other half of the pair
		// is kept.
		IntPairAttr attr = (IntPairAttr)getOrCreateParaAttr(1650);
		attr.setMinor(value);
	}

	/**
	* 
	The value of line spacing within the paragraph.

	*/
	public double getLineSpacing()
	{
		return ((IntPairAttr)paraAttrs.fetchParaAttr(1650)).getMajor() / 20.0;
	}

	/**
	* 
	The value of line spacing within the paragraph.

	*/
	public void setLineSpacing(double value)
	{
		IntPairAttr attr = (IntPairAttr)getOrCreateParaAttr(1650);
		attr.setMajor(ObjectUtil.toTwips(value));
	}

	/**
	* 
	Gets true when the paragraph has a "heading" style applied;
	otherwise false.

	*/
	public boolean isHeading()
	{
		return getStyle().isHeading();
	}

	/**
	* 
	Gets value indicating whether the paragraph is a list item.

	*/
	public boolean isListItem()
	{
		// A list id of 0 means the paragraph is not in a list.
		return getListId() != 0;
	}

	final void setListLevel(int value)
	{
		paraAttrs.setParaAttr(1110, value);
	}

	final int getListId()
	{
		return (int)paraAttrs.fetchParaAttr(1120);
	}

	final void setListId(int value)
	{
		paraAttrs.setParaAttr(1120, value);
	}

	/**
	* 
	Returns the outline level of the paragraph.
	The value can be from 0 to 9.

	*/
	public int getOutlineLevel()
	{
		return (int)paraAttrs.fetchParaAttr(1280);
	}

	/**
	* 
	Sets the outline level of the paragraph.
	The value can be from 0 to 9.

	*/
	public void setOutlineLevel(int value)
	{
		// Both ends are inclusive, and nothing is stored when the check fails.
		if (value < 0 || value > 9)
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");

		paraAttrs.setParaAttr(1280, value);
	}

	final double getFrameHeight()
	{
		return ((int)paraAttrs.fetchParaAttr(1310)) / 20.0;
	}

	final void setFrameHeight(double value)
	{
		paraAttrs.setParaAttr(1310, ObjectUtil.toTwips(value));
	}

	final int getDropCapLinesRule()
	{
		// Rule and value share one PairAttribute under 1430: kind holds the rule, value holds a
		// twip amount.
		return ((PairAttribute)paraAttrs.fetchParaAttr(1430)).getKind();
	}

	final void setDropCapLinesRule(int value)
	{
		PairAttribute attr = (PairAttribute)getOrCreateParaAttr(1430);
		attr.setKind(value);
	}

	final double getDropCapLinesValue()
	{
		return ((PairAttribute)paraAttrs.fetchParaAttr(1430)).getValue() / 20.0;
	}

	final void setDropCapLinesValue(double value)
	{
		PairAttribute attr = (PairAttribute)getOrCreateParaAttr(1430);
		attr.setValue(ObjectUtil.toTwips(value));
	}

	final double getHorizontalSpacing()
	{
		return ((int)paraAttrs.fetchParaAttr(1292)) / 20.0;
	}

	final void setHorizontalSpacing(double value)
	{
		paraAttrs.setParaAttr(1292, ObjectUtil.toTwips(value));
	}

	final double getVerticalSpacing()
	{
		return ((int)paraAttrs.fetchParaAttr(1302)) / 20.0;
	}

	final void setVerticalSpacing(double value)
	{
		paraAttrs.setParaAttr(1302, ObjectUtil.toTwips(value));
	}

	final int getHorizontalAlignment()
	{
		return (int)paraAttrs.fetchParaAttr(1290);
	}

	final void setHorizontalAlignment(int value)
	{
		paraAttrs.setParaAttr(1290, value);
	}

	final int getVerticalAlignment()
	{
		return (int)paraAttrs.fetchParaAttr(1300);
	}

	final void setVerticalAlignment(int value)
	{
		paraAttrs.setParaAttr(1300, value);
	}

	final boolean isFrameAnchorLock()
	{
		return (boolean)paraAttrs.fetchParaAttr(1520);
	}

	final void setFrameAnchorLock(boolean value)
	{
		paraAttrs.setParaAttr(1520, value);
	}

	final int getRelativeHorizontalPosition()
	{
		return (int)paraAttrs.fetchParaAttr(1320);
	}

	final void setRelativeHorizontalPosition(int value)
	{
		paraAttrs.setParaAttr(1320, value);
	}

	final int getRelativeVerticalPosition()
	{
		return (int)paraAttrs.fetchParaAttr(1330);
	}

	final void setRelativeVerticalPosition(int value)
	{
		paraAttrs.setParaAttr(1330, value);
	}

	final int getWrapType()
	{
		return (int)paraAttrs.fetchParaAttr(1340);
	}

	final void setWrapType(int value)
	{
		paraAttrs.setParaAttr(1340, value);
	}

	final double getBorderOffsetBottom()
	{
		return ((int)paraAttrs.fetchParaAttr(1500)) / 20.0;
	}

	final void setBorderOffsetBottom(double value)
	{
		paraAttrs.setParaAttr(1500, ObjectUtil.toTwips(value));
	}

	final double getBorderOffsetLeft()
	{
		return ((int)paraAttrs.fetchParaAttr(1490)) / 20.0;
	}

	final void setBorderOffsetLeft(double value)
	{
		paraAttrs.setParaAttr(1490, ObjectUtil.toTwips(value));
	}

	final int getBorderOffsetTop()
	{
		return (int)paraAttrs.fetchParaAttr(1480);
	}

	final void setBorderOffsetTop(int value)
	{
		paraAttrs.setParaAttr(1480, value);
	}

	/**
	* 
	Specifies the number of lines to drop a drop cap.

	*/
	public int getLinesToDrop()
	{
		return (int)paraAttrs.fetchParaAttr(1450);
	}

	/**
	* 
	Specifies the number of lines to drop a drop cap.

	*/
	public void setLinesToDrop(int value)
	{
		// Only negative counts are rejected; there is no upper bound.
		if (value < 0)
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");

		paraAttrs.setParaAttr(1450, value);
	}

	/**
	* 
	Specifies the position of the drop cap.

	*/
	public int getDropCapPosition()
	{
		return (int)paraAttrs.fetchParaAttr(1440);
	}

	/**
	* 
	Specifies the position of the drop cap.

	*/
	public void setDropCapPosition(int value)
	{
		// Setting 0 when no direct value exists does nothing, so no direct attribute and no frame
		// positions are created.
		if (paraAttrs.getDirectParaAttr(1440) == null && value == 0)
			return;

		paraAttrs.setParaAttr(1440, value);
		// The frame position keys 1320 and 1330 are set after the position itself is stored.
		applyDropCapPosition(value);
	}

	// Sets the relative frame positions that go with the given drop cap position.
	private void applyDropCapPosition(int value)
	{
		switch (value)
		{
		// Position 1 sets horizontal and vertical positions to 2; position 2 sets horizontal 1 and
		// vertical 2.
		case 1:
			paraAttrs.setParaAttr(1320, 2);
			paraAttrs.setParaAttr(1330, 2);
			break;
		case 2:
			paraAttrs.setParaAttr(1320, 1);
			paraAttrs.setParaAttr(1330, 2);
			break;
		// Any other value, 0 included, leaves the stored frame positions unchanged.
		default:
			break;
		}
	}

	/**
	* 
	Returns the paragraph shading, creating and storing it when it is not set directly.

	*/
	public Shading getShading()
	{
		Object directParaAttr = paraAttrs.getDirectParaAttr(1460);
		Shading result = (Shading) directParaAttr;
		// Reading shading creates and stores a direct attribute, so even a read-only call changes
		// paraAttrs.
		if (result == null){
			result = new Shading(this, 1460);
			paraAttrs.setParaAttr( 1460, result) ;
		}
		
		
		return result;
	}

	/**
	* 
	Returns borders defined for this object.

	*/
	public BorderCollection getBorders()
	{
		// Created on first use and kept for the life of this object.
		if (borderCollection == null)
		{
			borderCollection = new BorderCollection(this);
		}

		return borderCollection;
	}

	private BorderCollection borderCollection;

	/**
	* 
	Returns the parent style of the paragraph.
	The style can be Normal, Heading 1, Heading 2, and so on.

	*/
	public Style getStyle()
	{
		if (styleCollection == null)
			return null;

		// The revisions view comes from the document only when its node type is 1; otherwise view
		// 0 is used.
		int revisionsView = styleCollection.getDocument().getNodeType() == 1 ? ((Document)styleCollection.getDocument()).getRevisionsView() : 0;
		// A style id stored under that view wins. Otherwise it falls back to the direct id or the
		// default from getStyleId.
		int styleId = paraAttrs.getDirectParaAttr(1000, revisionsView) != null ? ((Integer)paraAttrs.getDirectParaAttr(1000, revisionsView)).intValue() : getStyleId();
		return styleCollection.getStyleByIstd(styleId, 0);
	}

	/**
	* 
	Sets the paragraph style to the specified Style.
	The style can be Normal, Heading 1, Heading 2, and so on.

	*/
	public void setStyle(Style value)
	{
		if (value == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: value");
		// Checks run in this order: null, then same document, then paragraph type 1. Only the
		// style index is stored.
		if (value.getDocument() != styleCollection.getDocument())
			throw new IllegalArgumentException("This style belongs to a different document.");

		if (value.getType() != 1)
			throw new IllegalArgumentException("This style is not a paragraph style.");

		setStyleId(value.getIndex());
	}

	/**
	* 
	Returns the name of the paragraph style.
	The style can be Normal, Heading 1, Heading 2, and so on.

	*/
	public String getStyleName()
	{
		// These style getters dereference getStyle, so they throw NullPointerException when the
		// style collection is null.
		return getStyle().getName();
	}

	/**
	* 
	Sets the paragraph style depending on the given name.
	The style can be Normal, Heading 1, Heading 2, and so on.

	*/
	public void setStyleName(String value)
	{
		// Name lookup goes through getRequiredStyle, and the result passes the same checks as
		// setStyle.
		setStyle(styleCollection.getRequiredStyle(value));
	}

	/**
	* 
	Returns or sets the style identifier of the paragraph style.

	*/
	public int getStyleIdentifier()
	{
		return getStyle().getStyleIdentifier();
	}

	/**
	* 
	Returns or sets the style identifier of the paragraph style.

	*/
	public void setStyleIdentifier(int value)
	{
		setStyle(styleCollection.getRequiredStyleByIdentifier(value));
	}

	/**
	* 
	Returns or sets a value indicating when the paragraph
	text aligns to a grid.

	*/
	public boolean getSnapToGrid()
	{
		return (boolean)paraAttrs.fetchParaAttr(1260);
	}

	/**
	* 
	Returns or sets a value indicating when the paragraph
	text aligns to a grid.

	*/
	public void setSnapToGrid(boolean value)
	{
		paraAttrs.setParaAttr(1260, value);
	}

	// The directly set style id, or else the default one.
	final int getStyleId()
	{
		Object tempVar = paraAttrs.getDirectParaAttr(1000);
		int result =
		tempVar != null
				? (Integer) tempVar
				: (Integer) ParaAttrDefaults.getDefaultInstance(1000);
		return result;
	}

	private void setStyleId(int value)
	{
		paraAttrs.setParaAttr(1000, value);
	}

	/**
	* 
	Returns a collection of tab stops for the paragraph.

	*/
	public TabStopCollection getTabStops()
	{
		TabStopCollection tabs = (TabStopCollection)paraAttrs.getDirectParaAttr(1140);
		// Like shading, the first read creates and stores an empty collection, so later edits to
		// it persist.
		if (tabs == null)
		{
			tabs = new TabStopCollection();
			paraAttrs.setParaAttr(1140, tabs);
		}

		return tabs;
	}

	/**
	* 
	Reserved for internal use.

	*/
	@Override
	@ReservedForInternalUse
	@Deprecated
	public Object getDirectBorderAttr(int borderAttr)
	{
		return paraAttrs.getDirectParaAttr(borderAttr);
	}

	/**
	* 
	Reserved for internal use.

	*/
	@Override
	@ReservedForInternalUse
	@Deprecated
	public Object fetchInheritedBorderAttr(int borderAttr)
	{
		return paraAttrs.fetchInheritedParaAttr(borderAttr);
	}

	/**
	* 
	Reserved for internal use.

	*/
	@Override
	@ReservedForInternalUse
	@Deprecated
	public void setBorderAttr(int borderAttr, Object value)
	{
		paraAttrs.setParaAttr(borderAttr, value);
	}

	/**
	* 
	Reserved for internal use.

	*/
	@Override
	@ReservedForInternalUse
	@Deprecated
	public IntIntMap<Integer, Integer> getPossibleBorderKeys()
	{
		// This returns the map from ParaAttrDefaults itself, not a copy, so it is the same for
		// every instance.
		return ParaAttrDefaults.borderIndexes;
	}

	/**
	* 
	Reserved for internal use.

	*/
	@Override
	@ReservedForInternalUse
	@Deprecated
	public Object fetchInheritedShadingAttr(int shadingAttr)
	{
		return paraAttrs.fetchInheritedParaAttr(shadingAttr);
	}

	// Returns the direct attribute; when missing, stores and returns a deep copy of the default one.
	private Object getOrCreateParaAttr(int key)
	{
		Object result = paraAttrs.getDirectParaAttr(key);
		if (result != null)
			return result;

		// The default is deep-cloned before storing, so later setMinor, setMajor, setKind or
		// setValue calls change only this paragraph's copy, not the object returned by
		// getDefaultInstance.
		result = ((ComplexAttribute)ParaAttrDefaults.getDefaultInstance(key)).deepCloneComplexAttr();
		paraAttrs.setParaAttr(key, result);
		return result;
	}
}
