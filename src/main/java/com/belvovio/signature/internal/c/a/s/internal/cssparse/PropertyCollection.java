/*
 * Serializes a list of typed string properties into a length-prefixed byte block and parses such a
 * block back into items. getKeyBytes sizes the whole buffer first, then writes a header and one
 * fixed run of marker integers per item, followed by its UTF-16 string or strings, each padded to
 * 4 bytes. The package-private constructor walks the same layout in the same order, so the two
 * must be changed together.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.core.common.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.core.common.slides.ms.System.StringHelper;

public class PropertyCollection implements KeyProvider
{
	private final List<PropertyItem> items = new List<PropertyItem>();

	public List<PropertyItem> getItems()
	{
		return this.items;
	}

	@Override
	public byte[] getKeyBytes()
	{
		// Pass one only sums sizes so the array can be allocated once; the write loop below has to
		// advance p by the same amounts per item.
		int count = 0;
		byte[] keyBytes;
		if (items.size() > 0)
		{
			count += 12;
			for (int i = 0; i < items.size(); ++i)
			{
				count += 8 * 4; // 3,7,3,6,3,0,3,7
				count += 4 * 4; // type and length fields
				int l = items.get_Item(i).getValue().length() + 1;
				count += 4; // size
				count += l * 2; // data
				// A terminated string of odd length l takes l*2 bytes, which is 2 short of a
				// 4-byte boundary; l=3 gives 6 bytes plus 2 padding.
				if (((l) & 1) != 0)
				{
					count += 2;
				}
			}
			int p = 0;
			keyBytes = new byte[count];
			// Header: a 16-bit 0x0041 tag, a 16-bit zero, the byte count after the first 8 bytes,
			// and six per item; one type-1 item "ab" gives count 72 and writes 64 and 6.
			ByteUtils.writeUInt16(keyBytes, p, 0x0041);
			ByteUtils.writeUInt16(keyBytes, p + 2, 0);
			p += 4;
			ByteUtils.writeInt32(keyBytes, p, count - 8);
			p += 4;
			ByteUtils.writeInt32(keyBytes, p, items.size() * 6);
			p += 4;
			for (int i = 0; i < items.size(); ++i)
			{
				ByteUtils.writeInt32(keyBytes, p, 3);
				p += 4;
				ByteUtils.writeInt32(keyBytes, p, 7);
				p += 4;
				ByteUtils.writeInt32(keyBytes, p, 3);
				p += 4;
				ByteUtils.writeInt32(keyBytes, p, 6);
				p += 4;
				ByteUtils.writeInt32(keyBytes, p, 3);
				p += 4;
				ByteUtils.writeInt32(keyBytes, p, 0);
				p += 4;
				ByteUtils.writeInt32(keyBytes, p, 3);
				p += 4;
				ByteUtils.writeInt32(keyBytes, p, 7);
				p += 4;

				if (items.get_Item(i).getType() == 1)
				{
					ByteUtils.writeInt32(keyBytes, p, 31);
					p += 4;
					ByteUtils.writeInt32(keyBytes, p, 1);
					p += 4;
					ByteUtils.writeInt32(keyBytes, p, 0);
					p += 4;
					ByteUtils.writeInt32(keyBytes, p, 31);
					p += 4;
					int l = items.get_Item(i).getValue().length() + 1;
					ByteUtils.writeInt32(keyBytes, p, l);
					p += 4;
					CharEncoder2 ce = new CharEncoder2();
					ce.getBytes(items.get_Item(i).getValue(), 0, l - 1, keyBytes, p);
					p += l * 2;
					if (((l) & 1) != 0)
					{
						p += 2;
					}
				}
				else
				{
					ByteUtils.writeInt32(keyBytes, p, 31);
					p += 4;
					String s = items.get_Item(i).getValue();
					String end = "";
					// Other types split at the first '#': "a#b" is written as "a" and "b", and the
					// constructor joins them back with '#'.
					if (StringHelper.indexOf(s, '#') >= 0)
					{
						end = StringHelper.substring(s, StringHelper.indexOf(s, '#') + 1);
						s = StringHelper.substring(s, 0, StringHelper.indexOf(s, '#'));
					}
					int l = s.length() + 1;
					ByteUtils.writeInt32(keyBytes, p, l);
					p += 4;
					CharEncoder2 ce = new CharEncoder2();
					ce.getBytes(s, 0, l - 1, keyBytes, p);
					p += l * 2;
					if (((l) & 1) != 0)
					{
						p += 2;
					}

					ByteUtils.writeInt32(keyBytes, p, 31);
					p += 4;
					{
						if (end.length() > 0)
						{
							int el = end.length() + 1;
							ByteUtils.writeInt32(keyBytes, p, el);
							p += 4;
							ce.getBytes(end, 0, el - 1, keyBytes, p);
							p += el * 2;
							if (((el) & 1) != 0)
							{
								p += 2;
							}
						}
						else
						{
							// With no text after '#', the second string is written as length 1
							// followed by a zero word.
							ByteUtils.writeInt32(keyBytes, p, 1);
							p += 4;
							ByteUtils.writeInt32(keyBytes, p, 0);
							p += 4;
						}
					}
				}
			}
		}
		else
		{
			// With no items, the result is the 12-byte header alone: tag, length 4, count 0.
			MemoryStream2 ms = new MemoryStream2();

			ByteUtils.writeInt32ToStream(ms, 0x0041);
			ByteUtils.writeInt32ToStream(ms, 4);
			ByteUtils.writeInt32ToStream(ms, 0);
			keyBytes = ms.toArray();
		}
		return keyBytes;
	}

	public PropertyCollection()
	{
	}

	PropertyCollection(Variant variant)
	{
		byte[] bb = variant.getKeyBytes();
		// A one-element array acts as the out parameter for getString.
		String[] str = {""};
		int index = 4;
		// type
		if (ByteUtils.readInt32(bb, 0) == 30)
		{
			variant.getString(str, 1251);
			String s = str[0];
			items.add(new PropertyItem(2, s));
			return;
		}
		index += 4;
		int size = ByteUtils.readInt32(bb, index);
		index += 4;
		// Stops without items when the array is shorter than the item count taken from the header.
		if (bb.length < size / 6)
			return;
		while (size > 0)
		{
			// Skips the eight marker integers and the 31 marker; the next integer is 1 for type-1
			// items and otherwise the first string's length.
			index += 36;
			int sl = 0;
			sl = ByteUtils.readInt32(bb, index);
			index += 4;
			int type;
			String value;
			if (sl == 1)
			{
				type = 1;
				index += 8;
				int l = ByteUtils.readInt32(bb, index);
				index += 4;
				CharEncoder2 ce = new CharEncoder2();
				value = ce.getString(bb, index, (l - 1) * 2);
				index += l * 2;
				if (((l) & 1) != 0)
				{
					index += 2;
				}
			}
			else
			{
				type = 2;
				CharEncoder2 ce = new CharEncoder2();
				value = ce.getString(bb, index, (sl - 1) * 2);
				index += sl * 2;
				if (((sl) & 1) != 0)
				{
					index += 2;
				}
				index += 4;
				int l = ByteUtils.readInt32(bb, index);
				index += 4;

				if (l > 1)
				{
					String end = ce.getString(bb, index, (l - 1) * 2);
					index += l * 2;
					if (((l) & 1) != 0)
					{
						index += 2;
					}
					value = StringHelper.concat(new String[] {value, "#", end});
				}
				else
				{
					index += 4;
				}
			}

			items.addItem(new PropertyItem(type, value));
			// Each item accounts for six of the header count, matching items.size() * 6 in
			// getKeyBytes.
			size -= 6;
		}
	}
}
