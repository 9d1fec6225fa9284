/*
 * One paragraph formatting run: a 32-bit position, a 16-bit indent level and a ParagraphFormatting
 * block, serialized in that order. writeFields throws instead of writing when the formatting
 * carries text flags. isEqualTo compares two runs by indent level and formatting and ignores
 * position.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TextParagraphFormatRun
{
	private long position;
	private int indentLevel = 0;
	private ParagraphFormatting paragraphFormat = new ParagraphFormatting();

	public long getPosition()
	{
		return position;
	}

	public void setPosition(long value)
	{
		position = value;
	}

	public int getIndentLevel()
	{
		return indentLevel;
	}

	public void setIndentLevel(int value)
	{
		indentLevel = value;
		// Only the low 16 bits are tested, so 7 clamps to 4 while 0x10002 passes unchanged, and -1
		// clamps to 4.
		if ((indentLevel & 0xFFFF) > 4)
		{
			indentLevel = 4;
		}
	}

    public ParagraphFormatting getParagraphFormat()
    {
        return paragraphFormat;
    }

	void readFields(BinaryReader reader)
	{
		position = reader.readUInt32();
		// Assigns the field directly, bypassing the clamp in setIndentLevel.
		indentLevel = reader.readUInt16();

		// A fresh object replaces the old one, so a reference obtained earlier from
		// getParagraphFormat no longer belongs to this run.
		paragraphFormat = new ParagraphFormatting();
		paragraphFormat.readFrom(reader);
	}

	void writeFields(BinaryWriter writer)
	{
		// check for text flags existence
		if (paragraphFormat.hasTextFlags())
		{
			throw new com.belvovio.signature.internal.compat.ported.slides.exceptions.Exception
				("Wrong serialized data!!!\n" + "TextPFException within TextPFRun can't have LeftMargin, Indent, " +
				"DefaultTabSize or TabStops!!!");
		}

		writer.writeUInt32(position);
		writer.writeUInt16(PptHelper.unsignedInt(indentLevel));

		paragraphFormat.writeTo(writer);
	}

	int getDataSize()
	{
		// Six bytes for the position and indent fields, plus the size of the formatting block.
		return 6 + paragraphFormat.getSize();
	}

	boolean isEqualTo(TextParagraphFormatRun e)
	{
		if (!(TypeHelper.toBits(indentLevel, 8) == TypeHelper.toBits(e.indentLevel, 8)) ||
			!paragraphFormat.isSameAs(e.paragraphFormat))
		{
			return false;
		}

		return true;
	}
}
