package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

/** 
 Represents 32-bit integer number in the descriptors file.
*/
public final class IntegerValue extends DescriptorItem
{
	public IntegerValue(DescriptorString key)
	{
		super(key);
	}


	/**
	 * Sets the value directly, so the returned item is ready to write.
	 */
	public static IntegerValue create(DescriptorString key, int value)
	{
		IntegerValue longValue = new IntegerValue(key);
		longValue.value = value;
		return longValue;
	}

    public static final int TYPE_TAG = 0x6C6F6E67; //long

	@Override
	public int typeTag()
	{
		return IntegerValue.TYPE_TAG;
	}

	/** 
	 The value.
	*/
	private int value;

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	/** 
	 Gets descriptor item size.
			 @return Descriptor item size.
	*/
	@Override
	public int size()
	{
		int size = this.headerSize();
		// The value is a 32-bit int, so the body adds 4 bytes, giving header size + 4.
		size += 4;
		return size;
	}

	/** 
	 Saves the body into a stream.
			 @param writer Output stream.
	*/
	@Override
	protected void writeBody(DataWriter writer)
    {
        // The tag comes first, then the int value as 4 bytes.
        writer.write(ByteConverter.toBytes(TYPE_TAG));
        writer.write(ByteConverter.toBytes(value));
	}
}
