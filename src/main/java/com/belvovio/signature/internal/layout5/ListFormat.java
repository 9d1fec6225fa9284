package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * List formatting of a paragraph: the list the paragraph belongs to and its level in that list.
 */
public class ListFormat
{
	private ParaAttributeAccessor paragraph;
	private ListCollection lists;
	private ListLevel cachedListLevel;
	private ListLevel cachedRevisionListLevel;
	
	private RunAttributes runAttrHolder;

	ListFormat(ParaAttributeAccessor paragraph, RunAttributes runAttributes, ListCollection lists)
	{
		this.paragraph = paragraph;
		this.runAttrHolder = runAttributes;
		this.lists = lists;
	}

	/** Applies the normal bullet list formatting to the specified paragraph. */
	public void applyBulletDefault()
	{
		// Past 2046 lists a warning is reported, but the list is still added and assigned to the
		// paragraph.
		if (lists.getCount() > 2046)
			TableUtil.addWarning(lists.getDocument().getWarningCallback(), 17, "List count exceed maximum allowed, document can have problem while opened in MS Word.");

		// The list id is written before the level is reset to 0, so the indent shift in setListId
		// looks up the level at the paragraph's current level number.
		setListId(lists.add(0).getListId());
		setListLevelNumber(0);
		cachedListLevel = null;
	}

	public void applyNumberDefault()
	{
		if (lists.getCount() > 2046)
			TableUtil.addWarning(lists.getDocument().getWarningCallback(), 17, "List count exceed maximum allowed, document can have problem while opened in MS Word.");
		
		setListId(lists.add(6).getListId());
		setListLevelNumber(0);
		cachedListLevel = null;
	}

	/** Removes the paragraph from any list. */
	public void removeNumbers()
	{
		setList(null);
		cachedListLevel = null;
	}

	/** Increases the list level of the paragraph by one, up to level 8. */
	public void listIndent() throws Exception
	{
		// Levels stay within 0 to 8. At level 8 this call does nothing.
		if (getParaListLevel() < 8)
		{
			setListLevelNumber(getParaListLevel() + 1);
			cachedListLevel = null;
		}
	}

	/** Decreases the list level of the paragraph by one, down to level 0. */
	public void listOutdent() throws Exception
	{
		if (getParaListLevel() > 0)
		{
			setListLevelNumber(getParaListLevel() - 1);
			cachedListLevel = null;
		}
	}

	/** Returns or sets the list level number of a paragraph in a list. */
	public int getListLevelNumber()
	{
		com.belvovio.signature.internal.layout5.Document document;
		// In revisions view 1 the level is read with getParaAttrDefault(1110, 1) instead of
		// fetchParaAttr.
		if ((document = ObjectUtil.asType(lists.getDocument(),com.belvovio.signature.internal.layout5.Document.class)) != null && document.getRevisionsView() == 1)
			return getRevisionParaListLevel();

		return getParaListLevel();
	}

	public void setListLevelNumber(int value)
	{
		// 1110 holds the list level of the paragraph
		paragraph.setParaAttr(1110, value);
		cachedListLevel = null;
	}

	final int getParaListLevel()
	{
		return (Integer)paragraph.fetchParaAttr(1110);
	}

	final int getRevisionParaListLevel()
	{
		Paragraph paragraph;
		if ((paragraph = ObjectUtil.asType(this.paragraph,Paragraph.class)) != null)
			return (Integer)paragraph.getParaAttrDefault(1110, 1);

		return getParaListLevel();
	}

	/**
	 * Returns a value indicating whether the specified paragraph is a list item.
	 * 
	 * Result: true if the specified paragraph is part of a list; otherwise, false.
	 */
	public boolean isListItem()
	{
		// List id 0 means the paragraph belongs to no list.
		if (getListId() != 0)
			return true;

		return false;
	}

	/** Returns or sets the list that is associated with the paragraph. A new list may be associated with the paragraph. */
	public List getList()
	{
		int listId;
		if ((listId = getListId()) != 0)
			return lists.getListById(listId);

		return null;
	}

	public void setList(List value)
	{
		// Removing a list sets both the id and the level to 0. Assigning a list keeps the current
		// level number.
		if (value == null)
		{
			setListId(0);
			setListLevelNumber(0);
		}
		else
		{
			if (value.getDocument() != lists.getDocument())
				throw new IllegalArgumentException("The list belongs to a different document.");

			if (value.isListStyleDefinition())
				throw new IllegalArgumentException("The list is a definition of a list style.");

			setListId(value.getListId());
		}
		cachedListLevel = null;
	}

	final List getParaList()
	{
		int listId;
		if ((listId = getParaListId()) != 0)
			return lists.getListById(listId);

		return null;
	}

	/** Returns the list level that is associated with this list formatting. */
	public ListLevel getListLevel()
	{
		try
		{
			Document doc;
			if ((doc = ObjectUtil.asType(lists.getDocument(),Document.class)) != null && doc.getRevisionsView() == 1)
				return getRevisionListLevel();

			return getCachedListLevel();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * The wrapped level is cached until the list id or level number changes. A null result is not
	 * cached, so the lookup repeats while the paragraph has no list or no such level.
	 */
	private ListLevel getCachedListLevel()
	{
		try
		{
			if (cachedListLevel == null)
			{
				List list;
				ListLevel listLevel = (list = getList()) != null ? list.getLevelAt(getParaListLevel()) : null;
				cachedListLevel = listLevel != null ? new ListLevel(listLevel, runAttrHolder) : null;
			}

			return cachedListLevel;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * This cache is filled on first use and is not cleared by the setters in this class.
	 */
	final ListLevel getRevisionListLevel()
	{
		if (cachedRevisionListLevel == null)
		{
			List list;
			ListLevel listLevel = (list = getParaList()) != null ? list.getLevelAt(getRevisionParaListLevel()) : null;
			cachedRevisionListLevel = listLevel != null ? new ListLevel(listLevel, runAttrHolder) : null;
		}

		return cachedRevisionListLevel;
	}

	final int getListId()
	{
		// 1120 holds the list id of the paragraph
		return (Integer)paragraph.fetchParaAttr(1120);
	}

	private void setListId(int value)
	{
		int prevIndent = 0;
		Object indentObj;
		if ((indentObj=paragraph.getDirectParaAttr(1160)) != null)
		{
			prevIndent = (Integer)indentObj;
		}

		int expectedPrevIndent = 0;

		// This reads the level of the old list, before the new id is written. A direct indent
		// smaller than the old level's indents keeps none of them, so the expected part drops to
		// 0.
		if (prevIndent != 0 && value != 0 && getListLevel() != null)
		{
			expectedPrevIndent = getListLevel().getParagraphAttributes().getLeftIndent() + getListLevel().getParagraphAttributes().getRightIndent();

			if (prevIndent < expectedPrevIndent)
				expectedPrevIndent = 0;
		}

		paragraph.setParaAttr(1120, value);
		// Cleared so the getListLevel calls below resolve the newly assigned list.
		cachedListLevel = null;

		// There is no shift when leaving a list, when attribute 1160 is not set directly, or when
		// the new list has no level.
		if (value == 0 || indentObj == null || getListLevel() == null)
			return;

		// shift the direct indent by the difference between the old and the new level indents
		if (prevIndent == 0)
			paragraph.removeParaAttr(1160);
		else
		{
			// Example: prevIndent 1000 with old level indents 360+0 and new level indents 720+0
			// gives 1000 - 360 + 720 = 1360. With prevIndent 200, which is below 360, it gives 200
			// + 720 = 920.
			int newIndent = prevIndent - expectedPrevIndent + getListLevel().getParagraphAttributes().getLeftIndent() + getListLevel().getParagraphAttributes().getRightIndent();
			paragraph.setParaAttr(1160, newIndent);
		}
	}

	private int getParaListId()
	{
		Paragraph paragraph;
		if ((paragraph = ObjectUtil.asType(this.paragraph,Paragraph.class)) != null)
			return (Integer)paragraph.getParaAttrDefault(1120, 1);

		return getListId();
	}
}
