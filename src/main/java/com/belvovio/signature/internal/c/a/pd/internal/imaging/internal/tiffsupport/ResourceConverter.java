/*
 * Converts one path resource to one path block and back, choosing one of two encodings by index.
 * Index 2999 uses a length-prefixed name layout, and every other index keeps the name in the
 * block's name field and stores the figures through RecordCodec.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffsupport;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources3.RecordCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathblocks.PathBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strings.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l57h.PathResource2;

public final class ResourceConverter
{
	public static PathResource2 toResource(PathBlock block)
	{
		if (block == null)
		{
			throw new ArgumentNullException("block");
		}

		// isSpecial is true only for 2999, so the rest of the range that BlockConverter filters
		// still goes the raw way.
		return BlockConverter.isSpecial(block.getIndex()) ? readPrefixedResource(block) : readRawResource(block);
	}

	public static PathBlock toBlock(PathResource2 pathResource)
	{
		if (pathResource == null)
		{
			throw new ArgumentNullException("pathResource");
		}

		return BlockConverter.isSpecial(pathResource.getIndex()) ? writePrefixedBlock(pathResource) : writeRawBlock(pathResource);
	}

	private static PathResource2 readPrefixedResource(PathBlock block)
	{
		// The first data byte, read as unsigned (0–255), gives the name's length in bytes; an
		// empty data array makes this throw.
		int nameLength = block.getData()[0] & 0xff;
		String name = Encoding2.getDefault().getString(block.getData(), 1, nameLength);

		PathResource2 resource = new PathResource2();
		resource.setIndex(block.getIndex());
		// Only the index and name are set on this path; figures are not read from the data.
		resource.setName(name);

		return resource;
	}

	// used for blocks whose index is not 2999
	private static PathResource2 readRawResource(PathBlock block)
	{
		PathResource2 resource = new PathResource2();
		resource.setIndex(block.getIndex());
		resource.setName(block.getName());
		// RecordCodec.fromBytes decodes the figures from the block data; writeRawBlock does the
		// reverse with RecordCodec.toBytes.
		resource.setFiguresNative(RecordCodec.fromBytes(block.getData()));
		return resource;
	}

	private static PathBlock writePrefixedBlock(PathResource2 resource)
	{
		// The byte cast keeps only the low 8 bits of the byte count, so a 300-byte name is stored
		// as 44 and only 44 bytes are copied below.
		byte nameLength = (byte) Encoding2.getDefault().getByteCount(resource.getName());

		// Layout: the length byte sits at index 0, the name starts at alignedSize(6), and 6 more
		// bytes follow that are left zero.
		byte[] data = new byte[TypeHelper.alignedSize(6) + (nameLength & 0xff) + 6];
		data[0] = nameLength;
		byte[] nameBytes = new byte[Encoding2.getDefault().getByteCount(resource.getName())];
		// Encodes the whole name, given by its char count, into a buffer sized by the encoded byte
		// count, so multi-byte characters fit.
		Encoding2.getDefault().getBytes(resource.getName(), 0, resource.getName().length(), nameBytes, 0);
		System.arraycopy(nameBytes, 0, data, TypeHelper.alignedSize(6), nameLength & 0xff);

		// The block's own name field gets StringFormatter.EMPTY because the name travels inside
		// data.
		return new PathBlock(resource.getIndex(), StringFormatter.EMPTY, data);
	}

	// used for resources whose index is not 2999
	private static PathBlock writeRawBlock(PathResource2 resource)
	{
		// The name goes into the block unchanged, and the figures are serialized by
		// RecordCodec.toBytes.
		return new PathBlock(resource.getIndex(), resource.getName(), RecordCodec.toBytes(resource.getFiguresNative()));
	}
}
