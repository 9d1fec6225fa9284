/*
 * Base for records that carry two bitmap blocks located by offsets from the record start. It
 * parses them into one image and on playback wraps that image in a textured brush stored at the
 * record's object-table index. Subclasses supply only the type code.
 */
package com.belvovio.signature.internal.drawing.records2;

import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.TexturedBrush;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

import java.io.IOException;

public abstract class GeometryRecord extends RecordBase
{
	int recordOwnerId;
	int flags;
	BmpImage2 geometry;

	@Override
	public void readFrom(byte[] data, int startOffset, final int dataSize)
			throws ChainedException, IOException
	{
		startOffset -= 8;
		// bitmap offsets are relative to the record start, 8 bytes before the data
		int recordStart = startOffset;
		// Every read adds 8 back to the rewound cursor, so fields come from the data itself while
		// recordStart keeps the record origin.
		recordOwnerId = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;

		flags = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;

		// After the id and flags come two offset/size pairs, each offset measured from
		// recordStart.
		int fileOffset = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;
		int size = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;

		int fileOffset2 = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;
		int size2 = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;

		geometry = new BmpImage2();
		// Offsets become absolute array positions: with data at 108, recordStart is 100, so a
		// fileOffset of 40 points to index 140.
		geometry.parseDib(data, recordStart + fileOffset, size, recordStart + fileOffset2, size2);
	}

	@Override
	public void processRecord(final EmfRenderer renderer, final Metafile metafile, final int commentID) throws ChainedException
	{
		// The image parsed in readFrom is required here, so playback must follow parsing.
		TexturedBrush brush = new TexturedBrush(this.geometry.getImage());
		renderer.putObject(recordOwnerId, brush);
	}

}
