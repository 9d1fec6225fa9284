/*
 * Holds paragraph formatting as attributes keyed by integers. Typed getters read values through
 * getValueOrDefault, which falls back to a shared static defaults instance that the static block
 * fills. Setters store local values. The ParaAttrs methods map generic key access onto the same
 * local and default lookups. Other helpers compare the frame-related layout values of two formats,
 * strip the layout keys, resolve against an owner's parent, and drop inherited indents that
 * conflict with a local setting.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IntIntMap;

class ParagraphFormat extends WordAttrCollection implements ParaAttrs
{

	/**
	 * Lists the fifteen keys that removeLayoutAttributes deletes. These include every key that
	 * isSameFormatAs compares, plus keys 1440 and 1450, which the drop-cap position getter and
	 * setDropCapLines use.
	 */
	static int[] layoutKeys;
	/**
	 * Holds the six keys used by the top, left, bottom, right, bar and between border accessors.
	 */
	static int[] borderKeys;
	static IntIntMap < Integer, Integer > borderIndexes;
	/**
	 * Shared instance returned by getAttrDefaults. The static block gives a default to each key
	 * that the getters here read through getValueOrDefault.
	 */
	private static ParagraphFormat defaults;

	/**
	 * Holds only key 1125, the one that getListStyle reads; normalize passes it to setIfAbsent.
	 */
	private static int[] listStyleKeys;

	ParagraphFormat()
	{

	}

	@Override
	final void normalize()
	{
		// isSameListAsParent is true when the parent holds key 1120 and the local value differs
		// from it, counting an absent local value as 0. In that case the local left and right
		// indent keys are dropped.
		if (isSameListAsParent())
		{
			remove(1160);
			remove(1170);
		}
		setIfAbsent(1000, listStyleKeys);
	}

	final int getStyleId()
	{
		return (((Integer) getValueOrDefault(1000))).intValue();
	}

	final void setStyleId(int sid)
	{
		setLocalValue(1000, sid);
	}

	final int getAlignment()
	{
		return (((Integer) getValueOrDefault(1020))).intValue();
	}

	final void setAlignment(int align)
	{
		setLocalValue(1020, align);
	}

	final void setKeepTogether(boolean together)
	{
		// the flag is stored as given
		setLocalValue(1040, together);
	}

	final void setKeepWithNext(boolean together)
	{
		setLocalValue(1050, together);
	}

	final int getListLevel()
	{
		return (((Integer) getValueOrDefault(1110))).intValue();
	}

	/**
	 * The level passes through ListLevel.checkLevel before it is stored, so whatever that check
	 * does to a level applies first.
	 */
	final void setListLevel(int level)
	{
		setLocalValue(1110, ListLevel.checkLevel(level));
	}

	final int getListId()
	{
		return (((Integer) getValueOrDefault(1120))).intValue();
	}

	final void setListId(int value)
	{
		setLocalValue(1120, value);
	}

	/**
	 * Only a local list id counts. With key 1120 absent this returns false, even though getListId
	 * would return the default 0. A local 0 also returns false.
	 */
	final boolean isListItem()
	{
		if (hasLocalValue(1120))
		{
			return getListId() != 0;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Reads the local value only, so this returns null unless a list style was set here;
	 * hasListStyle and ensureListStyle rely on that.
	 */
	final NumberFormatAttributes getListStyle()
	{
		return (NumberFormatAttributes)(getLocalValue(1125));
	}

	final void setListStyle(NumberFormatAttributes value)
	{
		setLocalValue(1125, value);
	}

	final boolean hasListStyle()
	{
		return getListStyle() != null;
	}

	final void setSuppressLineNumbers(boolean suppress)
	{
		setLocalValue(1130, suppress);
	}

	/**
	 * Reads the local value only, so the default TabStopCollection is never returned and
	 * normalizeTabStops works only on a locally set collection.
	 */
	final TabStopCollection getTabStops()
	{
		return (TabStopCollection)(getLocalValue(1140));
	}

	final void setTabStops(TabStopCollection value)
	{
		setLocalValue(1140, value);
	}

	final int getLeftIndent()
	{
		return (((Integer)(getValueOrDefault(1160)))).intValue();
	}

	final void setLeftIndent(int value)
	{
		setLocalValue(1160, value);
	}

	final int getRightIndent()
	{
		return (((Integer)(getValueOrDefault(1170)))).intValue();
	}

	final void setRightIndent(int value)
	{
		setLocalValue(1170, value);
	}

	final int getHangingIndent()
	{
		return (((Integer)(getValueOrDefault(1150)))).intValue();
	}

	final void setHangingIndent(int value)
	{
		setLocalValue(1150, value);
	}

	/**
	 * Key 1650 holds one IntPairAttr: line spacing is its major part and the spacing rule its
	 * minor part, with a default pair of (240, 2).
	 */
	final int getLineSpacing()
	{
		return ((IntPairAttr)(getValueOrDefault(1650))).getMajor();
	}

	final void setLineSpacing(int value)
	{
		((IntPairAttr)(getOrCreateLocal(1650))).setMajor(value);
	}

	final int getLineSpacingRule()
	{
		return ((IntPairAttr)(getValueOrDefault(1650))).getMinor();
	}

	final void setLineSpacingRule(int value)
	{
		((IntPairAttr)(getOrCreateLocal(1650))).setMinor(value);
	}

	final void setSpaceBefore(int value)
	{
		setLocalValue(1200, value);
	}

	final boolean getSpaceBeforeAuto()
	{
		return (((Boolean)(getValueOrDefault(1210)))).booleanValue();
	}

	final void setSpaceBeforeAuto(boolean value)
	{
		setLocalValue(1210, value);
	}

	final void setSpaceAfter(int value)
	{
		setLocalValue(1220, value);
	}

	final void setSpaceAfterAuto(boolean value)
	{
		setLocalValue(1230, value);
	}

	final int getOutlineLevel()
	{
		return (((Integer)(getValueOrDefault(1280)))).intValue();
	}

	final void setOutlineLevel(int value)
	{
		setLocalValue(1280, value);
	}

	final int getStartIndent()
	{
		return (((Integer)(getValueOrDefault(1290)))).intValue();
	}

	final void setStartIndent(int value)
	{
		setLocalValue(1290, value);
	}

	/**
	 * True when any of eight keys is set locally, whatever its value, even one equal to the
	 * default. All eight are also in layoutKeys.
	 */
	final boolean hasIndentOrSpacing()
	{
		if ((!hasLocalValue(1430) && !hasLocalValue(1310)) && (!hasLocalValue(1292) && !hasLocalValue(1302) && (!hasLocalValue(1290) && !hasLocalValue(1300) && (!hasLocalValue(1320) && !hasLocalValue(1330)))))
			return false;
		return true;
	}

	final int getEndIndent()
	{
		return (((Integer)(getValueOrDefault(1300)))).intValue();
	}

	final void setEndIndent(int value)
	{
		setLocalValue(1300, value);
	}

	final int getStartCharsIndent()
	{
		return (((Integer)(getValueOrDefault(1292)))).intValue();
	}

	final int getEndCharsIndent()
	{
		return (((Integer)(getValueOrDefault(1302)))).intValue();
	}

	final int getFrameYAlign()
	{
		return (((Integer)(getValueOrDefault(1310)))).intValue();
	}

	final int getDropCapLinesValue()
	{
		// Key 1430 is one PairAttribute whose value and kind are read by this getter and the next
		// one.
		return ((PairAttribute)(getValueOrDefault(1430))).getValue();
	}

	final int getDropCapLinesRule()
	{
		return ((PairAttribute)(getValueOrDefault(1430))).getKind();
	}

	final int getWidowControl()
	{
		return (((Integer)(getValueOrDefault(1320)))).intValue();
	}

	final int getKeepLines()
	{
		return (((Integer)(getValueOrDefault(1330)))).intValue();
	}

	final int getKeepNext()
	{
		return (((Integer)(getValueOrDefault(1340)))).intValue();
	}

	final boolean isPageBreakBefore()
	{
		return (((Boolean)(getValueOrDefault(1660)))).booleanValue();
	}

	final Border getTopBorder()
	{
		return (Border)(getValueOrDefault(1350));
	}

	final void setTopBorder(Border value)
	{
		setLocalValue(1350, value);
	}

	final Border getLeftBorder()
	{
		return (Border)(getValueOrDefault(1360));
	}

	final void setLeftBorder(Border value)
	{
		setLocalValue(1360, value);
	}

	final Border getBottomBorder()
	{
		return (Border)(getValueOrDefault(1370));
	}

	final void setBottomBorder(Border value)
	{
		setLocalValue(1370, value);
	}

	final Border getRightBorder()
	{
		return (Border)(getValueOrDefault(1380));
	}

	final void setRightBorder(Border value)
	{
		setLocalValue(1380, value);
	}

	final Border getBarBorder()
	{
		return (Border)(getValueOrDefault(1390));
	}

	final void setBarBorder(Border value)
	{
		setLocalValue(1390, value);
	}

	final Border getBetweenBorder()
	{
		return (Border)(getValueOrDefault(1400));
	}

	final void setBetweenBorder(Border value)
	{
		setLocalValue(1400, value);
	}

	final int getDropCapPosition()
	{
		return (((Integer)(getValueOrDefault(1440)))).intValue();
	}

	final void setDropCapLines(int value)
	{
		setLocalValue(1450, value);
	}

	final Shading getShading()
	{
		return (Shading)(getValueOrDefault(1460));
	}

	final void setShading(Shading value)
	{
		setLocalValue(1460, value);
	}

	final int getTextboxHeight()
	{
		return (((Integer)(getValueOrDefault(1585)))).intValue();
	}

	final void setTextboxHeight(int value)
	{
		setLocalValue(1585, value);
	}

	final int getBorderOffsetTop()
	{
		return (((Integer)(getValueOrDefault(1480)))).intValue();
	}

	/**
	 * Used only by isSameFormatAs, as are the next two private getters.
	 */
	private int getFrameXAlign()
	{
		return (((Integer)(getValueOrDefault(1500)))).intValue();
	}

	private int getFrameYAlignValue()
	{
		return (((Integer)(getValueOrDefault(1490)))).intValue();
	}
	
	private boolean isSnapToGrid()
	{
		return (((Boolean)(getValueOrDefault(1520)))).booleanValue();
	}

	final boolean getBidi()
	{
		return (((Boolean)(getValueOrDefault(1560)))).booleanValue();
	}

	final void setBidi(boolean value)
	{
		setLocalValue(1560, value);
	}

	final boolean isContextualSpacing()
	{
		return (((Boolean)(getValueOrDefault(1670)))).booleanValue();
	}

	final int getBorderOffsetLeft()
	{
		return (((Integer)(getValueOrDefault(1594)))).intValue();
	}

	final int getBorderOffsetBottom()
	{
		return (((Integer)(getValueOrDefault(1595)))).intValue();
	}

	final int getBorderOffsetRight()
	{
		return (((Integer)(getValueOrDefault(1592)))).intValue();
	}

	final int getBorderOffsetStart()
	{
		return (((Integer)(getValueOrDefault(1593)))).intValue();
	}

	final boolean isSameFormatAs(ParagraphFormat other)
	{
		// Two formats that are not frames count as the same whatever their attributes. A frame and
		// a non-frame never do. Two frames must match on fourteen values, which read every key in
		// layoutKeys except 1440 and 1450.
		boolean isFrame = FrameFormat.isFrame(this);
		boolean isFrame2 = FrameFormat.isFrame(other);
		if (!isFrame && !isFrame2)
			return true;
		if (isFrame != isFrame2)
			return false;
		if (getWidowControl() != other.getWidowControl())
			return false;
		if (getKeepLines() != other.getKeepLines())
			return false;
		if (getStartCharsIndent() != other.getStartCharsIndent())
			return false;
		if (getEndCharsIndent() != other.getEndCharsIndent())
			return false;
		if (getStartIndent() != other.getStartIndent())
			return false;
		if (getEndIndent() != other.getEndIndent())
			return false;
		if (getFrameYAlign() != other.getFrameYAlign())
			return false;
		if (getDropCapLinesValue() != other.getDropCapLinesValue())
			return false;
		if (getDropCapLinesRule() != other.getDropCapLinesRule())
			return false;
		if (getFrameXAlign() != other.getFrameXAlign())
			return false;
		if (getFrameYAlignValue() != other.getFrameYAlignValue())
			return false;
		if (getKeepNext() != other.getKeepNext())
			return false;
		if (isSnapToGrid() != other.isSnapToGrid())
			return false;
		if (getBorderOffsetTop() != other.getBorderOffsetTop())
			return false;
		return true;
	}

	final void removeLayoutAttributes()
	{
		// Removes local values only. Reads then fall back to defaults for these keys.
		for (int i : layoutKeys)
		{
			remove(i);
		}
	}

	final void normalizeTabStops()
	{
		TabStopCollection tabStops = getTabStops();
		if (tabStops != null)
			tabStops.normalize();
	}

	final void ensureListStyle()
	{
		// Creates a style only when none is set locally, so an existing local style is kept.
		if (getListStyle() == null)
			setListStyle(new NumberFormatAttributes());
	}

	/**
	 * Swaps 0 and 2 and returns any other value unchanged; for example, 1 stays 1 and 3 stays 3.
	 */
	static int flipAlignment(int alignment)
	{
		{
			switch (alignment)
			{
			case 0:
				return 2;
			case 2:
				return 0;
			default:
				return alignment;
			}
		}
	}

	@Override protected final InheritableAttributes getAttrDefaults()
	{
		return ParagraphFormat.defaults;
	}

	/**
	 * Reads from the shared defaults, never from any instance's local values.
	 */
	static Object getDefaultAttr(int key)
	{
		return ParagraphFormat.defaults.getValueOrDefault(key);
	}

	/**
	 * Treats resolve as bit flags and acts only when there is an owner. Bit 16 is checked first
	 * and yields a normalized deep clone, leaving this object untouched. Otherwise bit 32 yields
	 * the owner's parent, cast to ParagraphFormat. With neither bit, or no owner, this object is
	 * returned. For example, resolve = 48 takes the clone path.
	 */
	final ParagraphFormat resolveProperties(int resolve)
	{
		ParagraphFormat result = this;
		if (getOwner() != null)
		{
			if ((resolve & 16) != 0)
			{
				result = (ParagraphFormat)(this.deepClone());
				result.normalize();
			}
			else if ((resolve & 32) != 0)
			{
				result = (ParagraphFormat)(getOwner().getParent());
			}
		}
		return result;
	}

	/**
	 * For each side, a nonzero absolute indent here removes the character-based key from
	 * inherited. If the absolute indent is zero, a positive character indent removes the absolute
	 * key instead. For example, a start indent of 0 and start chars of 200 remove key 1290 from
	 * inherited. Zero or negative character indents remove nothing.
	 */
	final void removeInheritedIndents(ParagraphFormat inherited)
	{
		if (getEndIndent() != 0)
		{
			inherited.remove(1302);
		}
		else if (getEndCharsIndent() > 0)
		{
			inherited.remove(1300);
		}
		if (getStartIndent() != 0)
		{
			inherited.remove(1292);
		}
		else if (getStartCharsIndent() > 0)
		{
			inherited.remove(1290);
		}
	}

	/**
	 * Kind 10 sets only an upper bound, and kind 30 bounds the absolute value; any other kind
	 * passes. For example, -40000 passes kind 10 but fails kind 30.
	 */
	static boolean isInRange(int value, int kind)
	{
		{
			switch (kind)
			{
			case 10:
				return value <= 31679;
			case 30:
				return Math.abs(value) <= 31681;
			default:
				return true;
			}
		}
	}

	/**
	 * Keys 1160 and 1170 back the left and right indent accessors; keys 1165 and 1175 have only
	 * defaults here.
	 */
	static boolean isIndentKey(int key)
	{
		return key == 1160 || key == 1170 || key == 1165 || key == 1175;
	}

	final boolean isStyleChanged()
	{
		if (getOwner() == null)
		{
			return false;
		}
		// Compares the style id here, local or default, with the value read from the owner's
		// parent for the same key.
		if ((((Integer)(this.getValueOrDefault(1000)))).intValue() != (((Integer)(getOwner().getParent().getValueOrDefault(1000)))).intValue())
		{
			return true;
		}
		return false;
	}

	final boolean isSameListAsParent()
	{
		if (getOwner() == null)
		{
			return false;
		}
		// With no owner, or no value for key 1120 in the parent, the result is false. Otherwise,
		// for example, a parent id of 5 with no local value gives true (0 differs from 5), and a
		// local 5 gives false.
		Object inheritedValue = getOwner().getParent().get(1120);
		if (inheritedValue == null)
		{
			return false;
		}
		int listId = ((Integer)(inheritedValue)).intValue();
		int localId = 0;
		inheritedValue = get(1120);
		if (inheritedValue != null)
		{
			localId = ((Integer)(inheritedValue)).intValue();
		}
		if (localId != listId)
		{
			return true;
		}
		return false;
	}

	@Override
	protected final int getKind()
	{
		return 2;
	}


	/**
	 * Reads the local value only, with no fallback to defaults.
	 */
	@Override
	public Object getDirectParaAttr(int key)
	{
		return getLocalValue(key);
	}


	@Override
	public Object getDirectParaAttr(int key, int itemKey)
	{
		return this.getDirectValue(key, itemKey);
	}


	@Override
	public Object fetchInheritedParaAttr(int key)
	{
		// Delegates to getDefaultValue, so the inherited value here comes from the defaults chain,
		// not from an owner's parent.
		return getDefaultValue(key);
	}


	@Override
	public Object fetchParaAttr(int key)
	{
		Object localValue;
		// A local null counts as unset, so the inherited value is returned instead.
		if ((localValue = getLocalValue(key)) != null)
			return localValue;
		return fetchInheritedParaAttr(key);
	}


	@Override
	public void setParaAttr(int key, Object value)
	{
		setLocalValue(key, value);
	}


	@Override
	public void removeParaAttr(int key)
	{
		this.remove(key);
	}


	@Override
	public void clearParaAttrs()
	{
		clear();
	}

	static
	{
		ParagraphFormat.layoutKeys = new int[] { 1440, 1450, 1290, 1300, 1292, 1302, 1310, 1430, 1320, 1330, 1340, 1480, 1500, 1490, 1520 };
		ParagraphFormat.borderKeys = new int[] { 1350, 1360, 1370, 1380, 1390, 1400 };
		ParagraphFormat.borderIndexes = new IntIntMap < Integer, Integer >();
		ParagraphFormat.listStyleKeys = new int[] { 1125 };
		// defaults must be assigned before the setDefault calls below, because getAttrDefaults
		// hands out this same field.
		ParagraphFormat.defaults = new ParagraphFormat();

		ParagraphFormat.defaults.setDefault(1000, 0);
		ParagraphFormat.defaults.setDefault(1020, 0);
		ParagraphFormat.defaults.setDefault(1022, false);
		ParagraphFormat.defaults.setDefault(1030, false);
		ParagraphFormat.defaults.setDefault(1040, false);
		ParagraphFormat.defaults.setDefault(1050, false);
		ParagraphFormat.defaults.setDefault(1060, false);
		ParagraphFormat.defaults.setDefault(1130, false);
		ParagraphFormat.defaults.setDefault(1410, false);
		ParagraphFormat.defaults.setDefault(1470, true);
		ParagraphFormat.defaults.setDefault(1145, false);
		ParagraphFormat.defaults.setDefault(1070, true);
		ParagraphFormat.defaults.setDefault(1080, true);
		ParagraphFormat.defaults.setDefault(1090, true);
		ParagraphFormat.defaults.setDefault(1100, false);
		ParagraphFormat.defaults.setDefault(1240, true);
		ParagraphFormat.defaults.setDefault(1250, true);
		ParagraphFormat.defaults.setDefault(1270, true);
		ParagraphFormat.defaults.setDefault(1510, 4);
		ParagraphFormat.defaults.setDefault(1260, true);
		ParagraphFormat.defaults.setDefault(1560, false);
		ParagraphFormat.defaults.setDefault(1580, 0);
		ParagraphFormat.defaults.setDefault(1110, 0);
		ParagraphFormat.defaults.setDefault(1120, 0);
		ParagraphFormat.defaults.setDefault(1280, 9);
		ParagraphFormat.defaults.setDefault(1160, 0);
		ParagraphFormat.defaults.setDefault(1150, 0);
		ParagraphFormat.defaults.setDefault(1170, 0);
		ParagraphFormat.defaults.setDefault(1210, false);
		ParagraphFormat.defaults.setDefault(1230, false);
		ParagraphFormat.defaults.setDefault(1200, 0);
		ParagraphFormat.defaults.setDefault(1220, 0);
		ParagraphFormat.defaults.setDefault(1205, 0);
		ParagraphFormat.defaults.setDefault(1225, 0);
		ParagraphFormat.defaults.setDefault(1165, 0);
		ParagraphFormat.defaults.setDefault(1155, 0);
		ParagraphFormat.defaults.setDefault(1175, 0);
		// Each Border, Shading, TabStopCollection, PairAttribute and IntPairAttr default is
		// created once here and held by the single static defaults instance.
		ParagraphFormat.defaults.setDefault(1140, new TabStopCollection());
		ParagraphFormat.defaults.setDefault(1350, new Border());
		ParagraphFormat.defaults.setDefault(1360, new Border());
		ParagraphFormat.defaults.setDefault(1370, new Border());
		ParagraphFormat.defaults.setDefault(1380, new Border());
		ParagraphFormat.defaults.setDefault(1390, new Border());
		ParagraphFormat.defaults.setDefault(1400, new Border());
		ParagraphFormat.defaults.setDefault(1460, new Shading());
		ParagraphFormat.defaults.setDefault(1310, 0);
		ParagraphFormat.defaults.setDefault(1430, new PairAttribute(2, 0));
		ParagraphFormat.defaults.setDefault(1292, 0);
		ParagraphFormat.defaults.setDefault(1302, 0);
		ParagraphFormat.defaults.setDefault(1290, 0);
		ParagraphFormat.defaults.setDefault(1300, 0);
		ParagraphFormat.defaults.setDefault(1520, false);
		ParagraphFormat.defaults.setDefault(1320, 2);
		ParagraphFormat.defaults.setDefault(1330, 0);
		ParagraphFormat.defaults.setDefault(1340, 0);
		ParagraphFormat.defaults.setDefault(1500, 0);
		ParagraphFormat.defaults.setDefault(1490, 0);
		ParagraphFormat.defaults.setDefault(1450, 0);
		ParagraphFormat.defaults.setDefault(1440, 0);
		ParagraphFormat.defaults.setDefault(1480, 0);
		ParagraphFormat.defaults.setDefault(1660, false);
		ParagraphFormat.defaults.setDefault(1585, 0);
		ParagraphFormat.defaults.setDefault(1590, 0);
		ParagraphFormat.defaults.setDefault(1592, 0);
		ParagraphFormat.defaults.setDefault(1593, 0);
		ParagraphFormat.defaults.setDefault(1594, 0);
		ParagraphFormat.defaults.setDefault(1595, 0);
		ParagraphFormat.defaults.setDefault(1650, new IntPairAttr(240, 2));
		ParagraphFormat.defaults.setDefault(1610, 0);
		ParagraphFormat.defaults.setDefault(1640, 0);
		ParagraphFormat.defaults.setDefault(1620, 0);
		ParagraphFormat.defaults.setDefault(1630, 0);
		ParagraphFormat.defaults.setDefault(1670, false);
		// Maps indexes 0 to 5 to the border keys: 3 to top, 1 to left, 0 to bottom, 2 to right, 4
		// to bar and 5 to between, as read by the border getters.
		ParagraphFormat.borderIndexes.put(3, 1350);
		ParagraphFormat.borderIndexes.put(1, 1360);
		ParagraphFormat.borderIndexes.put(0, 1370);
		ParagraphFormat.borderIndexes.put(2, 1380);
		ParagraphFormat.borderIndexes.put(4, 1390);
		ParagraphFormat.borderIndexes.put(5, 1400);
	}
}
