/*
 * Bundles a signing certificate with a signer name, a reason, a DateHelper-typed digest setting
 * and a hash algorithm, and turns them into a SignatureOptions through toSignatureInfo. Any setter
 * may change a field before that conversion. On the way, the hash algorithm enum is replaced by an
 * integer code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.digitalsignature3.SignatureOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

import java.security.cert.X509Certificate;

/**
 * Holds an X509Certificate and related information
 */
class CertificateInfo {

    private X509Certificate certificate;
    private String signerName;
    private String reason;
    /**
     * Starts as DateHelper.DEFAULT, but the only constructor assigns its argument here, so the
     * default never survives construction, not even when null is passed.
     */
    private DateHelper digestType = DateHelper.DEFAULT;
    private HashAlgorithm hashAlgorithm;

    public CertificateInfo(X509Certificate certificate, String signerName, String reason, DateHelper digestType, HashAlgorithm hashAlgorithm) {
        this.certificate = certificate;
        this.signerName = signerName;
        this.reason = reason;
        this.digestType = digestType;
        this.hashAlgorithm = hashAlgorithm;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public DateHelper getDigestType() {
        return digestType;
    }

    public void setDigestType(DateHelper digestType) {
        this.digestType = digestType;
    }

    public HashAlgorithm getHashAlgorithm() {
        return hashAlgorithm;
    }

    public void setHashAlgorithm(HashAlgorithm hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * Reads the fields at call time, so setter calls made afterwards do not reach a
     * SignatureOptions that was already built.
     */
    SignatureOptions toSignatureInfo() {
        return new SignatureOptions(certificate, signerName, reason, digestType, hashAlgorithmCode(hashAlgorithm));
    }

    /**
     * Maps Sha1, Sha256, Sha384, Sha512 and Md5 to 0 through 4 in that order; for example, Sha384
     * gives 2. Any other constant throws IllegalArgumentException, and a null argument makes the
     * enum switch throw NullPointerException.
     */
    private static int hashAlgorithmCode(HashAlgorithm alg) {
        switch (alg) {
            case Sha1:
                return 0;
            case Sha256:
                return 1;
            case Sha384:
                return 2;
            case Sha512:
                return 3;
            case Md5:
                return 4;
            default:
                throw new IllegalArgumentException("Invalid value: PdfDigitalSignatureHashAlgorithm");
        }
    }
}
