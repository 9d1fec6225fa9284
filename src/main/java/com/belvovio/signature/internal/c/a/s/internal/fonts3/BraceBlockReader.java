/*
 * Collects the text of a brace-delimited block and counts nested braces, so that a closing brace
 * ends the match only while the running depth is zero. The constructor sets `{` and `}` as the
 * start and end patterns. advance updates the depth and appends each consumed byte, and
 * matchEndPattern checks that depth. notifyListener publishes the collected text as the block, and
 * reset clears both text and depth before the base reset.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

/**
 Reads a brace block detecting enclosing nested braces.
 */
public class BraceBlockReader extends PatternNode
{
	private String block;
	private TextBuilder2 builder;

	public BraceBlockReader(PatternNode owner, byte[] data)
	{
		super(owner, data);
		setMatched(true);
		startPatterns = new byte[][]{ Encoding2.getInstance().getBytes("{") };
		endPatterns = new byte[][]{ Encoding2.getInstance().getBytes("}") };
		builder = new TextBuilder2();
	}

	public final String getBlock()
	{
		return block;
	}

	/**
	 * Net count of `{` minus `}` bytes passed through advance since the last reset.
	 */
	private int depth;

	@Override
	public void reset()
	{
		block = null;
		builder = new TextBuilder2();
		depth = 0;
		super.reset();
	}

	@Override
	protected byte[] matchEndPattern(int start, int[] result)
	{
		// result[0] carries the match position back to the caller and stays -1 when this position
		// does not end the block.
		result[0] = -1;
		byte[] key = Encoding2.getInstance().getBytes("}");
		// A `}` met while depth is above zero belongs to an inner block and does not end the
		// match.
		if (SizeF2.matchesAt(data, start, key) && (depth == 0))
		{
			result[0] = start;
			return key;
		}
		return null;
	}

	@Override
	protected void advance(int start)
	{
		if ((data[start] & 0xFF) == '{')
		{
			depth++;
		}
		else if ((data[start] & 0xFF) == '}')
		{
			depth--;
		}
		// Every consumed byte, braces included, is decoded on its own and appended to the block
		// text.
		builder.append(Encoding2.getInstance().decode(new byte[]{ data[start] }));
		super.advance(start);
	}

	@Override
	protected void notifyListener()
	{
		block = builder.toString();
		super.notifyListener();
	}
}
