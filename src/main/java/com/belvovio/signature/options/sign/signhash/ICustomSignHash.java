package com.belvovio.signature.options.sign.signhash;

import com.belvovio.signature.options.sign.signaturecontext.SignatureContext;
import com.belvovio.signature.utils.common.Public;

/**
 * Signs the hash of a PDF digital signature with a custom implementation (for example a hardware
 * token), instead of the private key of the certificate.
 */
public interface ICustomSignHash
{
    /**
     * Signs the data.
     *
     * @param signableHash The data to sign.
     * @param hashAlgorithm The hash algorithm of the signature (a HashAlgorithm value).
     * @param signatureContext The context of the signature.
     * @return The signed data.
     */
    @Public
    byte[] signHash(byte[] signableHash, int hashAlgorithm, SignatureContext signatureContext);
}
