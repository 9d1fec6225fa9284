/*
 * Builds readable Canon maker notes from three tags of the inherited dictionary: tag 1 holds
 * camera settings, tag 4 focus and exposure data, and tag 2 the focal length. getMakerNotes
 * fetches each tag with tryGetTag and hands it to the public static decoders, each of which reads
 * one fixed offset of the tag's value array. A missing tag drops only its own notes. Most decoders
 * mask entries with 0xFFFF so they read as unsigned 16-bit, turning a stored -1 into 65535.
 */
package com.belvovio.signature.internal.c.a.i.internal.makernotedecoders;

import com.belvovio.signature.internal.c.a.i.exif.MakerNote;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.tifftagtypes.TiffShortType;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class CanonMakerNoteDecoder extends MakerNoteDecoder
{
	public CanonMakerNoteDecoder(TiffDataType[] tagsList)
	{
		super(tagsList);
	}

	// Tag ids of the Canon maker note and offsets into their value arrays

	private static final int CAMERA_SETTINGS_INDEX = 1;

	private static final int FOCAL_LENGTH_INDEX = 2;

	private static final int FOCUS_INFO_INDEX = 4;

	private static final int SHOT_INFO_INDEX = 4;

	private static final int ISO_INDEX = 16;

	private static final int METERING_MODE_INDEX = 17;

	private static final int APERTURE_INDEX = 26;

	private static final int FOCUS_UPPER_INDEX = 19;

	private static final int FOCUS_LOWER_INDEX = 20;

	private static final int FNUMBER_INDEX = 35;

	private static final int EXPOSURE_TIME_INDEX = 22;

	private static final int FLASH_INDEX = 1;

	@Override
	public MakerNote[] getMakerNotes()
	{
		List<MakerNote> notes = new List<MakerNote>();

		// One-element array reused as the out parameter of all three tryGetTag calls, so each
		// result is copied into a local before the next lookup overwrites it.
		TiffShortType[] tag = new TiffShortType[] {null};

		TiffShortType cameraSettings = null;

		if (tryGetTag(CAMERA_SETTINGS_INDEX, tag))
		{
			cameraSettings = tag[0];

			notes.addItem(MakerNote.create("Camera ISO", getIsoSpeed(cameraSettings)));
			notes.addItem(MakerNote.create("Metering Mode", getMeteringMode(cameraSettings)));

			notes.addItem(MakerNote.create("Max Aperture", DoubleHashes.toString(getMaxAperture(cameraSettings))));
			notes.addItem(MakerNote.create("Display Aperture", DoubleHashes.toString(getApertureValue(cameraSettings))));

			notes.addItem(MakerNote.create("Flash Mode", getFlashMode(cameraSettings)));

		}

		TiffShortType focusInfo = null;

		if (tryGetTag(FOCUS_INFO_INDEX, tag))
		{
			focusInfo = tag[0];

			notes.addItem(MakerNote.create("Focus Distance Upper", DoubleHashes.toString(getFocusDistanceUpper(focusInfo))));
			notes.addItem(MakerNote.create("Focus Distance Lower", DoubleHashes.toString(getFocusDistanceLower(focusInfo))));

			notes.addItem(MakerNote.create("Exposure Time", getExposureTime(focusInfo)));
		}

		TiffShortType focalInfo = null;

		if (tryGetTag(FOCAL_LENGTH_INDEX, tag))
		{
			focalInfo = tag[0];

			notes.addItem(MakerNote.create("Focal Length", DoubleHashes.toString(getFocalLength(focalInfo))));
		}

		return notes.toArray(new MakerNote[0]);
	}

	public static String getFlashMode(TiffShortType cameraSettings)
	{
		// Offset 4 holds the flash mode; a value such as 0x0200 (512) is reduced to its high byte
		// 2 and reads as On.
		int value = cameraSettings.getValues()[4];

		// Values of 256 and above keep the mode in the high byte
		if ((value & 0xFFFF) >= 256)
			value = ((value & 0xFFFF) / 256 & 0xFFFF);

		switch (value)
		{
			case 0:
				return "Off";
			case 1:
				return "Auto";
			case 2:
				return "On";
			case 3:
				return "Red-Eye reduction";
			case 4:
				return "Slow Sync";
			case 5:
				return "Red-Eye reduction+Auto";
			case 6:
				return "Red-Eye reduction+On";
			case 16:
				return "External Flash";
			default:
				// Unlisted codes give an empty description rather than failing.
				return StringFormatter.EMPTY;
		}
	}

	public static String getIsoSpeed(TiffShortType cameraSettings)
	{
		int value = cameraSettings.getValues()[ISO_INDEX];

		// Codes 16 to 20 map to ISO 50 through 800, doubling each step; for example 17 gives 100,
		// and any other code gives "0".
		switch (value)
		{
			case 16:
				return "50";
			case 17:
				return "100";
			case 18:
				return "200";
			case 19:
				return "400";
			case 20:
				return "800";
			default:
				return "0";
		}
	}

	public static String getMeteringMode(TiffShortType cameraSettings)
	{
		int value = cameraSettings.getValues()[METERING_MODE_INDEX];

		// Values of 256 and above keep the mode in the high byte
		if ((value & 0xFFFF) >= 256)
			value = (((value & 0xFFFF) / 256) & 0xFFFF);

		// As with flash mode, 0x0300 is first reduced to 3 and reads as Evaluative; unknown codes
		// give an empty string.
		switch (value)
		{
			case 0:
				return "Default";
			case 1:
				return "Spot";
			case 2:
				return "Average";
			case 3:
				return "Evaluative";
			case 4:
				return "Partial";
			case 5:
				return "Center-weighted Average";
			default:
				return StringFormatter.EMPTY;
		}
	}

	public static double getMaxAperture(TiffShortType cameraSettings)
	{
		// For example, a raw value of 128 gives 2 ^ 2 = 4.0, and 64 gives 2.0.
		int value = cameraSettings.getValues()[APERTURE_INDEX];

		// 2 ^ (value / 64), rounded to one decimal
		return MathUtils.round(MathUtils.exp(((value & 0xFFFF) / 32d) * MathUtils.log(2d) * 0.5), 1);
	}

	public static double getApertureValue(TiffShortType cameraSettings)
	{
		// Offset 35 holds the aperture times ten: 56 gives 5.6, and 0x3800 is first cut to its
		// high byte 56, also giving 5.6.
		int value = cameraSettings.getValues()[FNUMBER_INDEX];

		// Values of 256 and above keep the number in the high byte
		if ((value & 0xFFFF) >= 256)
			value = (((value & 0xFFFF) / 256) & 0xFFFF);

		return (value & 0xFFFF) / 10d;
	}

	public static double getFocusDistanceUpper(TiffShortType focusInfo)
	{
		// The raw distance is in hundredths, so 250 reads as 2.5; the lower distance at offset 20
		// works the same way.
		return (focusInfo.getValues()[FOCUS_UPPER_INDEX] & 0xFFFF) / 100d;
	}

	public static double getFocusDistanceLower(TiffShortType focusInfo)
	{
		return (focusInfo.getValues()[FOCUS_LOWER_INDEX] & 0xFFFF) / 100d;
	}

	public static String getExposureTime(TiffShortType focusInfo)
	{
		int value = focusInfo.getValues()[EXPOSURE_TIME_INDEX];

		// res = 2 ^ (-value / 32); for example 160 gives 1/32, printed as 1/ followed by the
		// rounded reciprocal 32, and 0 gives res 1, which takes the reciprocal path as 1/1.
		double res = MathUtils.exp(-((value & 0xFFFF) / 32d) * MathUtils.log(2d));

		if (res > 1)
			return DoubleHashes.toString(res);

		res = 1 / res;

		res = MathUtils.round(res);

		return StringFormatter.format("1/{0}", new Object[] {res});
	}

	public static double getFocalLength(TiffShortType focalInfo)
	{
		// Reads offset 1 of the focal tag in units of 1/32, so 1600 gives 50.0.
		int value = focalInfo.getValues()[CAMERA_SETTINGS_INDEX];

		return (value & 0xFFFF) / 32d;

	}
}
