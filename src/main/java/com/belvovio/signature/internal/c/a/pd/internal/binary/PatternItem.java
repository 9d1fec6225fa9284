/*
 * Reads and writes an int index and a 32-bit settings word that packs kind, visible, hasExtra and
 * group. An EntryTable follows only when hasExtra is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lI;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lf;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;

public class PatternItem extends AbstractMlVisitor
{
	private int index;
	public int getIndex()
	{
		return this.index;
	}

	private byte kind;
	public byte getKind()
	{
		return this.kind;
	}

	private boolean visible;

	private boolean hasExtra;
	public boolean isHasExtra()
	{
		return this.hasExtra;
	}
	public void setHasExtra(boolean value)
	{
		this.hasExtra = value;
	}

	private byte group;

	private EntryTable extra = null;
	public EntryTable getExtra()
	{
		return this.extra;
	}
	public void setExtra(EntryTable value)
	{
		this.extra = value;
	}

	@Override
	protected void read(lI reader)
	{
		this.index = reader.l0k();
		long settings = reader.l1v();
		// Bits 0 to 3 give kind (0 to 15), bit 4 visible, bit 5 hasExtra and bits 6 to 13 group.
		// For example, 0x2F5 gives kind 5, visible and hasExtra true, and group 11.
		this.kind = (byte)(settings & 0xFFFFFFFFL & 0xFL);
		this.visible = (settings & 0xFFFFFFFFL & 0x10L) == 0x10L;
		this.hasExtra = (settings & 0xFFFFFFFFL & 0x20L) == 0x20L;
		this.group = (byte)((settings & 0xFFFFFFFFL) >> 6 & 0xFF);
		if (this.hasExtra)
		{
			this.extra = new EntryTable();
			this.extra.deserialize(reader);
		}
	}

	@Override
	protected void write(lf writer)
	{
		int index = this.index;
		writer.lf(index);

		// kind is set only by read, so it fits in bits 0 to 3 without touching the flag bits.
		long settings = (long)((this.kind & 0xFF) |
			(this.visible ? 0x10 : 0x0) |
			(this.hasExtra ? 0x20 : 0x0) |
			((this.group & 0xFF) << 6));

		writer.lI(settings);
		// setHasExtra(true) without setExtra leaves extra null, and this call then throws
		// NullPointerException.
		if (this.hasExtra)
		{
			this.extra.serialize(writer);
		}
	}
}
