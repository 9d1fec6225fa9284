package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

/** 
 Describes enumeration value in the file.
*/
public class EnumValue extends DescriptorItem
{
	/** 
	 Type tag value.
	*/
	public static final int TYPE_TAG = 0x656E756D;

	/** 
	 Type of the enumeration.
	*/
	private DescriptorString typeId;

	/** 
	 Name of the enumeration constant.
	*/
	private DescriptorString enumName;

	/** 
	 Initializes a new instance of the EnumValue class.
			 @param key The key string.
			 @param typeID The enumeration type identifier.
			 @param enumName The enumeration constant value identifier.
	*/
	public EnumValue(DescriptorString key, DescriptorString typeID, DescriptorString enumName)
	{
		super(key);
		// Both identifiers are required because size and writeBody use them without checks.
		// setTypeId and setEnumName enforce the same rule.
		if (typeID == null)
		{
			throw new ArgumentNullException("typeID");
		}
		if (enumName == null)
		{
			throw new ArgumentNullException("enumName");
		}
		this.typeId = typeID;
		this.enumName = enumName;
	}

	/** 
	 Gets the type tag of the descriptor item.
	*/
	@Override
	public int typeTag()
	{
		return EnumValue.TYPE_TAG;
	}

	/** 
	 Gets the type of the enumeration.
	*/
	public DescriptorString getTypeId()
	{
		return typeId;
	}
	/** 
	 Sets the type of the enumeration.
	*/
	public void setTypeId(DescriptorString value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		typeId = value;
	}

	/** 
	 Gets the name of the enumeration constant.
	*/
	public DescriptorString getEnumName()
	{
		return enumName;
	}
	/** 
	 Sets the name of the enumeration constant.
	*/
	public void setEnumName(DescriptorString value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		enumName = value;
	}

	/** 
	 Gets descriptor item size.
			 @return Descriptor item size.
	*/
	@Override
	public int size()
	{
		// Header size plus each string's own size, so any change to how DescriptorString writes
		// itself is picked up here.
		return this.headerSize() + typeId.size() + enumName.size();
	}
	
	/// <summary> Saves the body into a stream. </summary>
	/// <param name="writer"> Output stream. </param>
	@Override
	protected void writeBody(DataWriter writer)
	{
		// The type identifier precedes the constant name. Swapping them keeps the size the same
		// but changes the byte layout.
		writer.write(ByteConverter.toBytes(TYPE_TAG)); // "enum"
		typeId.write(writer);
		enumName.write(writer);
	}
}
