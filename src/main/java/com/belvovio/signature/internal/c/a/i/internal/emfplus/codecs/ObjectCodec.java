/*
 * Decodes and encodes EMF+ object records, where object type 1 to 9 picks a brush, pen, path,
 * region, image, font, string format, image attributes or custom line cap codec, and type 0 or any
 * other value throws EmfException. On reading, the sizes come from the record header, with an
 * extra int for continuable records, and the stream is then placed at the object's end and aligned
 * to 4 bytes. A continuable object is kept in the context's object table under its slot while the
 * context still lists the current object id. Writing dispatches the same way and pads the output
 * to 4 bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBrush;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomLineCap;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusFont;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusGraphicsObjectType;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusImage;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusImageAttributes;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPath;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPen;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusRegion;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusStringFormat;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusObject;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.BrushCodec;
import com.belvovio.signature.internal.emfplus.codec.CustomLineCapCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.FontCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.ImageAttributesCodec;
import com.belvovio.signature.internal.emfplus.codec.ImageObjectCodec;
import com.belvovio.signature.internal.emfplus.codec.PathCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.PenCodec;
import com.belvovio.signature.internal.emfplus.codec.RegionCodec;
import com.belvovio.signature.internal.emfplus.codec.StringFormatCodec;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ObjectCodec extends EmfPlusRecordCodec
{
	@Override
	public boolean decode(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context)
	{
		EmfPlusObject result = new EmfPlusObject(record[0]);

		// Holds a previously stored partial object for this slot, or null; only the image case
		// reads it.
		EmfPlusGraphicsObjectType cachedDecodedObject = null;
		final IntKeyDictionary objectTable = context.getObjectTable();
		int totalSize = 0, dataSize = 0;
		if (result.isContinuable())
		{
			// a continued object carries its total size first, followed by the size of this part
			result.setTotalObjectSize(result.getDataSize());
			// The header's size value becomes the total object size, and totalSize is that value
			// minus 4, so 1004 gives 1000; totalSize later bounds both the read and the skip.
			totalSize = result.getTotalObjectSize() - 4;
			result.setDataSize(reader.readInt());
			dataSize = result.getDataSize();
			// The slot id is the low 8 bits of the object flags, so flags 0x0203 give slot 3.
			int currentSlotId = result.getObjectFlags() & 255;
			if (objectTable.containsKey(currentSlotId))
			{
				cachedDecodedObject = (EmfPlusGraphicsObjectType)objectTable.getValue(currentSlotId);
			}
			else
			{
				// A slot with no stored part starts a new object, and its id is recorded for the
				// check made after decoding.
				context.setCurrentObjectId((short)currentSlotId);
			}
		}
		else
		{
			// Without continuation, both sizes equal the record's data size.
			totalSize = dataSize = result.getDataSize();
		}
		final Stream stream = reader.getStream();
		// Marks where the object data starts, so the code can measure how far the codec read and
		// then place the stream at the object's end.
		final long beginPosition = stream.getPosition();
		EmfPlusGraphicsObjectType decodedObject;
		switch (result.getObjectType())
		{
			case 0:
			{
				throw new EmfException("The object is invalid.");
			}
			case 1:
			{
				// Brush and pen codecs get the size of this part, while path and region get
				// totalSize. The image codec gets both sizes, the stored partial object (possibly
				// null) and the context.
				decodedObject = BrushCodec.readBrush(dataSize, reader);
				break;
			}
			case 2:
			{
				decodedObject = PenCodec.readPen(dataSize, reader);
				break;
			}
			case 3:
			{
				decodedObject = PathCodec.readPath(reader, false, totalSize);
				break;
			}
			case 4:
			{
				decodedObject = RegionCodec.readRegion(reader, totalSize);
				break;
			}
			case 5:
			{
				decodedObject = ImageObjectCodec.read((EmfPlusImage)cachedDecodedObject, totalSize, dataSize, reader, context);
				break;
			}
			case 6:
			{
				decodedObject = FontCodec.read(reader);
				break;
			}
			case 7:
			{
				decodedObject = StringFormatCodec.readStringFormat(reader);
				break;
			}
			case 8:
			{
				decodedObject = ImageAttributesCodec.read(reader);
				break;
			}
			case 9:
			{
				decodedObject = CustomLineCapCodec.read(reader);
				break;
			}
			default:
			{
				throw new EmfException(StringFormatter.concatStrings(new String[] {"Unknown object type: ", String.valueOf(result.getObjectType())}));
			}

		}

		int actualSize = (int)(stream.getPosition() - beginPosition);
		// The stream is set to start plus totalSize whatever the codec consumed, so unread
		// trailing bytes are skipped; with start 100, totalSize 40 and 36 bytes read, it ends at
		// 140. If the codec read too far, this moves the stream back before the exception is
		// thrown.
		stream.setPosition(beginPosition + totalSize);
		if (actualSize > totalSize)
		{
			throw new EmfException("Stream position is out of object bounds.");
		}
		// records are aligned to 4 bytes
		int aligned = (int)(stream.getPosition() % 4);
		if (aligned > 0)
		{
			stream.seek(4 - aligned, 1);
		}
		result.setObjectData(decodedObject);

		record[0] = result;

		// While the current object id is still among the context's object identifiers, the partial
		// result is stored under its slot and false is returned. Otherwise the slot is cleared,
		// the current id is reset to -1 and true is returned.
		if (result.isContinuable())
		{
			// keep the partial object until its last part has been read
			if (context.getObjectIdentifiers().containsKey(context.getCurrentObjectId()))
			{
				objectTable.setValue(result.getObjectFlags() & 255, decodedObject);

				return false;
			}
			objectTable.remove(result.getObjectFlags() & 255);
			context.setCurrentObjectId((short)-1);
		}
		return true;
	}

	@Override
	public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context)
	{
		final long beginPosition = writer.getBaseStream().getPosition();
		EmfPlusObject rec = TypeHelper.<EmfPlusObject>cast(record, EmfPlusObject.class);
		// The continuable flag is cleared, and the whole object is written by the one codec call
		// below.
		rec.setContinuable(false);
		switch (rec.getObjectType())
		{
			case 0:
			{
				throw new EmfException("The object is invalid.");
			}
			case 1:
			{
				// Brush, pen and image writers also receive the write context, while the others
				// write from the object alone; path uses the same false flag as on reading.
				BrushCodec.writeBrush(TypeHelper.<EmfPlusBrush>cast(rec.getObjectData(), EmfPlusBrush.class), writer, context);
				break;
			}
			case 2:
			{
				PenCodec.writePen(TypeHelper.<EmfPlusPen>cast(rec.getObjectData(), EmfPlusPen.class), writer, context);
				break;
			}
			case 3:
			{
				PathCodec.writePath(TypeHelper.<EmfPlusPath>cast(rec.getObjectData(), EmfPlusPath.class), writer, false);
				break;
			}
			case 4:
			{
				RegionCodec.writeRegion(TypeHelper.<EmfPlusRegion>cast(rec.getObjectData(), EmfPlusRegion.class), writer);
				break;
			}
			case 5:
			{
				ImageObjectCodec.write(TypeHelper.<EmfPlusImage>cast(rec.getObjectData(), EmfPlusImage.class), writer, context);
				break;
			}
			case 6:
			{
				FontCodec.write(TypeHelper.<EmfPlusFont>cast(rec.getObjectData(), EmfPlusFont.class), writer);
				break;
			}
			case 7:
			{
				StringFormatCodec.writeStringFormat(TypeHelper.<EmfPlusStringFormat>cast(rec.getObjectData(), EmfPlusStringFormat.class), writer);
				break;
			}
			case 8:
			{
				ImageAttributesCodec.write(TypeHelper.<EmfPlusImageAttributes>cast(rec.getObjectData(), EmfPlusImageAttributes.class), writer);
				break;
			}
			case 9:
			{
				CustomLineCapCodec.write(TypeHelper.<EmfPlusCustomLineCap>cast(rec.getObjectData(), EmfPlusCustomLineCap.class), writer);
				break;
			}
			default:
			{
				throw new EmfException(StringFormatter.concatStrings(new String[] {"Unknown object type: ", String.valueOf(rec.getObjectType())}));
			}

		}

		// pad the written object to a 4-byte boundary
		final int writtenBytes = (int)(writer.getBaseStream().getPosition() - beginPosition) % 4;
		// For example, 13 bytes written leave a remainder of 1, so 3 zero bytes follow and the
		// total becomes 16; a multiple of 4 adds nothing.
		if (writtenBytes != 0)
		{
			writer.write(new byte[4 - writtenBytes]);
		}
	}
}
