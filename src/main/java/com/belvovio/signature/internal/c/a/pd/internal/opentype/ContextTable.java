/*
 * Holds one context rule parsed by read: a list of glyph indices, a glyph sequence, a list of
 * lookup indices and glyph ranges, which the getters return as arrays. Call read before the
 * getters for glyphIndices and lookupIndices, since those lists are only assigned there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class ContextTable extends TableBase
{
	public int getGlyphCount()
	{
		return this.glyphIndices.size();
	}

	public int[] getGlyphIndices()
	{
		int[] result = new int[this.glyphIndices.size()];
		for (int i = 0; i < this.glyphIndices.size(); i++)
		{
			result[i] = this.glyphIndices.get_Item(i);
		}
		return result;		
	}

	public int getSequenceLength()
	{
		// glyphSequence stores one fewer value than the count read, so adding one gives back that
		// count: a count of 3 reads 2 values and reports 3, and a count of 0 reads none and
		// reports 1.
		return this.glyphSequence.size() + 1;
	}

	public int[] getSequence()
	{
		int[] result = new int[this.glyphSequence.size()];
		for (int i = 0; i < this.glyphSequence.size(); i++)
		{
			result[i] = this.glyphSequence.get_Item(i);
		}
		return result;  		
	}

	public int getLookupCount()
	{
		return this.lookupIndices.size();
	}

	public int[] getLookupIndices()
	{
		int[] result = new int[this.lookupIndices.size()];
		for (int i = 0; i < this.lookupIndices.size(); i++)
		{
			result[i] = this.lookupIndices.get_Item(i);
		}
		return result; 		
	}

	public int getRangeCount()
	{
		return this.ranges.size();
	}

	public GlyphRange getRange(int index)
	{
		return this.ranges.get_Item(index);
	}

	public GlyphRange[] getRanges()
	{
		return this.ranges.toArray(new GlyphRange[0]);
	}

	ContextTable(long offset)
	{
		super(offset);
		// These two lists are created once here, and read only appends to them.
		glyphSequence = new GenericList<>();
		ranges = new GenericList<>();
	}

	@Override
	void read(FontDataReader data)
	{
		data.seek(TypeConverter.castToUnsignedLong(offset, 10));
		glyphIndices = readIntList(data);
		int glyphCount = data.readUInt16();

		for (int i = 0; i < TypeConverter.castToInt(glyphCount, 8) - 1; i++)
		{
			glyphSequence.addItem(data.readUInt16());
		}

		lookupIndices = readIntList(data);
		int rangeCount = TypeConverter.castToInt(data.readUInt16(), 8);
		for (int i = 0; i < rangeCount; i++)
		{
			int start = data.readUInt16();
			int end = data.readUInt16();
			ranges.add(new GlyphRange(start, end));
		}

		// Runs after all ranges are read and receives the sequence length computed above.
		LayoutTable2.validateSequenceIndices(ranges, getSequenceLength());
	}
	
	private GenericList<Integer> glyphIndices;
	private GenericList<Integer> glyphSequence;
	private GenericList<Integer> lookupIndices;
	private GenericList<GlyphRange> ranges;
}
