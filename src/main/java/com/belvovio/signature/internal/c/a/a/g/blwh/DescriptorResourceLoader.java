/*
 * Recognizes one kind of embedded resource and parses it as a versioned descriptor into a
 * BrightnessContrastResource. The value is first read raw only to learn its extent. The method
 * then seeks back to the value start to check the version and to read a name, a class identifier
 * and a counted list of keyed resources. A last seek puts the position at the end of the value.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.thirdparty.imaging.core.system.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BrightnessContrastResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class DescriptorResourceLoader implements Decoder
{
	@Override
	public final boolean canDecode(StreamSlice dataStream, int tag)
	{
		boolean retVal = false;
		// Header: signature followed by the resource key
		byte[] klvHeader = new byte[8];
		if (dataStream.read(klvHeader) == 8)
		{
			if (ByteConverter.readInt(klvHeader, 0) == 943868237 && 1130841444 == ByteConverter.readInt(klvHeader, 4))
			{
				retVal = true;
			}
		}

		return retVal;
	}

	@Override
	public final SignatureRecord readEmbeddedResource(StreamSlice metadataAtom, int tag)
	{
		// Jump into KLV value
		metadataAtom.seek(8, 0);

		// Read length
		byte[] valueLen = TiffStrings.readBytes(metadataAtom, 4);
		// Unlike the shape loader, the length field here is a single 4-byte int at offsets 8–11,
		// so the value starts at offset 12 and realPos is 12.
		int klvValueLen = ByteConverter.readInt(valueLen, 0);
		long realPos = metadataAtom.getPosition();

		// These raw bytes are used only for their length in the final seek; the descriptor itself
		// is built from the parsed fields.
		byte[] testData = TiffStrings.readBytes(metadataAtom, klvValueLen);

		// Rewind back to read actual data
		metadataAtom.seek(12, 0);

		// Actual reading
		byte[] versionBytes = TiffStrings.readBytes(metadataAtom, 4);
		// Any version other than 0x10 throws FormatException with nothing parsed.
		if (ByteConverter.readInt(versionBytes, 0) != 0x10)
		{
			throw new FormatException("Wrong descriptor version specified for CgEd resource");
		}
		
		BrightnessContrastResource descriptor = new BrightnessContrastResource();
		// The one-element arrays serve as out parameters that readDescriptorItems fills in.
		String[] name = {null};
		ClassIdentifier[] classId = {null};
		BrightnessContrastResource[] descriptorRef = {descriptor};
		readDescriptorItems(metadataAtom, name, classId, descriptorRef);
		descriptor = descriptorRef[0];

		// Rewind dataStream back to correct position
		metadataAtom.seek(realPos + testData.length, 0);

		return descriptor;
	}

	/**
	 * Parses the descriptor body in a fixed order: UTF-16 name, length-prefixed class identifier,
	 * 4-byte count, then count keyed resources. Each keyed resource is put into the descriptor
	 * through putResource.
	 */
	private static void readDescriptorItems(StreamSlice metadataAtom, String[] nameRef, ClassIdentifier[] classIdRef, BrightnessContrastResource[] descriptorRef)
	{
		// Name
		String name = TiffStrings.readSwappedUtf16String(metadataAtom);
		nameRef[0] = name;

		// Class identifier
		ClassIdentifier classId = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(metadataAtom));
		classIdRef[0] = classId;

		// Load items number
		byte[] itemsCount_bytes = TiffStrings.readBytes(metadataAtom, 4);
		int count = (int) ByteConverter.readInt(itemsCount_bytes, 0);
		// A count of zero or less adds nothing.
		for (int i = 0; i < count; i++)
		{
			KeyedResource key = ResourceReader.readFormat(metadataAtom.getBaseStream());
			descriptorRef[0].putResource(key);
		}
	}
}
