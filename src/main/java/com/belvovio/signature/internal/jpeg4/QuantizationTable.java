package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.core.imaging.lib.internal.jpegcommon.ZigZagOrder;
import com.belvovio.signature.internal.core.imaging.lib.system.collections.Generic.List;

/**
 * Represents the quantization table.
 */

public class QuantizationTable extends CloneableBase
{
	
	/**
	 * The precision and Id byte. This property uses 4 bits indicating the precision 
	 * (0 = 8 bit, 1 = 16 bit) and 4 bits indicating the unique table Id.
	 * @see #setPrecision(byte)
	 * @see #setId(byte)
	 */
	private byte precisionAndId;
	
	/**
	 * Gets the precision and Id byte. This property uses 4 bits indicating the precision 
	 * (0 = 8 bit, 1 = 16 bit) and 4 bits indicating the unique table Id.
	 * @see #setPrecision(byte)
	 * @see #setId(byte)
	 * @return The precision and Id.
	 */
	public byte getPrecisionAndId()
	{
		return precisionAndId;
	}
	
	/**
	 * Table values.
	 */
	private int[] values;

	/**
	 * Table values.
	 * @return The quantization values. 
	 */
	public int[] getValues()
	{
		return values;
	}
	
	/**
	 * Scales a new table with the specified id, using the base table and scale factor provided.
	 * @param id The id.
	 * @param baseTable The base table.
	 * @param scale The scale.
	 * @param limitTo8BitRange True, if values should be kept
	 * in range 0..255 to fit in a 1 byte value; if false, range goes up to 65535.
	 * @return The scaled quantization table.
	 */
	public static QuantizationTable scaleTable(byte id, byte[] baseTable, int scale, boolean limitTo8BitRange)
	{
		QuantizationTable table = new QuantizationTable();
		table.setId(id);
		// Precision is set to 0 (8-bit) here, and to 1 (16-bit) below once a value exceeds 255.
		table.setPrecision((byte)0);

		int[] tableValues = new int[64];
		for (int i = 0; i < 64; ++i)
		{
			// Percent scaling with rounding to nearest. For example, base 16 at scale 50 gives
			// (800 + 50) / 100 = 8.
			int value = (int)((((int)(baseTable[i] & 0xFF)) * scale + 50) / 100);
			// A zero entry is never stored, because coefficients are divided by these values.
			// Results of 0 or below become 1.
			if (value <= 0)
			{
				value = 1;
			}

			if (limitTo8BitRange)
			{
				if (value > 255)
				{
					value = 255;
				}
			}
			else if (value > 65535)
			{
				value = 65535;
			}
			if (value > 255)
			{
				table.setPrecision((byte)1);
			}

			tableValues[i] = value & 0xFFFF;
		}

		table.values = tableValues;

		return table;
	}

	/**
	 * Reads the quantization tables from a Jpeg segment.
	 * @param reader The reader.
	 * @return The quantization tables.
	 */
	public static QuantizationTable[] readTables(JpegStreamReader reader)
	{
		final List<QuantizationTable> tables = new List<QuantizationTable>();

		// Length of all the tables in this segment.
        int[] tmp = new int[] { 0 };
        reader.readUInt16(tmp);
        int remaining = (int)tmp[0];

		// Initial remaining calculation discounts the length field itself.
		remaining -= 2;
		// Each pass consumes one table: 65 bytes at 8-bit precision, 129 at 16-bit. For example, a
		// segment with two 8-bit tables has length 2 + 65 * 2 = 132.
		while (remaining > 0)
		{
			final QuantizationTable table = new QuantizationTable();

			tmp[0] = 0;
			reader.readUInt8(tmp);
            table.precisionAndId = (byte)tmp[0];
			remaining--;

			int[] tableValues = new int[64];
			// Any nonzero precision nibble is read as 16-bit entries.
			if (table.getPrecision() == 0)
			{
				for (int i = 0; i < 64; i++)
				{
					tmp[0] = 0;
					reader.readUInt8(tmp);
                    int value = (int)tmp[0];
					remaining--;

					// The i-th entry in the stream is placed at position ORDER[i] of values.
					tableValues[ZigZagOrder.ORDER[i]] = value & 0xFFFF;
				}
			}
			else
			{
				for (int i = 0; i < 64; i++)
				{
					tmp[0] = 0;
					reader.readUInt16(tmp);
                    int value = (int)tmp[0];
					remaining -= 2;

					tableValues[ZigZagOrder.ORDER[i]] = value & 0xFFFF;
				}
			}

			table.values = tableValues;
			tables.addItem(table);
		}

		return tables.toArray(new QuantizationTable[0]);
	}

	/**
	 * Writes the quantization tables to an output jpeg data writer.
	 * @param writer The writer.
	 * @param tables The tables to write.
	 */
	public static void writeTables(DataWriter writer, QuantizationTable[] tables)
	{
		// Marker.
		writer.writeByte((byte)0xFF);
		writer.writeByte((byte)0xDB);

		int lq = 2;
		for (QuantizationTable table : tables)
		{
			// One selector byte plus 64 entries of 1 or 2 bytes, giving 65 for precision 0 and 129
			// for precision 1. Precision is expected to be 0 or 1.
			lq += 65 + (64 * ((int)(table.getPrecision() & 0xFF)));
		}

		writer.writeShort(lq);

		for (QuantizationTable table : tables)
		{
			writer.writeByte(table.precisionAndId);
			int[] tableValues = table.values;

			if (table.getPrecision() == 0)
			{
				for (int i = 0; i < 64; i++)
				{
					// Uses the same ORDER mapping as readTables, so a table that was read writes
					// back in its stream order.
					writer.writeByte((byte)tableValues[ZigZagOrder.ORDER[i]]);
				}
			}
			else
			{
				for (int i = 0; i < 64; i++)
				{
					writer.writeShort((int)tableValues[ZigZagOrder.ORDER[i]]);
				}
			}
		}
	}

	/**
	 * Gets the precision (0 - 8 bits, 1 - 16 bits).
	 * @see #setPrecision(byte)
	 * @return The precision.
	 */
	public byte getPrecision()
	{
		// High nibble. For example, 0x13 gives precision 1, and getId gives 3.
		return (byte)((precisionAndId & 0xFF) >> 4);
	}
	
	/**
	 * Sets the precision (0 - 8 bits, 1 - 16 bits).
	 * @param value The precision.
	 */
	public void setPrecision(byte value)
	{
		precisionAndId = (byte)((precisionAndId & 0x0F) | (((int)(value & 0xFF)) << 4));
	}

	/**
	 * Gets the Id of the quantization table (0 - 3).
	 * @return The unique Id.
	 */
	public byte getId()
	{
		return (byte)((precisionAndId & 0xFF) & 0x0F);
	}
	
	/**
	 * Sets the unique table Id.
	 * @param value The unique table Id.
	 */
	private void setId(byte value)
	{
		precisionAndId = (byte)(((precisionAndId & 0xFF) & 0x0168) | (value & 0xFF));
	}

	/**
	 * Initializes a new instance of the Quantization Table.
	 */
	public QuantizationTable()
	{
	}

	/**
	 * Copies to the specified destination object.
	 *
	 * @param dest The destination object.
	 */
	public void copyTo(QuantizationTable dest)
	{
		dest.precisionAndId = this.precisionAndId;
		// The values array is shared by reference, so tables from duplicate() and Clone() alias
		// this table's values.
		dest.values = this.values;
	}

	/**
	 * Clones this instance.
	 *
	 * @return A copy of this object.
	 */
	public QuantizationTable duplicate()
	{
		QuantizationTable item = new QuantizationTable();
		copyTo(item);
		return item;
	}

	/**
	 * Determines whether this instance is equal to the specified object.
	 *
	 * @param other The other object.
	 * @return {@code true} If the specified object is equal to this instance; otherwise, {@code false}.
	 */
	private boolean isEqualTo(QuantizationTable other)
	{
		return (other.precisionAndId == this.precisionAndId) && (TypeUtils.valueEquals(other.values, this.values));
	}

	/**
	 * Determines whether this instance is equal to the specified object.
	 *
	 * @param obj The object to compare.
	 * @return {@code true} If this instance is equal to the specified object; otherwise, {@code false}.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof QuantizationTable))
		{
			return false;
		}
		return isEqualTo((QuantizationTable)obj);
	}

	/**
	 * Serves as a hash function for this type.
	 *
	 * @return A hash code for the current {@code Object}.
	 */
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * Creates a new object that is a copy of the current instance.
	 *
	 * @return A new object that is a copy of the current instance.
	 */
	@Override
	public Object Clone()
	{
		return duplicate();
	}

	/**
	 * Copy method copies current content to another object.
	 *
	 * @param other The other object.
	 */
	@Override
	public void CloneTo(Object other)
	{
		copyTo((QuantizationTable)other);
	}
}
