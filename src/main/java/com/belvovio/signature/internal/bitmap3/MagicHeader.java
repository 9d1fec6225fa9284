/*
 * Holds a header record whose signature and version setters each accept a single value, along with
 * counts, an encoding set, grid dimensions and a label, all as plain mutable fields. Equality and
 * hashing cover every field, including fileSize, which has no accessor here.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Header record with a signature, a version and layout fields.
 */
public class MagicHeader extends CopyableRecord
{
	/**
	 * Accepted by setSignature only when its low 32 bits equal the one constant checked there.
	 */
	private long signature;
	private long version;
	private long fileSize;
	private int unitCount;
	private int unitSize;

	private TripleSet encoding;
	private int columns;
	private int rows;
	private int depth;
	private String label;

	public final long getSignature()
	{
		return signature;
	}

	public final void setSignature(long value)
	{
		// Only the low 32 bits are compared, so a long with extra high bits still passes and is
		// stored with them; any other value throws and keeps the old one.
		if (((value) & 0xffffffffL) == (1347637059L))
		{
			signature = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException("value");
		}
	}

	public final long getVersion()
	{
		return version;
	}

	public final void setVersion(long value)
	{
		// As with the signature, only the low 32 bits must match, and the full long is stored.
		if (((value) & 0xffffffffL) == (1024)) // Version 1024
		{
			version = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException("value");
		}
	}

	public final int getUnitCount()
	{
		return unitCount;
	}

	public final void setUnitCount(int value)
	{
		unitCount = value;
	}

	public final int getUnitSize()
	{
		return unitSize;
	}

	public final void setUnitSize(int value)
	{
		unitSize = value;
	}

	public final TripleSet getEncoding()
	{
		return encoding;
	}

	public final void setEncoding(TripleSet value)
	{
		encoding = value;
	}

	public final int getColumns()
	{
		return columns;
	}

	public final void setColumns(int value)
	{
		columns = value;
	}

	public final int getRows()
	{
		return rows;
	}

	public final void setRows(int value)
	{
		rows = value;
	}

	public final int getDepth()
	{
		return depth;
	}

	public final void setDepth(int value)
	{
		depth = value;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setLabel(String value)
	{
		label = value;
	}

	public MagicHeader()
	{
		super();
	}

	protected final boolean contentEquals(MagicHeader obj)
	{
		// Primitive fields are compared directly; encoding and label go through helper calls
		// rather than their own equals.
		return signature == obj.signature && version == obj.version && fileSize == obj.fileSize && unitCount == obj.unitCount && unitSize == obj.unitSize && ObjectExtensions.safeEquals(encoding, obj.encoding) && columns == obj.columns && rows == obj.rows && depth == obj.depth && StringHelper.equals(label, obj.label);
	}

	public boolean equals(Object obj)
	{
		if (ObjectExtensions.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectExtensions.referenceEquals(this, obj))
		{
			return true;
		}
		if (ObjectExtensions.getType(obj) != ObjectExtensions.getType(this))
		{
			return false;
		}
		return contentEquals((MagicHeader)obj);
	}

	public int hashCode()
	{
		// Long fields are truncated to int before mixing, and a null encoding or label contributes
		// 0.
		return (((((((((int)signature * 397 ^ (int)version) * 397 ^ (int)fileSize) * 397 ^ unitCount) * 397 ^ unitSize) * 397 ^ (encoding != null ? encoding.hashCode() : 0)) * 397 ^ columns) * 397 ^ rows) * 397 ^ depth) * 397 ^ (label != null ? label.hashCode() : 0);
	}

	public final Object toObject(RenderContext2 context)
	{
		throw new NotImplementedException();
	}
}
