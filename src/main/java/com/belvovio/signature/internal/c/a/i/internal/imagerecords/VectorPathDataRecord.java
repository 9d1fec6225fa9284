package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.IVectorPathData;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.shapes.VectorPathData;

/** 
 Describes a set of geometric shapes embedded into an image.
 Resource ID is specified in constructor.
*/
public final class VectorPathDataRecord extends ImageResourceBlock implements IVectorPathData
{ 
	/**
	 * Forwards every IVectorPathData member to this wrapped object, so the record's bytes come
	 * from its serialization.
	 */
	private final com.belvovio.signature.internal.c.a.i.internal.shapes.VectorPathData pathData;

	public VectorPathDataRecord(byte[] pathData)
	{
		this.setResourceId((short)1025);
		// VectorPathData receives the body behind an 8-byte zero-filled prefix that the record
		// body itself lacks. Example: 20 input bytes become a 28-byte array, with the data at
		// offsets 8 to 27. A null argument throws here.
		final byte[] data = new byte[pathData.length + 8];
		System.arraycopy(pathData, 0, data, 8, pathData.length);
		this.pathData = new com.belvovio.signature.internal.c.a.i.internal.shapes.VectorPathData(data);
	}

	/** 
	 Gets the size of the data.
	 
	 @return The size of data in bytes excluding any padding.
	*/
	@Override
	public int getDataSize()
	{
		// The subtraction must stay in step with the offset of 8 used in the constructor and in
		// writeData.
		return this.pathData.getDataSize() - 8; // without the 8-byte prefix
	}

	/** 
	 Gets padding used for embedding.
	 
	 @return The padding.
	*/
	@Override
	public int getDataPadding()
	{
		return 6;
	}

	/** 
	 List of paths.
	*/
	@Override
	public VectorPathRecord[] getPaths()
	{
		return this.pathData.getPaths();
	}

	@Override
	public void setPaths(VectorPathRecord[] value)
	{
		this.pathData.setPaths(value);
	}

	/** 
	 Version information.
	*/
	@Override
	public int getVersion()
	{
		return this.pathData.getVersion();
	}

	@Override
	public void setVersion(int value)
	{
		this.pathData.setVersion(value);
	}

	@Override
	public boolean isDisabled()
	{
		return this.pathData.isDisabled();
	}

	@Override
	public void setDisabled(boolean value)
	{
		this.pathData.setDisabled(value);
	}

	@Override
	public boolean isNotLinked()
	{
		return this.pathData.isNotLinked();
	}

	@Override
	public void setNotLinked(boolean value)
	{
		this.pathData.setNotLinked(value);
	}

	@Override
	public boolean isInverted()
	{
		return this.pathData.isInverted();
	}

	@Override
	public void setInverted(boolean value)
	{
		this.pathData.setInverted(value);
	}

	@Override
	protected void writeData(StreamContainer outStream)
	{
		final byte[] data = this.pathData.toBytes();
		outStream.write(data, 8, data.length - 8); // skip the 8-byte prefix
	}
}
