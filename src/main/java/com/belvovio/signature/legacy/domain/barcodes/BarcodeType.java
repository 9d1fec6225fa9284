/*
 * Describes one barcode symbology: a numeric index, a name, a group size, the encode and decode
 * symbology types, a sample value and an options object. Its setters are private or package-level.
 * Instances come from the package-level create factory, which runs the constructor and then
 * attaches the sample value and options. The sign method hands the caller's sign options to that
 * options object. Equality compares index and name, while hashing uses the name alone.
 */
package com.belvovio.signature.legacy.domain.barcodes;

import com.belvovio.signature.internal.c.a.b.SymbologyEncodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.options.barcodesignature.BarcodeSignOptions;
import com.belvovio.signature.utils.common.Public;

/**
 	* Type barcodes enumeration
 */
public final class BarcodeType
{		
	/** 
	 	* Get barcode type index
	 	*
	 	* @return The type index.
	*/
	@Public
	public final int getTypeIndex()
	{
		return typeIndex;
	}
	
	private int typeIndex;
	
	private void setTypeIndex(int value)
	{
		typeIndex = value;
	}
	
	/** 
	 	* Get name of barcode type
	 	*
	 	* @return The type name.
	 */
	@Public
	public final String getTypeName()
	{
		return typeName;
	}

	private void setTypeName(String value)
	{
		typeName = value;
	}

	@Public
	public final boolean equals(BarcodeType item)
	{
		// A null item gives false; two types are equal only when both their index and their name
		// match.
		return item != null && getTypeIndex() == item.getTypeIndex() && (StringExtensions.equals(getTypeName(), item.getTypeName()));
	}
	
	@Override
	@Public
	public boolean equals(Object obj)
	{
		return equals(Operators.as(obj, BarcodeType.class));
	}
	
	@Override
	@Public
	public int hashCode()
	{
		// Hashing on the name alone stays consistent with equals, because any two equal types
		// share the same name.
		return getTypeName().hashCode();
	}
	
	@Override
	@Public
	public String toString()
	{
		return StringExtensions.format("#{0}. {1} ({2}). Aspose: {3}-{4} - {5}", getTypeIndex(),
				getTypeName(), getGroupSize(), getEncodeType(),
				getDecodeType(), getEncodeType());
	}
	
	private String typeName;
	
	private int groupSize;
	private SymbologyEncodeType encodeType;
	private SingleDecodeType decodeType;
	private String sampleValue;
	/**
	 * The constructor leaves sampleValue and options unset, so an instance built only this way has
	 * null options until setOptions is called.
	 */
	BarcodeType(int typeIndex, String typeName, int groupSize, SymbologyEncodeType encodeType, SingleDecodeType decodeType)
	{
		setTypeIndex(typeIndex);
		setTypeName(typeName);
		setGroupSize(groupSize);
		setEncodeType(encodeType);
		setDecodeType(decodeType);
	}
	
	/** 
	 	* Gets size of Group supporting for this type
	*/
	final int getGroupSize()
	{
		return groupSize;
	}
	
	private void setGroupSize(int value)
	{
		groupSize = value;
	}
	
	/** 
	 	* Gets symbology type for barcode generation
	*/
	public SymbologyEncodeType getEncodeType()
	{
		return encodeType;
	}
	
	final void setEncodeType(SymbologyEncodeType value)
	{
		encodeType = value;
	}
	
	/** 
	 	* Gets symbology type for barcode decoding
	*/
	public SingleDecodeType getDecodeType()
	{
		return decodeType;
	}
	
	final void setDecodeType(SingleDecodeType value)
	{
		decodeType = value;
	}
	
	final void setSampleValue(String value)
	{
		sampleValue = value;
	}
	
	/**
	 * This is the object that sign delegates to; create assigns it.
	 */
	private a_2 options;
	
	final a_2 getOptions()
	{
		return options;
	}
	final void setOptions(a_2 value)
	{
		options = value;
	}
	
	/** 
	 	* Passes the specified sign options to this type's options.
	 	*
	 	* @param options The options.
	*/
	public final void sign(BarcodeSignOptions options)
	{
		// This relies on options having been assigned first, as create does.
		getOptions().a(options);
	}
	
	/** 
	 	* Create a BarcodeType from parameters.
	*/
	static BarcodeType create(int index, String name, int groupSize, SymbologyEncodeType encodeType, SingleDecodeType decodeType, String sampleValue, a_2 options)
	{
		// The constructor runs first, and the sample value and options are set afterwards because
		// the constructor takes neither.
		BarcodeType result = new BarcodeType(index, name, groupSize, encodeType, decodeType);
		result.setSampleValue(sampleValue);
		result.setOptions(options);
		return result;
	}
}
