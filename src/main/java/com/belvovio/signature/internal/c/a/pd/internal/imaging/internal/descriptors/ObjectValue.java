package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

/** 
 Container object item in the descriptor file.
*/
public class ObjectValue extends DescriptorItem
{
	public ObjectValue(DescriptorString key, DescriptorString classId, String name, DescriptorItem[] items)
	{
		super(key);
		// classId is required. items may be null, and is then written as a list with no entries.
		if (classId == null)
			throw new ArgumentNullException("classID");
		this.classId = classId;
		this.name = name;
		this.items = items;
	}

	/** 
	 Object type tag.
	*/
	public static final int TYPE_TAG = 0x4F626A63;

	/**
	 Gets the type tag of the descriptor item.
	*/
	@Override
	public int typeTag()
	{
		return ObjectValue.TYPE_TAG;
	}

	/** 
	 Object name.
	*/
	private String name;

	/** 
	 Object class ID.
	*/
	private DescriptorString classId;

	/** 
	 Items, associated with the object.
	*/
	private DescriptorItem[] items;

	/** 
	 Gets descriptor item size.
			 @return Descriptor item size.
	*/
	@Override
	public int size()
	{
		// Computed from its parts rather than from headerSize: 4 for the type tag, then the key's
		// length plus 4. A 4-character key gives 12 bytes before the name.
		int size = 4; // typeTag
		size += this.getKey().getValue().length() + 4;
		size += BinaryIo.measureUtf16String(this.name);

		size += this.classId.size();

		// The item count is always written, so these 4 bytes count even when items is null.
		size += 4;
		if (this.items != null)
		{
			for (DescriptorItem item : this.items)
			{
				// Entries are written with write, key included, so each entry's full size counts.
				size += item.size();
			}
		}
		return size;
	}

	/** 
	 Gets the object name.
	*/
	public String getName()
	{
		return name;
	}
	/** 
	 Sets the object name.
	*/
	public void setName(String value)
	{
		name = value;
	}

	/** 
	 Gets the class ID of the object.
	*/
	public DescriptorString getClassId()
	{
		return classId;
	}
	/** 
	 Sets the class ID of the object.
	*/
	public void setClassId(DescriptorString value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		classId = value;
	}


	/** 
	 Gets all items of the object.
	*/
	public DescriptorItem[] getItems()
	{
		return items;
	}
	/** 
	 Sets all items of the object.
	*/
	public void setItems(DescriptorItem[] value)
	{
		items = value;
	}


	@Override
	public int headerSize()
	{
		int size = 0;
		size = name.length();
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
        BinaryIo.writeUtf16String(writer, this.name);
        classId.write(writer);

        // Null items are written as a count of 0 with no entries after it.
        if(this.items != null)
        {
            writer.write(ByteConverter.toBytes(items.length));
            for(DescriptorItem item : items)
            {
                item.write(writer);
            }
        }
        else
        {
            writer.write(ByteConverter.toBytes(0));
        }
	}
}
