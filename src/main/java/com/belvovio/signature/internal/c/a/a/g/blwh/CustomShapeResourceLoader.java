/*
 * Recognizes one kind of embedded resource and parses it as a versioned descriptor into a
 * CustomShapeResource. It first captures the whole value as raw bytes. It then rewinds and parses
 * the same bytes as a version, a name, a class identifier and a counted list of keyed items. It
 * ends by seeking to the end of the value, so the caller's position does not depend on how far the
 * parse went.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.thirdparty.imaging.core.system.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.linkdata.CustomShapeResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class CustomShapeResourceLoader implements Decoder
{
	@Override
	public final boolean canDecode(StreamSlice dataStream, int tag)
	{
		boolean retVal = false;
		// Header: signature followed by the resource key
		byte[] klvHeader = new byte[8];
		if (dataStream.read(klvHeader) == 8)
		{
			if (ByteConverter.readInt(klvHeader, 0) == 943868237 && 1668641652 == ByteConverter.readInt(klvHeader, 4))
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
		byte[] valueLen = TiffStrings.readBytes(metadataAtom, 8);
		// The length field here is 8 bytes wide, and only its second int, at offsets 12–15, is
		// used as the length, so the value begins at offset 16.
		int klvValueLen = ByteConverter.readInt(valueLen, 4);
		long realPos = metadataAtom.getPosition();

		// This raw copy is handed to the resource and also fixes the end position used by the
		// final seek.
		byte[] testData = TiffStrings.readBytes(metadataAtom, klvValueLen);

		// Rewind back to read actual data
		metadataAtom.seek(realPos, 0);

		// Actual reading
		byte[] versionBytes = TiffStrings.readBytes(metadataAtom, 4);
		// Only version 0x10 is accepted; any other value throws FormatException before any items
		// are read.
		if (ByteConverter.readInt(versionBytes, 0) != 0x10)
		{
			throw new FormatException("Wrong descriptor version specified for Cust resource");
		}

		CustomShapeResource shape = new CustomShapeResource(testData);
		// The one-element array serves as an out parameter for readNameAndItems, and the element
		// is read back afterwards.
		CustomShapeResource[] shapeRef = {shape};
		readNameAndItems(metadataAtom, shapeRef);
		shape = shapeRef[0];

		// Rewind dataStream back to correct position
		metadataAtom.seek(realPos + testData.length, 0);

		return shape;
	}

	/**
	 * Reads, in order, a UTF-16 name, a length-prefixed class identifier, a 4-byte item count, and
	 * then that many keyed items. The name and identifier are stored together through setName
	 * before any item is added.
	 */
	private static void readNameAndItems(StreamSlice metadataAtom, CustomShapeResource[] shapeRef)
	{
		// Name and class identifier
		String name = TiffStrings.readSwappedUtf16String(metadataAtom);
		ClassIdentifier classId = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(metadataAtom));

		shapeRef[0].setName(name, classId);

		// Load items number
		byte[] itemsCount_bytes = TiffStrings.readBytes(metadataAtom, 4);
		int count = (int) ByteConverter.readInt(itemsCount_bytes, 0);
		// A count of zero or less adds no items.
		for (int i = 0; i < count; i++)
		{
			// Each item is read through the slice's base stream, not the slice itself.
			KeyedResource key = ResourceReader.readFormat(metadataAtom.getBaseStream());
			shapeRef[0].addItem(key);
		}
	}
}
