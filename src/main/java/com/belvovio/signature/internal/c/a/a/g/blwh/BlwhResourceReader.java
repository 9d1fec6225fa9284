/*
 * Recognizes a black-and-white adjustment resource in a stream slice and parses it into a
 * BlackAndWhiteResource. canDecode tests the eight-byte header. readEmbeddedResource seeks to
 * fixed offsets 8 and 12, so it does not depend on where canDecode left the position. It checks
 * the length and version words, then has readDescriptor fill the resource.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.psd.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BlackAndWhiteResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class BlwhResourceReader implements Decoder
{
	@Override
	public final boolean canDecode(StreamSlice stream, int version)
	{
		boolean result = false;
		// Only a full eight-byte read is tested; a shorter stream returns false without comparing
		// anything.
		byte[] headerBytes = new byte[8];

		// "8BIM" signature followed by the "blwh" key
		if (stream.read(headerBytes) == 8)
			result = ByteConverter.readInt(headerBytes, 0) == 0x3842494D && 0x626C7768 == ByteConverter.readInt(headerBytes, 4);

		return result;
	}

	@Override
	public final SignatureRecord readEmbeddedResource(StreamSlice stream, int version)
	{
		stream.seek(8, 0);
		// The length counts from just after its own four bytes, the position kept in
		// startPosition. With startPosition 12 and a length of 40, reading ends at 52.
		int descriptorLength = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		long startPosition = stream.getPosition();
		if (descriptorLength < 0)
			throw new InvalidStructureException("Wrong descriptor length specified for Blwh resource");

		// Seeks back to offset 12, the same position, so the version word is read from the first
		// bytes of the descriptor data.
		stream.seek(12, 0);
		int key = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		if (key != 16)
			throw new InvalidStructureException("Wrong descriptor version specified for Blwh resource");

		// Name
		String[] outputVar1 = new String[1];

		// Class
		ClassIdentifier[] outputVar2 = new ClassIdentifier[1];

		BlackAndWhiteResource resource = new BlackAndWhiteResource();

		readDescriptor(stream, outputVar1, outputVar2, resource);
		String name = outputVar1[0];
		ClassIdentifier classIdentifier = outputVar2[0];

		// seek to the end of descriptor-based data
		stream.seek(startPosition + descriptorLength, 0);

		return resource;
	}

	/**
	 * Reads a name, a class identifier and an item count, then that many resource items. The first
	 * two results come back through one-element arrays. A count of zero or below adds no items.
	 */
	private static void readDescriptor(StreamSlice stream, String[] name, ClassIdentifier[] classIdentifier,
			BlackAndWhiteResource resource)
	{
		name[0] = TiffStrings.readSwappedUtf16String(stream);
		classIdentifier[0] = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(stream));
		int itemCount = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
		for (int i = 0; i < itemCount; i++)
		{
			resource.putResource(ResourceReader.read(stream.getBaseStream().toInputStream()));
		}
	}
}
