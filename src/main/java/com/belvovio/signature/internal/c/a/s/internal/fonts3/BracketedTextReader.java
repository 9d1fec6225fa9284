package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

/**
 * Collects the text up to the "]" that closes the bracket. Nested pairs are counted, so an inner
 * "]" does not end the match.
 */
public class BracketedTextReader extends PatternNode
{
	/**
	 * Gets the text.
	 *
	 */
	public final String getText()
	{
		return text;
	}
	private String text;
	private TextBuilder2 builder;
	private int depth;

	/**
	 * Initializes a new instance of the <see cref="BracketedTextReader" /> class.
	 *
	 * @param parent The parent.
	 * @param data The data.
	 */
	public BracketedTextReader(PatternNode parent, byte[] data)
	{
	    super(parent, data);
		this.setMatched(true);
		startPatterns = new byte[][] { Encoding2.getUtf8().getBytes( "[" ) };
		endPatterns = new byte[][] { Encoding2.getUtf8().getBytes( "]" ) };
		builder = new TextBuilder2();
	}

	/**
	 * Resets this instance.
	 */
	@Override
	public void reset()
	{
		// Text, builder and depth are cleared before the base reset, so a reused reader starts
		// empty.
		text = null;
		builder = new TextBuilder2();
		depth = 0;
		super.reset();
	}

	/**
	 * Matches the end pattern.
	 *
	 * @param ptr The PTR.
	 * @param result The result.
	 *
	 */
	@Override
	protected byte[] matchEndPattern(int ptr, int[] result)
	{
		result[0] = -1;
		byte[] patt = Encoding2.getUtf8().getBytes( "]" );
		if (SizeF2.matchesAt(data, ptr, patt))
		{
			// A "]" ends the match only at depth 0, when every "[" seen by advance has been closed
			// again.
			if (depth == 0)
			{
				result[0] = ptr;
				return patt;
			}
		}
		return null;
	}

	/**
	 * Advances the specified i.
	 *
	 * @param i The i.
	 */
	@Override
	protected void advance(int i)
	{
		// 91 and 93 are the ASCII codes for "[" and "]".
		if ((data[i] & 0xFF) == 91)
		{
			// Inc if we found opening square bracket
			depth++;
		}
		else if ((data[i] & 0xFF) == 93)
		{
			// Dec if we found closing square bracket
			depth--;
		}

		// Add to builder
		builder.append(Encoding2.getUtf8().getString(new byte[] { data[i] }));
		super.advance(i);
	}

	/**
	 * Notifies the listener.
	 */
	@Override
	protected void notifyListener()
	{
		// text is set only here, so getText returns null until a match has been notified.
		text = builder.toString();
		super.notifyListener();
	}
}
