package com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature;

import com.belvovio.signature.internal.core.shared.platform.internal.security.CertificateEntry;
import com.belvovio.signature.internal.core.shared.platform.ms.System.DateTime2;

/**
 * Parameters that define signature appearance.
 */
public class SignatureParameters {

    /**
     * Signature information.
     */
    private CertificateEntry signingKey;

    /**
     * The reason the signature was performed.
     */
    private String reason;

    /**
     * The defined location of the signing.
     */
    private String location;

    /**
     * The time the signature was performed.
     */
    private DateTime2 signingTime;

    /**
     * The defined digest algorithm.
     */
    private int hashAlgorithm;

    /**
     * Gets the signing key.
     *
     * @return The used signing key.
     */
    public final CertificateEntry getSigningKey() {
        return this.signingKey;
    }

    /**
     * Gets the reason.
     *
     * @return The reason.
     */
    public final String getReason() {
        return this.reason;
    }

    /**
     * Gets the location.
     *
     * @return The location.
     */
    public final String getLocation() {
        return this.location;
    }

    /**
     * Gets the time the signature was performed.
     *
     * @return The time signature was performed.
     */
    public final DateTime2 getSigningTime() {
        // Returns the stored instance itself, whereas SignatureDictionary fills a caller's object
        // instead.
        return this.signingTime;
    }

    /**
     * Gets the digest algorithm.
     *
     * @return One of the digest algorithms.
     */
    public final int getHashAlgorithm() {
        // A plain int code; no range check happens here.
        return this.hashAlgorithm;
    }
}
