/*
 * Holds what SignedCms recorded about one signer: its identifier, certificate, digest OID,
 * attributes, version and the CMS SignerInformation entry it came from. Values are set once
 * through the package-private constructor and read through getters, and the signature checks
 * delegate to the stored SignerInformation.
 */
package com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Pkcs;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptographicAttributeObjectCollection;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptographicException;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Oid;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate2Collection;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.SignerInformation;
import com.belvovio.signature.internal.c.a.ms.core.bc.security.DotNetUtilities;

/**
 * Represents the signer's information.
 */
public final class SignerInfo {
    /**
     * How the signer was identified: type 1 holds an issuer and serial, and type 2 holds a hex key
     * identifier string, as built by SignedCms.
     */
    private SubjectIdentifier _signer;
    /**
     * Certificate that SignedCms chose for this signer; after decode it may be the lookup's
     * fallback rather than a proven match.
     */
    private X509Certificate2 _certificate;
    private Oid _digest;
    /**
     * Counter-signers; SignedCms always passes an empty collection here.
     */
    private SignerInfoCollection _counter;
    private CryptographicAttributeObjectCollection _signed;
    private CryptographicAttributeObjectCollection _unsigned;
    private int _version;
    /**
     * Library entry whose verify method performs both signature checks; set by SignedCms in decode
     * and computeSignature.
     */
    private SignerInformation _si;

    SignerInfo(SubjectIdentifier identifier, X509Certificate2 certificate, Oid digest,
            SignerInfoCollection counter, CryptographicAttributeObjectCollection signed,
            CryptographicAttributeObjectCollection unsigned, int version, SignerInformation si) {
        _signer = identifier;
        _certificate = certificate;
        _digest = digest;
        _counter = counter;
        _signed = signed;
        _unsigned = unsigned;
        _version = version;
        _si = si;
    }

    public CryptographicAttributeObjectCollection getSignedAttributes() {
        return _signed;
    }

    public X509Certificate2 getCertificate() {
        return _certificate;
    }

    public SignerInfoCollection getCounterSignerInfos() {
        return _counter;
    }

    public Oid getDigestAlgorithm() {
        return _digest;
    }

    public SubjectIdentifier getSignerIdentifier() {
        return _signer;
    }

    public CryptographicAttributeObjectCollection getUnsignedAttributes() {
        return _unsigned;
    }

    public int getVersion() {
        return _version;
    }

    public void checkHash() {

    }

    /**
     * Verifies only against the stored certificate; a failed check throws CryptographicException.
     */
    public void checkSignature(boolean verifySignatureOnly) {
        if (!_si.verify(DotNetUtilities.fromX509Certificate(_certificate)))
            throw new CryptographicException("Invalid signature");
    }

    /**
     * Tries the stored certificate first, skipping it when null, then each certificate in
     * extraStore in order until one verifies; it throws only if none does.
     */
    public void checkSignature(X509Certificate2Collection extraStore, boolean verifySignatureOnly) {
        boolean verified = _certificate != null && _si.verify(DotNetUtilities.fromX509Certificate(_certificate));
        if (!verified && extraStore != null) {
            for (X509Certificate2 cert : (Iterable<X509Certificate2>)extraStore) {
                if (_si.verify(DotNetUtilities.fromX509Certificate(cert))) {
                    verified = true;
                    break;
                }
            }
        }
        if (!verified)
            throw new CryptographicException("Invalid signature");
    }

    public void computeCounterSignature() {
        throw new NotSupportedException("This requires that the current process is running in user interactive mode. Try to use ComputeCounterSignature(CmsSigner) method.");
    }

    public void computeCounterSignature(CmsSigner signer) {
        if (signer == null)
            throw new ArgumentNullException("signer");

        throw new NotImplementedException();
    }

    public void removeCounterSignature(SignerInfo counterSignerInfo) {
        throw new NotImplementedException();
    }

    /**
     * The index must lie in 0 to size-1 of the counter-signer collection; SignedCms always leaves
     * that collection empty, so any index is out of range for the objects it builds.
     */
    public void removeCounterSignature(int index) {
        if ((index < 0) || (index >= _counter.size()))
            throw new ArgumentException("index was out of range");
        removeCounterSignature(_counter.get_Item(index));
    }
}
