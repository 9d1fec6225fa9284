/*
 * Adds a width and a height to the inherited InfoHeader fields and serializes the combined record.
 * The write order is header size, width, height, planes and bit count. Equality also covers the
 * inherited header size, planes and bit count. hashCode uses only width and height, so equal
 * records always get equal hashes.
 */
package com.belvovio.signature.internal.bitmap3;

public class SizedRecord extends InfoHeader
{
	private int width;

	public final int getWidth()
	{
		return width;
	}

	public final void setWidth(int width)
	{
		this.width = width;
	}

	private int height;

	public final int getHeight()
	{
		return height;
	}

	public final void setHeight(int height)
	{
		this.height = height;
	}

	/**
	 * This sequence defines the output layout. The bit count is masked to 16 bits before it is
	 * written, so -1 is written as 65535.
	 */
	@Override
	public void write(com.belvovio.signature.internal.io4.BinaryWriter writer)
	{
		writer.write(this.getHeaderSize());
		writer.write(this.width);
		writer.write(this.height);
		writer.write(this.getPlanes());
		writer.write(this.getBitCount() & 0xFFFF);
	}

	@Override
	public String toString()
	{
		// Adds the width and height after the base class's text, for example "<base>, Width: 32,
		// Height: 16".
		return com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper.format("{0}, Width: {1}, Height: {2}",
			new Object[]{super.toString(), Integer.valueOf(this.width), Integer.valueOf(this.height)});
	}

	protected final boolean fieldsEqual(SizedRecord obj)
	{
		return this.width == obj.width && this.height == obj.height && this.getPlanes() == obj.getPlanes()
			&& this.getBitCount() == obj.getBitCount() && this.getHeaderSize() == obj.getHeaderSize();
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
		return com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(obj) == com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(this) && fieldsEqual((SizedRecord) obj);
	}

	@Override
	public int hashCode()
	{
		// Uses only the two fields declared here, passing each through UInt16.validateUInt16
		// before folding them with the multiplier 397.
		int result = com.belvovio.signature.internal.compat.lib.core.ms.System.UInt16.validateUInt16(this.width);
		result = (result * 397) ^ com.belvovio.signature.internal.compat.lib.core.ms.System.UInt16.validateUInt16(this.height);
		return result;
	}
}
