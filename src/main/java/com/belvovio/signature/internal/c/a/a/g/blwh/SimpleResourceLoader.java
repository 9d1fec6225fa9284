/*
 * Recognizes one kind of embedded resource by its 8-byte header and wraps a 4-byte value in a
 * BooleanResource. canDecode uses up header bytes as it reads them, and readEmbeddedResource seeks
 * to an absolute offset before reading.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BooleanResource;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class SimpleResourceLoader implements Decoder
{
	@Override
	public final boolean canDecode(StreamSlice dataStream, int tag)
	{
		boolean retVal = false;
		// Header: signature followed by the resource key
		byte[] klvHeader = new byte[8];
		if (dataStream.read(klvHeader) == 8)
		{
			// Returns true only when both the signature int and the key int match; a short read
			// returns false.
			if (ByteConverter.readInt(klvHeader, 0) == 943868237 && 1668047468 == ByteConverter.readInt(klvHeader, 4))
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

		// Read length; the value itself is read as a fixed 4 bytes
		byte[] valueLen = TiffStrings.readBytes(metadataAtom, 4);
		// Reading this field moves the position to offset 12. Its value does not bound the next
		// read, so the bytes taken are always offsets 12–15.
		int dataLen = ByteConverter.readInt(valueLen, 0);
		byte[] testData = TiffStrings.readBytes(metadataAtom, 4);

		// The resource receives exactly those 4 bytes.
		return new BooleanResource(testData);
	}
}
