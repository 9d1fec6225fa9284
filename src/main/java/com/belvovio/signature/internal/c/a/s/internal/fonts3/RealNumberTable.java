/*
 * Matches a run of bytes accepted by NumberParser.isNumberByte and parses the gathered text into a
 * double, exposed through getPosition. Each matched byte is decoded by Encoding2 and appended to a
 * buffer. Parsing happens in notifyListener just before the base class notifies, so listeners
 * already see the new value.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class RealNumberTable extends PatternNode
{
	private double value;

	public final double getPosition()
	{
		return this.value;
	}
	private TextBuilder2 buffer;

	public RealNumberTable(PatternNode parent, byte[] axis)
	{
		super(parent, axis);

		this.startPatterns = new byte[0][];
		this.endPatterns = new byte[0][];
		this.buffer = new TextBuilder2();
	}

	/**
	 * Resets the value to -Double.MAX_VALUE and starts a new buffer, so the next match does not
	 * append to old text.
	 */
	@Override
	public void reset()
	{
		this.value = -Double.MAX_VALUE;
		this.buffer = new TextBuilder2();
		super.reset();
	}

	@Override
	protected boolean matchStartPattern(int state, byte[][] pattern, int[] movement)
	{
		movement[0] = -1;
		pattern[0] = null;

		if (NumberParser.isNumberByte(this.data, state))
		{
			movement[0] = state;
			pattern[0] = new byte[0];
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected byte[] matchEndPattern(int node, int[] movement)
	{
		// The first byte that is not a number byte ends the match, and movement points back to the
		// byte before it.
		movement[0] = -1;

        if (!NumberParser.isNumberByte(this.data, node))
        {
            movement[0] = (int)(node - 1);
            return new byte[0];
        }
        else
            return null;
	}

	@Override
	protected void advance(int position)
	{
		this.buffer.append(Encoding2.getEncoding().getString(new byte[] { this.data[position] }));
		super.advance(position);
	}

	@Override
	protected void notifyListener()
	{
        this.value = NumberParser.parse(this.buffer.toString());
        super.notifyListener();
	}
}
