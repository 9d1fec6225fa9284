/*
 * Keeps exposure settings in a 16-byte buffer held by EffectRecord: a short at offset 0 and floats
 * at offsets 2, 6 and 10. Getters read through BitConverter2 and setters write through
 * ByteOrderConverter, both straight on that buffer. Because every accessor works on getData(),
 * each constructor must install the buffer before any setter runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.internal.conversion.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class ExposureResource extends EffectRecord
{
	public final static int typeId = 0x65787041; // expA

	public ExposureResource()
	{
		// The buffer is installed first because every setter below writes into getData(). Defaults
		// are short 1, exposure 0, offset 0 and gamma 1.
		setData(new byte[16]);
		this.setShort((short)1);
		this.setExposure(0);
		this.setOffset(0);
		this.setGamma(1);
	}

	public ExposureResource(float exposure, float offset, float gamma)
	{
		// Chaining to the default constructor allocates the buffer and sets the short before the
		// three floats are overwritten.
		this();
		this.setExposure(exposure);
		this.setOffset(offset);
		this.setGamma(gamma);
	}

	public ExposureResource(byte[] data)
	{
		// The given array is adopted as the buffer, so the short and the three floats are whatever
		// it already holds.
		if (data.length != 16) throw new AdjustmentException("Invalid Expa Resource data");
		setData(data);
	}

	public final short getShort()
	{
		return BitConverter2.readShort(getData(), 0);
	}

	private void setShort(short value)
	{
		ByteOrderConverter.instance.writeShort(value, getData(), 0);
	}

	public final float getExposure()
	{
		return BitConverter2.readFloat(getData(), 2);
	}

	public final void setExposure(float value)
	{
		ByteOrderConverter.instance.writeFloat(value, getData(), 2);
	}

	public final float getOffset()
	{
		return BitConverter2.readFloat(getData(), 6);
	}

	public final void setOffset(float value)
	{
		ByteOrderConverter.instance.writeFloat(value, getData(), 6);
	}

	public final float getGamma()
	{
		return BitConverter2.readFloat(getData(), 10);
	}

	public final void setGamma(float value)
	{
		ByteOrderConverter.instance.writeFloat(value, getData(), 10);
	}

	@Override
	public int getTypeId()
	{
		return typeId;
	}

	@Override
	public int getSize()
	{
		// A 16-byte buffer gives 16 and a null buffer gives 0, each rounded up to a multiple of
		// four.
		int size = 0;
		if (getData() != null) size += getData().length;
		return PsdAlignment.alignToFour(size);
	}

	@Override
	public int getFormatVersion()
	{
		return 4;
	}
}
