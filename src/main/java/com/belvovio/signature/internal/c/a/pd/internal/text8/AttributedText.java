/*
 * Holds a text string with one attribute map and one state code per character, plus a cursor
 * position used to walk between runs of equal attributes. Setting the text rebuilds every
 * per-character structure, and applyAttribute then writes values into a range of maps and adjusts
 * the states at its edges. The boundary and change methods scan forward or back from position,
 * over states or over attribute maps. Character reads use the separate chars map, keyed by index,
 * not text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text8;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/// Represents a simple text content with text attributes
public class AttributedText implements CharSource
{
	public Map<Integer, Character> chars = new HashMap<Integer, Character>();
	/**
	 * One code per character of text, each one of the STATE_ constants below.
	 */
	public int[] states;
	public int position = 0;
	public String text;
	public Map<String, Object> properties = new HashMap<String, Object>();
	/**
	 * Attribute map per character, keyed by another AttributedText acting as the attribute key.
	 */
	public List<Map<AttributedText, Object>> attributeRuns = new LinkedList<Map<AttributedText, Object>>();

	public static int STATE_START = 2;
	public static int STATE_END = 3;
	/**
	 * A joined character continues the run before it; the boundary scans step over it.
	 */
	public static int STATE_JOINED = 1;
	public static int STATE_NORMAL = 0;

	private int startIndex = 0;
	private int endIndex = 0;

	public AttributedText()
	{
	}

	public AttributedText(String key)
	{
		text = "";
		initialize();

		// initialize has just replaced properties, so key is always added here.
		if (!getProperties().containsKey(key))
			getProperties().put(key, "");
	}

	public AttributedText( AttributedText other)
	{
		copyFrom(other);
	}

	/**
	 * Replacing the text discards all properties, attribute runs and states.
	 */
	public void setText(String text) {
		this.text = text;
		this.initialize();
	}

	/**
	 * key is not used; the state is rebuilt from the current text.
	 */
	public void reset(String key)
	{
		this.initialize();
	}

	/**
	 * The range is clamped to the text, so with length 5, start -2 and end 9 cover 0 to 4. The
	 * value is chosen by absolute index, clamped to the last subvalue: with two subvalues, range 3
	 * to 4 stores subvalues[1] at both.
	 */
	public void applyAttribute(AttributedText key, Object[] subvalues, int start, int end)
	{
		start = MathHelper.max(start, 0);
		end = MathHelper.min(end, text.length() - 1);

		// A range starting on a run end hands that end to the previous character, or makes it
		// normal.
		if (states[start] == STATE_END)
		{
			if (states[start - 1] == STATE_JOINED)
				states[start - 1] = STATE_END;
			else
				states[start - 1] = STATE_NORMAL;
		}

		// The character after the range loses its end mark, or turns from joined into a run start.
		if (end + 1 < states.length && states[end + 1] == STATE_END)
			states[end + 1] = STATE_NORMAL;

		else if (end + 1 < states.length && states[end + 1] == STATE_JOINED)
			states[end + 1] = STATE_START;

		int j;
		for (int i = start; i <= end; i++)
		{
			states[i] = STATE_NORMAL;

			j = MathHelper.min(i, subvalues.length - 1);

			attributeRuns.get(i).put(key, subvalues[j]);
		}
	}

	/// Gets the properties
	public Map<String, Object> getProperties()
	{
		return this.properties;
	}

	public Object getProperty( String key)
	{
		if (properties.containsKey(key))
		{
			return properties.get(key);
		}
		else
			return null;
	}

	/**
	 * Returns the stored map itself, so changes to it alter this text.
	 */
	public Map<AttributedText, Object> getCurrentAttributes()
	{
		return attributeRuns.get(position);
	}

	/**
	 * With states [0,1,1,0] and position 0 this skips indices 1 and 2 and returns 3; it can return
	 * states.length.
	 */
	public int nextBoundary()
	{
		int i = position;

		do
		{
			i++;
		}
		while (i < states.length && states[i] == STATE_JOINED);

		return i;
	}

	/**
	 * With no value at position, returns the next index holding one; otherwise the next index
	 * whose value is not equal. Indices past the end count as null, so the result is at most
	 * attributeRuns.size().
	 */
	public int nextChangeFor( AttributedText key)
	{
		int i = position;

		Object nextValue = getCurrentAttributes().get(key);
		Object val;


		if (nextValue == null)
		{
			do {
				i++;
			}
			while (i < attributeRuns.size() && attributeRuns.get(i).get(key) == null);
		}
		else
		{
			do
			{
				i++;
				val = i < attributeRuns.size() ? attributeRuns.get(i).get(key) : null;
			}
			while (nextValue.equals(val));
		}

		return i;
	}

	public int nextChangeForMap( Map<AttributedText, Object> attributes)
	{
		int i = position;

		do
		{
			i++;
		}
		while (attributes.equals(attributeRuns.get(i)));


		return i;
	}

	/**
	 * Returns position itself when it is not joined.
	 */
	public int previousBoundary()
	{
		int i = position;

		while (states[i] == STATE_JOINED)
			i--;
		
		return i;
	}

	/**
	 * Steps back while the entry before i matches; reaching index 0 makes get(-1) throw, caught
	 * below, leaving i. Values A,A,A at 0 to 2 and position 2 give 0.
	 */
	public int previousChangeFor( AttributedText key)
	{
		int i = position - 1;

		Object prevValue = getCurrentAttributes().get(key);
			try
			{
				if (prevValue == null)
				{
					while (attributeRuns.get(i-1).get(key) == null)
						i--;
				}
				else
					while (prevValue.equals(attributeRuns.get(i-1).get(key)))
						i--; 
			}
			catch (IndexOutOfRangeException e)
			{
				e.getMessage();
			}
			catch (IndexOutOfBoundsException e)
			{
				e.getMessage();
			}
        return i;
	}

	/**
	 * Unlike previousChangeFor, the scan starts at position itself.
	 */
	public int previousChangeForMap( Map<AttributedText, Object> attributes)
	{
		int i = position;

		try
		{
			while (attributes.equals(attributeRuns.get(i-1)))
				i--; 
		}
		catch (IndexOutOfRangeException e)
		{
			e.getMessage();
		}
        return i;
	}

	public char currentChar()
	{
		return chars.get(position);
	}
	
	// Resets properties, attribute runs and states to match the text
	private void initialize()
	{
		properties = new HashMap<String, Object>();
		attributeRuns = new LinkedList<Map<AttributedText, Object>>();

		for (int i = 0; i < this.text.length(); i++)
			attributeRuns.add(new HashMap<AttributedText, Object>());

		states = new int[text.length()];

		for (int i = 0; i < states.length; i++)
			states[i] = STATE_NORMAL;
	}
	
	/**
	 * Shares other's properties map rather than copying it; length comes from other's start and
	 * end indices.
	 */
	private void copyFrom(AttributedText other)
	{
		properties = other.getProperties();
		int length = (other.getEndIndex() - other.getStartIndex());
		this.attributeRuns = new LinkedList<Map<AttributedText, Object>>();
		states = new int[length];

		char c = other.getInitialChar();

		char[] newBuffer = new char[length];

		for (int index = 0; index < length; index++)
		{
			newBuffer[index] = c;
			states[index] = STATE_NORMAL;

			this.attributeRuns.set(index, new HashMap<AttributedText, Object>(other.getCurrentAttributes()));

			c = other.getNextChar();
		}

        text = StringExtensions.fromChars(newBuffer);
	}

	/**
	 * Returns property "0" as a Character whenever any property exists, else '\0'.
	 */
	public char getInitialChar()
	{
		if (getProperties().size() > 0)
		{
			return (Character) getProperties().get("0");
		}
		else
			return '\0';
	}

	public int getStartIndex()
	{
		return startIndex;
	}

	public int getEndIndex()
	{
		return endIndex;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public char getLastChar()
	{
		return chars.get(chars.size() - 1);
	}

	/**
	 * Reads without moving position; at the last index it returns the current character.
	 */
	public char getNextChar()
	{
		char returnValue;

		if (position + 1 <= chars.size() - 1)
			returnValue = chars.get(position + 1);
		else
			returnValue = chars.get(position);

		return returnValue;
	}

	public char getPrevChar()
	{
		char returnValue;

		// Position 1 also reads index 0, through the else branch.
		if (position - 1 >= 1)
			returnValue = chars.get(position - 1);
		else
			returnValue = chars.get(0);

		return returnValue;
	}
	
	/**
	 * Position moves even when out of range; with three chars, seekChar(5) sets position 5 and
	 * returns a space.
	 */
	public char seekChar(int pos)
	{
		position = pos;

		if (chars.size() - 1 >= position && position >= 0)
			return chars.get(position);
		else
			return ' ';
	}
}
