/*
 * Holds a hue/saturation adjustment as a version, a colorize flag, two sets of hue, saturation and
 * lightness values, and six color ranges. It is written as a fixed 100-byte block. An instance is
 * built either with defaults or from exactly 100 raw bytes. The hue, saturation and lightness
 * getters choose between the preset set and the plain set by the colorize flag. read writes the
 * fields back in the same order the byte-array constructor parses them.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.dh.b;
import com.belvovio.signature.internal.c.a.i.internal.he.I;

public class Hue2Resource extends AdjustmentLayerResource
{
	private short version;
	private boolean colorize;
	private short presetHue;
	private short presetSaturation;
	private short presetLightness;
	private short hue;
	private short saturation;
	private short lightness;
	private ColorRangeHsl[] colorRanges;

	public Hue2Resource()
	{
		// The default instance leaves all preset and plain values at zero; only the version,
		// colorize and the ranges are set.
		setData(new byte[100]);
		version = 2;
		colorize = false;
		// There are six default ranges, each shifted 60 degrees from the one before; the first
		// runs 315, 345, 15, 45, wrapping past 360.
		colorRanges = new ColorRangeHsl[]
				{
						new ColorRangeHsl()
						{
							{
								setHue1((short) 315);
								setHue2((short) 345);

								setHue3((short) 15);
								setHue4((short) 45);
							}
						},

						new ColorRangeHsl()
						{
							{
								setHue1((short) 15);
								setHue2((short) 45);

								setHue3((short) 75);
								setHue4((short) 105);
							}
						},

						new ColorRangeHsl()
						{
							{
								setHue1((short) 75);
								setHue2((short) 105);

								setHue3((short) 135);
								setHue4((short) 165);
							}
						},

						new ColorRangeHsl()
						{
							{
								setHue1((short) 135);
								setHue2((short) 165);

								setHue3((short) 195);
								setHue4((short) 225);
							}
						},

						new ColorRangeHsl()
						{
							{
								setHue1((short) 195);
								setHue2((short) 225);

								setHue3((short) 255);
								setHue4((short) 285);
							}
						},

						new ColorRangeHsl()
						{
							{
								setHue1((short) 255);
								setHue2((short) 285);

								setHue3((short) 315);
								setHue4((short) 345);
							}
						},
				};
	}

	public Hue2Resource(byte[] data)
	{
		// The layout is fixed at 16 header bytes plus six 14-byte ranges: 16 + 6 * 14 = 100.
		if (data.length != 100)
		{
			throw new PsdImageArgumentException("Invalid Hue2 Resource data");
		}

		// Header fields sit at even offsets 0 to 14, two bytes each.
		version = x.aq(data, 0);
		colorize = I.a(Short.valueOf(x.aq(data, 2)));
		presetHue = x.aq(data, 4);
		presetSaturation = x.aq(data, 6);
		presetLightness = x.aq(data, 8);
		hue = x.aq(data, 10);
		saturation = x.aq(data, 12);
		lightness = x.aq(data, 14);

		colorRanges = new ColorRangeHsl[6];
		for (int i = 0; i < colorRanges.length; i++)
		{
			byte[] rangeData = new byte[14];
			// Range i starts at 16 + i * 14; range 2, for example, copies bytes 44 to 57.
			System.arraycopy(data, 16 + i * rangeData.length, rangeData, 0, rangeData.length);
			colorRanges[i] = new ColorRangeHsl(rangeData);
		}
	}

	/**
	 <summary>
	 Colorize
	 </summary>
	 */
	public final boolean isColorize()
	{
		return colorize;
	}

	/**
	 <summary>
	 Hue
	 </summary>
	 */
	public final short getHue()
	{
		// With colorize on, the preset value is reported instead of the plain one; saturation and
		// lightness follow the same rule.
		if (colorize)
		{
			return presetHue;
		}
		return hue;
	}

	/**
	 <summary>
	 Saturation
	 </summary>
	 */
	public final short getSaturation()
	{
		if (colorize)
		{
			return presetSaturation;
		}
		return saturation;
	}

	/**
	 <summary>
	 Lightness
	 </summary>
	 */
	public final short getLightness()
	{
		if (colorize)
		{
			return presetLightness;
		}
		return lightness;
	}

	/**
	 <summary>
	 Color ranges.
	 </summary>
	 */
	public final ColorRangeHsl[] getColorRanges()
	{
		return colorRanges;
	}

	@Override
	public int getKey()
	{
		return 1752524082;
	}

	@Override
	public int getLength()
	{
		int length = 100;

		return b.am(length);
	}

	@Override
	public void read(StreamContainer writer, int options)
	{
		writeSignedHeader(writer);
		long dataStart = writer.getPosition();

		writer.write(x.f(version));
		short colorizeShort = I.d(Boolean.valueOf(colorize));
		// Colorize goes out as two bytes: the low byte of the converted short, followed by zero.
		writer.write(new byte[] { (byte) colorizeShort, 0 });
		writer.write(x.f(presetHue));
		writer.write(x.f(presetSaturation));
		writer.write(x.f(presetLightness));
		writer.write(x.f(hue));
		writer.write(x.f(saturation));
		writer.write(x.f(lightness));

		// Ranges follow the 16 header bytes in array order, matching the offsets the byte-array
		// constructor reads.
		for (ColorRangeHsl colorRange : getColorRanges())
		{
			colorRange.write(writer);
		}

		b.c(writer, dataStart);
	}
}
