/*
 * Record of type 2032, instance 1, that holds a list of eight color values; read and write move
 * exactly eight 32-bit entries, which matches the fixed 32-byte size.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ColorSchemeAtom extends Record
{
	private List<Long> colors = new List<Long>();
	
	public final List<Long> getColors()
	{
		return colors;
	}

	public ColorSchemeAtom()
	{
		// These defaults apply only to a record built in code; read clears them before it loads.
		colors.addItem(16777215L);
		colors.addItem(0L);
		colors.addItem(8421504L);
		colors.addItem(0L);
		colors.addItem(14934203L);
		colors.addItem(10040115L);
		colors.addItem(10066176L);
		colors.addItem(52377L);
		getHeader().setInstance((short)1);
		getHeader().setRecordType((int)2032);
	}

	@Override
	protected void read(BinaryReader l)
	{
		colors.clear();
		for (int i = 0; i < 8; i++)
		{
			// Values are read as unsigned 32-bit numbers into Long, and write narrows each one
			// back with intValue, so values above Integer.MAX_VALUE keep their bit pattern.
			colors.addItem(l.readUInt32());
		}
	}

	@Override
	public void write(BinaryWriter ql1)
	{
		// The list must hold at least eight entries, and copyFrom or edits through getColors can
		// change its count.
		for (int i = 0; i < 8; i++)
		{
			ql1.writeInt32(colors.get_Item(i).intValue());
		}
	}

	@Override
	public int getSize()
	{
		return 32;
	}

	public final void copyFrom(ColorSchemeAtom b)
	{
		if (b == null)
		{
			return;
		}

		this.colors.clear();
		this.colors.addRange(b.getColors());
	}

}
