/*
 * Builds a fixed 30-byte record that describes how an axis draws its tick marks and labels. The
 * constructor sets default bytes, and updateFrom overwrites some of them from an Axis. updateFrom
 * maps the major and minor tick-mark codes and the label-position code to bytes 0–2. When the
 * font's color is set, it writes the label font index and its RGB color. It then encodes rotation,
 * stacking, reading order and background mode as bit flags in bytes 24, 25 and 28 and as a value
 * in byte 3. A code that no switch lists leaves the earlier byte unchanged.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engines.office.cells.runtime.system.ByteConverter;
import com.belvovio.signature.internal.dateformat.util.SystemColors2;

class AxisTickLabelsRecord extends RecordBase
{
	/**
	 * Sets the defaults that updateFrom only partly overwrites; every byte not set here starts at
	 * zero.
	 */
	AxisTickLabelsRecord()
	{
		setRecordType(4126);
		setDataLength(30);
		data = new byte[30];
		data[26] = (byte)77;
		data[24] = (byte)35;
		data[0] = 1;
		data[2] = 1;
		data[3] = 1;
	}

	/**
	 * Updates the record from the axis settings.
	 */
	void updateFrom(Axis axis)
	{
		// Codes 0, 1, 2 and 3 map to 3, 1, 0 and 2; any other code keeps the constructor's 1 in
		// byte 0.
		switch (axis.getMajorTickMark())
		{
			case 0:
				data[0] = 3;
				break;
			case 1:
				data[0] = 1;
				break;
			case 2:
				data[0] = 0;
				break;
			case 3:
				data[0] = 2;
				break;
		}

		switch (axis.getMinorTickMark())
		{
			case 0:
				data[1] = 3;
				break;
			case 1:
				data[1] = 1;
				break;
			case 2:
				data[1] = 0;
				break;
			case 3:
				data[1] = 2;
				break;
		}

		switch (axis.getTickLabelPosition())
		{
			case 0:
				data[2] = 0x2;
				break;
			case 1:
				data[2] = 0x1;
				break;
			case 2:
				data[2] = 0x3;
				break;
			case 3:
				data[2] = 0x0;
				break;
		}

		TickLabels tickLabels = axis.getTickLabelsInternal();

		if (tickLabels != null)
		{
			Font font = tickLabels.getFontInternal();
			if (font != null)
			{
				boolean[] fontUsedByUser = new boolean[1];
				int fontIndex = font.getIndex(false, fontUsedByUser);
				boolean isSaveFont = fontUsedByUser[0];
				// A negative index or 0x7fff skips every font and color byte, so bytes 26–27 keep
				// their defaults.
				if (fontIndex >= 0 && fontIndex != 0x7fff)
				{
					if (!(fontIndex == 0x7ff7 || SystemColors2.isNullOrEmpty(font.getColor())))
					{
						// The two index bytes replace the default at offset 26, and byte 3 is
						// reset to 1.
						System.arraycopy(ByteConverter.getBytes(fontIndex), 0, data, 26, 2);
						data[3] = 1;

						data[4] = (byte)SystemColors2.getRed(font.getColor());
						data[5] = (byte)SystemColors2.getGreen(font.getColor());
						data[6] = (byte)SystemColors2.getBlue(font.getColor());

						// Clears bit 0 of byte 24, which the constructor's default sets.
						data[24] &= 0xfe;
					}
				}
			}


			// Only angles from -90 to 90, or 255, reach byte 28. A negative angle is stored as 90
			// minus the angle, so -30 becomes 120, and stacked labels store 0xff. Any other angle
			// leaves byte 28 as it was.
			if ((tickLabels.getRotationAngle() >= -90 && tickLabels.getRotationAngle() <= 90)
				|| tickLabels.getRotationAngle() == 255)
			{
				if (tickLabels.isStacked())
				{
					data[28] = (byte)0xff;
				}
				else
				{
					if (tickLabels.getRotationAngle() < 0)
					{
						data[28] =  (byte) (90 - tickLabels.getRotationAngle());
					}
					else
					{
						data[28] = (byte)tickLabels.getRotationAngle();
					}
				}
			}

			// Bits 2 and 3 of byte 24 carry the orientation. Stacked labels set bit 2, as angle
			// 255 does. Bit 5 is cleared in every case except angle 0 with automatic rotation.
			if (tickLabels.isStacked())
			{
				data[24] |= 0x04;
				data[24] &= 0xdF;
			}
			else
			{
				switch (tickLabels.getRotationAngle())
				{
					case -90:
						data[24] |= 0xc;
						data[24] &= 0xdF;
						break;

					case 90:
						data[24] |= 0x8;
						data[24] &= 0xdF;
						break;

					case 0:
					{
						data[24] &= 0xf3;
						if (!tickLabels.isAutomaticRotation())
							data[24] &= 0xdF; // reset bit 5
						
							break;
					}
					case 255:
						data[24] |= 0x04;
						data[24] &= 0xdF;
						break;

					default:
						data[24] &= 0xf3;
						data[24] &= 0xdF; // reset bit 5
						break;
				}
			}

			// These bits are only ever set, so a value written by an earlier call stays set.
			switch (tickLabels.getReadingOrder())
			{
				case 1:
					data[25] |= 0x40;
					break;

				case 2:
					data[25] |= 0x80;
					break;
			}

			// Both modes clear bit 1 of byte 24; mode 1 sets byte 3 to 2 and mode 2 sets it to 1.
			// Any other mode keeps the value from the font branch or the default.
			switch (tickLabels.getBackgroundMode())
			{
				case 1:
					data[24] &= 0xfd;
					data[3] = 2;
					break;

				case 2:
					data[24] &= 0xfd;
					data[3] = 1;
					break;
			}
		}
	}
}
