package com.belvovio.signature.internal.c.a.pd.internal.crypto;

import com.belvovio.signature.internal.c.a.pd.OcspSettings;
import com.belvovio.signature.internal.c.a.pd.SignHash;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.pd.TimestampSettings;
import com.belvovio.signature.internal.c.a.pd.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.security.SignatureProvider;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.AlgorithmIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.AsymmetricAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.DsaAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.HashAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RsaPkcs1Deformatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SignatureFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SubjectPublicKeyInfo;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents the implementation of the PKCS#1 signature class
 *
 * Adobe.PPKLite
 */
public class Pkcs1Signature extends Asn1Object implements SignatureProvider {

    private static final Logger LOG = DebugLog.getLogger(Pkcs1Signature.class.getName());

    /**
     * Signature certificate
     */
    private byte[] certificate;

    public byte[] getCertificate() {
        return this.certificate;
    }

    /**
     * Gets SignatureHandler name.
     *
     * @return the name of the filter used to in selecting the digital signature handler which is used to sign and verify the
     * signature dictionary.
     */
    @Override
    public String sumChildLengths() {
        return "Adobe.PPKLite";
    }

    /**
     * Gets SignatureHandler Subfilter name.
     *
     * @return subfilter.
     */
    @Override
    public String isIndefiniteLength() {
        return "adbe.x509.rsa_sha1";
    }

    /**
     * Gets parser for sign certificates.
     *
     * @return Always false
     */
    @Override
    public boolean init() {
        return false;
    }

    /**
     * Method always throws exception.
     */
    @Override
    public final SignHash getHash() {
        throw new NotImplementedException("PKCS#1 does not support this settings, use PKCS#7");
    }

    @Override
    public final void setHash(SignHash value) {
        throw new NotImplementedException("PKCS#1 does not support this settings, use PKCS#7");
    }

    /**
     * Verifies the signature against the SHA1 hash of the signed document using the certificate's public key.
     *
     * @return true if the signature is valid; false if it is not or verification failed.
     */
    @Override
    public boolean verifySignature(byte[] signedDocument) {
        try {
            final X509Certificate certificate = new X509Certificate(this.certificate);
            SafeKeyEntry publicKey=new SafeKeyEntry(certificate.getPublicKey());

            // Get public key
            final SubjectPublicKeyInfo publicKeyInfo = new SubjectPublicKeyInfo();
            AlgorithmIdentifier subjectPublicKey = new AlgorithmIdentifier();
            subjectPublicKey.algorithm = publicKey.sumChildLengths();
            subjectPublicKey.parameters = publicKey.isIndefiniteLength();
            publicKeyInfo.setAlgorithm(subjectPublicKey.encode());

            RsaPkcs1Deformatter formatter = new RsaPkcs1Deformatter(publicKeyInfo);
            formatter.setHashAlgorithm("SHA1");

            byte[] digest = HashAlgorithm.create("SHA1").computeHash(signedDocument);
            return formatter.verify(digest, getContentBytes());
        } catch (Exception e) {
            LOG.log(Level.INFO, "Exception occur",e);
            return false;
        }
    }

    private static String computeSignatureDigest(byte[] hash, Pkcs12Reader pkcs12Reader) {

        AsymmetricAlgorithm key = (AsymmetricAlgorithm) pkcs12Reader.getKeyEntries().get_Item(0);

        if (TypeConverter.isInstance(key, DsaAlgorithm.class)) {
            throw new PdfException("DSA algorithm supported for PKCS7 and PKC7Detached only");
        }

        SignatureFormatter formatter = new SignatureFormatter(key);
        formatter.setHashAlgorithm("SHA1");

        byte[] digest = formatter.createSignature(hash);

        // Wrap the signature bytes
        Asn1Object rsaDigest = new Asn1Object(4, digest);

        // We need to return ASN structure in hex format
        return rsaDigest.toPaddedHex(0);
    }

    /**
     * Sign document hash
     *
     * @param hash Document hash.
     * @param pfxBytes PFX container stream.
     * @param sPassword PFX container password.
     * @return Signature in hex format.
     */
    @Override
    public String signHash(byte[] hash, Stream pfxBytes, String sPassword) {
        Pkcs12Reader pkcs12Reader = new Pkcs12Reader(pfxBytes, sPassword);
        return computeSignatureDigest(hash, pkcs12Reader);
    }

    /**
     * Method always throws exception.
     */
    @Override
    public String signHashWithTimestamp(byte[] hash, Stream pfxBytes, String sPassword, OcspSettings ocspSettings, TimestampSettings timestampSettings) {
        throw new NotImplementedException("PKCS#1 does not support ocsp or timestamp settings, use PKCS#7");
    }

    /**
     * Method always throws exception.
     */
    @Override
    public String signHashWithTimestampOptions(byte[] contentsBeforeSigning, Stream pfxBytes, String sPassword, OcspSettings ocspSettings, TimestampSettings timestampSettings, boolean getCrl) {
        throw new NotImplementedException("PKCS#1 does not support ocsp, timestamp settings, use PKCS#7");
    }

    /**
     * Method always throws exception.
     */
    @Override
    public final String signDataWithCertificate(byte[] contentBytes, X509Certificate2 x509Certificate) {
        throw new NotImplementedException("PKCS#1 does not support external certificate, use ExternalSignature");
    }

    /**
     * Method always throws exception.
     */
    @Override
    public final String signDataWithOcsp(byte[] contentsBeforeSigning, X509Certificate2 x509Certificate, OcspSettings ocspSettings) {
        throw new NotImplementedException("PKCS#1 does not support external certificate, use ExternalSignature");
    }

    /**
     * Method always throws exception.
     */
    @Override
    public final String signDataWithOcspAndTimestamp(byte[] contentBytes, X509Certificate2 x509Certificate, OcspSettings ocspSettings, TimestampSettings timestampSettings) {
        throw new NotImplementedException("PKCS#1 does not support external certificate, use ExternalSignature");
    }

    /**
     * Method always throws exception.
     */
    @Override
    public final String signDataWithOcspTimestampOptions(byte[] contentsBeforeSigning, X509Certificate2 x509Certificate, OcspSettings ocspSettings, TimestampSettings timestampSettings, boolean getCrl) {
        throw new NotImplementedException("PKCS#1 does not support external certificate, use ExternalSignature");
    }

    /**
     * Method always throws exception.
     */
    @Override
    public final IGenericList<List<byte[]>> getSignatureCertificates(Stream pfxData, String password, OcspSettings ocspSettings) {
        throw new NotImplementedException("PKCS#1 does not support ocsp, timestamp settings, use PKCS#7");
    }

    /**
     * Initializes a new instance of the Pkcs1Signature class.
     *
     * @param subFilter string converted to the signature's content bytes.
     * @param contentBytes encoded certificate.
     */
    public Pkcs1Signature(String subFilter, String contentBytes) {
        super(getBytes(subFilter));
        this.certificate = getBytes(contentBytes);
    }

    public Pkcs1Signature() {}
}
