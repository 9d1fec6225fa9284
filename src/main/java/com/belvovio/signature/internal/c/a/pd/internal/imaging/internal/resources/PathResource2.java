/*
 * Presents a path data block as a record with type code 1025 and passes every PathContainer
 * accessor through to the wrapped PathDataBlock. The constructor puts the caller's bytes behind an
 * 8-byte prefix that the block expects. getDataSize and writeBody both leave that prefix out, so
 * the record's own size and output cover only the bytes after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pathdata.PathDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.PathContainer;

public final class PathResource2 extends BaseRecord implements PathContainer {

	private final PathDataBlock pathData;

	public PathResource2(byte[] data)
	{
		this.setFlags((short)1025);

		// the path block expects an 8-byte header in front of the data
		byte[] pathData = new byte[data.length + 8];
		// Java zero-fills the new array, so the prefix is eight zero bytes. A 100-byte input
		// becomes a 108-byte array with the input at offsets 8 to 107.
		System.arraycopy(data, 0, pathData, 8, data.length);

		this.pathData = new PathDataBlock(pathData);
	}

	@Override
	public int getDataSize()
	{
		// Subtracts the 8-byte prefix added in the constructor so the reported size lines up with
		// the range writeBody emits.
		return this.pathData.getLength() - 8;
	}

	@Override
	public int getBodyLength()
	{
		return 6;
	}

	@Override
	public final MetafileRecord[] getPaths()
	{
		return this.pathData.getPaths();
	}

	@Override
	public final void setPaths(MetafileRecord[] value)
	{
		this.pathData.setPaths(value);
	}

	@Override
	public final int getVersion()
	{
		return this.pathData.getVersion();
	}

	@Override
	public final void setVersion(int value)
	{
		this.pathData.setVersion(value);
	}

	@Override
	public final boolean isDisabled()
	{
		return this.pathData.isDisabled();
	}

	@Override
	public final void setDisabled(boolean value)
	{
		this.pathData.setDisabled(value);
	}

	@Override
	public final boolean isNotLinked()
	{
		return this.pathData.isNotLinked();
	}

	@Override
	public final void setNotLinked(boolean value)
	{
		this.pathData.setNotLinked(value);
	}

	@Override
	public final boolean isInverted()
	{
		return this.pathData.isInverted();
	}

	@Override
	public final void setInverted(boolean value)
	{
		this.pathData.setInverted(value);
	}

	@Override
	protected void writeBody(DataWriter writer)
	{
		byte[] content = this.pathData.getData();

		// Starts at offset 8 of the block's current data, skipping the prefix the constructor
		// inserted.
		writer.write(content, 8, content.length - 8);
	}
}
