// Stand-in for the PDF engine's digital signature base (signing material, signature properties, verification), on PDFBox and BouncyCastle.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.Store;

import javax.crypto.Cipher;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Supplier;

/**
 * A digital signature of a PDF document: the signer's key and certificate chain for a new
 * signature, the properties written to the signature dictionary (reason, location, contact
 * information, authority, date), the visible-appearance settings and, for a signature read from a
 * document, its verification.
 * <p>
 * The kinds differ in the SubFilter they write: {@link PKCS7Detached} and {@link ExternalSignature}
 * write a detached CMS over the signed byte range (adbe.pkcs7.detached), {@link PKCS7} a CMS that
 * encapsulates the SHA-1 digest of the byte range (adbe.pkcs7.sha1) and {@link PKCS1} a bare RSA
 * signature with the certificate in /Cert (adbe.x509.rsa_sha1). Digests are SHA-256 unless the
 * SubFilter fixes SHA-1 for its content.
 */
public abstract class Signature {

    /**
     * Signs a hash outside the signer's private key (for example on a hardware token): it receives
     * the SHA-256 digest of the data the signature covers (the CMS signed attributes, or the byte
     * range for PKCS#1) and returns the signature value for that digest.
     */
    public interface CustomSignHash {
        byte[] signHash(byte[] signableHash);
    }

    private static final COSName CERT = COSName.getPDFName("Cert");

    private PrivateKey privateKey;
    private X509Certificate[] certificateChain;

    private String reason;
    private String contactInfo;
    private String location;
    private String authority;
    private Date date;
    private SignatureCustomAppearance customAppearance;
    private boolean useLtv;
    private boolean showProperties = true;
    private TimestampSettings timestampSettings;
    private CustomSignHash customSignHash;
    private boolean avoidEstimatingSignatureLength;
    private int defaultSignatureLength;

    /** The signature dictionary and the bytes of the file it was read from, for verification. */
    private PDSignature pdSignature;
    private Supplier<byte[]> sourceBytes;

    /** A signature read from a document: no signing material. */
    protected Signature() {
    }

    /**
     * A signature with the first key entry of a PKCS#12 store.
     *
     * @param pfx      the PKCS#12 data.
     * @param password its password; null for none.
     */
    protected Signature(InputStream pfx, String password) {
        try {
            char[] pass = password == null ? new char[0] : password.toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(pfx, pass);
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (store.isKeyEntry(alias)) {
                    privateKey = (PrivateKey) store.getKey(alias, pass);
                    Certificate[] chain = store.getCertificateChain(alias);
                    if (chain == null) {
                        chain = new Certificate[]{store.getCertificate(alias)};
                    }
                    certificateChain = toX509(chain);
                    break;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the PKCS#12 certificate: " + e.getMessage(), e);
        }
        if (privateKey == null || certificateChain == null || certificateChain.length == 0) {
            throw new IllegalArgumentException("The PKCS#12 certificate holds no private key");
        }
    }

    /** A signature with a given certificate and private key. */
    protected Signature(X509Certificate certificate, PrivateKey privateKey) {
        if (certificate == null) {
            throw new IllegalArgumentException("certificate");
        }
        this.certificateChain = new X509Certificate[]{certificate};
        this.privateKey = privateKey;
    }

    private static X509Certificate[] toX509(Certificate[] chain) {
        List<X509Certificate> list = new ArrayList<>();
        for (Certificate c : chain) {
            if (c instanceof X509Certificate) {
                list.add((X509Certificate) c);
            }
        }
        return list.toArray(new X509Certificate[0]);
    }

    // ------------------------------------------------------------------ properties

    public String getReason() {
        return pdSignature != null ? pdSignature.getReason() : reason;
    }

    public void setReason(String value) {
        reason = value;
    }

    public String getContactInfo() {
        return pdSignature != null ? pdSignature.getContactInfo() : contactInfo;
    }

    public void setContactInfo(String value) {
        contactInfo = value;
    }

    public String getLocation() {
        return pdSignature != null ? pdSignature.getLocation() : location;
    }

    public void setLocation(String value) {
        location = value;
    }

    /**
     * The signer's name: the /Name of the signature dictionary, else the common name of the
     * signer's certificate.
     */
    public String getAuthority() {
        String name = pdSignature != null ? pdSignature.getName() : authority;
        if (name == null || name.isEmpty()) {
            X509Certificate certificate = getSignerCertificate();
            if (certificate != null) {
                name = commonName(certificate);
            }
        }
        return name;
    }

    public void setAuthority(String value) {
        authority = value;
    }

    /** The signing time: the /M of the signature dictionary, or the time set for a new signature. */
    public Date getDate() {
        if (pdSignature != null) {
            Calendar calendar = pdSignature.getSignDate();
            return calendar == null ? null : calendar.getTime();
        }
        return date;
    }

    public void setDate(Date value) {
        date = value;
    }

    public SignatureCustomAppearance getCustomAppearance() {
        return customAppearance;
    }

    public void setCustomAppearance(SignatureCustomAppearance value) {
        customAppearance = value;
    }

    /** True to add the certificates and revocation data to the document (DSS) after signing. */
    public boolean getUseLtv() {
        return useLtv;
    }

    public void setUseLtv(boolean value) {
        useLtv = value;
    }

    /** True to show the signature properties (signer, date, reason ...) in the visible appearance. */
    public boolean getShowProperties() {
        return showProperties;
    }

    public void setShowProperties(boolean value) {
        showProperties = value;
    }

    public TimestampSettings getTimestampSettings() {
        return timestampSettings;
    }

    public void setTimestampSettings(TimestampSettings value) {
        timestampSettings = value;
    }

    public CustomSignHash getCustomSignHash() {
        return customSignHash;
    }

    public void setCustomSignHash(CustomSignHash value) {
        customSignHash = value;
    }

    /** True to reserve {@link #getDefaultSignatureLength()} bytes instead of estimating the size. */
    public boolean getAvoidEstimatingSignatureLength() {
        return avoidEstimatingSignatureLength;
    }

    public void setAvoidEstimatingSignatureLength(boolean value) {
        avoidEstimatingSignatureLength = value;
    }

    public int getDefaultSignatureLength() {
        return defaultSignatureLength;
    }

    public void setDefaultSignatureLength(int value) {
        defaultSignatureLength = value;
    }

    /** The signer's certificate: the first of the chain, or the one in the signature read. */
    public X509Certificate getSignerCertificate() {
        if (certificateChain != null && certificateChain.length > 0) {
            return certificateChain[0];
        }
        if (pdSignature != null && sourceBytes != null) {
            try {
                byte[] der = readCertificate(sourceBytes.get());
                return der == null ? null : (X509Certificate) java.security.cert.CertificateFactory
                        .getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ kinds

    /** The SubFilter this kind writes. */
    public abstract COSName getSubFilter();

    /**
     * The number of bytes to reserve for /Contents: the default length when estimation is turned
     * off, else room for the certificates, the signature and a time-stamp token.
     */
    public int getReservedLength() {
        if (avoidEstimatingSignatureLength && defaultSignatureLength > 0) {
            return defaultSignatureLength;
        }
        int size = 4096;
        if (certificateChain != null) {
            for (X509Certificate c : certificateChain) {
                try {
                    size += c.getEncoded().length;
                } catch (Exception e) {
                    size += 2048;
                }
            }
        }
        if (timestampSettings != null) {
            size += 8192;
        }
        return Math.max(size, defaultSignatureLength);
    }

    // ------------------------------------------------------------------ signing

    /**
     * Fills the signature dictionary of a new signature: filter, SubFilter, signer name, reason,
     * location, contact information, signing time and, for PKCS#1, the certificate.
     */
    public void prepare(PDSignature signature, String reason, String contactInfo, String location) {
        if (certificateChain == null || certificateChain.length == 0) {
            throw new IllegalStateException("The signature has no certificate to sign with");
        }
        if (privateKey == null && customSignHash == null) {
            throw new IllegalStateException("The signature has no private key to sign with");
        }
        signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
        signature.setSubFilter(getSubFilter());
        signature.setName(getAuthority());
        String r = reason != null ? reason : this.reason;
        String c = contactInfo != null ? contactInfo : this.contactInfo;
        String l = location != null ? location : this.location;
        if (r != null) {
            signature.setReason(r);
        }
        if (c != null) {
            signature.setContactInfo(c);
        }
        if (l != null) {
            signature.setLocation(l);
        }
        if (date == null) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        signature.setSignDate(calendar);
        if (PDSignature.SUBFILTER_ADBE_X509_RSA_SHA1.equals(getSubFilter())) {
            try {
                signature.getCOSObject().setItem(CERT, new COSString(certificateChain[0].getEncoded()));
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    /**
     * The value of /Contents for the signed byte range: a CMS SignedData for the PKCS#7 kinds (with
     * a time-stamp token when time-stamp settings are given), a DER OCTET STRING holding the RSA
     * signature for PKCS#1.
     */
    public byte[] createSignatureValue(InputStream content) throws IOException {
        byte[] data = content.readAllBytes();
        try {
            COSName subFilter = getSubFilter();
            if (PDSignature.SUBFILTER_ADBE_X509_RSA_SHA1.equals(subFilter)) {
                byte[] raw;
                if (customSignHash != null) {
                    raw = customSignHash.signHash(MessageDigest.getInstance("SHA-256").digest(data));
                } else {
                    java.security.Signature rsa = java.security.Signature.getInstance("SHA256withRSA");
                    rsa.initSign(privateKey);
                    rsa.update(data);
                    raw = rsa.sign();
                }
                return new DEROctetString(raw).getEncoded();
            }
            boolean encapsulate = PDSignature.SUBFILTER_ADBE_PKCS7_SHA1.equals(subFilter);
            byte[] signedContent = encapsulate ? MessageDigest.getInstance("SHA-1").digest(data) : data;

            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build());
            ASN1EncodableVector attributes = new ASN1EncodableVector();
            attributes.add(new Attribute(CMSAttributes.signingTime, new DERSet(new Time(date != null ? date : new Date()))));
            builder.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(attributes)));
            generator.addSignerInfoGenerator(builder.build(createContentSigner(), certificateChain[0]));
            generator.addCertificates(new JcaCertStore(Arrays.asList(certificateChain)));
            CMSSignedData signed = generator.generate(new CMSProcessableByteArray(signedContent), encapsulate);
            if (timestampSettings != null) {
                signed = addTimeStamp(signed);
            }
            return signed.getEncoded();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private String signatureAlgorithm() {
        String keyAlgorithm = certificateChain[0].getPublicKey().getAlgorithm();
        if ("EC".equalsIgnoreCase(keyAlgorithm) || "ECDSA".equalsIgnoreCase(keyAlgorithm)) {
            return "SHA256withECDSA";
        }
        if ("DSA".equalsIgnoreCase(keyAlgorithm)) {
            return "SHA256withDSA";
        }
        return "SHA256withRSA";
    }

    private ContentSigner createContentSigner() throws Exception {
        final String algorithm = signatureAlgorithm();
        if (customSignHash == null) {
            return new JcaContentSignerBuilder(algorithm).build(privateKey);
        }
        final AlgorithmIdentifier identifier = new DefaultSignatureAlgorithmIdentifierFinder().find(algorithm);
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        return new ContentSigner() {
            @Override
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return identifier;
            }

            @Override
            public OutputStream getOutputStream() {
                return buffer;
            }

            @Override
            public byte[] getSignature() {
                try {
                    return customSignHash.signHash(MessageDigest.getInstance("SHA-256").digest(buffer.toByteArray()));
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** Adds the time-stamp token of the signature value as an unsigned attribute of each signer. */
    private CMSSignedData addTimeStamp(CMSSignedData signed) throws Exception {
        List<SignerInformation> signers = new ArrayList<>();
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            TimeStampToken token = timestampSettings.requestToken(signer.getSignature());
            AttributeTable unsigned = signer.getUnsignedAttributes();
            ASN1EncodableVector vector = unsigned == null ? new ASN1EncodableVector() : unsigned.toASN1EncodableVector();
            vector.add(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                    new DERSet(ASN1Primitive.fromByteArray(token.getEncoded()))));
            signers.add(SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(vector)));
        }
        return CMSSignedData.replaceSigners(signed, new SignerInformationStore(signers));
    }

    // ------------------------------------------------------------------ reading and verification

    /**
     * A signature read from a document.
     *
     * @param signature   the signature dictionary.
     * @param sourceBytes the bytes of the file the document was loaded from (read on demand).
     * @return the signature of the kind its SubFilter names.
     */
    public static Signature fromDocument(PDSignature signature, Supplier<byte[]> sourceBytes) {
        COSName subFilter = signature.getCOSObject().getCOSName(COSName.SUB_FILTER);
        Signature result;
        if (PDSignature.SUBFILTER_ADBE_X509_RSA_SHA1.equals(subFilter)) {
            result = new PKCS1();
        } else if (PDSignature.SUBFILTER_ADBE_PKCS7_SHA1.equals(subFilter)) {
            result = new PKCS7();
        } else {
            result = new PKCS7Detached();
        }
        result.pdSignature = signature;
        result.sourceBytes = sourceBytes;
        return result;
    }

    /** The signature dictionary of a signature read from a document; null for a new signature. */
    public PDSignature getPdSignature() {
        return pdSignature;
    }

    /**
     * Verifies a signature read from a document: the digest of the signed byte range is computed
     * again and checked against the CMS signature (or the PKCS#1 signature) with the signer's
     * certificate. False for a new signature, a signature whose byte range does not fit the file,
     * or any signature that does not verify.
     */
    public boolean verify() {
        if (pdSignature == null || sourceBytes == null) {
            return false;
        }
        try {
            byte[] file = sourceBytes.get();
            int[] range = pdSignature.getByteRange();
            if (file == null || range == null || range.length != 4 || range[0] != 0 || range[1] < 0
                    || range[2] < range[1] || range[3] < 0 || (long) range[2] + range[3] > file.length) {
                return false;
            }
            byte[] content = pdSignature.getSignedContent(file);
            byte[] contents = pdSignature.getContents(file);
            if (contents == null || contents.length == 0) {
                return false;
            }
            COSName subFilter = pdSignature.getCOSObject().getCOSName(COSName.SUB_FILTER);
            if (PDSignature.SUBFILTER_ADBE_X509_RSA_SHA1.equals(subFilter)) {
                return verifyPkcs1(content, contents, file);
            }
            boolean encapsulated = PDSignature.SUBFILTER_ADBE_PKCS7_SHA1.equals(subFilter);
            CMSSignedData signed = encapsulated
                    ? new CMSSignedData(firstObject(contents))
                    : new CMSSignedData(new CMSProcessableByteArray(content), firstObject(contents));
            if (encapsulated) {
                Object inner = signed.getSignedContent() == null ? null : signed.getSignedContent().getContent();
                if (!(inner instanceof byte[])
                        || !MessageDigest.isEqual((byte[]) inner, MessageDigest.getInstance("SHA-1").digest(content))) {
                    return false;
                }
            }
            Store<X509CertificateHolder> certificates = signed.getCertificates();
            Collection<SignerInformation> signers = signed.getSignerInfos().getSigners();
            if (signers.isEmpty()) {
                return false;
            }
            for (SignerInformation signer : signers) {
                @SuppressWarnings("unchecked")
                Collection<X509CertificateHolder> matches = certificates.getMatches(signer.getSID());
                if (matches.isEmpty()) {
                    return false;
                }
                X509CertificateHolder holder = matches.iterator().next();
                if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean verifyPkcs1(byte[] content, byte[] contents, byte[] file) throws Exception {
        byte[] der = readCertificate(file);
        if (der == null) {
            return false;
        }
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new X509CertificateHolder(der));
        byte[] raw = ASN1OctetString.getInstance(firstObject(contents)).getOctets();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, certificate.getPublicKey());
        DigestInfo info = DigestInfo.getInstance(rsa.doFinal(raw));
        DigestCalculator calculator = new JcaDigestCalculatorProviderBuilder().build().get(info.getAlgorithmId());
        try (OutputStream out = calculator.getOutputStream()) {
            out.write(content);
        }
        return MessageDigest.isEqual(calculator.getDigest(), info.getDigest());
    }

    private static byte[] firstObject(byte[] contents) throws IOException {
        // /Contents is padded with zeros after the DER object.
        try (ASN1InputStream in = new ASN1InputStream(contents)) {
            ASN1Primitive primitive = in.readObject();
            if (primitive == null) {
                throw new IOException("Empty signature contents");
            }
            return primitive.getEncoded();
        }
    }

    /**
     * The DER certificate of the signer of a signature read from a document: /Cert for PKCS#1,
     * else the certificate the CMS names for its first signer.
     */
    byte[] readCertificate(byte[] file) throws Exception {
        if (pdSignature == null) {
            X509Certificate certificate = getSignerCertificate();
            return certificate == null ? null : certificate.getEncoded();
        }
        COSBase cert = pdSignature.getCOSObject().getDictionaryObject(CERT);
        if (cert instanceof COSArray && ((COSArray) cert).size() > 0) {
            cert = ((COSArray) cert).getObject(0);
        }
        if (cert instanceof COSString) {
            return ((COSString) cert).getBytes();
        }
        byte[] contents = file != null ? pdSignature.getContents(file) : pdSignature.getContents();
        if (contents == null || contents.length == 0) {
            return null;
        }
        CMSSignedData signed = new CMSSignedData(firstObject(contents));
        Store<X509CertificateHolder> certificates = signed.getCertificates();
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            @SuppressWarnings("unchecked")
            Collection<X509CertificateHolder> matches = certificates.getMatches(signer.getSID());
            if (!matches.isEmpty()) {
                return matches.iterator().next().getEncoded();
            }
        }
        Collection<X509CertificateHolder> all = certificates.getMatches(null);
        return all.isEmpty() ? null : all.iterator().next().getEncoded();
    }

    /** The certificates of a new signature (signer first); empty for a signature read. */
    public List<X509Certificate> getCertificateChain() {
        return certificateChain == null ? Collections.<X509Certificate>emptyList() : Arrays.asList(certificateChain);
    }

    static String commonName(X509Certificate certificate) {
        try {
            X500Name name = new X509CertificateHolder(certificate.getEncoded()).getSubject();
            RDN[] cn = name.getRDNs(BCStyle.CN);
            if (cn.length > 0) {
                return IETFUtils.valueToString(cn[0].getFirst().getValue());
            }
            return name.toString();
        } catch (Exception e) {
            return certificate.getSubjectX500Principal().getName();
        }
    }
}
