/*
 * One JPEG table as read from and written to the 0xFF 0xDB segment: a header byte and an array of
 * CodecLimits.SizeLimit values. The header byte holds a precision flag in the high nibble and a
 * table index in the low nibble. readLayers and writeLayers go between the zig-zag stream order
 * and the natural order used in values. createScaled builds a table from base bytes scaled by a
 * percentage.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;
import com.belvovio.signature.internal.imaging.codecs.shared.internal.jpegbase.ZigZagOrder;

public class Layer
{
	/**
	 * For example, 0x13 means precision 1 (16-bit values) and table index 3.
	 */
	public byte componentId;
	public byte getPrecision()
	{
		return (byte)((componentId & 0xFF) >> 4);//high nibble
	}
	public void setPrecision(byte value)
	{
		// Keeps the low nibble and replaces the high one with the new value.
		componentId = (byte)(componentId & (byte)0xFF & 0x0F | (value & (byte)0xFF) << 4);
	}

	public byte getTableIndex()
	{
		return (byte)(componentId & (byte)0xFF & 0x0F);//low nibble
	}
	public void setTableIndex(byte value)
	{
		componentId = (byte)(componentId & (byte)0xFF & 0xF0 | value & (byte)0xFF);
	}

	public int[] values;

	public Layer()
	{
		values = new int[CodecLimits.SizeLimit];
	}

	/**
	 * Each value is rounded to scale percent, then clamped to 1..32767. With formatted444 it is
	 * also capped at 255. Any value left above 255 switches the table to 16-bit precision.
	 */
	public static Layer createScaled(byte index, byte[] sourceValues, int scale, boolean formatted444)
	{
		final Layer layer = new Layer();
		layer.setTableIndex(index);
		layer.setPrecision((byte)0);

		for (int i = 0; i < CodecLimits.SizeLimit; i++)
		{
			// The +50 rounds to nearest: base 16 at scale 50 gives (800+50)/100 = 8. Base 255 at
			// scale 200 gives 510, which becomes 255 with formatted444 and otherwise makes the
			// table 16-bit.
			final int q = (((sourceValues[i] & 0xFF) * scale + 50) / 100);
			final int qq = q <= 0 ? 1 : q;
			final int qqq = qq > 32767 ? 32767 : qq;
			layer.values[i] = formatted444 && qqq > 255 ? 255 : qqq & 0xFFFF;
			if (layer.values[i] > 255)
			{
				layer.setPrecision((byte)1);
			}
		}

		return layer;
	}

	/**
	 * The segment length includes its own two bytes, so the loop keeps reading tables until the
	 * byte count reaches that length. Each table's precision nibble decides whether its values are
	 * 1 or 2 bytes wide.
	 */
	public static Layer[] readLayers(JpegEntropyReader reader)
	{
		final GenericList<Layer> layers = new GenericList<Layer>();

		int bytesRead = 0;
		int[] value1 = {0};
		reader.readUint16(value1);
		int length = value1[0];
		bytesRead += 2;

		while (bytesRead < length)
		{
			final Layer q = new Layer();

			int[] value0 = {0};
			reader.readByte(value0);
			q.componentId = (byte)value0[0];
			bytesRead += 1;

			for (int i = 0; i < CodecLimits.SizeLimit; i++)
			{
				int value2;
				if ((q.getPrecision() & (byte)0xFF) == 0)
				{
					int[] read = {0};
					reader.readByte(read);
					value2 = read[0];
					bytesRead += 1;
				}
				else
				{
					int[] read = {0};
					reader.readUint16(read);
					value2 = read[0];
					bytesRead += 2;
				}

				// Values arrive in zig-zag order and are stored at ZigZagOrder.INDEX[i], which
				// puts them back in natural order.
				q.values[ZigZagOrder.INDEX[i]] = value2 & 0xFFFF;
			}

			layers.append(q);
		}

		final Layer[] result = (Layer[]) layers.toArray(new Layer[]{});
		return result;
	}

	static void writeLayers(JpegStreamWriter writer, Layer[] layers)
	{
		writer.writeByte((byte)0xFF);
		writer.writeByte((byte)0xDB);
		// The length starts at 2 for the length field itself. Each table adds 65, plus SizeLimit
		// more when its precision is 1. For example, two 8-bit tables give 2+65+65 = 132.
		int value = 2;
		for (final Layer q : layers)
		{
			value = 65 + CodecLimits.SizeLimit * (q.getPrecision() & 0xFF) + (value & 0xFFFF) & 0xFFFF;
		}
		writer.writeUint16(value);

		for (final Layer q : layers)
		{
			byte value0 = q.componentId;
			writer.writeByte(value0);

			for (int i = 0; i < CodecLimits.SizeLimit; i++)
			{
				// An 8-bit table writes only the low byte of each value, and a 16-bit table writes
				// a full uint16. Both read in ZigZagOrder.INDEX order so the stream keeps zig-zag
				// order.
				if ((q.getPrecision() & (byte)0xFF) == 0)
				{
					int value1 = q.values[ZigZagOrder.INDEX[i]];
					byte non_inter_byte0 = (byte)value1;
					value1 = non_inter_byte0;
					byte value0_ = (byte)value1;
					writer.writeByte(value0_);
				}
				else
				{
					int value1 = q.values[ZigZagOrder.INDEX[i]];
					int non_inter_byte1 = value1;
					value1 = non_inter_byte1;
					writer.writeUint16(value1);
				}
			}
		}
	}
}
