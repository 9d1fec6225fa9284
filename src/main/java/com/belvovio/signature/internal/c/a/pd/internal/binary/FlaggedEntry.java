/*
 * Reads and writes an entry that starts with a 16-bit flag word and a FlaggedLong primary part;
 * when bit 0 of the word is clear, the entry is active and a secondary part follows, either a
 * PrmPair or a PrmSingle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;

/**
 * An entry made of a flag word, a primary part and, when active, a
 * secondary part.
 *
 */
public class FlaggedEntry extends AbstractMlVisitor
{
	private boolean active;
	private FlaggedLong primaryPart;
	private PrmBase secondaryPart;

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean const$value)
	{
		this.active = const$value;
	}

	public FlaggedLong getPrimaryPart()
	{
		return primaryPart;
	}

	public void setPrimaryPart(FlaggedLong const$value)
	{
		this.primaryPart = const$value;
	}

	public PrmBase getSecondaryPart()
	{
		return secondaryPart;
	}

	public void setSecondaryPart(PrmBase const$value)
	{
		this.secondaryPart = const$value;
	}

	@Override
	protected void read(BinaryReader reader)
	{
		int check = ByteUtils.readUInt16(reader);

		this.setPrimaryPart(new FlaggedLong());
		this.getPrimaryPart().visitTextRun(reader);

		// Bit 0 set means no secondary part: read stops here and active keeps its default false.
		if ((check & 0b1) == 1)
			return;

		this.setActive(true);

		this.setSecondaryPart(new PrmPair());
		// A PrmPair is made first, and its isShortForm check on the reader decides whether it
		// stays or a PrmSingle replaces it.
		if (!((PrmPair) this.getSecondaryPart()).isShortForm(reader))
			this.setSecondaryPart(new PrmSingle());

		this.getSecondaryPart().visitTextRun(reader);
	}

	@Override
	protected void write(BinaryWriter writer)
    {
		// Only bit 0 is ever written, 1 when inactive and 0 when active; other bits seen on read
		// are not kept.
		int check = 0;

		if (!this.isActive())
			check = 0b1;

		ByteUtils.writeUInt16(writer, check);

		this.getPrimaryPart().visitTextRange(writer);

		if (this.isActive())
			this.getSecondaryPart().visitTextRange(writer);
	}

	public boolean hasSamePrimaryKey(FlaggedEntry rhs)
	{
		return this.getPrimaryPart().isCompressed() == rhs.getPrimaryPart().isCompressed();
	}
}
