/*
 * ListLabel holds the computed label of a list paragraph in two parallel sets, one for the normal
 * view and one for the revision view, filled by setLabelData. It also acts as the run-attribute
 * source for the label's Font. Reads and writes of direct attributes go to the run attributes of
 * the list level that the paragraph's ListFormat returns. Inherited lookups fall back in order:
 * the paragraph's direct run attributes, the font of the paragraph's first style, the font of that
 * style's base style, and finally the style with identifier 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/** Class representing a label of an item in a list. */
public class ListLabel implements RunAttributes
{
	private Paragraph paragraph;
	private ListFormat listFormat;

	private String[] labelStrings;
	private String[] trailingStrings;
	private String[] revisionLabelStrings;
	private String[] revisionTrailingStrings;
	private ListNumberingTracker levelData;
	private ListNumberingTracker revisionLevelData;
	private Font font;

	ListLabel(Paragraph paragraph)
	{
		this.paragraph = paragraph;
		this.listFormat = paragraph.getListFormat();
	}

	/**
	 * A flags value of 0 fills the normal set and any other value fills the revision set; the
	 * arrays are stored as given, without copying.
	 */
	final void setLabelData(String[] labelStrings, String[] trailingStrings, ListNumberingTracker levelData, int flags)
	{
		if (flags == 0)
		{
			this.labelStrings = labelStrings;
			this.trailingStrings = trailingStrings;
			this.levelData = levelData;
		}
		else
		{
			this.revisionLabelStrings = labelStrings;
			this.revisionTrailingStrings = trailingStrings;
			this.revisionLevelData = levelData;
		}
	}

	final ListNumberingTracker getLevelData()
	{
		return levelData;
	}

	final ListNumberingTracker getRevisionLevelData()
	{
		return revisionLevelData;
	}

	/** Returns font attributes of list label. */
	public Font getFont()
	{
		// The Font is created lazily, once, with this label as its attribute source, and is reused
		// on later calls.
		if (font == null)
			font = new Font(this, paragraph.getDocument());

		return font;
	}

	final boolean hasLabelStrings()
	{
		return !ArrayUtil.isEmpty(labelStrings);
	}

	final boolean hasRevisionLabelStrings()
	{
		return !ArrayUtil.isEmpty(revisionLabelStrings);
	}

	final String[] getLabelStrings()
	{
		return labelStrings;
	}

	final String[] getLabelStringsAlt()
	{
		return labelStrings;
	}

	final String[] getRevisionLabelStrings()
	{
		return revisionLabelStrings;
	}

	final String[] getTrailingStrings()
	{
		return trailingStrings;
	}
	
	final String[] getTrailingStringsAlt()
	{
		return trailingStrings;
	}
	final String[] getRevisionTrailingStrings()
	{
		return revisionTrailingStrings;
	}

	/** Returns the list label string of the paragraph.
	 * 
	 * @return List label for specified paragraph.*/
	public String getLabelString()
	{
		Document document;
		// The revision strings are used only when the document is a Document whose revisions view
		// is 1; otherwise the normal strings are joined.
		if ((document = ObjectUtil.asType(paragraph.getDocument(),Document.class)) != null && document.getRevisionsView() == 1)
			return ArrayUtil.joinStrings(revisionLabelStrings);
		else
			return ArrayUtil.joinStrings(labelStrings);
	}

	public int getLabelValue()
	{
		// Returns 0 when no tracker has been set for the normal view.
		return levelData == null ? 0 : levelData.getCounterValue();
	}

	final int getRevisionLabelValue()
	{
		return revisionLevelData == null ? 0 : revisionLevelData.getCounterValue();
	}

	final String getLabelText()
	{
		return ArrayUtil.joinStrings(labelStrings);
	}

	final String getRevisionLabelText()
	{
		return ArrayUtil.joinStrings(revisionLabelStrings);
	}

	final int getTrailingCharacter()
	{
		// Returns 2 when no tracker exists; otherwise the value comes from the tracker's list
		// level.
		return levelData == null ? 2 : levelData.getListLevel().getTrailingCharacter();
	}

	final int getRevisionTrailingCharacter()
	{
		return revisionLevelData == null ? 2 : revisionLevelData.getListLevel().getTrailingCharacter();
	}

	final ListLevel getListLevel()
	{
		return listFormat.getListLevel();
	}

	final ListLevel getRevisionListLevel()
	{
		return listFormat.getRevisionListLevel();
	}

	@Override
	@ReservedForInternalUse
	@Deprecated
	public Object getDirectRunAttr(int key)
	{
		return getDirectRunAttr(key, 0);
	}
	@Override
	@ReservedForInternalUse
	@Deprecated
	public Object getDirectRunAttr(int key, int flags)
	{
		// The flags argument is ignored; the method returns null when the paragraph has no list
		// level.
		ListLevel listLevel;
		if ((listLevel = listFormat.getListLevel()) != null)
			return listLevel.getRunAttributes().get(key);

		return null;
	}

	@Override
	@ReservedForInternalUse
	@Deprecated
	public Object fetchInheritedRunAttr(int key)
	{
		// direct paragraph run attributes are not used for these keys
		if (key != 140 && key != 80 && key != 300)
		{
			// Keys 140, 80 and 300 skip the paragraph's direct run attributes and go straight to
			// the style lookup below.
			boolean skipFormatting = false;

			// For keys 60 and 70, the paragraph's direct value is also skipped when the list
			// level's number style is 23.
			if (key == 60 || key == 70)
			{
				ListLevel listLevel;
				skipFormatting = (listLevel = listFormat.getListLevel()) != null && listLevel.getNumberStyle() == 23;
			}

			Object value;
			if (!skipFormatting && (value = paragraph.getDirectRunAttrs().get(key)) != null)
			{
				return resolveAttr(value, key);
			}
		}
		// Key 140 is never read from the first style's font; it always resolves through the base
		// style or the style with identifier 0.
		if (paragraph.getStyleAt(0).getFont() != null && key != 140)
		{
			return paragraph.getStyleAt(0).getFont().getAttribute(key);
		}
		else
		{
			Style style;
			// The base style is found by the name of the paragraph's first style; if it is missing
			// or has no font, the style with identifier 0 supplies the value.
			if ((style = paragraph.getDocument().getStyles().get(paragraph.getStyleAt(0).getBaseStyleName())) != null && style.getFont() != null)
			{
				return style.getFont().getAttribute(key);
			}
			else
			{
				return paragraph.getDocument().getStyles().getByStyleIdentifier(0).getFont().getAttribute(key);
			}
		}
	}

	@Override
	@ReservedForInternalUse
	@Deprecated
	public void setRunAttr(int key, Object value)
	{
		ListLevel listLevel;
		// Changes go to the list level's run attributes; a paragraph outside any list gets an
		// IllegalStateException.
		if ((listLevel = listFormat.getListLevel()) != null)
			listLevel.getRunAttributes().setAttr(key, value);
		else
			throwDirectAttrError();
	}

	@Override
	@ReservedForInternalUse
	@Deprecated
	public void removeRunAttr(int key)
	{
		ListLevel listLevel;
		if ((listLevel = listFormat.getListLevel()) != null)
			listLevel.getRunAttributes().remove(key);
		else
			throwDirectAttrError();
	}

	@Override
	@ReservedForInternalUse
	@Deprecated
	public void clearRunAttrs()
	{
		ListLevel listLevel;
		if ((listLevel = listFormat.getListLevel()) != null)
			listLevel.getRunAttributes().clear();
		else
			throwDirectAttrError();
	}

	final PropertyCollection2 buildLabelAttrs(boolean forceBuild, int flags)
	{
		// The result starts from the paragraph's attribute set for the given flags; keys 140, 130
		// and 370 are always removed, and keys 80 and 300 only when forceBuild is false.
		PropertyCollection2 runAttrs = paragraph.getParaAttrSet(flags);

		runAttrs.remove(140);
		runAttrs.remove(130);
		runAttrs.remove(370);

		if (!forceBuild)
		{
			runAttrs.remove(80);
			runAttrs.remove(300);
		}

		ListLevel fmt;
		// Bit 8 of flags selects the level; for example, flags 9 gives 9 & 8 = 8, so true is
		// passed.
		if ((fmt = paragraph.getLevelByFlag((flags & 8) != 0)) != null)
		{
			if (fmt.getNumberStyle() == 23)
			{
				runAttrs.remove(70);
				runAttrs.remove(60);
			}
			Style fontStyle;
			// When the level's run attributes contain key 50 and style id 0 exists, attribute 190
			// of that style is copied into the result.
			if (fmt.getRunAttributes().hasAttr(50) && (fontStyle = paragraph.getDocument().getStyles().getStyleById(0, false)) != null)
			{
				fontStyle.getRunAttributes().copyAttrTo(runAttrs, 190);
			}

			// Only a forced build overlays the level's own run attributes, and it does so last, so
			// they take precedence over the paragraph's values.
			if (forceBuild)
				fmt.getRunAttributes().applyAttrsTo(runAttrs);
		}
		return runAttrs;
	}

	private static void throwDirectAttrError()
	{
		throw new IllegalStateException("Cannot change direct attributes on a list label. Paragraph doesn't belong to a list.");
	}

	private Object resolveAttr(Object obj, int key)
	{
		// An AttributeValue is resolved against the font of the first style for this key; any
		// other value is returned unchanged.
		if (obj instanceof AttributeValue)
			return ((AttributeValue)obj).resolve(paragraph.getStyleAt(0).getFont(), key);
		else
			return obj;
	}
}
