/*
 * Holds an editable sequence of StyledChar items, each a character paired with a
 * PropertyCollection3 style, behind the MarkedTextBuffer interface. Each interface method casts
 * its MarkedChar arguments to StyledChar and delegates to a typed overload, so every item passed
 * in must be a StyledChar. When a style source is null, styleOf supplies a new empty
 * PropertyCollection3. Bulk appends and inserts call styleOf once and share that one style object
 * across all the characters they add.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharSequenceLike;
import com.belvovio.signature.internal.document.layout.internal.MarkedChar;
import com.belvovio.signature.internal.document.layout.internal.MarkedTextBuffer;
import java.util.ArrayList;

final class RunList implements com.belvovio.signature.internal.document.layout.internal.MarkedTextBuffer
{
	/**
	 * Backing list: item i is the character at text position i.
	 */
	private ArrayList<MarkedChar> runListImplType;

	
	RunList()
	{
		this(0);
	}

	RunList(MarkedText text)
	{
		this();
		appendAll(text);
	}

	RunList(int initialCapacity)
	{
		runListImplType = new ArrayList<MarkedChar>(initialCapacity);
	}

	
	@Override
	public final int getLength()
	{
		return runListImplType.size();
	}
	
	/**
	 * Padding adds StyledChar.EMPTY one item at a time until the length matches.
	 */
	@Override
	public final void setLength(int value)
	{
		// Обрезать или дополнить до нужной длины.
		if (runListImplType.size() == value)
			return;

		if (runListImplType.size() > value)
		{
			com.belvovio.signature.internal.document.layout.internal.ListUtil.removeRange(runListImplType, value, runListImplType.size() - value);
		}
		else
		{
			while (runListImplType.size() != value)
			{
				addRun(StyledChar.EMPTY);
			}
		}
	}
	
	@Override
	public final MarkedChar getItem(int index)
	{
		return getRun(index);
	}
	final StyledChar getRun(int index)
	{
		return (StyledChar) runListImplType.get(index);
	}
	
	final void setRun(int index, StyledChar value)
	{
		runListImplType.set(index, value);
	}
	
	@Override
	public final CharSequenceLike getSnapshot()
	{
		return toSnapshot();
	}
	
	@Override
	public final MarkedTextBuffer addRun(MarkedChar item)
	{
		addRun((StyledChar) item);
		return this;
	}
	final RunList addRun(StyledChar item)
	{
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(runListImplType, item);
		return this;
	}
	@Override
	public final MarkedTextBuffer appendChar(char ch, MarkedChar props)
	{
		return appendChar(ch, (StyledChar) props);
	}
	final RunList appendChar(char ch, StyledChar props)
	{
		return appendCharWithStyle(ch, styleOf(props));
	}
	@Override
	public final MarkedTextBuffer appendRepeated(char ch, int count, MarkedChar props)
	{
		return appendRepeated(ch, count, (StyledChar) props);
	}

	/**
	 * The style is resolved once, so all count characters share the same PropertyCollection3.
	 */
	private RunList appendRepeated(char ch, int count, StyledChar props)
	{
		PropertyCollection3 info = styleOf(props);
		for (int i = 0; i < count; i++)
		{
			appendCharWithStyle(ch, info);
		}
		return this;
	}
	/**
	 * Each item must be a StyledChar, or the cast throws.
	 */
	final RunList appendAll(MarkedText text)
	{
		for (MarkedChar markedChar : text)
		{
			StyledChar run = (StyledChar) markedChar;
			addRun(run);
		}
		return this;
	}
	@Override
	public final MarkedTextBuffer appendString(String text, MarkedChar props)
	{
		return appendString(text, (StyledChar) props);
	}
	
	private RunList appendString(String text, StyledChar props)
	{
		return appendStringWithStyle(text, styleOf(props));
	}
	@Override
	public final MarkedTextBuffer insertChar(int index, char ch, MarkedChar props)
	{
		return insertChar(index, ch, (StyledChar) props);
	}
	
	private RunList insertChar(int index, char ch, StyledChar props)
	{
		runListImplType.add(index, new StyledChar(ch, styleOf(props)));
		return this;
	}
	/**
	 * Inserting at i + index keeps the string's own order. For example, "ab" at 3 places 'a' at 3
	 * and 'b' at 4.
	 */
	private RunList insertString(int index, String text, StyledChar props)
	{
		PropertyCollection3 style = styleOf(props);
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			runListImplType.add(i + index, new StyledChar(ch, style));
		}
		return this;
	}
	@Override
	public final MarkedTextBuffer insertRepeated(int index, String text, int count, ArrayList<MarkedChar> props)
	{
		return insertRepeatedFrom(index, text, count, props);
	}
    
	/**
	 * Inserts count copies of text. Copy i takes the style of props entry i, or an empty style
	 * when props is null or shorter than count. For example, text "ab", count 2 and one props
	 * entry give "ab" in that entry's style followed by "ab" in a new empty style. The index++
	 * keeps every copy in order.
	 */
	private RunList insertRepeatedFrom(int index, String text, int count, ArrayList<MarkedChar> props)
	{
		for (int i = 0; i < count; i++)
		{
			StyledChar run;

            if (props != null && (i < props.size()))
            {
            	run = (StyledChar) props.get(i);
            }
            else
            {
            	run = null;
            }

			PropertyCollection3 style = styleOf(run);
			for (int j = 0; j < text.length(); j++)
			{
				char ch = text.charAt(j);
				runListImplType.add(index++, new StyledChar(ch, style));
			}
		}
		return this;
	}
	@Override
	public final MarkedTextBuffer replace(String searchText, String replaceText)
	{
		return replaceAll(searchText, replaceText);
	}
    
	/**
	 * Each replacement takes the style of the first matched character. The search resumes after
	 * the inserted text, so a replacement containing the search text is not matched again. For
	 * example, replacing "a" with "bb" in "aXa" finds 0, giving "bbXa" and pos 2, then finds 3,
	 * giving "bbXbb". An empty search string leaves the list unchanged.
	 */
	final RunList replaceAll(String searchText, String replaceText)
	{
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil.isNullOrEmpty(searchText))
			return this;

		int pos = 0;
		while (true)
		{
			// The snapshot and its text are rebuilt every pass because the previous replacement
			// changed the list.
			MarkedText buf = toSnapshot();
			String bufText = buf.toText();
			pos = com.belvovio.signature.internal.document.layout.internal.StringUtil.indexOf(bufText, searchText, pos, com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL);
			if (pos == -1)
				break;
			StyledChar run = getRun(pos);
			removeRangeAt(pos, searchText.length());
			insertString(pos, replaceText, run);
			pos += replaceText.length();
		}
		return this;
	}
	@Override
	public final MarkedTextBuffer setCharRun(int index, char ch, MarkedChar props)
	{
		return setCharRun(index, ch, (StyledChar) props);
	}
	private RunList setCharRun(int index, char ch, StyledChar props)
	{
		runListImplType.set(index, new StyledChar(ch, styleOf(props)));
		return this;
	}
	@Override
	public final MarkedTextBuffer removeRange(int startIndex, int count)
	{
		return removeRangeAt(startIndex, count);
	}
	final RunList removeRangeAt(int startIndex, int count)
	{
		com.belvovio.signature.internal.document.layout.internal.ListUtil.removeRange(runListImplType, startIndex, count);
		return this;
	}
	
	final void clear()
	{
		runListImplType.clear();
	}

	final RunList appendCharWithStyle(char ch, PropertyCollection3 props)
	{
		return addRun(new StyledChar(ch, props));
	}

	final RunList appendStringWithStyle(String text, PropertyCollection3 props)
	{
		for (int i = 0; i < text.length(); i++)
		{
			appendCharWithStyle(text.charAt(i), props);
		}
		return this;
	}
	final MarkedText toSnapshot()
	{
		return new MarkedText(runListImplType);
	}
	/**
	 * A null run yields a new PropertyCollection3, so characters added without a style source
	 * never share style state with other calls.
	 */
	private static PropertyCollection3 styleOf(StyledChar run)
	{
		return run != null ? run.getInfo() : new PropertyCollection3();
	}
	
	
}
