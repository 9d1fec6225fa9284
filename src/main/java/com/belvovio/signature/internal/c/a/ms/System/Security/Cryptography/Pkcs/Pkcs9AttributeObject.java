/*
 * Represents a PKCS#9 attribute as AsnEncodedData that can be built from existing encoded data,
 * from an Oid with raw bytes, or from an OID string with raw bytes. copyFrom is overridden to
 * reject every input, so an instance cannot be refilled that way from other encoded data.
 */
package com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Pkcs;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.AsnEncodedData;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Oid;

public class Pkcs9AttributeObject extends AsnEncodedData
{
	public Pkcs9AttributeObject()
	{
	}

	public Pkcs9AttributeObject(AsnEncodedData asnEncodedData)
	{
		super(asnEncodedData);
	}

	/**
	 * Unlike the String overload, which leaves every check to the superclass, this constructor
	 * rejects a null Oid itself before storing the Oid and raw bytes.
	 */
	public Pkcs9AttributeObject(Oid oid, byte[] rawData)
	{
		if (oid == null) {
			throw new ArgumentNullException("oid");
		}
		super.setOid(oid);
		setRawData(rawData);
	}

	public Pkcs9AttributeObject(String oid, byte[] rawData) {
		super(oid, rawData);
	}

	/**
	 * Null input gives ArgumentNullException, and any other input gives ArgumentException, so this
	 * method never copies anything.
	 */
	@Override
	public void copyFrom(AsnEncodedData asnEncodedData) {
		if (asnEncodedData == null) {
			throw new ArgumentNullException("asnEncodedData");
		}
		throw new ArgumentException("Cannot convert the PKCS#9 attribute.");
	}
}
