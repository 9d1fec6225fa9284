/*
 * Holds one JPEG quantization table; tableInfo packs the precision in its high nibble and the
 * table id in its low nibble. createScaled builds a table from a base table and a percentage.
 * readTables and writeTables parse and emit a DQT segment, mapping stream position j to
 * values[ZigZag.order[j]], so both use the same layout.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.imaging.jpeg3.JpegConstants;
import com.belvovio.signature.internal.core.port.imaging.internal.jpeg3.ZigZag;
import com.belvovio.signature.internal.core.port.imaging.system.collections.Generic.List;

public class JpegQuantTable
{
	public byte tableInfo;
	public int[] values = new int[JpegConstants.blockSize];
	
	public byte getPrecision()
	{
		return (byte)((tableInfo & 0xFF) >> 4);
	}
	
	public void setPrecision(byte value)
	{
		tableInfo = (byte)((tableInfo & 0x0F) | ((value & 0xFF) << 4));
	}
	
	public byte getId()
	{
		return (byte)(tableInfo & (byte)0xFF & (byte)0x0F);
	}
	
	public void setId(byte value)
	{
		tableInfo = (byte)((tableInfo & 0xFF) & 0xF0 | (value & 0xFF));
	}
	
	/**
	 * Rounds base × scaleFactor / 100 to the nearest integer, then clamps it to 1..32767, and to
	 * 255 when baseline is set. Any value above 255 switches precision to 1 (16-bit). Example:
	 * base 16 at scaleFactor 50 gives (800 + 50) / 100 = 8. qTable must hold at least blockSize
	 * entries, which are read as unsigned bytes.
	 */
	public static JpegQuantTable createScaled(byte id, byte[] qTable, int scaleFactor, boolean baseline)
	{
		JpegQuantTable table = new JpegQuantTable();
		table.setId(id);
		table.setPrecision((byte)0);
	
		for (int i = 0; i < JpegConstants.blockSize; i++)
		{
			int q = ((qTable[i] & 0xFF) * scaleFactor + 50) / 100;
			if (q <= 0)
			{
				q = 1;
			}
			if (q > 32767)
			{
				q = 32767;
			}
			if (baseline && q > 255)
			{
				q = 255;
			}
			if (q > 255)
			{
				table.setPrecision((byte)1);
			}
		
			table.values[i] = (short)q;
		}
	
		return table;
	}
	
	public static JpegQuantTable[] readTables(final BitReader reader)
	{
		List<JpegQuantTable> ret = new List<JpegQuantTable>();
		int[]refInt0 = new int[1];
		reader.readUInt16(refInt0);
		int len = refInt0[0];
		int ofs = 2;
		// The segment length includes its own two bytes, so ofs starts at 2. Each table adds one
		// info byte plus one or two bytes per value, depending on its precision.
		while (ofs < len)
		{
			JpegQuantTable table = new JpegQuantTable();
			int[]refInt1 = new int[1];
			reader.readByte(refInt1);
			table.tableInfo = (byte)refInt1[0];
			ofs++;
			for (int j = 0; j < JpegConstants.blockSize; j++)
			{
				int data;
				if ((table.getPrecision() & 0xFF) == 0)
				{
					int[]refInt2 = new int[1];
					reader.readByte(refInt2);
					data = refInt2[0];
					ofs++;
				}
				else
				{
					int[]refInt3 = new int[1];
					reader.readUInt16(refInt3);
					data = refInt3[0];
					ofs += 2;
				}
			
				table.values[ZigZag.order[j]] = data & 0xFFFF;
			}
		
			ret.addItem(table);
		}
	
		return ((JpegQuantTable[]) ret.toArray(new JpegQuantTable[0]));
	}
	
	static void writeTables(final JpegWriter writer, JpegQuantTable[] tables)
	{
		writer.writeByte((byte)0xFF);
		writer.writeByte((byte)0xDB);
	
		int length = 2;
		for (JpegQuantTable entry : tables)
		{
			// Each table adds 65 bytes, plus blockSize more when its precision is 1. Example: two
			// 8-bit tables give 2 + 65 + 65 = 132.
			length = (65 + JpegConstants.blockSize * (entry.getPrecision() & 0xFF) + (length & 0xFFFF)) & 0xFFFF;
		}
	
		writer.writeUInt16(length);
	
		for (JpegQuantTable entry : tables)
		{
			writer.writeByte(entry.tableInfo);
			for (int j = 0; j < JpegConstants.blockSize; j++)
			{
				if ((entry.getPrecision() & 0xFF) == 0)
				{
					writer.writeByte((byte)(entry.values[ZigZag.order[j]] & 0xFF));
				}
				else
				{
					writer.writeUInt16(entry.values[ZigZag.order[j]]);
				}
			}
		}
	}
}
