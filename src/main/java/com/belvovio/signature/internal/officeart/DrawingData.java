/*
 * Reads and writes the drawing data record: a header whose instance field carries the drawing id,
 * followed by the shape count and the last shape id as unsigned 32-bit values. writeContent
 * requires that a drawing id has been set.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;

public class DrawingData extends com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor
{
	private OfficeArtRecordHeader recordHeader = new OfficeArtRecordHeader();

	public OfficeArtRecordHeader getRecordHeader()
	{
		return this.recordHeader;
	}

	public void setRecordHeader(OfficeArtRecordHeader value)
	{
		this.recordHeader = value;
	}

	private long shapeCount;

	public long getShapeCount()
	{
		return this.shapeCount;
	}

	public void setShapeCount(long value)
	{
		this.shapeCount = value;
	}

	private long lastShapeId;

	public long getLastShapeId()
	{
		return this.lastShapeId;
	}

	public void setLastShapeId(long value)
	{
		this.lastShapeId = value;
	}

	/**
	 * -1 marks an unset id; writeContent throws while the id is still -1.
	 */
	private short drawingId = -1;

	public short getDrawingId()
	{
		return this.drawingId;
	}

	public void setDrawingId(short value)
	{
		this.drawingId = value;
	}

	public static OfficeArtRecordHeaderMatcher createHeader()
	{
		OfficeArtRecordHeaderMatcher officeArtRecordHeaderMatcher = new OfficeArtRecordHeaderMatcher();
		officeArtRecordHeaderMatcher.setVersion((short) 0);
		officeArtRecordHeaderMatcher.setType(61448);
		// The body is two 4-byte values, so the expected length is 8.
		officeArtRecordHeaderMatcher.setLength((long) 8);
		return officeArtRecordHeaderMatcher;
	}

	@Override
	protected void readContent(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader reader)
	{
		if (!OfficeArtRecordHeaderMatcher.matchesHeader(createHeader(), reader))
		{
			throw new FormatException2("'OfficeArtFDG' structure is not valid");
		}

		getRecordHeader().read(reader);

		// The drawing id is not in the body; it comes from the header's instance field.
		setDrawingId(getRecordHeader().getInstance());
		setShapeCount(ByteUtils.readUInt32(reader));
		setLastShapeId(ByteUtils.readUInt32(reader));
	}

	@Override
	protected void writeContent(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2 writer)
	{
		if (getDrawingId() == -1)
		{
			throw new ArgumentException3("Drawing identifier should be specified");
		}

		// The header is rebuilt on each write with the fixed length 8, and then its instance is
		// set from the drawing id.
		setRecordHeader(createHeader().toRecordHeader());
		getRecordHeader().setInstance(getDrawingId());
		getRecordHeader().write(writer);

		ByteUtils.writeUInt32(writer, getShapeCount());
		ByteUtils.writeUInt32(writer, getLastShapeId());
	}
}
