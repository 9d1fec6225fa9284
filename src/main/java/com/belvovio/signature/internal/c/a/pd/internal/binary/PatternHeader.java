/*
 * Reads and writes a fixed-layout header: an int length, a skipped region, then count, mode and
 * style bytes and one padding byte. read also sizes the items array from count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lI;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lf;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;

public class PatternHeader extends AbstractMlVisitor
{
	private int length;
	public int getLength()
	{
		return this.length;
	}
	public void setLength(int value)
	{
		this.length = value;
	}

	private byte count;
	public byte getCount()
	{
		return this.count;
	}
	public void setCount(byte value)
	{
		this.count = value;
	}

	public PatternItem[] items;
	public PatternItem[] getItems()
	{
		return this.items;
	}
	public void setItems(PatternItem[] value)
	{
		this.items = value;
	}

	private byte mode;
	public byte getMode()
	{
		return this.mode;
	}
	public void setMode(byte value)
	{
		this.mode = value;
	}

	private byte style;
	public byte getStyle()
	{
		return this.style;
	}
	public void setStyle(byte value)
	{
		this.style = value;
	}

	@Override
	protected void read(lI reader)
	{
		this.setLength(reader.l0k());
		// skip 8 unused bytes
		reader.lh(8);
		byte count = reader.l0p();
		this.setCount(count);
		byte mode = reader.l0p();
		this.setMode(mode);
		byte style = reader.l0p();
		this.setStyle(style);
		// skip padding byte
		reader.l0p();

		// count is read as unsigned, so 0xFF gives 255 items rather than a negative array size.
		// The elements stay null, because read does not read any PatternItem.
		int itemCount = ((int)(count & 0xFF));
		this.setItems(new PatternItem[itemCount]);
	}

	@Override
	protected void write(lf writer)
	{
		writer.lf(this.getLength());
		// Two lf(0) calls fill the slot that read skips with lh(8). items are not written.
		writer.lf(0);
		writer.lf(0);
		byte count = this.getCount();
		writer.lI(count);
		byte mode = this.getMode();
		writer.lI(mode);
		byte style = this.getStyle();
		writer.lI(style);
		writer.lI((byte) 0);
	}
}
