/*
 * Holds one boolean under a descriptor key. It serializes the value as the type tag followed by a
 * single byte. size() adds one byte to the inherited header size, and that byte is the flag that
 * writeBody emits after the tag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

/** 
 Descriptor boolean value in the file.
*/
public final class BooleanValue extends DescriptorItem
{
	public BooleanValue(DescriptorString key)
	{
		super(key);
	}

	/**
	 * Sets the value in one call. The key-only constructor leaves the value false, which is Java's
	 * default for a boolean field.
	 */
	public static BooleanValue create(DescriptorString key, boolean value)
	{
		BooleanValue booleanValue = new BooleanValue(key);
		booleanValue.value = value;
		return booleanValue;
	}

	public static final int TYPE_TAG = 0x626F6F6C;  //bool

	@Override
	public int typeTag()
	{
		return BooleanValue.TYPE_TAG;
	}

	/** 
	 The value.
	*/
	private boolean value;

	public boolean getValue()
	{
		return value;
	}

	public void setValue(boolean value)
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
		// One byte for the flag, matching the single writeByte call at the end of writeBody.
		size += 1;
		return size;
	}

	/** 
	 Saves the body into a stream.
			 @param writer Output stream.
	*/ 
	@Override
	protected void writeBody(DataWriter writer)
    {
        writer.write(ByteConverter.toBytes(TYPE_TAG));
        byte value = 0;
        // Maps true to 1 and false to 0, so a true value writes the byte 1.
        if (this.value)
        {
            value = 1;
        }
        writer.writeByte(value);
	}
}
