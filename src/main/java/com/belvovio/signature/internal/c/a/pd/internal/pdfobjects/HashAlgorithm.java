package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* Enumeration of hash algorithms.
*/
public final class HashAlgorithm extends EnumBase
{
	/**
	* Secure Hash Algorithmus 1.
	*/
	public static final int SHA1 = 0;

	/**
	* Secure Hash Algorithmus 256.
	*/
	public static final int SHA256 = 1;

	/**
	* Secure Hash Algorithmus 384.
	*/
	public static final int SHA384 = 2;

	/**
	* Secure Hash Algorithmus 512.
	*/
	public static final int SHA512 = 3;

	/**
	* Message Digest 5.
	*/
	public static final int MD5 = 4;

	static
	{
		register(new EnumDefinition(HashAlgorithm.class, Integer.class)
		{
			{
				addValue("Sha1", 0L);
				addValue("Sha256", 1L);
				addValue("Sha384", 2L);
				addValue("Sha512", 3L);
				addValue("Md5", 4L);
			}
		});
	}

	/*private constructor*/	private HashAlgorithm()
	{
	}
}
