package com.belvovio.signature.domain.signatures.digital;

import com.belvovio.signature.utils.common.Public;

import java.security.KeyStore;

/**
 * Represents the information of the Word's digital signature.
 */
public class WordsDigitalSignature extends DigitalSignature {

    /**
     * Default constructor.
     */
      @Public
      public WordsDigitalSignature() {
        super();
    }

    /**
     * Default constructor.
     *
     */
      @Public
      public WordsDigitalSignature(KeyStore certificate) {
        super(certificate);
    }

    /**
     * Initializes a new instance from the Words digital signature.
     *
     */
    public WordsDigitalSignature(com.belvovio.signature.internal.layout5.DigitalSignature internalSignature) throws Exception {
        // The signer's certificate is kept in a store of its own, under the empty alias.
        KeyStore certificate = KeyStore.getInstance(KeyStore.getDefaultType());
        certificate.load(null);
        certificate.setCertificateEntry("", internalSignature.getCertificateHolder().getCertificate());
        super.setCertificate(certificate);
        super.setComments(internalSignature.getComments());
        super.setValid(internalSignature.isValid());
        super.setSignatureType(Integer.valueOf(internalSignature.getSignatureType()));
        super.setSignTime(internalSignature.getSignTime());
    }

}
