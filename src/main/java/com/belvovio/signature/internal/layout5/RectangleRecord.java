/*
 * Holds a binary record whose payload is four ints. On disk these are stored as left, top, right
 * and bottom edges, but in memory they are kept as left, top, width and height. readPayload turns
 * the edges into sizes and writePayload turns them back, so the setters work with sizes only.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class RectangleRecord extends BinaryRecord
{
	private int left;
	private int top;
	private int width;
	private int height;

	RectangleRecord()
	{
		super(61455, 0);
	}

	@Override
	protected final void readPayload(BaseReader reader) throws Exception
	{
		left = reader.readInt();
		top = reader.readInt();
		// Left must be read first because width is derived from it: a right edge of 300 with left
		// 100 gives a width of 200.
		width = reader.readInt() - left;
		height = reader.readInt() - top;
	}

	@Override
	protected final void writePayload(RecordWriter writer) throws Exception
	{
		writer.write(left);
		writer.write(top);
		writer.write(left + width);
		writer.write(top + height);
	}

	final int getLeft()
	{
		return left;
	}

	final void setLeft(int value)
	{
		left = value;
	}

	final int getTop()
	{
		return top;
	}

	final void setTop(int value)
	{
		top = value;
	}

	final int getWidth()
	{
		return width;
	}

	final void setWidth(int value)
	{
		width = value;
	}

	final int getHeight()
	{
		return height;
	}

	final void setHeight(int value)
	{
		height = value;
	}
}
