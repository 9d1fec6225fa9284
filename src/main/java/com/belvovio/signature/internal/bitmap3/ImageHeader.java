/*
 * Holds image header values in mutable properties. Two of the setters check their input against
 * required constants before storing it. Equality covers every field and compares colorTable with
 * ObjectUtils.safeEquals. hashCode folds the same fields with the multiplier 397.
 */
package com.belvovio.signature.internal.bitmap3;

public class ImageHeader extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord
{
	private long signature;

	public final long getSignature()
	{
		return signature;
	}

	/**
	 * Only the low 32 bits are checked against the required constant, so a value with extra high
	 * bits passes the check and is stored with those bits intact. Any other value throws
	 * ArgumentOutOfRangeException and leaves the stored signature unchanged.
	 */
	public final void setSignature(long value)
	{
		if ((value & 0xFFFFFFFFL) != 1347637059L)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException("value");
		}
		signature = value;
	}

	private long version;

	public final long getVersion()
	{
		return version;
	}

	/**
	 * As with the signature, only the low 32 bits must equal 1024. A failing value throws
	 * ArgumentOutOfRangeException and leaves the stored version as it was.
	 */
	public final void setVersion(long value)
	{
		if ((value & 0xFFFFFFFFL) != 1024)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException("value");
		}
		version = value;
	}

	/**
	 * This class has no setter for offset, yet fieldsEqual and hashCode both include it.
	 */
	private long offset;
	private int flags;

	public final int getFlags()
	{
		return flags;
	}

	public final void setFlags(int value)
	{
		flags = value;
	}

	private int colorCount;

	public final int getColorCount()
	{
		return colorCount;
	}

	public final void setColorCount(int colorCount)
	{
		this.colorCount = colorCount;
	}

	private TripleSet colorTable;

	public final TripleSet getColorTable()
	{
		return colorTable;
	}

	public final void setColorTable(TripleSet colorTable)
	{
		this.colorTable = colorTable;
	}

	private int planes;

	public final int getPlanes()
	{
		return planes;
	}

	public final void setPlanes(int planes)
	{
		this.planes = planes;
	}

	private int bitsPerPixel;

	public final int getBitsPerPixel()
	{
		return bitsPerPixel;
	}

	public final void setBitsPerPixel(int bitsPerPixel)
	{
		this.bitsPerPixel = bitsPerPixel;
	}

	private int compression;

	public final int getCompression()
	{
		return compression;
	}

	public final void setCompression(int compression)
	{
		this.compression = compression;
	}

	private String label;

	public final String getLabel()
	{
		return label;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	protected final boolean fieldsEqual(ImageHeader obj)
	{
		// colorTable goes through ObjectUtils.safeEquals and label through
		// StringHelper.stringEquals. Every other field uses ==.
		return signature == obj.signature && version == obj.version &&
			offset == obj.offset && flags == obj.flags &&
			colorCount == obj.colorCount &&
			com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.safeEquals(colorTable, obj.colorTable) && planes == obj.planes &&
			bitsPerPixel == obj.bitsPerPixel &&
			compression == obj.compression && com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper.stringEquals(label, obj.label);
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
		return com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(obj) == com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(this) && fieldsEqual((ImageHeader) obj);
	}

	@Override
	public int hashCode()
	{
		// The long fields are cast to int, which keeps only their low 32 bits. A null colorTable
		// or null label contributes 0.
		int result = (int)signature;
		result = (result * 397) ^ (int)version;
		result = (result * 397) ^ (int)offset;
		result = (result * 397) ^ flags;
		result = (result * 397) ^ colorCount;
		result = (result * 397) ^ (colorTable != null ? colorTable.hashCode() : 0);
		result = (result * 397) ^ planes;
		result = (result * 397) ^ bitsPerPixel;
		result = (result * 397) ^ compression;
		result = (result * 397) ^ (label != null ? label.hashCode() : 0);
		return result;
	}
}
