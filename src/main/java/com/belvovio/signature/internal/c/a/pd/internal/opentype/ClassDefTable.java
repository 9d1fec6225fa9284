/*
 * Maps glyphs to class numbers, filled from format 1 or 2 data by the readers the constructor
 * installs, which ValueTable.read calls after reading the format.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.Collection;
import java.util.Set;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ClassDefTable extends ValueTable
{
	ClassDefTable(long offset, long length)
	{
		super(offset, length, "ClassDef");
		setFormat1Reader(new Format1Reader() {
			
			@Override
			public void read(FontDataReader data)
			{
				readFormat1(data);
			}
		});
		setFormat2Reader(new Format2Reader(){
			@Override
			public void read(FontDataReader data)
			{
				readFormat2(data);
			}			
		});
	}

	public int getFormat()
	{
		return format;
	}

	@Override
	protected String getTableName()
	{
		return "ClassDef";
	}

	public boolean containsGlyph(GlyphId glyph)
	{
		return entries.containsKey(glyph);
	}

	public boolean containsClass(int classValue)
	{
		// Scans every stored value, so the cost grows with the number of glyphs.
		return entries.containsValue(TypeConverter.castToInt(classValue, 8));
	}

	public int getClassOf(GlyphId glyph)
	{
		int classIndex = getValue(glyph);
		// A glyph with no entry reads as -1 from getValue and is reported as class 0.
		return classIndex == -1 ? 0 : classIndex;
	}

	public Set<GlyphId> getGlyphs()
	{
		return entries.keySet();
	}

	public Collection<Integer> getClasses()
	{
		return entries.values();
	}

	private void readFormat1(FontDataReader data)
	{
		int startGlyph = data.readUInt16();
		int count = TypeConverter.castToInt(data.readUInt16(), 8);

		// Format 1 gives consecutive glyphs from startGlyph: with startGlyph 10 and count 3, class
		// values 1, 2, 1 go to glyphs 10, 11 and 12.
		for (int i = 0; i < count; i++)
		{
			int glyphId = TypeConverter.castToUnsignedInt(TypeConverter.castToInt(startGlyph, 8)
				+ i, 9);
			int classValue = TypeConverter.castToInt(data.readUInt16(), 8);
			putValue(new LongObject((TypeConverter.castToInt(glyphId, 8))), classValue);
		}
	}
	
	private void readFormat2(FontDataReader data)
	{
		int rangeCount = TypeConverter.castToInt(data.readUInt16(), 8);
		for (int index = 0; index < rangeCount; index++)
		{
			long start = TypeConverter.castToInt(data.readUInt16(), 8);
			long end = TypeConverter.castToInt(data.readUInt16(), 8);
			long classVal = TypeConverter.castToInt(data.readUInt16(), 8);

			// Ranges are inclusive: start 5, end 7, class 2 stores glyphs 5, 6 and 7. An end below
			// start stores nothing, and a glyph in a later range replaces its earlier class.
			for (long position = start; position < end + 1; position++)
			{
				putValue(new LongObject(position), (int)classVal);
			}
		}
	}
	
}
