/*
 * Holds a proxy object's raw content: two byte arrays, a property list and a list of integer-keyed
 * strings, along with numeric proxy fields. The constructor stamps the owner object type and fills
 * both arrays and both lists with empty starting values, and getTypeCode reports the constant 499.
 */
package com.belvovio.signature.internal.cad.records;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.dwgseed.EmptyContent;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.cad.engine.core.common.util.MemberName;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ProxyObjectRecord extends OwnedObjectEntity
{
	/**
	 * Each numeric field starts at the most negative value of its type, rather than Java's default
	 * 0.
	 */
	private short proxyVersion = (short)0x8000;

	private long proxyFlagsLow = 0x8000000000000000L;

	private long proxyFlagsHigh = 0x8000000000000000L;

	private int proxyClassId = 0x80000000;
	/**
	 * Unlike the other fields, proxyTag is public and can be read or written directly.
	 */
	public int proxyTag = 0x80000000;

	/** 
	 Attribute 311
	*/
	private byte[] binaryDataAttribute;
	private ItemList2<PropertyBase> fieldList;
	private ItemList2<DictionaryEntry2<Integer, String>> indexedStrings;

	private byte[] binaryObjectData;

	public ProxyObjectRecord()
	{
		this.setOwner(DwgObjectType.ACAD_PROXY_OBJECT);

		this.setBinaryObjectData(EmptyContent.EMPTY_BYTES);
		this.setBinaryDataAttribute(EmptyContent.EMPTY_BYTES);
		this.setIndexedStrings(new ItemList2<DictionaryEntry2<Integer, String>>());
		this.setFieldList(new ItemList2<PropertyBase>());
	} 
	

	/**
	 * Stores the caller's array reference as is; the annotation gives the member the name
	 * setBinaryDataAttribute311.
	 */
	@MemberName(name = "setBinaryDataAttribute311")
	public final void setBinaryDataAttribute( byte[] value) 
	{
		this.binaryDataAttribute = value;
	} 

	public final void setFieldList(ItemList2<PropertyBase> value)
	{
		this.fieldList = value;
	}

	public final void setIndexedStrings( ItemList2<DictionaryEntry2<Integer, String>> value)
	{
		this.indexedStrings = value;
	}

	@MemberName(name = "setBinaryObjectData")
	public final void setBinaryObjectData( byte[] value) 
	{
		this.binaryObjectData = value;
	} 

	@Override
	public int getTypeCode()
	{
		return 499;
	}
}
