package com.belvovio.signature.legacy.domain.signatures.digital;

import com.belvovio.signature.utils.common.Public;

import java.security.KeyStore;

/**
* Digital signature for Words documents. The class contains a signature data.
*/
public class WordsDigitalSignature extends DigitalSignature
{
    /* <summary>
     * Initializes new instance of WordsDigitalSignature class.
     * </summary>*/
    @Public
	public WordsDigitalSignature()
	{
	}

    /* <summary>
     * Initializes new instance of WordsDigitalSignature class and sets certificate to sign the document.
     * </summary>
     * <param name="certificate">Certificate to sign the document.</param>*/
    @Public
	public WordsDigitalSignature(KeyStore certificate)
	{
		super(certificate);
	}

	/**
	 * Certificate stays null from the implicit init; comments, validity, signature type and sign
	 * time are copied from the given signature.
	 */
	public WordsDigitalSignature(com.belvovio.signature.internal.layout5.DigitalSignature digitalSignature)
	{
		digitalSignature.getCertificateHolder().getCertificate();
		this.setComments(digitalSignature.getComments());
		this.setValid(digitalSignature.isValid());
		this.setSignatureType(digitalSignature.getSignatureType());
		this.setSignTime(digitalSignature.getSignTime());
	}
}
