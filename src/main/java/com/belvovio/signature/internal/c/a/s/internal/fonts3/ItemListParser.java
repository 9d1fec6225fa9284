/*
 * Reads each subtable listed for a lookup. For each one it seeks to the subtable, reads its 16-bit
 * format, and builds a record whose class depends on the lookup's format field together with that
 * subtable format. Every result is added to lookupRecords in input order. Pairings not listed fall
 * back to AlignedTableRecord through the static readTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ItemListParser extends LookupTableBase
{
	@Override
	public void readRules( List<Integer> tablesSet, BigEndianReader reader)
	{
		for (int i = 0; i < tablesSet.size(); i++)
		{
			// Subtable offsets are relative to this lookup: with offset 100 and entry 0x10 the
			// seek goes to 116. Only the low 16 bits of an entry count, and the sum is kept within
			// 32 bits.
			long pos = (this.offset & 0xFFFFFFFFL) + (tablesSet.get_Item(i) & 0xFFFF) & 0xFFFFFFFFL;
			reader.seek(pos);

			int format = (int)((int)reader.readUInt16() & 0xFFFF);

			// Dispatch is on the lookup's own format field, not on the subtable format just read;
			// that one only picks among variants.
			switch (this.format)
			{
				case 1:
					switch (format)
					{
						case 1:
							this.lookupRecords.addItem(this.readTable(new TtfTableRecord(pos, format), reader));
							break;
						case 2:
							this.lookupRecords.addItem(this.readTable(new SingleSubstitutionFormat2(pos, format), reader));
							break;
						default:
							this.lookupRecords.addItem(LookupTableBase.readTable(new AlignedTableRecord(pos, format), reader));
					}
					break;
				case 3:
					this.lookupRecords.addItem(this.readTable(new CffCharsetParser(pos, format), reader));
					break;
				case 4:
					this.lookupRecords.addItem(this.readTable(new GlyphListTable(pos, format), reader));
					break;
				case 5:
					switch (format)
					{
						case 2:
							this.lookupRecords.addItem(this.readTable(new ContextSubstitutionFormat2(pos, format), reader));
							break;
						default:
							this.lookupRecords.addItem(LookupTableBase.readTable(new AlignedTableRecord(pos, format), reader));
					}
					break;
				case 6:
					if (format == 2) this.lookupRecords.addItem(this.readTable(new OffsetRecord(pos, format), reader));
					else if (format == 3) this.lookupRecords.addItem(this.readTable(new LookupRecordTable(pos, format), reader));
					else this.lookupRecords.addItem(LookupTableBase.readTable(new AlignedTableRecord(pos, format), reader));
					break;
				default:
					this.lookupRecords.addItem(LookupTableBase.readTable(new AlignedTableRecord(pos, format), reader));
					break;
			}
		}
	}
}
