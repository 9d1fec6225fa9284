package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

/** 
 Represents main descriptor object.
*/
public final class Descriptor extends DescriptorItem
{
	public Descriptor(String name, String classId, DescriptorItem[] items)
	{
		this(16, new DescriptorString(name), new DescriptorString(classId), "\u0000", items);		
	}

	public Descriptor(int version, DescriptorString key, DescriptorString classId, String name, DescriptorItem[] items)
	{
		super(key);
		if (classId == null)
		{
			throw new ArgumentNullException("classID");
		}
		this.version = version;
		this.classId = classId;
		this.name = name;
		this.items = items;

	}

	/**
	 * Gets the type tag of the descriptor item.
	 */
	@Override
	public int typeTag()
	{
		return Descriptor.TYPE_TAG;
	}

	/** 
	 Number of items in list.
	*/
	public final int getItemCount()
	{
		int count = 0;
		if (this.getItems() != null)
		{
			count = this.getItems().length;
		}
		return count;
	}

	/** 
	 File type tag.
	*/
	public static final int TYPE_TAG = 0x4F624172;  //ObAr

	/** 
	 The version.
	*/
	private final int version;

	/** 
	 Class name (UTF-16).
	*/
	private String name;

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	/** 
	 Class ID.
	*/
	private DescriptorString classId;

	public final DescriptorString getClassId()
	{
		return classId;
	}

	public final void setClassId(DescriptorString value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		classId = value;
	}

	/** 
	 List of sub-items.
	*/
	private DescriptorItem[] items;

	public final DescriptorItem[] getItems()
	{
		return items;
	}

	public final void setItems(DescriptorItem[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		items = value;
	}

	/** 
	 Gets descriptor item size.
			 @return Descriptor item size.
	*/
	@Override
	public int size()
	{
		int size = 8;
		size += this.getKey().getValue().length() + 4;

		size += BinaryIo.measureUtf16String(this.name);

		size += classId.size();
		size += 4;

		if (this.items != null)
		{
			for (DescriptorItem item : this.items)
			{
				DescriptorItem temp = item;
				size += temp.size();
			}
		}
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
        writer.write(ByteConverter.toBytes(this.version));

        // write name
        BinaryIo.writeUtf16String(writer,this.name);

        // write class id
        classId.write(writer);

        int count = this.getItemCount();
        writer.write(ByteConverter.toBytes((int)count));
        DescriptorItem[] items = this.getItems();
        for(int i = 0 ; i < count; i++)
        {
            items[i].write(writer);
        }
	}
}
