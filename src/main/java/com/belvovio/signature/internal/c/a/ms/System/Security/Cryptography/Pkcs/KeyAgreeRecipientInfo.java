/*
 * Key-agreement recipient entry that passes 2 to RecipientInfo and exposes the key-agreement
 * properties. Every getter returns a fixed value, null, 0 or DateTime.MinValue, whatever message
 * is involved; EnvelopedCms.decode creates only key-transport entries, not these.
 */
package com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Pkcs;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptographicAttributeObject;

public final class KeyAgreeRecipientInfo extends RecipientInfo
{
    public KeyAgreeRecipientInfo()
	{
		super(2);
	}

	public DateTime getDate() 
	{
		return DateTime.MinValue;
	}

	public byte[] getEncryptedKey()
	{
		return null;
	}

	public AlgorithmIdentifier getKeyEncryptionAlgorithm()
	{
		return null;
	}

	public SubjectIdentifierOrKey getOriginatorIdentifierOrKey()
	{
		return null;
	}

	public CryptographicAttributeObject getOtherKeyAttribute() 
	{
		return null;
	}

	public SubjectIdentifier getRecipientIdentifier()
	{
		return null;
	}

	/**
	 * Always 0, unlike KeyTransRecipientInfo, which returns the version it was given.
	 */
	public int getVersion()
	{
		return 0;
	}
}
