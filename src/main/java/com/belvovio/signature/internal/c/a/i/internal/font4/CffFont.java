/*
 * Parses the start of a Compact Font Format table from a binary stream. The constructor reads the
 * header bytes, skips one index, and builds a dictionary from the data of the next index by way of
 * CffStrings. Writing is not supported and always throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.core.engine.platform.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.engine.platform.internal.fonts6.BinaryReader;
import com.belvovio.signature.internal.fonts6.BinaryWriter;

/// <summary>
/// Compact font format
/// </summary>
public class CffFont extends FontTable
{

	private final CffReader reader;
	private final CffIndex nameIndex;
	private final CffDictionary topDict;

	public CffFont(BinaryReader stream)
	{
		super();

		reader = new CffReader(stream);
		readTables();

		// The first index is read only to move the stream past it, and its result is discarded.
		reader.createIndex();
		nameIndex = reader.createIndex();

		CffStrings strings = new CffStrings(nameIndex.getData());
		topDict = new CffDictionary(strings.getData());
	}

	public final boolean hasDictionary()
	{
		return topDict.getData() != null;
	}

	private void readTables()
	{
		reader.readByte(); // major revision
		reader.readByte(); // minor revision
		reader.readByte(); // hdrSize
		reader.readOffSize();
	}

	@Override
	public void write(BinaryWriter writer)
	{
		throw new NotImplementedException("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
	}
}
