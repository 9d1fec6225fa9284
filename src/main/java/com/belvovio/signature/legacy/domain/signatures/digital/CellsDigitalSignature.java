package com.belvovio.signature.legacy.domain.signatures.digital;

import com.belvovio.signature.utils.common.Public;

import java.security.KeyStore;

/**
* Digital signature for Cells documents
*/
public class CellsDigitalSignature extends DigitalSignature
{	
    /* <summary>
     * Initializes new instance of CellsDigitalSignature class
     * </summary>*/
    @Public
	public CellsDigitalSignature()
	{
	}

    /* <summary>
     * Initializes new instance of CellsDigitalSignature class and set certificate to sign the document
     * </summary>
     * <param name="certificate">Certificate to sign the document</param>*/
    @Public
	public CellsDigitalSignature(KeyStore certificate)
	{
		super(certificate);
	}

	/**
	 * The certificate constructor runs init first, so signature type stays 0; validity, comments
	 * and sign time are then overwritten from the recognized signature.
	 */
	public CellsDigitalSignature(com.belvovio.signature.internal.shapes4.DigitalSignature signature)
	{
		super(signature.getCertificate());		
		this.setValid(signature.isValid());
		this.setComments(signature.getComments());
		this.setSignTime(signature.getSignTime().toDate());				
	}

}
