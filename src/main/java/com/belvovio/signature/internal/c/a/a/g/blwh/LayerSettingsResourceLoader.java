/*
 * Recognizes one kind of embedded resource, checks its version, and returns the whole value
 * unparsed as a RawResource. The value is read raw, then the method rewinds to its start to read
 * the version, then seeks to its end.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.thirdparty.imaging.core.system.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RawResource;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class LayerSettingsResourceLoader implements Decoder
{
	@Override
	public final boolean canDecode(StreamSlice dataStream, int tag)
	{
		boolean retVal = false;
		// Header: signature followed by the resource key
		byte[] klvHeader = new byte[8];
		if (dataStream.read(klvHeader) == 8)
		{
			if (ByteConverter.readInt(klvHeader, 0) == 943868237 && 1668115571 == ByteConverter.readInt(klvHeader, 4))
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
		byte[] valueLen_bytes = TiffStrings.readBytes(metadataAtom, 8);
		// As in the shape loader, the length field is 8 bytes, and the int at offsets 12–15 gives
		// the length, so realPos is 16.
		int klvValueLen = ByteConverter.readInt(valueLen_bytes, 4);
		long realPos = metadataAtom.getPosition();

		byte[] testData = TiffStrings.readBytes(metadataAtom, klvValueLen);

		// Rewind back to correct position
		metadataAtom.seek(realPos, 0);

		byte[] versionBytes = TiffStrings.readBytes(metadataAtom, 4);
		// Version 0x10 is accepted at any length, and version 0x1 only when the value is exactly
		// 16 bytes. For example, version 1 with a 20-byte value throws.
		if (ByteConverter.readInt(versionBytes, 0) != 0x10 && (ByteConverter.readInt(versionBytes, 0) != 0x1 || testData.length != 16))
		{
			throw new FormatException("Wrong descriptor version specified for Cmls resource");
		}

		// The version is only checked and is not kept; the resource holds the raw value bytes.
		RawResource raw = new RawResource(testData);

		// Rewind dataStream back to correct position
		metadataAtom.seek(realPos + testData.length, 0);

		return raw;
	}
}
