/*
 * Carries the checksum and key-derivation settings of an encrypted entry as plain strings, on top
 * of what NamedItem2 holds. Each accessor only reads or replaces its field, with no parsing or
 * checks. Numeric values such as the iteration count and key size therefore stay text, and callers
 * must convert them.
 */
package com.belvovio.signature.internal.layout5;

class EncryptionAttributes extends NamedItem2
{
	private String	checksumType;
	private String	checksum;
	private String	keyDerivationName;
	private String	iterationCount;
	private String	salt;
	private String	keySize;

	final String getChecksumType()
	{
		return this.checksumType;
	}

	final void setChecksumType(String value)
	{
		this.checksumType = value;
	}

	final String getChecksum()
	{
		return this.checksum;
	}

	final void setChecksum(String value)
	{
		this.checksum = value;
	}

	final String getKeyDerivationName()
	{
		return this.keyDerivationName;
	}

	final void setKeyDerivationName(String value)
	{
		this.keyDerivationName = value;
	}

	final String getIterationCount()
	{
		return this.iterationCount;
	}

	final void setIterationCount(String value)
	{
		this.iterationCount = value;
	}

	final String getSalt()
	{
		return this.salt;
	}

	final void setSalt(String value)
	{
		this.salt = value;
	}

	final String getKeySize()
	{
		return this.keySize;
	}

	final void setKeySize(String value)
	{
		this.keySize = value;
	}
}
