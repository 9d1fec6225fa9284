package com.belvovio.signature.domain.signatures.digital;

import com.belvovio.signature.utils.common.Public;

import java.security.KeyStore;

/**
 * Represents the information of the Cells digital signature.
 */
public class CellsDigitalSignature extends DigitalSignature {
    
    /**
     * Default constructor.
     */
    @Public
    public CellsDigitalSignature() {
        super();
    }
    
    /**
     * Default constructor.
     * @param certificate Certificate to sign with.
     */
    @Public
    public CellsDigitalSignature(KeyStore certificate) {
        super(certificate);
    }
    
    /**
     * Initializes a new instance from the Cells digital signature.
     * @param internalSignature The cells digital signature.
     */
    public CellsDigitalSignature(com.belvovio.signature.internal.shapes4.DigitalSignature internalSignature) {
        // The base constructor runs init first, so validity, comments and sign time set below
        // replace its defaults. The certificate comes from the internal signature.
        super(internalSignature.getCertificate());
        super.setValid(internalSignature.isValid());
        super.setComments(internalSignature.getComments());
        super.setSignTime(internalSignature.getSignTime().toDate());
    }
}
