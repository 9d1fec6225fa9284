package com.belvovio.signature.internal.c.a.i.xmp.types.complex.resourceref;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.stref.XmpResourceRef;
import com.belvovio.signature.internal.c.a.i.xmp.types.complex.ComplexTypeBase;

/**
 * Represents ResourceRef structure type.
 */
public final class ResourceRef extends ComplexTypeBase
{

	/**
	 * Gets or sets alternate paths attribute value.
	 */
	public String[] getAlternatePaths()
	{
		// This class has no fields of its own. Every property is kept in the inherited values
		// collection under its XmpResourceRef key, and a getter returns whatever is stored there.
		return TypeHelper.<String[]> cast(values.get_Item(XmpResourceRef.ALTERNATE_PATHS), String[].class);
	}

	public void setAlternatePaths(String[] value)
	{
		// Stores the array reference as given, so later changes to the caller's array are seen
		// through the getter.
		values.set_Item(XmpResourceRef.ALTERNATE_PATHS, value);
	}

	/**
	 * Gets or sets document URI attribute value.
	 */
	public String getDocumentUri()
	{
		return (String) values.get_Item(XmpResourceRef.DOCUMENT_URI);
	}

	public void setDocumentUri(String value)
	{
		values.set_Item(XmpResourceRef.DOCUMENT_URI, value);
	}

	/**
	 * Gets or sets file path URI attribute value.
	 */
	public String getFilePathUri()
	{
		return (String) values.get_Item(XmpResourceRef.FILE_PATH_URI);
	}

	public void setFilePathUri(String value)
	{
		values.set_Item(XmpResourceRef.FILE_PATH_URI, value);
	}

	/**
	 * Gets or sets Instance ID attribute value.
	 */
	public String getInstanceId()
	{
		return (String) values.get_Item(XmpResourceRef.INSTANCE_ID);
	}

	public void setInstanceId(String value)
	{
		values.set_Item(XmpResourceRef.INSTANCE_ID, value);
	}

	/**
	 * Initializes a new instance of the {@link ResourceRef} class.
	 */
	public ResourceRef()
	{
		// Every ResourceRef uses the "stRef" prefix with this namespace URI.
		super("stRef", "http://ns.adobe.com/xap/1.0/sType/ResourceRef#");

	}

}
