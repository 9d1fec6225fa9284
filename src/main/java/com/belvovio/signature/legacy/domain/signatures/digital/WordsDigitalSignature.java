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
	 * The certificate is kept in a store of its own, under the empty alias; comments, validity,
	 * signature type and sign time are copied from the given signature.
	 */
	public WordsDigitalSignature(com.belvovio.signature.internal.layout5.DigitalSignature digitalSignature) throws Exception
	{
		KeyStore certificate = KeyStore.getInstance(KeyStore.getDefaultType());
		certificate.load(null);
		certificate.setCertificateEntry("", digitalSignature.getCertificateHolder().getCertificate());
		this.setCertificate(certificate);
		this.setComments(digitalSignature.getComments());
		this.setValid(digitalSignature.isValid());
		this.setSignatureType(digitalSignature.getSignatureType());
		this.setSignTime(digitalSignature.getSignTime());
	}
}
