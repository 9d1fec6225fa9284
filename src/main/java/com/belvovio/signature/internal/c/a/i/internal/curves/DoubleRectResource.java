/*
 * Holds a pair of doubles as a fixed 16-byte resource record. The byte-array constructor reads
 * them at offsets 0 and 8, and writeRecord emits the header followed by x and then y, so a record
 * written here reads back through that constructor.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class DoubleRectResource extends PsdHeader
{
	public final static int typeId = (int)0x66787270; // fxrp

	private double x;
	private double y;

	public DoubleRectResource(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public DoubleRectResource()
	{
		this(0, 0);
	}

	public DoubleRectResource(byte[] data)
	{
		// Any length but exactly 16 is rejected, since the two doubles fill 8 bytes each and
		// getLength always reports 16.
		if (data.length != 16) throw new AdjustmentException("Invalid Fxrp Resource value");
		this.x = BitConverter2.readDouble(data, 0);
		this.y = BitConverter2.readDouble(data, 8);
	}

	public final double getX()
	{
		return x;
	}

	public final void setX(double x)
	{
		this.x = x;
	}

	public final double getY()
	{
		return y;
	}

	public final void setY(double y)
	{
		this.y = y;
	}

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getId()
	{
		return typeId;
	}

	@Override
	public int getLength()
	{
		return 16;
	}

	@Override
	public int getVersion2()
	{
		return 5;
	}

	@Override
	public void writeRecord(StreamContainer stream, int data)
	{
		// The header comes first, then x before y, matching the offsets 0 and 8 that the
		// byte-array constructor reads.
		writeHeader(stream);
		byte[] arr1 = BitConverter2.doubleToBytes(x);
		byte[] arr2 = BitConverter2.doubleToBytes(y);
		stream.write(arr1);
		stream.write(arr2);
	}
}
