/*
 * Holds the five fields of a bitmap file header and writes them in a fixed order through a
 * BinaryWriter. The constructor presets the type, callers set the size and data offset, and
 * writeTo then emits all five fields. The two reserved fields have no setter, so they keep their
 * default 0 and are always written as zeros. Equality and hashing cover the same five fields.
 */
package com.belvovio.signature.internal.bitmap3;

public class BmpFileHeader
{
	private short type;

	public final short getType()
	{
		return type;
	}

	public final void setType(short type)
	{
		this.type = type;
	}

	private int size;

	public final int getSize()
	{
		return size;
	}

	public final void setSize(int size)
	{
		this.size = size;
	}

	private short reserved1;

	public final short getReserved1()
	{
		return reserved1;
	}

	private short reserved2;

	public final short getReserved2()
	{
		return reserved2;
	}

	private int offBits;

	public final int getOffBits()
	{
		return offBits;
	}

	public final void setOffBits(int offBits)
	{
		this.offBits = offBits;
	}

	/**
	 * Presets the type to a fixed constant, so a new header only needs its size and data offset
	 * filled in before writing.
	 */
	public BmpFileHeader()
	{
		this.setType((short)19778);
	}

	/**
	 * The field order here is the byte layout of the header: type, size, reserved1, reserved2,
	 * offBits. Reordering these calls changes the written format. The two int fields go through
	 * writeUInt32 and the three shorts through the short overload of write.
	 */
	public final void writeTo(com.belvovio.signature.internal.io4.BinaryWriter writer)
	{
		writer.write(this.getType());
		writer.writeUInt32(this.getSize());
		writer.write(this.getReserved1());
		writer.write(this.getReserved2());
		writer.writeUInt32(this.getOffBits());
	}

	/**
	 * Compares all five fields, including the reserved ones, which stay 0 because nothing in this
	 * class assigns them.
	 */
	protected final boolean fieldsEqual(BmpFileHeader obj)
	{
		return this.getType() == obj.getType() && this.getSize() == obj.getSize() &&
			this.getReserved1() == obj.getReserved1() && this.getReserved2() == obj.getReserved2() &&
			this.getOffBits() == obj.getOffBits();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		// Two headers are equal only when ObjectUtils reports the same type for both, so a
		// subclass instance never equals a base instance with the same fields.
		return com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(obj) == com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(this) && fieldsEqual((BmpFileHeader) obj);
	}

	@Override
	public int hashCode()
	{
		// Starts from the type's hash and folds in each field by multiplying by 397 and XOR-ing
		// the next value, in the same field order that fieldsEqual checks.
		int result = com.belvovio.signature.internal.compat.lib.core.ms.System.Int16.hashCodeOf(this.getType());
		result = (result * 397) ^ this.getSize();
		result = (result * 397) ^ com.belvovio.signature.internal.compat.lib.core.ms.System.Int16.hashCodeOf(this.getReserved1());
		result = (result * 397) ^ com.belvovio.signature.internal.compat.lib.core.ms.System.Int16.hashCodeOf(this.getReserved2());
		result = (result * 397) ^ this.getOffBits();
		return result;
	}
}
