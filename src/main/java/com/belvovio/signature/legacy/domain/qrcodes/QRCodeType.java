/*
 * Describes one two-dimensional code type: an index, a name, a sub index, encode and decode types,
 * a sample text and a handler. Instances come from the package-private constructor or from the
 * static create method, which also attaches the sample and the handler. Two types are equal when
 * both index and name match. Signing is passed on to the attached handler.
 */
package com.belvovio.signature.legacy.domain.qrcodes;

import com.belvovio.signature.internal.c.a.b.SymbologyEncodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.options.qrcodesignature.QRCodeSignOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * 2D QR Code signature/stamp type.
 */
public final class QRCodeType
{
	private int typeIndex;
	private String typeName;
	private int subIndex;
	private SymbologyEncodeType encodeType;
	private SingleDecodeType decodeType;

	private String sample;
	private a_2 handler;
	
	@Public
	public final int getTypeIndex()
	{
		return typeIndex;
	}

	private void setTypeIndex(int value)
	{
		typeIndex = value;
	}

	@Public
	public final String getTypeName()
	{
		return typeName;
	}

	private void setTypeName(String value)
	{
		typeName = value;
	}
	
    /**
     * Gives false for a null argument; otherwise both the type index and the name must match.
     */
    @Public
    public final boolean equals(QRCodeType other){
		return other != null && (this.getTypeIndex() == other.getTypeIndex())&& StringExtensions.equals(this.getTypeName(),other.getTypeName());
	}

	@Override
	@Public
    public boolean equals(Object obj){
		// Converts obj with Operators.as and delegates to the typed overload, so index and name
		// decide equality here as well.
		return this.equals(Operators.as(obj,QRCodeType.class));
	}

	@Override
	@Public
    public int hashCode(){
		// Hashes on the name alone, not on the index.
		return this.getTypeName().hashCode();
	}

	@Override
	@Public
    public String toString(){
		// The placeholders are filled in order, so the first registered type prints as "QRCode
		// Type-0. Aztec (n)", where n is its sub index.
		return StringExtensions.format("QRCode Type-{0}. {1} ({2})",this.getTypeIndex(),this.getTypeName(),this.getSubIndex());
	}
	
	QRCodeType(int typeIndex, String typeName, int subIndex, 
		SymbologyEncodeType encodeType, SingleDecodeType decodeType)
	{
		this.setTypeIndex(typeIndex);
		this.setTypeName(typeName);
		this.setSubIndex(subIndex);
		this.setEncodeType(encodeType);
		this.setDecodeType(decodeType);
	}

	final int getSubIndex()
	{
		return subIndex;
	}

	private void setSubIndex(int value)
	{
		subIndex = value;
	}

	public final SymbologyEncodeType getEncodeType()
	{
		return encodeType;
	}

	final void setEncodeType(SymbologyEncodeType value)
	{
		encodeType = value;
	}

	public final SingleDecodeType getDecodeType()
	{
		return decodeType;
	}

	final void setDecodeType(SingleDecodeType value)
	{
		decodeType = value;
	}

	final void setSample(String value)
	{
		sample = value;
	}

	final a_2 getHandler()
	{
		return handler;
	}

	final void setHandler(a_2 value)
	{
		handler = value;
	}
	
	public final void sign(QRCodeSignOptions options){
		// Needs a handler to be attached, as create does; the constructor alone leaves the handler
		// unset.
		this.getHandler().a(options);
	}

	/**
	 * Factory used by registration: it builds through the constructor, then attaches the sample
	 * text and the handler, which the constructor does not take.
	 */
	static QRCodeType create(int typeIndex, String typeName, int subIndex,
		SymbologyEncodeType encodeType, SingleDecodeType decodeType, String sample, a_2 handler)
	{
		QRCodeType result = new QRCodeType(typeIndex, typeName, subIndex, encodeType, decodeType);
		result.setSample(sample);
		result.setHandler(handler);
		return result;
	}
}
