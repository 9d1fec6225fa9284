/*
 * Flag record that bundles columns, rows, depth and a count as ints, a PointF2 array, a short
 * table, an ImagingBuffer and a label string. It also uses bit 15 of its flags as an enabled
 * switch and exposes the low byte of its flags. Every reference field starts null, and each setter
 * stores the reference it is given without copying, so the record and the caller share the same
 * arrays and buffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class Segment extends AbstractFlagRecord
{
	private int columns;

	private int rows;

	private int depth;

	private com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2[] channels;

	private short[] table;

	/**
	 * This is a plain counter, separate from the lengths of channels and table; nothing here keeps
	 * them in step.
	 */
	private int count;

	private com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImagingBuffer buffer;

	private String label;

	public Segment(Register register)
	{
		super(register);
	}

	public final byte getLowByte2()
	{
		return this.getLowByteValue();
	}

	public final void setLowByte2(byte value)
	{
		this.setLowByteValue(value);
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

	public final com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2[] getChannels()
	{
		return channels;
	}

	public final void setChannels(com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2[] value)
	{
		channels = value;
	}

	public final short[] getTable()
	{
		return table;
	}

	public final void setTable(short[] value)
	{
		table = value;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setLabel(String value)
	{
		label = value;
	}

	/**
	 * The enabled state is read and written as bit 15 through the inherited isBitSet and setBit,
	 * not as a field of this class.
	 */
	public final boolean isEnabled()
	{
		return this.isBitSet(15);
	}

	public final void setEnabled(boolean value)
	{
		this.setBit(15, value);
	}

	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		count = value;
	}

	public final com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImagingBuffer getBuffer()
	{
		return buffer;
	}

	public final void setBuffer(com.belvovio.signature.internal.thirdparty.components.barcode.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImagingBuffer value)
	{
		buffer = value;
	}
}
