/*
 * Writes a fixed-size record with type code 1005 holding two corner points and four edge values.
 * Callers set the corners and edges through the setters. writeBody then emits them in one
 * interleaved order: top-left point, left and top edges, bottom-right point, right and bottom
 * edges.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;

public final class BoundsResource extends BaseRecord {

	private ChannelBlock topLeft;
	private ChannelBlock bottomRight;

	private int leftEdge;
	private int rightEdge;
	private int topEdge;
	private int bottomEdge;

	public BoundsResource()
	{
		this.setFlags((short)1005);
	}

	@Override
	public int getDataSize()
	{
		return 16;
	}

	@Override
	public int getBodyLength()
	{
		return 5;
	}

	public ChannelBlock getTopLeft() {
		return this.topLeft;
	}

	public void setTopLeft(ChannelBlock topLeft) {
		this.topLeft = topLeft;
	}

	public ChannelBlock getBottomRight() {
		return this.bottomRight;
	}

	public void setBottomRight(ChannelBlock bottomRight) {
		this.bottomRight = bottomRight;
	}

	public int getLeftEdge()
	{
		return this.leftEdge;
	}

	public void setLeftEdge(int value)
	{
		this.leftEdge = value;
	}

	public int getRightEdge()
	{
		return this.rightEdge;
	}

	public void setRightEdge(int value)
	{
		this.rightEdge = value;
	}

	public int getTopEdge()
	{
		return this.topEdge;
	}

	public void setTopEdge(int value)
	{
		this.topEdge = value;
	}

	public int getBottomEdge()
	{
		return this.bottomEdge;
	}

	public void setBottomEdge(int value)
	{
		this.bottomEdge = value;
	}

	/**
	 * Both corner blocks must be set before this runs, because their X and Y are read directly.
	 * Each edge value is narrowed to short, which keeps only its low 16 bits, so a left edge of
	 * 70000 is written as 4464. Corner coordinates go through toBytesBigEndian and edges through
	 * toBytes, so the two groups use different converter calls.
	 */
	@Override
	protected void writeBody(DataWriter writer)
	{
		writer.write(ByteConverter.toBytesBigEndian(this.topLeft.getX()));
		writer.write(ByteConverter.toBytesBigEndian(this.topLeft.getY()));

		writer.write(ByteConverter.toBytes((short)this.leftEdge));
		writer.write(ByteConverter.toBytes((short)this.topEdge));

		writer.write(ByteConverter.toBytesBigEndian(this.bottomRight.getX()));
		writer.write(ByteConverter.toBytesBigEndian(this.bottomRight.getY()));

		writer.write(ByteConverter.toBytes((short)this.rightEdge));
		writer.write(ByteConverter.toBytes((short)this.bottomEdge));
	}
}
