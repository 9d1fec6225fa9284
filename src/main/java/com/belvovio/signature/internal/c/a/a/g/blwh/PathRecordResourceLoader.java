/*
 * Recognizes either of two keys and parses the value into a PathRecordResource holding a list of
 * PathRecord entries. readEmbeddedResource loops over records until the stored value length is
 * used up, and after each record skips padding to a 4-byte boundary. readPathRecord reads one
 * record's fixed fields, a flag-terminated list of knot points, an optional linked point and a
 * fill block. readPathPoint reads each length-prefixed point into a ChannelInfo.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.linkdata.PathRecord;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.linkdata.PathRecordResource;
import com.belvovio.signature.internal.c.a.a.g.psd.ChannelInfo;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public final class PathRecordResourceLoader implements Decoder
{
	@Override
	public final boolean canDecode(StreamSlice dataStream, int tag)
	{
		boolean retVal = false;
		// Header: signature followed by the resource key
		byte[] klvHeader = new byte[8];
		if (dataStream.read(klvHeader) == 8)
		{
			// The header matches if the key equals either accepted constant.
			if (ByteConverter.readInt(klvHeader, 0) == 943868237 && 
				(1178954084 == ByteConverter.readInt(klvHeader, 4) || 
				1180199268 == ByteConverter.readInt(klvHeader, 4)))
			{
				retVal = true;
			}
		}

		return retVal;
	}

	@Override
	public final SignatureRecord readEmbeddedResource(StreamSlice metadataAtom, 
		int tag)
	{
		// Skip the signature
		metadataAtom.seek(4, 0);

		// Bytes 4–7, the ones canDecode compared as the key, are kept as version. When canDecode
		// has accepted this slice, version is therefore one of the two accepted key values.
		byte[] recordVersion = TiffStrings.readBytes(metadataAtom, 4);
		int version = ByteConverter.readInt(recordVersion, 0);

		// Read length
		byte[] valueLen = TiffStrings.readBytes(metadataAtom, 4);
		// The length at offsets 8–11 bounds the loop, and the value starts at startPos 12.
		int klvValueLen = ByteConverter.readInt(valueLen, 0);
		long startPos = metadataAtom.getPosition();

		byte[] recordLen = TiffStrings.readBytes(metadataAtom, 4);
		// The record count lies inside the value window and is stored as read; the loop below does
		// not use it.
		int recordCount = ByteConverter.readInt(recordLen, 0);

		ItemList2<PathRecord> records = new ItemList2<PathRecord>();
		// The loop ends once the position reaches or passes 12 plus the value length.
		while (metadataAtom.getPosition() < startPos + klvValueLen)
		{
			PathRecord record = readPathRecord(metadataAtom);
			records.addItem(record);

			// Skip padding up to a 4-byte boundary
			int pad = record.getLength() % 4 != 0 ? 4 - record.getLength() % 4 : 0;
			metadataAtom.seek(metadataAtom.getPosition() + pad, 0);
		}

		return new PathRecordResource(version, recordCount, (PathRecord[])records.toArray(new PathRecord[0]));
	}

	/**
	 * Reads one record in order: an 8-byte value, a padded ASCII name, a 1-byte flag, an 8-byte
	 * size, then top, left, bottom and right as 4-byte ints. After these come the knot count, the
	 * record size in 4-byte words, and the flagged point lists.
	 */
	private static PathRecord readPathRecord(StreamSlice metadataAtom)
	{
		byte[] bValue = TiffStrings.readBytes(metadataAtom, 8);
		long val = ByteConverter.readLong(bValue, 0);

		String name = TiffStrings.readPaddedAsciiString(metadataAtom);

		bValue = TiffStrings.readBytes(metadataAtom, 1);
		int linked = bValue[0] & 0xFF;

		bValue = TiffStrings.readBytes(metadataAtom, 8);
		long sizeInWords = ByteConverter.readLong(bValue, 0);
		
		bValue = TiffStrings.readBytes(metadataAtom, 4);
		int top = (int) ByteConverter.readInt(bValue, 0);
		
		bValue = TiffStrings.readBytes(metadataAtom, 4);
		int left = (int) ByteConverter.readInt(bValue, 0);

		bValue = TiffStrings.readBytes(metadataAtom, 4);
		int bottom = (int) ByteConverter.readInt(bValue, 0);
		
		bValue = TiffStrings.readBytes(metadataAtom, 4);
		int right = (int) ByteConverter.readInt(bValue, 0);

		// Converts edges to position and size. For example, top 10, left 5, bottom 30 and right 25
		// give Rectangle2(5, 10, 20, 20).
		Rectangle2 rect = new Rectangle2(left, top, right - left, bottom - top);

		bValue = TiffStrings.readBytes(metadataAtom, 4);
		int knotsNumber = (int) ByteConverter.readInt(bValue, 0);

		bValue = TiffStrings.readBytes(metadataAtom, 4);
		int recSize = (int) ByteConverter.readInt(bValue, 0);

		ItemList2<ChannelInfo> knots = new ItemList2<ChannelInfo>();
		bValue = TiffStrings.readBytes(metadataAtom, 4);
		boolean dataExist = (int) ByteConverter.readInt(bValue, 0) == 1;
		// Each flag equal to 1 is followed by one point; any other flag value ends the list. Each
		// knot's index is the number of knots already read.
		while (dataExist)
		{
			knots.addItem(readPathPoint(metadataAtom, (short)knots.size()));
			bValue = TiffStrings.readBytes(metadataAtom, 4);
			dataExist = (int) ByteConverter.readInt(bValue, 0) == 1;
		}

		// Skip data
		bValue = TiffStrings.readBytes(metadataAtom, recSize * 4 - knots.size() * 4);

		// The skip above discards recSize*4 minus 4 bytes per knot read; for example, recSize 5
		// with 3 knots skips 8 bytes. A single flag then says whether a linked point follows.
		ChannelInfo linkedPoint = null;
		bValue = TiffStrings.readBytes(metadataAtom, 4);
		dataExist = (int) ByteConverter.readInt(bValue, 0) == 1;
		// If linkedPoint exist
		if (dataExist)
		{
			linkedPoint = readPathPoint(metadataAtom, (short)0);
		}

		// Second read
		bValue = TiffStrings.readBytes(metadataAtom, 1);
		// The second block repeats the flag and the four edges for the fill area, reusing the same
		// variables after the first rectangle has already been built.
		linked = bValue[0] & 0xFF;

		bValue = TiffStrings.readBytes(metadataAtom, 4);
		top = (int) ByteConverter.readInt(bValue, 0);

		bValue = TiffStrings.readBytes(metadataAtom, 4);
		left = (int) ByteConverter.readInt(bValue, 0);

		bValue = TiffStrings.readBytes(metadataAtom, 4);
		bottom = (int) ByteConverter.readInt(bValue, 0);

		bValue = TiffStrings.readBytes(metadataAtom, 4);
		right = (int) ByteConverter.readInt(bValue, 0);

		// Built the same way as rect, from the second set of edges.
		Rectangle2 rectOfFill = new Rectangle2(left, top, right - left, bottom - top);

		// Unlike all the others when initial pathPoint doesn't actual exist, here it DOES exist
		ChannelInfo initFill = readPathPoint(metadataAtom, (short)0);

		// Both rectangles are passed as copies.
		return new PathRecord(name, rect.copy(), knotsNumber, recSize, (ChannelInfo[])knots.toArray(new ChannelInfo[0]), linkedPoint, rectOfFill.copy(), initFill);
	}

	/**
	 * The 8-byte length counts the 2-byte compression field, so dataLen - 2 data bytes follow. For
	 * example, a length of 10 yields 2 compression bytes and 8 data bytes. The given index becomes
	 * the channel id, and the length is narrowed to int when stored.
	 */
	private static ChannelInfo readPathPoint(StreamSlice metadataAtom, short index)
	{
		byte[] bValue = TiffStrings.readBytes(metadataAtom, 8);
		long dataLen = (long) ByteConverter.readLong(bValue, 0);

		byte[] bCompr = TiffStrings.readBytes(metadataAtom, 2);
		short compression = (short) ByteConverter.readShort(bCompr, 0);

		byte[] data = TiffStrings.readBytes(metadataAtom, dataLen - 2);

		ChannelInfo info = new ChannelInfo();
		info.setChannelId(index);
		info.setDataLength((int) dataLen);
		info.setCompression(compression);
		info.setData(data);

		return info;
	}
}
