/*
 * Reads and writes a record made of a sequence number, a 32-bit flag word and optional parts whose
 * presence the flags decide. read sets ten booleans from bits 0x1 to 0x200, then reads names, a
 * nested ObjectClass and two byte arrays in a fixed order. write emits the same parts under the
 * same conditions and in the same order, and every name goes through the static readString and
 * writeString helpers. Only the flag fields decide which optional parts write emits, so a flag
 * must change together with its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lI;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lf;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

public class NameRecord extends AbstractMlVisitor
{
	private long sequence;
	public long getSequence()
	{
		return this.sequence;
	}

	public void setSequence(long value)
	{
		this.sequence = value;
	}

	private boolean flagOne;
	public boolean getFlagOne()
	{
		return this.flagOne;
	}

	public void setFlagOne(boolean value)
	{
		this.flagOne = value;
	}

	private boolean flagTwo;
	public boolean getFlagTwo()
	{
		return this.flagTwo;
	}

	public void setFlagTwo(boolean value)
	{
		this.flagTwo = value;
	}

	private boolean flagThree;
	public boolean getFlagThree()
	{
		return this.flagThree;
	}

	public void setFlagThree(boolean value)
	{
		this.flagThree = value;
	}

	private boolean flagFour;
	public boolean getFlagFour()
	{
		return this.flagFour;
	}

	public void setFlagFour(boolean value)
	{
		this.flagFour = value;
	}

	private boolean flagFive;
	public boolean getFlagFive()
	{
		return this.flagFive;
	}

	public void setFlagFive(boolean value)
	{
		this.flagFive = value;
	}

	private boolean flagSix;
	public boolean getFlagSix()
	{
		return this.flagSix;
	}

	public void setFlagSix(boolean value)
	{
		this.flagSix = value;
	}

	private boolean flagSeven;
	public boolean getFlagSeven()
	{
		return this.flagSeven;
	}

	public void setFlagSeven(boolean value)
	{
		this.flagSeven = value;
	}

	private boolean flagEight;
	public boolean getFlagEight()
	{
		return this.flagEight;
	}

	public void setFlagEight(boolean value)
	{
		this.flagEight = value;
	}

	private boolean flagNine;
	public boolean getFlagNine()
	{
		return this.flagNine;
	}

	public void setFlagNine(boolean value)
	{
		this.flagNine = value;
	}

	private boolean flagTen;
	public boolean getFlagTen()	{
		return this.flagTen;
	}

	public void setFlagTen(boolean value)
	{
        this.flagTen = value;
    }

	private String nameOne;
	public String getNameOne()
	{
		return this.nameOne;
	}

	public void setNameOne(String value)
	{
		this.nameOne = value;
	}

	private String nameTwo;
	public String getNameTwo()
	{
		return this.nameTwo;
	}

	public void setNameTwo(String value)
	{
		this.nameTwo = value;
	}

	private String nameThree;
	public String getNameThree()
	{
		return this.nameThree;
	}

	public void setNameThree(String value)
	{
		this.nameThree = value;
	}

	private String nameFour;
	public String getNameFour()
	{
		return this.nameFour;
	}

	public void setNameFour(String value)
	{
		this.nameFour = value;
	}

	private byte[] bytesOne;
	public byte[] getBytesOne()
	{
		return this.bytesOne;
	}

	public void setBytesOne(byte[] value)
	{
		this.bytesOne = value;
	}

	private byte[] bytesTwo;
	public byte[] getBytesTwo()
	{
		return this.bytesTwo;
	}

	public void setBytesTwo(byte[] value)
	{
		this.bytesTwo = value;
	}

	/**
	 * Used only when flagOne is set and flagNine is clear. Under flagOne with flagNine set,
	 * nameThree takes this slot instead.
	 */
	private ObjectClass subRecord;
	public ObjectClass getSubRecord()
	{
		return this.subRecord;
	}

	public void setSubRecord(ObjectClass value)
	{
		this.subRecord = value;
	}

	@Override
	protected void read(lI reader)
	{
		long sequence = reader.l1v();
		this.setSequence(sequence);
		// The word is masked to its low 32 bits, and only bits 0x1 to 0x200 are kept. flagTwo,
		// flagThree and flagTen bring no payload here. For example, 0x211 sets flagOne, flagFive
		// and flagTen, so read then takes nameOne and, because flagNine is clear, a nested
		// ObjectClass.
		long flags = reader.l1v();
		this.setFlagOne((flags & 0xFFFFFFFFL & 0x1L) == 0x1L);
		this.setFlagTwo((flags & 0xFFFFFFFFL & 0x2L) == 0x2L);
		this.setFlagThree((flags & 0xFFFFFFFFL & 0x4L) == 0x4L);
		this.setFlagFour((flags & 0xFFFFFFFFL & 0x8L) == 0x8L);
		this.setFlagFive((flags & 0xFFFFFFFFL & 0x10L) == 0x10L);
		this.setFlagSix((flags & 0xFFFFFFFFL & 0x20L) == 0x20L);
		this.setFlagSeven((flags & 0xFFFFFFFFL & 0x40L) == 0x40L);
		this.setFlagEight((flags & 0xFFFFFFFFL & 0x80L) == 0x80L);
		this.setFlagNine((flags & 0xFFFFFFFFL & 0x100L) == 0x100L);
		this.setFlagTen((flags & 0xFFFFFFFFL & 0x200L) == 0x200L);
		// Cleared first so a reused instance drops a sub-record from an earlier read. The name and
		// byte-array fields are not cleared and keep their old values when their flags are off.
		this.setSubRecord(null);

		if(this.getFlagFive())
		{
			// The one-element array lets readString hand the string back. readString overwrites
			// the starting value.
			String[] nameOne = { this.getNameOne() };
			NameRecord.readString(reader, nameOne);
			this.setNameOne(nameOne[0]);
		}

		if(this.getFlagEight())
		{
			String[] nameTwo = { this.getNameTwo() };
			NameRecord.readString(reader, nameTwo);
			this.setNameTwo(nameTwo[0]);
		}

		// When flagOne is set, flagNine chooses which of two parts follows: a third name or a
		// nested ObjectClass.
		if(this.getFlagOne() && this.getFlagNine())
		{
			String[] nameThree = { this.getNameThree() };
			NameRecord.readString(reader, nameThree);
			this.setNameThree(nameThree[0]);
		}

		if(this.getFlagOne() && !this.getFlagNine())
		{
			ObjectClass subRecord = new ObjectClass();
			this.setSubRecord(subRecord);
			subRecord.deserialize(reader);
		}

		if(this.getFlagFour())
		{
			String[] nameFour = { this.getNameFour() };
			NameRecord.readString(reader, nameFour);
			this.setNameFour(nameFour[0]);
		}

		// The two arrays come from reader.lh with the fixed arguments 16 and 8.
		if(this.getFlagSix()) this.setBytesOne(reader.lh(16));
		if(this.getFlagSeven()) this.setBytesTwo(reader.lh(8));
	}

	/**
	 * Reads a length-prefixed UTF-16 string, trims trailing NUL characters and stores it in result[0].
	 */
	public static void readString(lI reader, String[] result)
	{
		// The count is treated as unsigned and doubled to get a byte count, so 5 gives 10. Even
		// 0xFFFFFFFF doubled fits in a long. Anything above Integer.MAX_VALUE is rejected before
		// the cast to int could wrap.
		long textLengthX2 = (reader.l1v() & 0xFFFFFFFFL) * 2L;
		if (textLengthX2 > Integer.MAX_VALUE)
		{
			throw new IllegalArgumentException("String length exceeds the supported range.");
		}
		byte[] data = reader.lh((int)textLengthX2);
		String name1 = EncodingHelper.getEncoding().getString(data);
		result[0] = l10l.lb(name1, new char[] { '\0' });
	}

	@Override
	protected void write(lf writer)
	{
		long sequence = this.getSequence();
		writer.lI(sequence);
		// Each true flag adds the bit that read tests for it, and the int result is widened to
		// long for the writer.
		long flags = (long)((this.getFlagOne() ? 0x1 : 0x0) |
			(this.getFlagTwo() ? 0x2 : 0x0) |
			(this.getFlagThree() ? 0x4 : 0x0) |
			(this.getFlagFour() ? 0x8 : 0x0) |
			(this.getFlagFive() ? 0x10 : 0x0) |
			(this.getFlagSix() ? 0x20 : 0x0) |
			(this.getFlagSeven() ? 0x40 : 0x0) |
			(this.getFlagEight() ? 0x80 : 0x0) |
			(this.getFlagNine() ? 0x100 : 0x0) |
			(this.getFlagTen() ? 0x200 : 0x0));

		writer.lI(flags);

		if(this.getFlagFive())
		{
			writeString(writer, this.getNameOne());
		}

		if(this.getFlagEight())
		{
			writeString(writer, this.getNameTwo());
		}

		if(this.getFlagOne() && this.getFlagNine())
		{
			writeString(writer, this.getNameThree());
		}

		// subRecord must be set whenever this condition holds, or the call throws
		// NullPointerException. read sets it under the same condition.
		if(this.getFlagOne() && !this.getFlagNine())
		{
			this.getSubRecord().serialize(writer);
		}

		if(this.getFlagFour())
		{
			writeString(writer, this.getNameFour());
		}

		if(this.getFlagSix())
		{
			byte[] bytesOne = this.getBytesOne();
			writer.lI(bytesOne);
		}

		if(this.getFlagSeven())
		{
			byte[] bytesTwo = this.getBytesTwo();
			writer.lI(bytesTwo);
		}
	}

	/**
	 * Writes the string NUL-terminated, prefixed with its length in characters.
	 */
	public static void writeString(lf writer, String name)
	{
		// A null name throws here. The check runs before the length is taken, so the length
		// written counts the same characters that are encoded. A name that already ends in '\0' is
		// left unchanged.
		if (name.length() == 0 || name.charAt(name.length() - 1) != '\0')
		{
			name = l10l.lf(name, '\0');
		}
		writer.lI((long) name.length());
		byte[] data = EncodingHelper.getEncoding().getBytes(name);
		writer.lI(data);
	}
}
