/*
 * Serializes an item set as record type 199. A 14-byte header of two-byte fields is chosen by the
 * kind of set: range group, parent group, calculated or plain. When a name is present, its length
 * and text follow the header.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.ByteConverter;

import java.util.ArrayList;

class StringRecord4 extends RecordBase {


	StringRecord4(ItemSet e)
	{
		this.setRecordType(199);

		boolean isUnicode = CompressedStringReader.isUnicode(e.name);

		// The fixed 17 bytes grow by the length of the name, doubled for Unicode, so a 3-character
		// name gives 20 bytes, or 23 as Unicode.
		int reqLen = 17 ;

		this.initDataLength(reqLen);
		if (e.name != null)
			this.setDataLength((short) (getDataLength() + (isUnicode ? e.name.length() * 2 : e.name.length())));

		this.data = new byte[this.getDataLength()];

		int options = e.options;

		// Bit 0x80 marks a non-formula set that has items.
		if (e.hasItems() && !e.isFormula())
			options |= 0x80;

		// Masking with 0xfbff clears bit 0x0400 for grouped numeric sets whose items are all
		// DateTime values.
		if (e.isGrouped() && e.isNumericGroup() && allDates(e.items))
			options = options & 0xfbff;


		int offset = 0;
		System.arraycopy(ByteConverter.toBytes(options), 0, this.data, offset, 2);
		System.arraycopy(ByteConverter.toBytes(e.parentIndex), 0, this.data, 2, 2);
		// Bytes 4-5 hold the range count for a range group, else the base index for a parent group
		// or calculated set, else 0. The range test wins when several kinds hold.
		if (e.isRangeGroup())
		{
			System.arraycopy(ByteConverter.toBytes((short)e.getRangeCount()), 0, this.data, offset + 4, 2);
		}
		else if (e.isParentGroup() || e.isCalculated)
		{
			System.arraycopy(ByteConverter.toBytes((short)e.baseIndex), 0, this.data, offset + 4, 2);
		}
		else
		{
			System.arraycopy(ByteConverter.toBytes((short)0), 0, this.data, offset + 4, 2);
		}
		offset += 6;
		// Bytes 6-7 follow the same priority and fall back to the item count, or to 30 when there
		// are no items.
		if (e.isRangeGroup())
		{
			System.arraycopy(ByteConverter.toBytes(e.getRange().getCount()), 0, this.data, offset, 2);
		}
		else if ((e.isParentGroup() || e.isCalculated) && e.grouping != null && e.grouping.groupItems != null)
		{
			System.arraycopy(ByteConverter.toBytes(e.grouping.groupItems.size()), 0, this.data, offset, 2);
		}
		else 
		{
			if (e.items == null)
			{
				System.arraycopy(ByteConverter.toBytes(30), 0, this.data, offset, 2);
			}
			else if (e.items != null)
			{
				System.arraycopy(ByteConverter.toBytes(e.items.size()), 0, this.data, offset, 2);
			}
		}
		// Bytes 8-9 hold the group item count and bytes 10-11 the range count of a calculated
		// grouping. Each is 0 when that part of the grouping is missing.
		if ((e.isParentGroup() || e.isCalculated) && e.grouping != null && e.grouping.groupItems != null)
		{
			System.arraycopy(ByteConverter.toBytes((short)e.grouping.groupItems.size()), 0, this.data, offset + 2, 2);
		}
		else 
		{
			System.arraycopy(ByteConverter.toBytes((short)0), 0, this.data, offset + 2, 2);
		}
		if ((e.isCalculated) && e.grouping != null && e.grouping.ranges != null)
		{
			System.arraycopy(ByteConverter.toBytes((short)e.grouping.ranges.getCount()), 0, this.data, offset + 4, 2);
		}
		else 
		{
			System.arraycopy(ByteConverter.toBytes((short)0), 0, this.data, offset + 4, 2);
		}
		// Bytes 12-13 hold, for a parent group, the source item count, or the item count when that
		// is 0. They are 0 for calculated sets, range groups and sets without items.
		if (!e.isRangeGroup())
		{
			if (e.items != null)
			{
				if (e.isParentGroup())
				{
					if (e.sourceItemCount == 0)
					{
						System.arraycopy(ByteConverter.toBytes(e.items.size()), 0, this.data, offset + 6, 2);
					}
					else
					{
						System.arraycopy(ByteConverter.toBytes(e.sourceItemCount), 0, this.data, offset + 6, 2);
					}
				}
				else if (e.isCalculated)
				{
					System.arraycopy(ByteConverter.toBytes(0), 0, this.data, offset + 6, 2);
				}
				else
				{
					System.arraycopy(ByteConverter.toBytes(e.items.size()), 0, this.data, offset + 6, 2);
				}
			}
			else
			{
				System.arraycopy(ByteConverter.toBytes((short)0), 0, this.data, offset + 6, 2);
			}
		}
		else
		{
			System.arraycopy(ByteConverter.toBytes((short)0), 0, this.data, offset + 6, 2);
		}
		offset += 8;

		// A null name leaves only the header. Otherwise the character count is written, then the
		// byte count from writeString advances the offset.
		if (e.name != null)
		{
			System.arraycopy(ByteConverter.toBytes(e.name.length()), 0, this.data, offset, 2);		
			offset += 2;
			int written = CompressedStringReader.writeString(this.data, offset, e.name);
			offset += written;
		}
	}

	/**
	 * Null or empty lists give false, so grouped sets without items keep bit 0x0400.
	 */
	private boolean allDates(ArrayList list)
	{
		if (list == null || list.size() == 0)
			return false;
		int cnt = list.size();
		for (int i = 0; i < cnt; i++)
			if (!(list.get(i) instanceof DateTime))
				return false;
		return true;
	}

}
