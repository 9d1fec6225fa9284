/*
 * Tracks list and numbering state across paragraphs and fields so that list-numbering fields get
 * label text, stored with document.putFieldData. selectStyle must set the current style state
 * before enterParagraph, which reads and writes that state. onFieldStart, onFieldSeparator and
 * onFieldEnd keep a nesting depth, and only fields at depth 1 are evaluated. Per-level counters,
 * per-style LevelState objects, per-paragraph level markers and caches of created lists carry
 * state from one paragraph or field to the next.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ListFieldTracker
{
	private Document document;
	private ListTemplate lastTemplate;
	/**
	 * Count of open counted fields that have not yet reached their separator or end.
	 */
	private int fieldDepth;
	private ListStyleCache currentStyle;
	private LevelState currentState;
	/**
	 * Level of the paragraph being processed, -1 when it has none; it is stored into the style
	 * state when the next paragraph starts.
	 */
	private int currentLevel = -1;
	private boolean mainDocument;
	/**
	 * Set by the first field of type 52, 53 or 54 in a paragraph, so the counters advance at most
	 * once per paragraph.
	 */
	private boolean sawListField;
	/**
	 * Once a content node is found before a list field, this stays true until the next paragraph.
	 */
	private boolean hasContentBefore;
	private Node lastFieldEnd;
	private List currentList;
	/**
	 * Maps a list id to one of the markers objects; the marker's position is the level recorded
	 * for that list in this paragraph.
	 */
	private BucketList<Object> usedCounts = new BucketList<Object>();
	private ExtensionList<List> namedLists;
	private java.util.HashMap<ListStyleCache, LevelState> statesByStyle = new java.util.HashMap<ListStyleCache, LevelState>();
	private java.util.HashMap<FieldKey, List> fieldCache;
	/**
	 * Ten counters: slot 0 is used when the paragraph has no level (-1), and slot n+1 is used for
	 * level n.
	 */
	private int[] counters;
	/**
	 * Level of the last main-document paragraph that held a counting field; baseLevel uses it when
	 * the current paragraph has no level.
	 */
	private int pendingLevel = -1;

	ListFieldTracker(Document document)
	{
		this.document = document;
		this.document.clearFieldMap();
	}

	final void enterParagraph(Paragraph paragraph, boolean isList, boolean mainDocument)
	{
		// updateLevel runs before the flags are reset, so the previous paragraph is judged by its
		// own mainDocument and sawListField values.
		updateLevel(paragraph);
		this.mainDocument = mainDocument;
		sawListField = false;
		hasContentBefore = false;
		lastFieldEnd = null;
		currentList = null;
		clearUsedCounts();

		if (isList)
		{
			currentList = paragraph.getListFormat().getList();
			currentState.setList(currentList);
			if (currentList != null)
			{
				// A list paragraph at list level 0 stores markers[1], so a later field in it
				// without a level uses level 1.
				setMarker(currentList, paragraph.getListFormat().getLevel() + 1);
			}
		}
	}

	final void selectStyle(ListStyleCache style)
	{
		selectState(style);
	}

	private void updateLevel(Paragraph paragraph)
	{
		// Stores the finished paragraph's level in the style state; if it held a counting field in
		// the main document, that level also becomes pendingLevel.
		if (currentLevel != -1)
		{
			currentState.setLevel(currentLevel);
			if (mainDocument && sawListField)
			{
				pendingLevel = currentLevel;
			}
		}

		currentLevel = levelOf(paragraph);
	}

	private static int levelOf(Paragraph paragraph)
	{
		Style headingStyle;
		if ((headingStyle = findHeadingStyle(paragraph.getStyleOfType(1))) != null)
		{
			// A heading style found on the style chain gives its index minus one, so index 3 gives
			// level 2.
			return headingStyle.getIndex() - 1;
		}

		int level = (Integer)paragraph.getIntAttribute(1280, 1);
		// The attribute value 9 is mapped to -1, the same as no level.
		if (level != 9)
		{
			return level;
		}

		return -1;
	}

	private void selectState(ListStyleCache style)
	{
		if (currentStyle == style)
		{
			return;
		}

		// Each distinct style gets its own LevelState, created on first use and reused afterwards.
		currentState = ObjectUtil.get(statesByStyle, style);
		if (currentState == null)
		{
			currentState = new LevelState();
			statesByStyle.put(style, currentState);
		}

		currentStyle = style;
	}

	private void clearUsedCounts()
	{
		if (usedCounts.getCount() != 0)
		{
			usedCounts.clear();
		}
	}

	private void setMarker(List list, int level)
	{
		// Levels above 8 are clamped to the last marker; a list id holds one marker per paragraph,
		// and the last one set wins.
		int index = Math.min(level, markers.length - 1);
		usedCounts.set(list.getListId(), markers[index]);
	}

	private int markerIndex(List list)
	{
		Object marker;
		if ((marker = usedCounts.get(list.getListId())) == null)
		{
			return -1;
		}

		// The marker's position in markers is the stored level; -1 is returned when none was set.
		return ArrayUtil2.indexOf(markers, marker, 0, markers.length);
	}

	final void onFieldStart(FieldStart node)
	{
		if (node.isDeleteRevision())
		{
			return;
		}

		// The depth is raised before the check, so a top-level counted field is seen at depth 1.
		if (isCountedField(node.getFieldType()))
		{
			fieldDepth++;
		}

		if (fieldDepth != 1)
		{
			return;
		}

		if (FieldTypeChecks.isListField(node.getFieldType()))
		{
			document.putFieldData(node, fieldContext(node));
		}
	}

	private TextContext fieldContext(FieldStart node)
	{
		switch (node.getFieldType())
		{

			// Only these three types advance the counters.
			case 52:
			case 53: // autoNumLgl
			case 54: // autoNum
				updateCounters();
				break;
		}

		switch (node.getFieldType())
		{

			case 52:
				return numberedField(2, '.', true, 0);

			case 53: // autoNumLgl
				FieldAutoNumLgl autoNumLgl = (FieldAutoNumLgl)node.getField();
				int format = autoNumLgl.getFormat().getGeneralFormats().get(0);
				// A trailing period is kept unless the field asks to remove it.
				return numberedField(3, FieldTypeChecks.normalizeSeparator(autoNumLgl.getSeparatorCharacter()), !autoNumLgl.getRemoveTrailingPeriod(), format);

			case 54: // autoNum
				FieldAutoNum autoNum = (FieldAutoNum)node.getField();
				format = autoNum.getFormat().getGeneralFormats().get(0);
				return numberedField(1, FieldTypeChecks.normalizeSeparator(autoNum.getSeparatorCharacter()), true, format);

			case 90:
				FieldListNum listNum = (FieldListNum)node.getField();
				return listFieldContext(listNum);
		}

		// Only types 52, 53, 54 and 90 are handled here; any other type throws.
		throw new IllegalStateException();
	}

	private void updateCounters()
	{
		if (sawListField)
		{
			return;
		}

		sawListField = true;
		if (!mainDocument)
		{
			return;
		}

		if (counters == null)
		{
			counters = new int[10];
		}
		// For example, at level 1 this bumps counters[2], and the loop below zeros counters[0] and
		// counters[3] through counters[9].
		counters[currentLevel + 1]++;

		if (currentLevel != -1)
		{
			counters[0] = 0;
			for (int i = currentLevel + 1; i < 10 - 1; i++)
			{
				counters[i + 1] = 0;
			}
		}
	}

	private TextContext numberedField(int kind, char separator, boolean trailing, int format)
	{
		if (!mainDocument)
		{
			// Outside the main document the field shows this fixed text instead of a number.
			return unsupported("Main Document Only.");
		}

		List tempList = getOrCreateList(kind, separator, trailing, format);
		ListLevelData context = toLevelData(tempList);
		return createContext(context);
	}

	private List getOrCreateList(int kind, char separator, boolean trailing, int format)
	{
		// Kind 2 falls back to kind 1 when the paragraph has no level.
		if (kind == 2 && currentLevel == -1)
		{
			kind = 1;
		}

		int listKey = NumberFormats.toKind(format);
		if (listKey == 255)
		{
			listKey = 0;
		}

		// Lists are cached by kind, separator, trailing flag and format kind, so equal fields
		// share one list; each new list is built from the last template, which is then updated.
		FieldKey key = new FieldKey(kind, separator, trailing, listKey);

		List list = null;
		if (fieldCache != null)
		{
			list = ObjectUtil.get(fieldCache, key);
		}

		if (list != null)
		{
			return list;
		}

		List tempList = MergeUtil.createList(document, lastTemplate, kind, separator, trailing, listKey);
		lastTemplate = tempList.getTemplate();

		if (fieldCache == null)
		{
			fieldCache = new java.util.HashMap<FieldKey, List>();
		}
		fieldCache.put(key, tempList);

		return tempList;
	}

	private ListLevelData toLevelData(List fieldList)
	{
		fieldList.getListLevels().getCount();
		// The level comes from baseLevel, capped at 8. At level 2 with currentLevel 2 the result
		// is [counters[1], counters[2], counters[3]]. With no paragraph level, counters[0] fills
		// the level's own slot.
		int level = Math.min(baseLevel(pendingLevel), 8);

		int[] counters = new int[9];
		counters[level] = this.counters[currentLevel + 1];

		for (int i = 0; i < level; i++)
		{
			counters[i] = this.counters[i + 1];
		}

		return new ListLevelData(fieldList, level, counters);
	}

	private int baseLevel(int pending)
	{
		if (currentLevel != -1)
		{
			return currentLevel;
		}
		if (pending != -1)
		{
			return pending + 1;
		}
		return 0;
	}

	private TextContext unsupported(String text)
	{
		AttrSet attrs = new AttrSet();
		// BIDI is always set under key 60, and it is added again when the field options support
		// bidi text on update.
		attrs.set(60, AttrResolver.BIDI);
		if (document.getFieldOptions().isBidiTextSupportedOnUpdate())
		{
			attrs.add(AttrResolver.BIDI);
		}
		return new TextContext(text, attrs);
	}

	private static TextContext createContext(ListLevelData listLevelData)
	{
		String text = ListLabelBuilder.getListText(listLevelData, null);
		AttrSet codePageAttrs = null;
		ListLevel listLevel;

		// Only number style 23 copies the level's run attributes; otherwise the attributes stay
		// null.
		if ((listLevel = listLevelData.getListLevel()).getNumberStyle() == 23)
		{
			codePageAttrs = new AttrSet();
			listLevel.getRunAttributes().apply(codePageAttrs, AttrSet.ATTR_KEY);
		}

		return new TextContext(text, codePageAttrs, listLevelData);
	}

	private TextContext listFieldContext(FieldListNum node)
	{
		// The content check comes first because resolveListField and setLastField both depend on
		// hasContentBefore.
		checkPreviousSiblings(node.getStart());

		List list = resolveListNamed(node.getListName());
		ListLevelData context = resolveListField(node, list);

		setLastField(node.getEnd(), list);

		return createContext(context);
	}

	private void checkPreviousSiblings(FieldStart start)
	{
		if (hasContentBefore)
		{
			return;
		}

		Node sibling = start.getPreviousSibling();
		// Scans backwards from the field start to the previous list field's end, or to the first
		// sibling when there was none.
		for (; sibling != lastFieldEnd; sibling = sibling.getPreviousSibling())
		{
			if (isContentNode(sibling))
			{
				hasContentBefore = true;
				break;
			}
		}
	}

	private static boolean isContentNode(Node sibling)
	{
		switch (sibling.getNodeType())
		{

			// Types 9 and 10 never count as content, type 21 counts only with non-whitespace text,
			// and any other type counts.
			case 9:
			case 10:
				return false;

			case 21:
				if (!StringUtil2.isWhitespace(sibling.getText()))
				{
					return true;
				}
				return false;
		}

		return true;
	}

	private List resolveListNamed(String listName)
	{
		// The order is the field's own list name, then the paragraph's current list, then the
		// style state's stored list, then NumberDefault.
		if (!StringUtil2.isNullOrEmpty(listName))
		{
			return getNamedList(listName);
		}

		if (currentList != null)
		{
			return currentList;
		}

		List list;
		if ((list = currentState.getList()) != null)
		{
			return list;
		}

		return getNamedList("NumberDefault");
	}

	private List getNamedList(String name)
	{
		StringUtil2.isNullOrEmpty(name);

		List list;
		if ((list = namedLists != null ? namedLists.get(name) : null) != null)
		{
			return list;
		}

		List tempList;
		int listKind;
		// The three built-in names, compared without case, create a new list; any other name is
		// looked up in the document and falls back to NumberDefault. The result is cached under
		// the requested name.
		if ((listKind = builtinKind(name)) == 0)
		{
			//is not buildin list
			if (document.getLists().getByName(name) != null)
			{
				tempList = document.getLists().getByName(name);
			}
			else
			{
				// list name not found, use default list instead.
				tempList = getNamedList("NumberDefault");
			}
		}
		else
		{
			tempList = MergeUtil.createList(document, lastTemplate, listKind);
			lastTemplate = tempList.getTemplate();
		}

		if (namedLists == null)
		{
			namedLists = new ExtensionList<List>(false);
		}
		namedLists.set(name, tempList);
		return tempList;
	}

	private static int builtinKind(String name)
	{
		if (StringUtil2.equalsIgnoreCase(name, "NumberDefault"))
		{
			return 1;
		}

		if (StringUtil2.equalsIgnoreCase(name, "OutlineDefault"))
		{
			return 2;
		}

		if (StringUtil2.equalsIgnoreCase(name, "LegalDefault"))
		{
			return 3;
		}

		return 0;
	}

	private ListLevelData resolveListField(FieldListNum node, List list)
	{
		ListLevelData style = currentStyle.getStyle(list);

		int marker;
		boolean firstDef = (marker = markerIndex(list)) == -1;

		//if level is not specified, get last output level
		int level;
		// Without a level on the field, the marker from earlier in this paragraph is used first;
		// next, a list with id -1 that the field names or that has no stored list takes the base
		// of the style state's level; otherwise the style's forced level is used.
		if ((level = node.getLevel()) < 0)
		{
			if (!firstDef)
			{
				level = marker;
			}
			else if (list.getListId() == -1 && (node.hasListName() || currentState.getList() == null))
			{
				level = baseLevel(currentState.getLevel());
			}
			else
			{
				//if level is not specified and the list is new list
				//get forced level
				level = style.getForcedLevel();
			}
		}

		if (!hasContentBefore || firstDef)
		{
			// Without preceding content, level+1 is recorded, so a field at level 0 makes the next
			// unlevelled field use level 1.
			setMarker(list, hasContentBefore ? level : level + 1);
		}

		style.advanceLevel(list, level, !hasContentBefore);

		//set start num, only if this field set start value.
		int startNum;
		// Only a non-negative counter value from the field overrides the counter.
		if ((startNum = node.getCounterValue()) >= 0)
		{
			style.setCounterValue(startNum);
		}
		return style;
	}

	private void setLastField(FieldEnd end, List list)
	{
		lastFieldEnd = end;

		// Without preceding content, the field's list becomes both the current list and the style
		// state's list; after content it only fills an empty current list.
		if (!hasContentBefore || currentList == null)
		{
			currentList = list;
		}

		if (!hasContentBefore)
		{
			currentState.setList(list);
		}
	}

	final void onFieldSeparator(FieldSeparator node)
	{
		if (node.isDeleteRevision())
		{
			return;
		}

		decrementDepth(node.getFieldType());
	}

	private void decrementDepth(int fieldType)
	{
		if (isCountedField(fieldType))
		{
			fieldDepth--;
		}
	}

	private static boolean isCountedField(int fieldType)
	{
		// Every type except 49 changes the depth.
		switch (fieldType)
		{
			case 49:

				return false;
		}

		return true;
	}

	final void onFieldEnd(FieldEnd node)
	{
		if (node.isDeleteRevision())
		{
			return;
		}

		// A field with a separator already lowered the depth there, so the end lowers it only for
		// fields without one; this keeps raises and drops balanced.
		if (!node.hasSeparator())
		{
			decrementDepth(node.getFieldType());
		}
	}

	// Walks up the base styles until a heading style is found.
	private static Style findHeadingStyle(Style style)
	{
		Style baseStyle;
		for (; !style.isHeading(); style = baseStyle)
		{
			// Returns null when the chain ends without a heading; a style that is a heading is
			// returned as is.
			if ((baseStyle = style.getBaseStyle()) == null)
			{
				return null;
			}
		}

		return style;
	}

	/**
	 * Per-style memory of the last list used and the level of the last finished paragraph; the
	 * level starts at -1.
	 */
	static final class LevelState
	{
		private List list;
		private int level;

		LevelState()
		{
			int i = -1;
			this.level = i;
		}

		final List getList()
		{
			return list;
		}

		final void setList(List value)
		{
			list = value;
		}

		final int getLevel()
		{
			return level;
		}

		final void setLevel(int value)
		{
			level = value;
		}
	}

	private static class FieldKey
	{
		private int type;
		private char separator;
		private boolean trailing;
		private int start;

		FieldKey(int kind, char separator, boolean trailing, int start)
		{
			this.type = kind;
			this.separator = separator;
			this.trailing = trailing;
			this.start = start;
		}

		private boolean equalsKey(FieldKey obj)
		{
			if (ObjectUtil.isSame(obj, null))
			{
				return false;
			}
			if (ObjectUtil.isSame(obj, this))
			{
				return true;
			}
			if (obj.type == type && obj.separator == separator && obj.trailing == trailing && obj.start == start)
			{
				return true;
			}
			return false;
		}

		@Override
		public boolean equals(Object obj)
		{
			return equalsKey(ObjectUtil.cast(obj, FieldKey.class));
		}

		@Override
		public int hashCode()
		{
			// The hash leaves out the format kind, so keys that differ only there collide; equals
			// still tells them apart.
			return separator | ObjectUtil.hashBit(trailing) << 16 | type << 17;
		}
	}

	/**
	 * Nine distinct objects, one per level; a list's level is stored as which of these it maps to.
	 */
	private static Object[] markers = createMarkers();

	private static Object[] createMarkers()
	{
		Object[] tempArray_ = new Object[9];
		for (int i = 0; i < 9;)
		{
			tempArray_[i] = new Object();
			i++;
		}
		return tempArray_;
	}
}
