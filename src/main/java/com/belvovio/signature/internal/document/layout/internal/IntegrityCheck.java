/*
 * Wraps one check object so it can be encoded, converting it through CheckBase.wrap and delegating
 * toPrimitive to it.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class IntegrityCheck
	extends EncodableObject
	implements Encodable
{
	private final int checkType;
	private final EncodableObject check;

	public IntegrityCheck(CheckBase check)
	{
		this((ASN1Element)check);
	}

	private IntegrityCheck(ASN1Element obj)
	{
		if(obj instanceof ASN1SequenceBase || obj instanceof CheckBase)
		{
			// checkType is 0 for every accepted input, since both accepted kinds take this branch.
			this.checkType = 0;
			this.check = CheckBase.wrap(obj);
		}
		else
		{
			throw new IllegalArgumentException("Unknown check object in integrity check.");
		}
	}
	public static IntegrityCheck getInstance(Object obj)
	{
		if(obj instanceof IntegrityCheck)
		{
			return (IntegrityCheck)obj;
		}
		else
		{
			// Returns null for null input. Any other object that is not an IntegrityCheck is cast
			// to ASN1Element, so an object of an unrelated type throws ClassCastException.
			return obj != null ? new IntegrityCheck((ASN1Element)obj) : null;
		}
	}

	public final EncodableObject getCheck()
	{
		return this.check;
	}

	@Override
	public final ASN1Primitive2 toPrimitive()
	{
		return this.check.toPrimitive();
	}
}
