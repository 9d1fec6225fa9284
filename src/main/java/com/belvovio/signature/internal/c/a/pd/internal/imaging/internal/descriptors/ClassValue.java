package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

/** 
 Represents Class item in the descriptor file or a class object.
*/
public final class ClassValue extends DescriptorItem
{
	public ClassValue(DescriptorString key, DescriptorString classId, int tag)
	{
		super(key);
		// classId must not be null because size and writeBody use it without a check. setClassId
		// keeps the same rule. The tag is stored as given and returned from typeTag.
		if (classId == null)
		{
			throw new ArgumentNullException("classID");
		}
		this.classId = classId;
		this.tag = tag;
	}

	/** 
	 ID of the class object.
	*/
	private DescriptorString classId;

	public DescriptorString getClassId()
	{
		return classId;
	}
	public void setClassId(DescriptorString value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		this.classId = value;
	}

	/** 
	 File tag number.
	*/
	private final int tag;

	@Override
	public int typeTag()
	{
		return this.tag;
	}

	/** 
	 Class name.
	*/
	private String name;

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		this.name = value;
	}

	/** 
	 Returns descriptor item size.
			 @return Descriptor item size.
	*/
	@Override
	public int size()
	{
		int size = this.headerSize();
		size += classId.size();
		// The name is measured as a UTF-16 string, the same form writeBody uses.
		size += BinaryIo.measureUtf16String(this.name);
		return size;
	}

	/** 
	 Saves the body into a stream.
			 @param writer Output stream.
	*/
	@Override
	protected void writeBody(DataWriter writer)
    {
        // Order is tag, then the UTF-16 name, then the class ID. size adds the same parts, and the
        // order of a sum does not matter there.
        writer.write(ByteConverter.toBytes(tag));
        BinaryIo.writeUtf16String(writer, this.name);
        classId.write(writer);
	}

	/** 
	 Primary file tag.
	*/
	public static final int PRIMARY_TAG = 0x436C7373;

	/** 
	 Secondary file tag.
	*/
	public static final int SECONDARY_TAG = 0x74797065;

	/** 
	 Tertiary file tag.
	*/
	public static final int TERTIARY_TAG = 0x476C6243;
}
