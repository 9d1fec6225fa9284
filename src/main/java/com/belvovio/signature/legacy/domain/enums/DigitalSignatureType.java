package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Defines digital signature implementation type
 */
@Public
public final class DigitalSignatureType {

	/**
	 * Unknown type
	 */
	public static final int Unknown = 0;

	/**
	 * Crypto API implementation
	 */
	public static final int CryptoApi = 1;

	/**
	 * XMLDSIG implementation
	 */
	public static final int XmlDsig = 2;

	/**
	 * Private constructor blocks instances. Unknown is 0, so an int field left at its default
	 * reads as Unknown.
	 */
	private DigitalSignatureType() {
	}
}
