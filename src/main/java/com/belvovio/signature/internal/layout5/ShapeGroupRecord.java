/*
 * OfficeArt record of type 61448 that holds a shape count and a last shape id. readPayload reads
 * these two values as ints, and readChildren writes them to a DocWriterWrapper in the same order.
 */
package com.belvovio.signature.internal.layout5;

/*internal*/ class ShapeGroupRecord extends OfficeArtRecord
{
	private int shapeCount;
	private int spidLast;

	/*internal*/ ShapeGroupRecord()
	{
		super(61448, 0);
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.appendFormat(builder, "{0}\n", new Object[]{super.toString()});
		// SpidLast is printed in hexadecimal.
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.appendFormat(builder, "ShapeCount:{0}, SpidLast:{1:X}\n", new Object[]{shapeCount, spidLast});
		return builder.toString();
	}

	final void addShape(int shapeId)
	{
		// Shape ids go to the header; shapeCount changes only through setShapeCount or
		// readPayload.
		getHeader().addShapeId(shapeId);
	}

	final int getShapeCount()
	{
		return shapeCount;
	}

	final void setShapeCount(int value)
	{
		shapeCount = value;
	}

	final int getSpidLast()
	{
		return spidLast;
	}

	final void setSpidLast(int value)
	{
		spidLast = value;
	}

	@Override
	protected final void readPayload(com.belvovio.signature.internal.document.layout.internal.BaseReader reader)
			throws Exception
	{
		shapeCount = reader.readInt();
		spidLast = reader.readInt();
	}

	@Override
	protected final void readChildren(DocWriterWrapper writer)
			throws Exception
	{
		writer.write(shapeCount);
		writer.write(spidLast);
	}
}
