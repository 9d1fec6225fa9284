/*
 * Keeps a fixed registry of five 2D code types and looks them up by name. A static initializer
 * creates three parallel lists (types, names and decode types) and fills them through register.
 * The public constants point at the registered instances, and allTypes is an array of them taken
 * after the last registration. parse and tryParse map a type name back to its instance through the
 * name and type lists.
 */
package com.belvovio.signature.legacy.domain.qrcodes;

import com.belvovio.signature.internal.c.a.b.BarcodeClassifications;
import com.belvovio.signature.internal.c.a.b.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.SymbologyEncodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * 2D QR Code Types
 */
@Public
public class QRCodeTypes
{
	public static final QRCodeType Aztec;

	public static final QRCodeType DataMatrix;

	public static final QRCodeType QR;

	public static final QRCodeType GS1DataMatrix;

	public static final QRCodeType GS1QR;
    
	/**
	 * Set once, at the end of the static initializer, after all five registrations, in
	 * registration order.
	 */
	private static QRCodeType[] allTypes;
	@Public
	public static QRCodeType[] getAllTypes()
	{
		return allTypes;
	}

	private static void setAllTypes(QRCodeType[] value)
	{
		allTypes = value;
	}
    
	@Public
	public static QRCodeType parse(String typeName){
		QRCodeType typeByName = null;

        // Finds the name's position in the name list and takes the type at the same position; this
        // works because register fills both lists together.
        if (getNames().containsItem(typeName)) {
            int index = getNames().indexOf(typeName);

            // Guards the index against the type list bounds before reading from it.
            if (index >= 0 && index < getTypes().size()) {
                typeByName = getTypes().get_Item(index);

                // Extra check that the found type carries the requested name; on a mismatch the
                // result is dropped.
                if (!StringExtensions.equals(typeByName.getTypeName(), typeName)) {
                	typeByName = null;
                }
            }
        }
        
        // When nothing matched, the parse-error message key and the name are handed on; unless
        // that call throws, parse then returns null.
        if (typeByName == null) {
        	com.belvovio.signature.legacy.exception.a_2.b("BELVOVIO.SIGNATURE.QRCODE.VALIDATION.PARSEERROR", typeName);
        }
        return typeByName;
	}
	
	@Public
 	public static QRCodeType tryParse(String typeName){
		QRCodeType type = null;
		try
		{
			type = parse(typeName);
		}
		catch (RuntimeException e)
		{
			// an unknown type name yields null
		}
		return type;
	}

	private static List<QRCodeType> types;
	private static List<QRCodeType> getTypes()
	{
		return types;
	}
    
	private static void setTypes(List<QRCodeType> value)
	{
		types = value;
	}
	
	private static List<String> names;
	private static List<String> getNames()
	{
		return names;
	}

	private static void setNames(List<String> value)
	{
		names = value;
	}
	
	/**
	 * Decode type of each registered entry, in registration order; unlike the other two lists, its
	 * getter and setter are package-visible.
	 */
	private static List<BaseDecodeType> decodeTypes;
	static List<BaseDecodeType> getDecodeTypes()
	{
		return decodeTypes;
	}

	static void setDecodeTypes(List<BaseDecodeType> value)
	{
		decodeTypes = value;
	}

	/**
	 * Appending the type, its name and its decode type in one step keeps position i of each list
	 * on the same type, which parse relies on.
	 */
	static QRCodeType register(int typeIndex, String typeName, int subIndex,
		SymbologyEncodeType encodeType, SingleDecodeType decodeType, String sample, a_2 handler)
	{
		QRCodeType result = QRCodeType.create(typeIndex, typeName, subIndex, encodeType, decodeType, sample, handler);
		getTypes().addItem(result);
		getNames().addItem(typeName);
		getDecodeTypes().addItem(decodeType);
		return result;
	}
    
	static 
	{
		// The lists must exist before the first register call, because register appends to them.
		setTypes(new List<QRCodeType>());
		setNames(new List<String>());
		setDecodeTypes(new List<BaseDecodeType>());

        // Starts at -1 because each call pre-increments it before names[index] is read; arguments
        // are evaluated left to right, so the first call passes 0 and "Aztec" and the last passes
        // 4 and "QR".
        int index = -1;
        // This array's order, not the order of the constants, fixes each type index: for example,
        // GS1DataMatrix gets 2 and QR gets 4.
        String[] names= new String[]{"Aztec", "DataMatrix","GS1DataMatrix","GS1QR","QR"};
        Aztec=register(++index, names[index],  BarcodeClassifications.TYPE_2D.getValue(),
			EncodeTypes.il,
	    	DecodeType.mo,"12345678AbcdefghKLMNOPqrst",new a_2());

        DataMatrix=register(++index, names[index], BarcodeClassifications.TYPE_2D.getValue(), 
			EncodeTypes.ij,
	    	DecodeType.ml, "12345678AbcdefghKLMNOPqrst",new a_2());
        
        GS1DataMatrix=register(++index,names[index], BarcodeClassifications.TYPE_2D.getValue(),
			EncodeTypes.io,
	    	DecodeType.mm,"(01)04912345123459(15)970331(30)128(10)ABC123",new a_2());
        
        GS1QR=register(++index, names[index], BarcodeClassifications.TYPE_2D.getValue(),
			EncodeTypes.iq,
	    	DecodeType.mO, "(01)04912345123459(15)970331(30)128(10)ABC123",new a_2());
        
        QR=register(++index, names[index], BarcodeClassifications.TYPE_2D.getValue(), 
			EncodeTypes.ik,
	    	DecodeType.mn, "12345678AbcdefghKLMNOPqrst",new a_2());
	
		// Runs after all five registrations, so the array holds every type in index order.
		setAllTypes(getTypes().toArray(new QRCodeType[0]));
	}

}
