/*
 * Writes a short style code and three float values (x, y and scale) as a fixed-size record with
 * type code 1062, with the values supplied through the setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;

public final class PrintScaleResource extends BaseRecord {

	private short style;
	private float x;
	private float y;
	private float scale;

	public PrintScaleResource()
	{
		this.setFlags((short)1062);
	}

	@Override
	public int getDataSize()
	{
		return 14;
	}

	@Override
	public int getBodyLength()
	{
		return 7;
	}

	public short getStyle()
	{
		return this.style;
	}

	public void setStyle(short value)
	{
		this.style = value;
	}

	public float getX()
	{
		return this.x;
	}

	public void setX(float value)
	{
		this.x = value;
	}

	public float getY()
	{
		return this.y;
	}

	public void setY(float value)
	{
		this.y = value;
	}

	public float getScale()
	{
		return this.scale;
	}

	public void setScale(float value)
	{
		this.scale = value;
	}

	@Override
	protected void writeBody(DataWriter writer)
	{
		// The order is fixed: style, x, y, then scale. The constant 14 returned by getDataSize has
		// to be kept in step with this sequence if a field is added or removed.
		writer.write(ByteConverter.toBytes(this.style));
		writer.write(ByteConverter.toBytes(this.x));
		writer.write(ByteConverter.toBytes(this.y));
		writer.write(ByteConverter.toBytes(this.scale));
	}
}
