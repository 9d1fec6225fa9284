/*
 * Packs five boolean flags into one byte. read splits the byte returned by reader.l0p() into flags
 * at bits 0x01 through 0x10, and write rebuilds a byte from the same bits in the same positions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lI;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lf;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;

public class FlagSet extends AbstractMlVisitor
{
	private boolean flagOne;
	public boolean getFlagOne()
	{
		return this.flagOne;
	}
	public void setFlagOne(boolean value)
	{
		this.flagOne = value;
	}

	private boolean flagTwo;
	public boolean getFlagTwo()
	{
		return this.flagTwo;
	}
	public void setFlagTwo(boolean value)
	{
		this.flagTwo = value;
	}

	private boolean flagThree;
	public boolean getFlagThree()
	{
		return this.flagThree;
	}
	public void setFlagThree(boolean value)
	{
		this.flagThree = value;
	}

	private boolean flagFour;
	public boolean getFlagFour()
	{
		return this.flagFour;
	}
	public void setFlagFour(boolean value)
	{
		this.flagFour = value;
	}

	private boolean flagFive;
	public boolean getFlagFive()
	{
		return this.flagFive;
	}
	public void setFlagFive(boolean value)
	{
		this.flagFive = value;
	}

	@Override
	protected void read(lI reader)
	{
		// Only the low five bits count, and bits 0x20 to 0x80 are dropped. For example, 0x13 sets
		// flagOne, flagTwo and flagFive and clears the other two. The 0xFF mask does not change
		// these low-bit tests.
		byte flagSet = reader.l0p();
		this.setFlagOne((flagSet & 0xFF & 0x1) == 0x1);
		this.setFlagTwo((flagSet & 0xFF & 0x2) == 0x2);
		this.setFlagThree((flagSet & 0xFF & 0x4) == 0x4);
		this.setFlagFour((flagSet & 0xFF & 0x8) == 0x8);
		this.setFlagFive((flagSet & 0xFF & 0x10) == 0x10);

	}

	@Override
	protected void write(lf writer)
	{
		// A clear flag adds 0, so the upper three bits are always written as zero. flagOne and
		// flagFive alone give 0x11.
		byte flagSet = (byte)((this.getFlagOne() ? 0x1 : 0x0) |
			(this.getFlagTwo() ? 0x2 : 0x0) |
			(this.getFlagThree() ? 0x4 : 0x0) |
			(this.getFlagFour() ? 0x8 : 0x0) |
			(this.getFlagFive() ? 0x10 : 0x0));

		writer.lI(flagSet);
	}
}
