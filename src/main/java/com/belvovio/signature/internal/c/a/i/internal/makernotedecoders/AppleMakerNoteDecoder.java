/*
 * Turns the inherited tag dictionary into named, readable maker notes for a fixed set of Apple tag
 * ids. getMakerNotes walks every stored tag and passes it to buildNote. buildNote looks the id up
 * in tagNames, then formats the value by a per-id rule. Tags with no name or no rule yield null
 * and are left out. tagNames is filled once per instance in the constructor and only read
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.makernotedecoders;

import com.belvovio.signature.internal.c.a.i.exif.MakerNote;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffSRational;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.tifftagtypes.TiffSRationalType;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.array.FunctionDelegate;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class AppleMakerNoteDecoder extends MakerNoteDecoder
{
	/**
	 * Maps tag id to display name; an id absent here is never decoded, whatever its value.
	 */
	private final IntKeyDictionary<String> tagNames = new IntKeyDictionary<String>();

	public AppleMakerNoteDecoder(TiffDataType[] tagsList)
	{
		super(tagsList);

		tagNames.add(0x0003, "Run-time");
		tagNames.add(0x0008, "Acceleration vector");
		tagNames.add(0x000A, "HDR image type");
		tagNames.add(0x000B, "Burst UUID");
		tagNames.add(0x000C, "Focus distance range");
		tagNames.add(0x0011, "Media group UUID");
		tagNames.add(0x0015, "Image unique ID");
	}

	@Override
	public MakerNote[] getMakerNotes()
	{
		List<MakerNote> notes = new List<MakerNote>();

		for (IntKeyDictionary.Entry entry : tagsById)
		{
			// Only the low 16 bits of the key are kept, so a key of 0x10008 is treated as tag
			// 0x0008.
			int tagId = (int)(entry.getKey() & 0xFFFF);
			TiffDataType data = (TiffDataType)entry.getValue();
				MakerNote note = buildNote(tagId, data);
			// buildNote returns null for unnamed or unhandled ids, and only results passing the
			// MakerNote check reach the list.
			if (TypeHelper.is(note, MakerNote.class))
				notes.addItem(note);
		}
		return notes.toArray(new MakerNote[0]);
	}

	private MakerNote buildNote(int tagId, TiffDataType tag)
	{
		String name = lookupTagName(tagId);
		if (StringFormatter.isNullOrEmpty(name))
			return null;

		String description;

		switch (tagId)
		{
			// Acceleration vector: the signed rationals are collected as floats, and the first
			// three are printed as X, Y and Z with five decimals each.
			case 0x0008:
				TiffSRationalType accelerationVector = TypeHelper.as(tag, TiffSRationalType.class);

				final SortedFloatList values = new SortedFloatList();

				BaseArray.forEach(accelerationVector.getValues(), new ActionDelegate2<TiffSRational>()
				{
					@Override
					public void invoke(TiffSRational originalArgument)
					{
						values.add(originalArgument.getValue());
					}
				});

				description = StringFormatter.format("X = {0:0.00000}, Y = {1:0.00000}, Z = {2:0.00000}",
						new Object[] {values.get(0), values.get(1), values.get(2)});
				break;
			case 0x000A:
				int hdrVal = TypeHelper.unbox(tag.getValue(), int.class).intValue();
				// Only the value 3 marks an HDR image; 0, 1 or any other number reads as the
				// original image.
				description = hdrVal == 3 ? "HDR image" : "Original image";
				break;
			case 0x000B:
			case 0x0011:
			case 0x0015:
                String tagValue = TypeHelper.as(tag.getValue(), String.class);
				// A null result from the string conversion is replaced with an empty string so
				// getBytes always receives a non-null argument.
				if (tagValue == null) {
				    tagValue = StringFormatter.EMPTY;
				}
				// Each byte of the value becomes one dash-separated part
				byte[] bytes = Encoding2.getEncoding("Latin1").getBytes(tagValue);
				// box turns the byte array into Byte objects so that convertAll can apply the
				// delegate to each element before join.
				description = StringFormatter.join("-",
						BaseArray.convertAll(String.class, BaseArray.box(bytes),
								new FunctionDelegate<Byte, String>()
								{
									@Override
									public String invoke(Byte x)
									{
										return ByteUtils.toString(x.byteValue());
									}
								}));

				break;
			case 0x000C:
				TiffSRationalType val2 = TypeHelper.as(tag, TiffSRationalType.class);
				// Focus distance range: the first two rationals are printed as first / second, so
				// the tag needs at least two values to avoid an index error.
				description = StringFormatter.format("{0} / {1}", new Object[] {val2.getValues()[0],
						val2.getValues()[1]});
				break;
			// Any other named id produces no note.
			default:
				return null;
		}
		return MakerNote.create(name, description);
	}

	private String lookupTagName(int tagId)
	{
		if (tagNames.containsKey(tagId))
		{
			return tagNames.getValue(tagId);
		}
		return null;
	}
}
