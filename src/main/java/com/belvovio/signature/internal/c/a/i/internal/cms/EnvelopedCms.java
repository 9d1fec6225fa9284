/*
 * Wraps the Bouncy Castle CMS classes to build, parse and open enveloped messages. The
 * constructors set the plaintext ContentInfo, the content-encryption algorithm and empty
 * collections. decode parses an encoded message into contentInfo, the algorithm, recipientInfos
 * and unprotectedAttributes, and keeps the parsed envelopedData. Every decrypt overload requires
 * that field, fills the tagInfo store, matches a recipient to a certificate by issuer and serial
 * or by subject key identifier, and replaces contentInfo with the plaintext. addRecipient and
 * addRecipients register generators on one shared generator and then call encrypt, which replaces
 * contentInfo with the encoded enveloped message.
 */
package com.belvovio.signature.internal.c.a.i.internal.cms;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Security.Cryptography.CryptographicException;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.ASN1Integer;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.ASN1Null;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.ASN1OctetString;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.ASN1Set;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.cms.EnvelopedData;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.cms.RecipientIdentifier;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.cms.RecipientInfo;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.asn1.x500.X500Name;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.cms.CMSEnvelopedData;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.cms.CMSEnvelopedDataGenerator;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.cms.CMSProcessableByteArray;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.cms.KeyTransRecipientId;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.cms.RecipientInformation;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.operator.OutputEncryptor;
import com.belvovio.signature.internal.c.a.i.internal.bouncycastle.util.encoders.Hex;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.c.a.i.internal.asn.AsnElement;
import com.belvovio.signature.internal.c.a.i.internal.certificates.CertificateExtension;
import com.belvovio.signature.internal.c.a.i.internal.certificates.RawCertificate;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.CryptographicAttributeCollection;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.HashAlgorithm;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.Oid;
import com.belvovio.signature.internal.c.a.i.internal.cryptography.OidEncoder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.identity.IssuerSerial;
import com.belvovio.signature.internal.c.a.i.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.i.internal.x509.X509Certificate2;
import com.belvovio.signature.internal.c.a.i.internal.x509.X509Certificate2Collection;
import com.belvovio.signature.internal.c.a.i.internal.x509.X509Store;

import java.util.Iterator;

public final class EnvelopedCms {

    /**
     * Certificate store that decrypt fills from extraStore and that findRecipientCertificate
     * searches; it is shared across calls on this instance.
     */
    private final X509Store tagInfo = new X509Store((short) 5, 1);
    /**
     * Only decode adds entries here, one KeyTransRecipientInfo2 per key-transport recipient;
     * addRecipient and addRecipients never touch it.
     */
    private final RecipientInfoSet recipientInfos;
    private int version;
    private ContentInfo contentInfo;
    private EncryptionAlgorithm encryptionAlgorithm;
    private final X509Certificate2Collection certificates;
    private CryptographicAttributeCollection unprotectedAttributes;
    /**
     * Set by decode or by encrypt; while it is null, decrypt and getContent2 refuse to run.
     */
    private CMSEnvelopedData envelopedData;
    /**
     * Accumulates recipient generators across every addRecipient and addRecipients call, so each
     * encrypt covers all recipients added so far.
     */
    private final CMSEnvelopedDataGenerator envelopedDataGenerator;
    /**
     * The plaintext that encrypt last used; it survives after contentInfo has been replaced by the
     * encoded message.
     */
    private ContentInfo plainContentInfo;
    /**
     * The ContentInfo that encrypt produced; encrypt compares against it by reference to tell its
     * own output from new plaintext.
     */
    private ContentInfo encodedContentInfo;

    /**
     * Initializes a new instance of the {@link EnvelopedCms} class.
     */
    public EnvelopedCms() {
        // Passes version 1, which the main constructor turns into 0.
        this(1,
                new ContentInfo(new Oid("1.2.840.113549.1.7.1"),
                        new byte[0]), new EncryptionAlgorithm(new Oid("1.2.840.113549.3.7")));
    }

    /**
     * Initializes a new instance of the {@link EnvelopedCms} class.
     */
    public EnvelopedCms(ContentInfo contentInfo) {
        this(1, contentInfo, new EncryptionAlgorithm(new Oid("1.2.840.113549.3.7")));
    }

    /**
     * Initializes a new instance of the {@link EnvelopedCms} class.
     */
    public EnvelopedCms(ContentInfo contentInfo, EncryptionAlgorithm encryptionAlgorithm) {
        this(1, contentInfo, encryptionAlgorithm);
    }

    /**
     * Initializes a new instance of the {@link EnvelopedCms} class.
     */
    public EnvelopedCms(int version, ContentInfo contentInfo) {
        this(version, contentInfo, new EncryptionAlgorithm(new Oid("1.2.840.113549.3.7")));
    }

    /**
     * Initializes a new instance of the {@link EnvelopedCms} class.
     */
    public EnvelopedCms(int version, ContentInfo contentInfo, EncryptionAlgorithm encryptionAlgorithm) {
        if (contentInfo == null) {
            throw new ArgumentNullException("contentInfo");
        }

        // Only a null content byte array is rejected here; a zero-length array is accepted but
        // makes encrypt fail later with no content to encrypt.
        if (contentInfo.getContent() == null) {
            throw new ArgumentNullException("contentInfo.Content");
        }

        if (encryptionAlgorithm == null) {
            throw new ArgumentNullException("encryptionAlgorithm");
        }
        // Only 2 is kept; every other value becomes 0, so 1 gives 0 and 3 also gives 0.
        this.version = version == 2 ? 2 : 0;

        this.contentInfo = contentInfo;
        this.encryptionAlgorithm = encryptionAlgorithm;
        // Changes the caller's EncryptionAlgorithm object itself, replacing any parameters it had
        // with an empty array.
        this.encryptionAlgorithm.setParameters(new byte[0]);

        this.certificates = new X509Certificate2Collection();
        this.unprotectedAttributes = new CryptographicAttributeCollection();
        this.recipientInfos = new RecipientInfoSet();
        this.envelopedDataGenerator = new CMSEnvelopedDataGenerator();
    }

    /**
     * Gets the certificates associated with the CMS (Cryptographic Message Syntax) or PKCS #7 message.
     */
    public X509Certificate2Collection getCertificates() {
        return this.certificates;
    }

    /**
     * Gets the encryption algorithm used to create the encoded message.
     */
    public EncryptionAlgorithm getEncryptionAlgorithm() {
        // Covers a null field, although every constructor and decode assign it.
        if (encryptionAlgorithm == null) {
            encryptionAlgorithm = new EncryptionAlgorithm();
        }

        return encryptionAlgorithm;
    }

    /**
     * Gets the content information for the CMS (Cryptographic Message Syntax) or PKCS #7 message.
     */
    public ContentInfo getContentInfo() {
        // Falls back to an empty content with the same content type OID that the no-argument
        // constructor uses.
        if (contentInfo == null) {
            Oid oid = new Oid("1.2.840.113549.1.7.1");
            contentInfo = new com.belvovio.signature.internal.c.a.i.internal.cms.ContentInfo(oid,
                    new byte[0]);
        }

        return contentInfo;
    }

    /**
     * Gets a collection of recipient information for the CMS (Cryptographic Message Syntax) or PKCS #7 message.
     */
    public RecipientInfoSet getRecipientInfos() {
        return recipientInfos;
    }

    /**
     * Gets a collection of unprotected attributes for the CMS (Cryptographic Message Syntax) or PKCS #7 message.
     */
    public CryptographicAttributeCollection getUnprotectedAttributes() {
        return unprotectedAttributes;
    }

    /**
     * Gets the version of the enveloped CMS (Cryptographic Message Syntax) or PKCS #7 message.
     */
    public int getVersion() {
        return this.version;
    }

    /**
     * Serial bytes are appended one at a time using ByteUtils.format with the "X2" pattern, so a
     * two-byte serial yields two formatted groups in byte order.
     */
    private IssuerSerial createIssuerSerialAttribute(String issuer, byte[] serial) {

        IssuerSerial issuerSerial = new IssuerSerial();
        issuerSerial.setIssuerName(issuer);

        TextBuilder serialNumber = new TextBuilder();
        for (byte bytes : serial) {
            serialNumber.append(ByteUtils.format(bytes, "X2"));
        }
        issuerSerial.setSerialNumber(serialNumber.toString());
        return issuerSerial;
    }

    /**
     * Decodes an encoded, enveloped Cryptographic Message Syntax (CMS) or PKCS #7 message.
     */
    public void decode(byte[] encodedMessage) {
        if (encodedMessage == null) {
            throw new ArgumentNullException("encodedMessage");
        }

        try {
            // A malformed message makes this throw; the exception is rewrapped at the end of the
            // method.
            envelopedData = new CMSEnvelopedData(encodedMessage);
            // Reaches down to the ASN.1 EnvelopedData so the recipient versions, identifiers and
            // key-encryption parameters can be read directly.
            EnvelopedData ev = EnvelopedData.getInstance(envelopedData.toASN1Structure().getContent());

            // After decode, contentInfo holds the still-encrypted octets tagged with the encrypted
            // content type; a later decrypt replaces them with plaintext.
            contentInfo = new com.belvovio.signature.internal.c.a.i.internal.cms.ContentInfo(new Oid(ev.getEncryptedContentInfo().getContentType().getId()), ev.getEncryptedContentInfo().getEncryptedContent().getOctets());
            encryptionAlgorithm = new EncryptionAlgorithm(new Oid(ev.getEncryptedContentInfo().getContentEncryptionAlgorithm().getAlgorithm().getId()));
            encryptionAlgorithm.setParameters(envelopedData.getEncryptionAlgParams());

            ASN1Set set = ev.getRecipientInfos();
            // Recipients that are not key-transport entries are skipped, so recipientInfos can end
            // up with fewer entries than the set.
            for (int ic = 0; ic != set.size(); ic++) {
                RecipientInfo object = RecipientInfo.getInstance(set.getObjectAt(ic));
                if (TypeHelper.isInstance(object.getInfo(), KeyTransRecipientInfo.class)) {
                    // Starts from the version in the message; it is forced to 2 below when the
                    // recipient is identified by key identifier.
                    int version = object.getVersion().getValue().intValue();
                    KeyTransRecipientInfo KeyTransRecipientInfo = (KeyTransRecipientInfo) object.getInfo();
                    byte[] encryptedKey = KeyTransRecipientInfo.getEncryptedKey().getOctets();
                    EncryptionAlgorithm keyEncryptionAlgorithm = new EncryptionAlgorithm(new Oid(KeyTransRecipientInfo.getKeyEncryptionAlgorithm().getAlgorithm().getId()));
                    // Parameters are stored only when they are not ASN.1 NULL; otherwise
                    // keyEncryptionAlgorithm keeps none.
                    if (!TypeHelper.isInstance(KeyTransRecipientInfo.getKeyEncryptionAlgorithm().getParameters(), ASN1Null.class)) {
                        keyEncryptionAlgorithm.setParameters(KeyTransRecipientInfo.getKeyEncryptionAlgorithm().getParameters().toASN1Primitive().getEncoded());
                    }
                    RecipientIdentifier identifier = KeyTransRecipientInfo.getRecipientIdentifier();
                    RecipientIdentifier2 ri2;
                    // Issuer and serial identifiers become type 1, and anything else is read as an
                    // octet-string key identifier of type 2; decrypt uses these type codes to
                    // choose its match rule.
                    if (TypeHelper.isInstance(identifier.getId(), IssuerAndSerialNumber.class)) {
                        X500Name issuer = ((IssuerAndSerialNumber) identifier.getId()).getName();
                        ASN1Integer serial = ((IssuerAndSerialNumber) identifier.getId()).getSerialNumber();
                        // BigInteger.toByteArray is two's complement, so a serial of 128 gives the
                        // bytes 00 80, with a leading zero, before formatting.
                        IssuerSerial issuerSerial = createIssuerSerialAttribute(issuer.toString(), serial.getValue().toByteArray());
                        ri2 = new RecipientIdentifier2(1, issuerSerial);
                    } else {

                        ri2 = new RecipientIdentifier2(2, StringFormatter.normalize(Hex.toHexString(((ASN1OctetString) identifier.getId()).getOctets())));
                        version = 2;
                    }


                    KeyTransRecipientInfo2 keyTrans = new KeyTransRecipientInfo2(encryptedKey, keyEncryptionAlgorithm, ri2, version);
                    recipientInfos.add(keyTrans);
                }
            }

            // Replaces the collection created by the constructor with the message's attributes.
            unprotectedAttributes = CmsHelper.toAttributeCollection(envelopedData.getUnprotectedAttributes());
            // Sets the version to 0 after every successful decode, whatever the message's own
            // version is.
            this.version = 0;
        } catch (Exception e) {
            // Any failure comes out as a CryptographicException that carries only the original
            // message.
            throw new CryptographicException(e.getMessage());
        }
    }

    /**
     * Decrypts the content for the given recipient, or for the first recipient with a matching certificate
     * when no recipient is given.
     */
    public void decrypt(RecipientInfo2 recipientInfo, X509Certificate2Collection extraStore) {
        // envelopedData comes from decode, or from addRecipient and addRecipients through encrypt.
        if (envelopedData == null) {
            throw new InvalidOperationException("EnvelopedCms.Decode should be called before EnvelopedCms.Decrypt() or any other Decrypt method.");
        }

        try {
            tagInfo.open(1);
            if (extraStore != null) {
                tagInfo.addAll(extraStore);
            }

            // When the store is empty and no extraStore was passed, this throws; the catch below
            // rewraps it.
            if (tagInfo.getCertificates().size() == 0) {
                throw new CryptographicException("Certificate's Store are empty!");
            }
            tagInfo.close();
            // Message recipients are tried in order, and the first one that has a matching
            // certificate decrypts the content.
            for (Object recipient : envelopedData.getRecipientInfos().getRecipients()) {
                RecipientInformation recipientInformation = ((RecipientInformation) recipient);
                X509Certificate2 recipientCertificate;
                // With an explicit recipient, the message entry must first match that recipient's
                // identifier; only then is a certificate searched for.
                if (recipientInfo != null) {
                    if (recipientInfo.getRecipientIdentifier().getType() == 1) {
                        // Both issuer strings come from X500Name.toString, the stored one from
                        // decode, so they share a format; serials are compared as normalized hex
                        // of the same toByteArray bytes.
                        if (!StringFormatter.areEqual(TypeHelper.tryCast(recipientInfo.getRecipientIdentifier().getValue(), IssuerSerial.class).getIssuerName(), ((KeyTransRecipientId) recipientInformation.getRID()).getIssuer().toString())
                                || !StringFormatter.areEqual(StringFormatter.normalize(TypeHelper.tryCast(recipientInfo.getRecipientIdentifier().getValue(), IssuerSerial.class).getSerialNumber()), StringFormatter.normalize(Hex.toHexString(((KeyTransRecipientId) recipientInformation.getRID()).getSerialNumber().toByteArray())))) {
                            continue;
                        }
                    } else {
                        // This is null for issuer and serial entries, so those are skipped when a
                        // key-identifier recipient is requested.
                        byte[] subjectKeyIdentifier = ((KeyTransRecipientId) recipientInformation.getRID()).getSubjectKeyIdentifier();
                        // the identifier value holds the normalized hex form of the subject key identifier
                        if (subjectKeyIdentifier == null
                                || !StringFormatter.areEqual(StringFormatter.normalize(String.valueOf(recipientInfo.getRecipientIdentifier().getValue())), StringFormatter.normalize(Hex.toHexString(subjectKeyIdentifier)))) {
                            continue;
                        }
                    }

                    // If the identifier matches but no certificate in the store does, the loop
                    // moves on to the next message entry.
                    recipientCertificate = findRecipientCertificate(recipientInformation);
                    if (recipientCertificate != null) {
                        // The found certificate's private key unwraps the content key, and
                        // getContent returns the plaintext that now replaces contentInfo.
                        JceKeyTransEnvelopedRecipient envelopedRecipient = new JceKeyTransEnvelopedRecipient(CmsHelper.toPrivateKey(recipientCertificate.getPrivateKey()));
                        envelopedRecipient.setProvider(CmsHelper.getProvider());
                        this.contentInfo = new com.belvovio.signature.internal.c.a.i.internal.cms.ContentInfo(recipientInformation.getContent(envelopedRecipient));
                        return;
                    }
                } else {

                    // With no explicit recipient, the first message entry that has a certificate
                    // in the store is used.
                    recipientCertificate = findRecipientCertificate(recipientInformation);
                    if (recipientCertificate != null) {
                        JceKeyTransEnvelopedRecipient envelopedRecipient = new JceKeyTransEnvelopedRecipient(CmsHelper.toPrivateKey(recipientCertificate.getPrivateKey()));
                        envelopedRecipient.setProvider(CmsHelper.getProvider());

                        this.contentInfo = new com.belvovio.signature.internal.c.a.i.internal.cms.ContentInfo(recipientInformation.getContent(envelopedRecipient));
                        return;
                    }
                }
            }

        } catch (Throwable ex) {
            // Catches Throwable, so both the empty-store error and decryption failures come out as
            // CryptographicException with only their message.
            throw new CryptographicException(ex.getMessage());
        }

        // Reached only when no message recipient matched a certificate in the store.
        throw new CryptographicException("Appropriate certificate was not found");
    }

    private X509Certificate2 findRecipientCertificate(RecipientInformation recipient) {
        tagInfo.open(0);
        X509Certificate2 foundCert = null;
        // A recipient carrying issuer and serial is matched on those two; otherwise it is matched
        // on its subject key identifier.
        if (((KeyTransRecipientId) recipient.getRID()).getSerialNumber() != null && ((KeyTransRecipientId) recipient.getRID()).getIssuer() != null) {
            for (Object curr : tagInfo.getCertificates()) {
                X509Certificate2 cert = (X509Certificate2) curr;
                // Despite its name, subj holds the certificate's issuer name, parsed from raw
                // bytes so that X500Name.equals compares it structurally with the recipient's
                // issuer.
                X500Name subj = X500Name.getInstance(cert.getRawCertificate().getIssuerName().getBytes());
                X500Name issuer = X500Name.getInstance(((KeyTransRecipientId) recipient.getRID()).getIssuer());
                if (subj.equals(issuer) && StringFormatter.areEqual(StringFormatter.normalize(cert.getSerialNumber()),
                        StringFormatter.normalize(Hex.toHexString(((KeyTransRecipientId) recipient.getRID()).getSerialNumber().toByteArray())))) {
                    foundCert = cert;
                    break;
                }
            }

            return foundCert;
        } else {
            // In this branch the identifier is taken to be a key identifier; each certificate's
            // identifier is computed and compared against it.
            byte[] skid = ((KeyTransRecipientId) recipient.getRID()).getSubjectKeyIdentifier();
            for (X509Certificate2 x509 : (Iterable<X509Certificate2>) tagInfo.getCertificates()) {
                byte[] subjectKeyIdentifier = computeSubjectKeyIdentifier(x509.getRawCertificate());
                // the recipient identifier may still carry the two-byte OCTET STRING header
                if (skid.length == subjectKeyIdentifier.length && regionMatches(skid, 0, subjectKeyIdentifier, 0, subjectKeyIdentifier.length)
                        || skid.length - 2 == subjectKeyIdentifier.length && regionMatches(skid, 2, subjectKeyIdentifier, 0, subjectKeyIdentifier.length)) {
                    foundCert = x509;
                    break;
                }
            }
        }
        // null when no certificate matched; callers treat that as go on to the next recipient.
        return foundCert;
    }

    /**
     * Decrypts the content for the first recipient with a matching certificate.
     */
    public void decryptAll() {
        // Passes no recipient filter and no extra store, so only certificates already in tagInfo
        // are searched.
        decrypt((RecipientInfo2) null, (X509Certificate2Collection) null);
    }

    /**
     * Does no bounds checks; the callers' length tests keep both index ranges within their arrays.
     */
    private static boolean regionMatches(byte[] thiS, int thisStart, byte[] string, int start, int length) {
        for (int i = 0; i < length; i++) {
            if (thiS[thisStart + i] != string[start + i]) {
                return false;
            }
        }

        return true;
    }

    private static byte[] computeSubjectKeyIdentifier(RawCertificate cert) {
        // Uses the extension's own value when the certificate has it; otherwise a hash is computed
        // below.
        CertificateExtension ext = cert.getExtensions().get("2.5.29.14");
        if (ext != null) {
            // The extension value is parsed as an AsnElement and its inner content returned, which
            // removes one level of encoding.
            byte[] octs = ext.getValue().getValue();
            AsnElement asn1 = new AsnElement(octs);
            return asn1.getValue();
        }

        // without the extension, hash the encoded SubjectPublicKeyInfo
        AsnElement spki = new AsnElement((byte) 48);
        AsnElement algid = spki.add(new AsnElement((byte) 48));
        algid.add(new AsnElement(OidEncoder.encode(cert.getKeyAlgorithm())));
        algid.add(new AsnElement(cert.getKeyAlgorithmParameters()));
        byte[] publicKey = cert.getPublicKey();
        // leading zero is the BIT STRING's unused-bits count
        byte[] keyData = new byte[publicKey.length + 1];
        // A 270-byte public key gives a 271-byte keyData with byte 0 left at zero.
        System.arraycopy(publicKey, 0, keyData, 1, publicKey.length);
        // Tag 3 is the DER BIT STRING tag; the whole structure is hashed with the default
        // HashAlgorithm.
        spki.add(new AsnElement((byte) 3, keyData));
        return HashAlgorithm.create().computeHash(spki.getBytes());


    }

    /**
     * Decrypts the content for the given recipient.
     */
    public void decryptRecipient(RecipientInfo2 recipientInfo) {
        // Rejects null so that this overload never falls into decrypt's match-any-recipient path.
        if (recipientInfo == null) {
            throw new ArgumentNullException("recipientInfo");
        }

        decrypt(recipientInfo, null);
    }

    /**
     * Decrypts the content for the given recipient, also searching the specified certificate store.
     */
    public void decryptChecked(RecipientInfo2 recipientInfo, X509Certificate2Collection extraStore) {
        if (recipientInfo == null) {
            throw new ArgumentNullException("recipientInfo");
        }

        // Both arguments are required here, unlike decrypt itself, which accepts nulls.
        if (extraStore == null) {
            throw new ArgumentNullException("extraStore");
        }

        decrypt(recipientInfo, extraStore);
    }

    /**
     * Decrypts the content using certificates from the specified certificate store.
     */
    public void decryptFromStore(X509Certificate2Collection extraStore) {
        if (extraStore == null) {
            throw new ArgumentNullException("extraStore");
        }

        // Any recipient in the message may be used, searched against the store after extraStore
        // has been added.
        decrypt(null, extraStore);
    }

    /**
     * Gets the content of the CMS (Cryptographic Message Syntax) or PKCS #7 message.
     */
    public byte[] getContent2() {
        // Requires decode or a successful encrypt, since only they set envelopedData.
        if (envelopedData == null) {
            throw new InvalidOperationException("The CMS message is not encrypted.");
        }

        try {
            // Returns whatever contentInfo holds at the moment: encrypted octets after decode,
            // plaintext after decrypt, the encoded message after encrypt.
            return contentInfo.getContent();
        } catch (RuntimeException ex) {
            throw new CryptographicException(ex.getMessage());
        }
    }

    /**
     * Not supported; always throws.
     */
    public void encryptInteractive() {
        // Always throws, choosing NotSupportedException when there is content and
        // CryptographicException when it is missing or empty.
        if (contentInfo != null && contentInfo.getContent() != null && contentInfo.getContent().length != 0) {
            throw new NotSupportedException("This requires that the current process is running in user interactive mode. Try to use Encrypt(CmsRecipient) method.");
        } else {
            throw new CryptographicException("no content to encrypt");
        }
    }

    /**
     * Adds a recipient to the list of recipients of an enveloped Cryptographic Message Syntax (CMS) or PKCS #7 message
     * and encrypts the content.
     */
    public void addRecipient(CmsRecipient recipient) {
        if (recipient == null) {
            throw new ArgumentNullException("recipient");
        }

        try {
            // The generator is built from the certificate's raw DER and uses the helper's
            // provider.
            JceKeyTransRecipientInfoGenerator rec = new JceKeyTransRecipientInfoGenerator(CmsHelper.toX509Certificate(recipient.getCertificate().getRawData())).setProvider(CmsHelper.getProvider());
            envelopedDataGenerator.addRecipientInfoGenerator(rec);
            // Re-encrypts at once, so every addRecipient call produces a fresh message for all
            // recipients registered so far.
            encrypt();
        } catch (Throwable ex) {
            throw new CryptographicException(ex.getMessage());
        }
    }

    /**
     * Adds recipients to the list of recipients of an enveloped Cryptographic Message Syntax (CMS) or PKCS #7 message
     * and encrypts the content.
     */
    public void addRecipients(CmsRecipientCollection recipients) {
        if (recipients == null) {
            throw new ArgumentNullException("recipients");
        }

        try {
            Iterator iterator = recipients.iterator();
            while (iterator.hasNext()) {
                CmsRecipient recipient = (CmsRecipient) iterator.next();
                X509Certificate2 recipientCertificate = recipient.getCertificate();
                // All generators are registered before a single encrypt, so one message covers the
                // whole collection together with any earlier recipients.
                JceKeyTransRecipientInfoGenerator rec = new JceKeyTransRecipientInfoGenerator(CmsHelper.toX509Certificate(recipientCertificate.getRawData())).setProvider(CmsHelper.getProvider());
                envelopedDataGenerator.addRecipientInfoGenerator(rec);
            }
            encrypt();
        } catch (Throwable ex) {
            throw new CryptographicException(ex.getMessage());
        }
    }

    private void encrypt() {
        // A reference check: if contentInfo is still the message encrypt produced last time, the
        // saved plaintext is reused. A second addRecipient therefore encrypts the original data
        // again instead of the encoded output.
        if (contentInfo != encodedContentInfo) {
            plainContentInfo = contentInfo;
        }
        // A null or zero-length plaintext is refused, as with the empty content of the no-argument
        // constructor.
        if (plainContentInfo != null && plainContentInfo.getContent() != null && plainContentInfo.getContent().length != 0) {
            try {
                CMSProcessableByteArray msg = new CMSProcessableByteArray(plainContentInfo.getContent());
                ASN1ObjectIdentifier encryptionOID = new ASN1ObjectIdentifier(encryptionAlgorithm.getOid().getValue());
                // Only the algorithm OID selects the content cipher; the algorithm's parameters
                // are not passed on.
                OutputEncryptor encryptor = new JceCMSContentEncryptorBuilder(encryptionOID).setProvider(CmsHelper.getProvider()).build();
                envelopedData = envelopedDataGenerator.generate(msg, encryptor);
                // contentInfo now holds the encoded enveloped message, and the next line records
                // it so the next encrypt can recognise it.
                contentInfo = new com.belvovio.signature.internal.c.a.i.internal.cms.ContentInfo(this.envelopedData.getEncoded());
                encodedContentInfo = contentInfo;
            } catch (Throwable ex) {
                throw new CryptographicException(ex.getMessage());
            }
        } else {
            // Raised outside the try, so it reaches callers as is, or rewrapped by addRecipient
            // and addRecipients.
            throw new CryptographicException("no content to encrypt");
        }
    }
}
