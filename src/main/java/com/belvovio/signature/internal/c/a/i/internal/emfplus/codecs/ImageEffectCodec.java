/*
 * Reads an EMF+ serializable object that carries an image effect: a 16-byte GUID, a buffer size
 * and a buffer whose layout depends on the GUID. The size is checked against the bytes left in the
 * stream before the buffer is copied out. The copy is then parsed through its own reader, so
 * effect codecs never move the main stream. The GUID's position in imageEffectGuids picks one of
 * eleven effect codecs, and an unlisted GUID throws EmfException.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.imageformats.EmfException;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.dtyp.commondatastructures.GuidPacketRepresentation;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusImageEffectsObjectType;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusSerializableObject;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.BlurEffectCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.BrightnessContrastEffectCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.ColorBalanceEffectCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.ColorCurveEffectCodec;
import com.belvovio.signature.internal.emfplus.codec.ColorMatrixEffectCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.HueSaturationEffectCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.LevelsEffectCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.RedEyeEffectCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.SharpenEffectCodec;
import com.belvovio.signature.internal.emfplus.codec.TintEffectCodec;
import com.belvovio.signature.internal.core.graphics.imaging.internal.objectcodecs.TransformEffectCodec;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ImageEffectCodec extends EmfPlusRecordCodec
{
	/**
	 * Position in this list is the switch case that decode uses: index 0 goes to BlurEffectCodec
	 * and index 10 to TintEffectCodec. Reordering or inserting entries therefore changes which
	 * codec reads each effect. Lookup is by the value of the GUID's toString.
	 */
	public static final StringIndexMap imageEffectGuids = new StringIndexMap("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}", "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}", "{537E597D-251E-48DA-9664-29CA496B70F8}", "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}", "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}", "{718F2615-7933-40E3-A511-5F68FE14DD74}", "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}", "{99C354EC-2A31-4F3A-8C34-17A803B33A25}", "{74D29D05-69A4-4266-9549-3CC52836B632}", "{63CBF3EE-C526-402C-8F71-62C540BF5142}", "{1077AF00-2848-4441-9489-44AD4C2D7A2C}");

	@Override
	public boolean decode(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context)
	{
		EmfPlusSerializableObject result = new EmfPlusSerializableObject(record[0]);
		// Java evaluates arguments left to right, so the GUID is read as an int, two unsigned
		// 16-bit values and 8 bytes, 16 bytes in stream order.
		result.setObjectGuid(new GuidPacketRepresentation(reader.readInt(), reader.readUInt16(), reader.readUInt16(), reader.readBytes8()));
		result.setBufferSize(reader.readInt());
		final Stream stream = reader.getStream();
		final int bufferSize = result.getBufferSize();
		// Rejects a negative size or one larger than what remains: at position 480 in a 500-byte
		// stream only 20 bytes are left, so a size of 24 throws before any buffer is read.
		if (bufferSize < 0 || bufferSize > stream.getLength() - stream.getPosition())
		{
			throw new EmfException(StringFormatter.concatStrings(new String[] {"Invalid buffer size: ", String.valueOf(bufferSize)}));
		}
		result.setBuffer(reader.readBytes(bufferSize));

		// A separate reader over the copied buffer limits the effect codec to these bytes; the
		// main reader already sits just past the buffer.
		final BinaryReader bufferReader = new BinaryReader(new MemoryStream(result.getBuffer()));

		EmfPlusImageEffectsObjectType decodedObject;
		try
		{
			switch (imageEffectGuids.indexOf(result.getObjectGuid().toString()))
			{
				case 0:
				{
					decodedObject = BlurEffectCodec.read(bufferReader);
					break;
				}
				case 1:
				{
					decodedObject = SharpenEffectCodec.read(bufferReader);
					break;
				}
				case 2:
				{
					decodedObject = BrightnessContrastEffectCodec.read(bufferReader);
					break;
				}
				case 3:
				{
					decodedObject = ColorBalanceEffectCodec.read(bufferReader);
					break;
				}
				case 4:
				{
					decodedObject = ColorCurveEffectCodec.read(bufferReader);
					break;
				}
				case 5:
				{
					decodedObject = ColorMatrixEffectCodec.read(bufferReader);
					break;
				}
				case 6:
				{
					decodedObject = HueSaturationEffectCodec.read(bufferReader);
					break;
				}
				case 7:
				{
					decodedObject = LevelsEffectCodec.read(bufferReader);
					break;
				}
				case 8:
				{
					decodedObject = RedEyeEffectCodec.read(bufferReader);
					break;
				}
				case 9:
				{
					decodedObject = TransformEffectCodec.read(bufferReader);
					break;
				}
				case 10:
				{
					decodedObject = TintEffectCodec.read(bufferReader);
					break;
				}
				// Any index outside 0 to 10 lands here, and the finally block still closes the
				// buffer reader before the exception leaves.
				default:
				{
					throw new EmfException(StringFormatter.concatObjects(new Object[] {"Unknown ObjectGuid: ", result.getObjectGuid()}));
				}

			}

		}
		finally
		{
			bufferReader.close();
		}
		// decodedObject is always assigned at this point, because every path through the switch
		// either sets it or throws.
		result.setImageEffect(decodedObject);

		record[0] = result;

		return true;
	}
}
