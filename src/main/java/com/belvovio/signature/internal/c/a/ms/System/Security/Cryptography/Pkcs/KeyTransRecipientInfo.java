/*
 * Holds one key-transport recipient as read by EnvelopedCms.decode: the encrypted key, the
 * key-encryption algorithm, the recipient identifier and the version. It passes 1 to
 * RecipientInfo, and the getters return what the constructor stored.
 */
package com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Pkcs;

public final class KeyTransRecipientInfo extends RecipientInfo
{
    private byte[] _encryptedKey;
    private AlgorithmIdentifier _keyEncryptionAlgorithm;
    private SubjectIdentifier _recipientIdentifier;
    private int _version;

	public KeyTransRecipientInfo(byte[] encryptedKey, AlgorithmIdentifier keyEncryptionAlgorithm, SubjectIdentifier recipientIdentifier, int version)
	{
		super(1);
		_encryptedKey = encryptedKey;
		_keyEncryptionAlgorithm = keyEncryptionAlgorithm;
		_recipientIdentifier = recipientIdentifier;
		// Decode passes 2 here whenever the identifier is a key identifier; otherwise the value
		// comes from the message.
		_version = version;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it are visible through this
	 * object.
	 */
	public byte[] getEncryptedKey()
	{
		return _encryptedKey;
	}

	public AlgorithmIdentifier getKeyEncryptionAlgorithm() 
	{
		return _keyEncryptionAlgorithm;
	}

	/**
	 * Its type, 1 or 2 as set by decode, tells doDecrypt whether the value is an X509IssuerSerial
	 * or an uppercase hex key-identifier string.
	 */
	public SubjectIdentifier getRecipientIdentifier()
	{
		return _recipientIdentifier;
	}

	public int getVersion()
	{
		return _version;
	}
}
