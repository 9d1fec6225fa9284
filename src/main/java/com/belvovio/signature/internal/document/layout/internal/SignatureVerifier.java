/*
 * Verifies a DSA-style signature against a digest collected in a ByteStream. createEncoder hands
 * out a DigestCalculator over that stream, so data must be written through it before verify is
 * called. verify reads the collected bytes, decodes the signature into two integers and passes all
 * three to the DsaVerifier.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.io.IOException;
import java.math.BigInteger;

final class SignatureVerifier<T extends AsymmetricKey> extends SignerBase<T>
{
    private final DsaVerifier verifier;
    private final ByteStream digest;
    
    SignatureVerifier(final DsaVerifier verifier, final ByteStream digest, final T key) {
        this.verifier = verifier;
        this.digest = digest;
    }
    
    @Override
    public final SignatureCalculator createEncoder() {
        return new DigestCalculator(this.digest);
    }
    
    @Override
    public final boolean verify(final byte[] signature) throws SignatureException {
        try {
            final BigInteger[] values = decodeSignature(signature);
            // The buffer is sized to the stream's current position.
            final byte[] hash = new byte[this.digest.getPosition()];
            this.digest.readBytes(hash, 0);
            return this.verifier.verify(hash, values[0], values[1]);
        }
        catch (final Exception ex) {
            // Any failure, including a malformed encoding, is reported as a SignatureException
            // carrying the cause.
            throw new SignatureException("Unable to process signature: " + ex.getMessage(), ex);
        }
    }
    
    // Decodes a DER sequence of two integers; any other encoding is rejected.
    private static BigInteger[] decodeSignature(final byte[] encoded) throws IOException {
        // Input that is not a sequence fails this cast, and verify wraps that error as well.
        final ASN1SequenceBase asn1SequenceBase = (ASN1SequenceBase)ASN1Primitive2.fromByteArray(encoded);
        if (asn1SequenceBase.size() != 2) {
            throw new IOException("malformed signature");
        }
        // Re-encoding in DER and comparing the bytes rejects other BER forms of the same value,
        // such as a long-form length where the short form fits.
        if (!Arrays2.areEqual(encoded, asn1SequenceBase.getEncoded("DER"))) {
            throw new IOException("malformed signature");
        }
        return new BigInteger[] { Asn1Integer.getInstance(asn1SequenceBase.getObjectAt(0)).getPositiveValue(), Asn1Integer.getInstance(asn1SequenceBase.getObjectAt(1)).getPositiveValue() };
    }
}
