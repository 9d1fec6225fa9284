/*
 * Collects the text of a parenthesized byte span, starting at "(" and tracking nesting so an inner
 * ")" does not end it.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class ParenthesizedScanner extends PatternNode
{
	/**
	 Gets the text.
	
	 @return The text.
	*/
	private String text;
	public final String getText()
	{
		return text;
	}

	private TextBuilder2 buffer;
	private int depth;

	/**
	 Initializes a new instance of the <see cref="ParenthesizedScanner"/> class.
	
	 @param parent The parent.
	 @param data The data.
	*/
	public ParenthesizedScanner(PatternNode parent, byte[] data)
	{
		super(parent, data);

		// The scanner counts as matched from construction, before any bytes are seen.
		this.setMatched(true);

		startPatterns = new byte[][] { Encoding2.getInstance().getBytes("(") };
		// There is no fixed end pattern list, because the end is decided by matchEndPattern using
		// the nesting depth.
		endPatterns = new byte[0][];
		buffer = new TextBuilder2();
	}

	public void reset()
	{
		text = null;
		depth = 0;
		// The buffer, depth and text must all be cleared before the base resets, or a reused
		// scanner would keep earlier text.
		buffer = new TextBuilder2();

		super.reset();
	}

	protected byte[] matchEndPattern(int position, int[] startIndex)
	{
		byte[] parenthesized;

		startIndex[0] = -1;

		parenthesized = Encoding2.getInstance().getBytes(")");
		// A ")" ends the span only at depth zero, so one that closes a nested "(" is treated as
		// content.
		if ((ByteArrays.matchesAt(data, position, parenthesized)) && (depth == 0))
		{
		    startIndex[0] = position;
		    return parenthesized;
		}

		return null;
	}


	protected void advance(int position)
	{
		if ((data[position] & 0xFF) == '(')
		{
		    depth++;
		}
		else
		{
		    if ((data[position] & 0xFF) == ')')
		    {
		        depth--;
		    }
		}

		// Every byte, including the parentheses, is appended, so the collected text keeps its
		// nested brackets.
		buffer.append(Encoding2.getInstance().getString(new byte[]{data[position]}));

		super.advance(position);
	}

	protected void notifyListener()
	{
		// The text is fixed before the base notification runs, so getText is current when
		// listeners are told.
		text = buffer.toString();
		super.notifyListener();
	}
}
