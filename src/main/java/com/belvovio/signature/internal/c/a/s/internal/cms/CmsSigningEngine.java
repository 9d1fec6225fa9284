/*
 * Builds a CMS/PKCS #7 SignedData message over the bytes of a ContentInfo with Bouncy Castle,
 * adding one signer per computeSignature call. Each call after the first rebuilds the generator
 * from the previously generated signedData's signer infos and certificates, adds the new signer,
 * and generates again, so signers build up in one message. The engine must be built with content
 * before signing, and getEncoded works only after a successful computeSignature. CryptoHelper
 * converts the signer's certificate, attributes and private key into Bouncy Castle and JCA types,
 * and computeKeyIdentifier supplies the subject key identifier that names each signer.
 */
package com.belvovio.signature.internal.c.a.s.internal.cms;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.AlgorithmFactory;
import com.belvovio.signature.internal.c.a.s.internal.asn1.HashProvider;
import com.belvovio.signature.internal.c.a.s.internal.certificates.CertificateEntry;
import com.belvovio.signature.internal.c.a.s.internal.certificates.CertificateList;
import com.belvovio.signature.internal.c.a.s.internal.der.DerNode;
import com.belvovio.signature.internal.c.a.s.internal.x509.CertificateExtension;
import com.belvovio.signature.internal.c.a.s.internal.x509.CertificateInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SimpleAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.util.encoders.Hex;

/**
 * Represents a full signing engine for a CMS/PKCS #7 message.
 */
public final class CmsSigningEngine {
    /**
     * Supplies the bytes that are signed on every call; null only when the no-argument constructor
     * was used.
     */
    private ContentInfo content;
    /**
     * Receives one SignerRecord per successful computeSignature call, in call order.
     */
    private SignerInfoCollection signers;
    private boolean detached;
    /**
     * Replaced by a fresh generator on each call after the first, so earlier signer generators are
     * not run again.
     */
    private CMSSignedDataGenerator generator;
    /**
     * Result of the last generate call; null until the first signature succeeds, and the source of
     * earlier signers and certificates for later calls.
     */
    private CMSSignedData signedData;
    /**
     * Collects signer certificates from computeSignature, each added at most once because of the
     * contains check.
     */
    private CertificateList chainBuilder = new CertificateList();

    /**
     * Initializes a new instance of the CmsSigningEngine class.
     */
    public CmsSigningEngine() {
        // This path leaves content null, and nothing else sets it, so computeSignature always
        // rejects an engine built only this way.
        this.signers = new SignerInfoCollection();
        this.generator = new CMSSignedDataGenerator();
    }

    /**
     * Initializes a new instance of the CmsSigningEngine class with the
     * specified content information and Boolean values.
     *
     * @param content  Cms signed content info to be signed.
     * @param detached true if signature will be detached from content
     */
    public CmsSigningEngine(ContentInfo content, boolean detached) {
        this();
        if (null == content) {
            throw new ArgumentNullException("content");
        }
        this.content = content;
        this.detached = detached;
    }

    /**
     * Gets a certificate chain builder.
     *
     * @return chain builder.
     */
    public CertificateList getChainBuilder() {
        return this.chainBuilder;
    }

    /**
     * Computes the digital signature.
     *
     * @param cmsSigner signer.
     */
    public void computeSignature(CmsSigner cmsSigner) {
        if (null == this.content) {
            throw new CryptographicException("content is empty");
        }

        // A null cmsSigner throws NullPointerException here, before the try block that would wrap
        // it.
        if (null == cmsSigner.getCertificate()) {
            throw new CryptographicException("Certificate == null");
        }

        try {
            // The old generator still holds the previous signer's generator, so a new one is fed
            // the previous signer infos and certificates; earlier signatures are carried over
            // rather than computed again.
            if (null != this.signedData) {
                this.generator = new CMSSignedDataGenerator();
                this.generator.addSigners(this.signedData.getSignerInfos());
                this.generator.addCertificates(this.signedData.getCertificates());
            }

            CertificateEntry certificate = cmsSigner.getCertificate();
            Certificate bcCertificate = CryptoHelper.toBouncyCastleCertificate(certificate);
            JcaSimpleSignerInfoGeneratorBuilder signerInfoGeneratorBuilder = new JcaSimpleSignerInfoGeneratorBuilder();
            // Uses BCFIPS when registered, else BC; throws if neither provider is installed.
            signerInfoGeneratorBuilder.setProvider(CryptoHelper.getProviderName());

            signerInfoGeneratorBuilder.setSignedAttributeGenerator(CryptoHelper.toAttributeTable(cmsSigner.getSignedAttributes()));
            signerInfoGeneratorBuilder.setUnsignedAttributeGenerator(
                    new SimpleAttributeTableGenerator(
                            CryptoHelper.toAttributeTable(cmsSigner.getUnsignedAttributes())
                    )
            );

            // The signature algorithm name comes from the certificate's own signature algorithm,
            // for example SHA256withRSA, and passing the key identifier makes the signer
            // identifier a subject key identifier, which the lookup below depends on.
            SignerInfoGenerator signerInfoGenerator = signerInfoGeneratorBuilder.build(
                    CryptoHelper.toX509Certificate(certificate.getRawData()).getSigAlgName(),
                    CryptoHelper.toPrivateKey(certificate.getPrivateKey()),
                    computeKeyIdentifier(certificate.getCertificateInfo())
            );

            this.generator.addSignerInfoGenerator(signerInfoGenerator);

            if (!this.getChainBuilder().contains(certificate)) {
                this.getChainBuilder().add(certificate);
            }

            // The signer certificate goes first, followed by every entry of the signer's chain.
            List<X509CertificateHolder> certificateList = new ArrayList<>();
            certificateList.add(new X509CertificateHolder(bcCertificate));

            if (null != cmsSigner.getCertChain()) {
                for (CertificateEntry cert : (Iterable<CertificateEntry>) cmsSigner.getCertChain()) {
                    // ensure cms generator includes certificate in chain
                    certificateList.add(new X509CertificateHolder(cert.getRawData()));
                }
            }

            if (null != this.signedData) {
                // skip certificates already taken over from the previous signed data
                for (X509CertificateHolder certificateHolder : (Collection<X509CertificateHolder>) (Collection) this.signedData
                        .getCertificates().getMatches(null)) {
                    // X509CertificateHolder equality compares the encoded certificates, and remove
                    // drops one occurrence per match.
                    if (certificateList.contains(certificateHolder)) {
                        certificateList.remove(certificateHolder);
                    }
                }
            }

            JcaCertStore certs = new JcaCertStore(certificateList);

            this.generator.addCertificates(certs);
            // Content is encapsulated unless detached; the new result replaces signedData and
            // holds both the carried-over and the new signers.
            this.signedData = this.generator.generate(new CMSProcessableByteArray(this.content.getContent()), !this.detached);

            SignerId sid = null;
            SignerInformation si = null;
            byte[] keyIdentifier = computeKeyIdentifier(certificate.getCertificateInfo());
            // Key identifier bytes {0x0A, 0xFF} become the value "0AFF".
            TaggedValue taggedSid = new TaggedValue(2, Hex.toHexString(keyIdentifier).toUpperCase());
            // Finds the SignerInformation just produced by comparing each subject key identifier
            // with the generator's SID; if several signers share the key, the last one iterated is
            // kept.
            ASN1Primitive asn1Id = signerInfoGenerator.getSID().getId().toASN1Primitive();
            for (SignerInformation signerInformation : (Collection<SignerInformation>) (Collection) this.signedData
                    .getSignerInfos().getSigners()) {
                SignerId signerId = signerInformation.getSID();
                if (asn1Id instanceof ASN1OctetString &&
                        Arrays.equals(signerId.getSubjectKeyIdentifier(),
                                ((ASN1OctetString) asn1Id).getOctets())) {
                    si = signerInformation;
                }
            }
            // Reached when no signer matched, for instance when the SID is not an octet string.
            if (null == si) {
                throw new CryptographicException("invalid state");
            }
            // The record gets an empty SignerInfoCollection and references the signer's own
            // attribute collections rather than copies.
            SignerRecord signer = new SignerRecord(
                    taggedSid,
                    certificate,
                    cmsSigner.getDigestAlgorithm(),
                    new SignerInfoCollection(),
                    cmsSigner.getSignedAttributes(),
                    cmsSigner.getUnsignedAttributes(),
                    si.getVersion(),
                    si
            );
            this.signers.add(signer);
        } catch (Exception ex) {
            throw new CryptographicException(ex.getMessage());
        }
    }

    /**
     * Computes the digital signature.
     *
     * @param cmsSigner   signer.
     * @param silentLogin true to have no user interface displayed in interactive mode; otherwise, false.
     */
    public void computeSignature(CmsSigner cmsSigner, boolean silentLogin) {
        // Only the interactive case without a certificate is rejected here; with silentLogin true
        // and no certificate, the one-argument method throws CryptographicException instead.
        if (!silentLogin && cmsSigner.getCertificate() == null) {
            throw new NotSupportedException("This requires that the current process is running in user interactive mode. Try to use ComputeSignature(CmsSigner) method.");
        }
        this.computeSignature(cmsSigner);
    }

    /**
     * Called twice per signature, for the builder and for the TaggedValue; it keeps no state, so
     * both calls yield the same bytes.
     */
    private static byte[] computeKeyIdentifier(CertificateInfo certificateInfo) {
        CertificateExtension extension = certificateInfo.getExtensions().get("2.5.29.14");
        if (null != extension) {
            // use the value of the subject key identifier extension
            DerNode node = new DerNode(extension.getValue().getValue());
            // The extension value is itself DER; getValue returns the inner node's contents, the
            // raw identifier bytes.
            return node.getValue();
        }

        // otherwise hash the DER-encoded subject public key info
        DerNode subjectPublicKeyInfo = new DerNode((byte) 48);
        DerNode algoNode = subjectPublicKeyInfo.add(new DerNode((byte) 48));
        algoNode.add(new DerNode(AlgorithmFactory.encodeOid(certificateInfo.getKeyAlgorithm())));
        algoNode.add(new DerNode(certificateInfo.getKeyAlgorithmParameters()));
        byte[] publicKey = certificateInfo.getPublicKey();
        // The extra leading zero is the BIT STRING unused-bits count; a 270-byte key becomes a
        // 271-byte value.
        byte[] paddedKey = new byte[publicKey.length + 1];
        SystemArray.copyFastPath(publicKey, 0, paddedKey, 1, publicKey.length);

        // Tag 3 is the DER BIT STRING.
        subjectPublicKeyInfo.add(new DerNode((byte) 3, paddedKey));
        // The default HashProvider instance decides which hash algorithm is used.
        return HashProvider.getInstance().computeHash(subjectPublicKeyInfo.getBytes());
    }

    //  <summary>
    //  Gets the signed CMS/PKCS #7 message as a byte array.
    //  </summary>
    //  <returns>
    //  Returns an encoded signed CMS/PKCS #7 message.
    //  </returns>
    public byte[] getEncoded() {
        // Thrown until computeSignature has succeeded at least once.
        if (null == this.signedData) {
            throw new NullReferenceException();
        }

        try {
            return this.signedData.getEncoded();
        } catch (Throwable ex) {
            // Any encoding failure is rethrown as CryptographicException with its message.
            throw new CryptographicException(ex.getMessage());
        }
    }
}
