/*
 * Builds, parses and decrypts CMS enveloped messages around a CmsEnvelopedData from the bundled
 * cms package. The encrypt overloads add each recipient certificate to the shared generator, then
 * doEncrypt encrypts the plain content under the OID of _identifier and replaces _content with the
 * encoded envelope; encode returns that envelope's bytes. decode goes the other way: it parses
 * bytes into _cmsEnvelopedData, sets _content to the still-encrypted content and appends
 * key-transport entries to _recipients. The decrypt overloads need _cmsEnvelopedData, set by
 * decode or encrypt, then look up a recipient's certificate in _store and replace _content with
 * the decrypted bytes.
 */
package com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Pkcs;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.ByteExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Collections.ICollection;
import com.belvovio.signature.internal.c.a.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptoConfig;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptographicAttributeObjectCollection;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptographicException;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Oid;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.SHA1;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Certificate2Collection;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.X509Certificates.X509Store;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Xml.X509IssuerSerial;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.msStringBuilder;
import com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.ASN1;
import com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.X509Certificates.X509Extension;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.CmsEnvelopedData;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.CmsEnvelopedDataGenerator;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.CmsProcessableByteArray;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.RecipientInformation;
import com.belvovio.signature.internal.c.a.ms.core.bc.security.DotNetUtilities;
import com.belvovio.signature.internal.c.a.ms.core.bc.utilities.encoders.Hex;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.o.b.asn1.ASN1Integer;
import com.belvovio.signature.internal.o.b.asn1.ASN1Null;
import com.belvovio.signature.internal.o.b.asn1.ASN1OctetString;
import com.belvovio.signature.internal.o.b.asn1.ASN1Set;
import com.belvovio.signature.internal.o.b.asn1.cms.EnvelopedData;
import com.belvovio.signature.internal.o.b.asn1.cms.IssuerAndSerialNumber;
import com.belvovio.signature.internal.o.b.asn1.cms.RecipientIdentifier;
import com.belvovio.signature.internal.o.b.asn1.x500.X500Name;
import com.belvovio.signature.internal.o.b.crypto.params.AsymmetricKeyParameter;

import java.util.Iterator;

public final class EnvelopedCms {
    /**
     * Its meaning depends on the last step: the plain content before encryption, the envelope
     * after encrypt, the still-encrypted content after decode, and the plaintext after a
     * successful decrypt.
     */
    private ContentInfo _content;
    private AlgorithmIdentifier _identifier;
    private X509Certificate2Collection _certs;
    private RecipientInfoCollection _recipients;
    private CryptographicAttributeObjectCollection _uattribs;
    /**
     * Searched by findCertificate; doDecrypt adds any extraStore certificates to it before the
     * search begins.
     */
    private X509Store _store = new X509Store((short) 5, 1);
    /**
     * Set by decode or doEncrypt; encode and doDecrypt throw InvalidOperationException while it is
     * null.
     */
    private CmsEnvelopedData _cmsEnvelopedData;
    /**
     * Kept for the life of the instance; nothing here removes recipients added by an earlier
     * encrypt call before a later one adds more.
     */
    private CmsEnvelopedDataGenerator _gen;
    private int _idType;
    /**
     * 0 unless the constructor received type 2; decode sets it back to 0.
     */
    private int _version;
    /**
     * Keeps the unencrypted content across encrypt calls, since doEncrypt overwrites _content with
     * the envelope.
     */
    private ContentInfo _plainContent;
    /**
     * The envelope ContentInfo doEncrypt last stored in _content; comparing by reference shows
     * whether _content has been replaced since then.
     */
    private ContentInfo _encodedContent;

    /**
     * Uses type 1, an empty content and the default algorithm OID; the empty content lets
     * construction succeed, but encrypting it throws "no content to encrypt".
     */
    public EnvelopedCms() {
        this(1, new ContentInfo(new Oid("1.2.840.113549.1.7.1"), new byte[0]),
                new AlgorithmIdentifier(new Oid("1.2.840.113549.3.7")));
    }

    public EnvelopedCms(ContentInfo contentInfo) {
        this(1, contentInfo, new AlgorithmIdentifier(new Oid("1.2.840.113549.3.7")));
    }

    public EnvelopedCms(ContentInfo contentInfo, AlgorithmIdentifier encryptionAlgorithm) {
        this(1, contentInfo, encryptionAlgorithm);
    }

    public EnvelopedCms(int type, ContentInfo contentInfo) {
        this(type, contentInfo, new AlgorithmIdentifier(new Oid("1.2.840.113549.3.7")));
    }

    /**
     * The public constructors all end here; the content itself must be non-null, but an empty
     * array is accepted at this point.
     */
    public EnvelopedCms(int type, ContentInfo contentInfo, AlgorithmIdentifier encryptionAlgorithm) {
        if (contentInfo == null)
            throw new ArgumentNullException("contentInfo");
        if (contentInfo.getContent() == null)
            throw new ArgumentNullException("contentInfo.Content");
        if (encryptionAlgorithm == null)
            throw new ArgumentNullException("encryptionAlgorithm");
        // Only type 2 gives version 2; every other type, including the default 1, gives 0.
        _version = (type == 2) ? 2 : 0;
        _idType = type;
        _content = contentInfo;
        _identifier = encryptionAlgorithm;
        // The identifier is the caller's object, not a copy, so this clears the parameters on that
        // object too; decode later installs parameters read from the message.
        _identifier.setParameters(new byte[0]);
        _certs = new X509Certificate2Collection();
        _uattribs = new CryptographicAttributeObjectCollection();
        _recipients = new RecipientInfoCollection();
        _gen = new CmsEnvelopedDataGenerator();
    }

    public X509Certificate2Collection getCertificates() {
        return _certs;
    }

    /**
     * Falls back to a new identifier only when _identifier is null, which neither the constructors
     * nor decode leave it.
     */
    public AlgorithmIdentifier getContentEncryptionAlgorithm() {
        if (_identifier == null)
            _identifier = new AlgorithmIdentifier();
        return _identifier;
    }

    public ContentInfo getContentInfo() {
        if (_content == null) {
            Oid oid = new Oid("1.2.840.113549.1.7.1");
            _content = new ContentInfo(oid, new byte[0]);
        }
        return _content;
    }

    public RecipientInfoCollection getRecipientInfos() {
        return _recipients;
    }

    public CryptographicAttributeObjectCollection getUnprotectedAttributes() {
        return _uattribs;
    }

    public int getVersion() {
        return _version;
    }

    /**
     * Appends each serial byte in the two-digit X2 form, e.g. bytes {0x01, 0xAB} give "01AB"; a
     * leading 0x00 byte stays as "00".
     */
    private X509IssuerSerial getIssuerSerial(String issuerName, byte[] serialnumber) {
        X509IssuerSerial issuer = new X509IssuerSerial();
        issuer.setIssuerName(issuerName);
        msStringBuilder serial = new msStringBuilder();
        for (byte b : serialnumber)
            serial.append(ByteExtensions.toString(b, "X2"));
        issuer.setSerialNumber(serial.toString());
        return issuer;
    }

    /**
     * Any exception while parsing or converting is rethrown as a CryptographicException carrying
     * only its message. _recipients is not cleared first, so decoding twice on one instance
     * appends both messages' recipients.
     */
    public void decode(byte[] encodedMessage) {
        if (encodedMessage == null)
            throw new ArgumentNullException("encodedMessage");
        try {
            _cmsEnvelopedData = new CmsEnvelopedData(encodedMessage);
            EnvelopedData pkcs7 = EnvelopedData.getInstance(_cmsEnvelopedData.contentInfo.getContent());
            // These are still the encrypted bytes under the inner content type; only a successful
            // decrypt replaces them with plaintext.
            _content = new ContentInfo(new Oid(pkcs7.getEncryptedContentInfo().getContentType().getId()),
                    pkcs7.getEncryptedContentInfo().getEncryptedContent().getOctets());

            int i;
            _identifier = new AlgorithmIdentifier(
                    new Oid(pkcs7.getEncryptedContentInfo().getContentEncryptionAlgorithm().getObjectId().getId()));
            _identifier.setParameters(
                    _cmsEnvelopedData.getEncryptionAlgorithmID().getParameters().toASN1Primitive().getEncoded());

            ASN1Set r_infos = pkcs7.getRecipientInfos();
            // Only key-transport recipients are added, so _recipients can hold fewer entries than
            // the message's recipient set.
            for (i = 0; i != r_infos.size(); i++) {
                com.belvovio.signature.internal.o.b.asn1.cms.RecipientInfo certRcp = com.belvovio.signature.internal.o.b.asn1.cms.RecipientInfo
                        .getInstance(r_infos.getObjectAt(i));
                RecipientInfo r_info;
                if (Operators.is(certRcp.getInfo(),
                        com.belvovio.signature.internal.o.b.asn1.cms.KeyTransRecipientInfo.class)) {
                    int version1 = certRcp.getVersion().getValue().intValue();
                    com.belvovio.signature.internal.o.b.asn1.cms.KeyTransRecipientInfo keyrec = (com.belvovio.signature.internal.o.b.asn1.cms.KeyTransRecipientInfo) certRcp
                            .getInfo();
                    byte[] encryptedKey = keyrec.getEncryptedKey().getOctets();
                    AlgorithmIdentifier keyEncryptionAlgorithm = new AlgorithmIdentifier(
                            new Oid(keyrec.getKeyEncryptionAlgorithm().getObjectId().getId()));
                    if (!Operators.is(keyrec.getKeyEncryptionAlgorithm().getParameters(), ASN1Null.class))
                        keyEncryptionAlgorithm.setParameters(keyrec.getKeyEncryptionAlgorithm().getParameters()
                                .toASN1Primitive().getEncoded());
                    RecipientIdentifier rid = keyrec.getRecipientIdentifier();
                    SubjectIdentifier kri = null;
                    // Issuer-and-serial recipients become type 1 identifiers holding an
                    // X509IssuerSerial, which is the form doDecrypt unboxes when it sees type 1.
                    if (Operators.is(rid.getId(), IssuerAndSerialNumber.class)) {
                        X500Name issuer = ((IssuerAndSerialNumber) rid.getId()).getName();
                        ASN1Integer serialnumber = ((IssuerAndSerialNumber) rid.getId()).getSerialNumber();
                        // The serial goes in as BigInteger two's-complement bytes, so serial 128
                        // becomes 0x00 0x80 and then "0080"; doDecrypt hex-encodes the envelope
                        // serial from the same byte form, so the two sides compare equal.
                        X509IssuerSerial x509issuerserial = getIssuerSerial(issuer.toString(),
                                serialnumber.getValue().toByteArray()).Clone();
                        kri = new SubjectIdentifier(1, Operators.boxing(x509issuerserial));
                    } else {
                        int version2 = 2;
                        byte[] kid = ((ASN1OctetString) rid.getId()).getOctets();
                        kri = new SubjectIdentifier(version2, StringExtensions.toUpper(Hex.toHexString(kid)));
                        version1 = 2;
                    }
                    r_info = new KeyTransRecipientInfo(encryptedKey, keyEncryptionAlgorithm, kri, version1);
                    _recipients.add(r_info);
                }
            }

            _uattribs = DotNetUtilities
                    .toCryptographicAttributeObjectCollection(_cmsEnvelopedData.getUnprotectedAttributes());
            // Decoded messages always report version 0, whatever version field the message
            // carries.
            _version = 0;
        } catch (Exception e) {
            throw new CryptographicException(e.getMessage());
        }
    }

    /**
     * With a recipientInfo, only the envelope recipients matching its identifier are tried; with
     * null, every recipient is tried in order. The first recipient whose certificate is found in
     * the store is decrypted with that certificate's private key.
     */
    public void doDecrypt(RecipientInfo recipientInfo, X509Certificate2Collection extraStore) {
        if (_cmsEnvelopedData == null)
            throw new InvalidOperationException(
                    "EnvelopedCms.Decode should be called before EnvelopedCms.Decrypt() or any other Decrypt method.");

        RecipientInformation recipient = null;
        X509Certificate2 certificate = null;

        try {
            // The store is opened only to merge extraStore and check that it holds certificates,
            // then closed; findCertificate opens it again for each recipient it checks.
            _store.open(1);
            if (extraStore != null)
                _store.addRange(extraStore);

            if (_store.getCertificates().size() == 0)
                throw new CryptographicException("Certificate's Store are empty!");
            _store.close();

            for (RecipientInformation r_info : (ICollection<RecipientInformation>) _cmsEnvelopedData.getRecipientInfos()
                    .getRecipients()) {
                if (recipientInfo != null) {
                    // Type 1 identifiers were built by decode from issuer and serial, so both the
                    // issuer string and the uppercase hex serial must match.
                    if (recipientInfo.getRecipientIdentifier().getType() == 1) {
                        if (!(StringExtensions.equals(Operators.unboxing(recipientInfo.getRecipientIdentifier().getValue(),
                                X509IssuerSerial.class).getIssuerName(), r_info.getRecipientID().getIssuer().toString())
                                && StringExtensions.equals(
                                StringExtensions.toUpper(
                                        Operators.unboxing(recipientInfo.getRecipientIdentifier().getValue(),
                                                X509IssuerSerial.class).getSerialNumber()),
                                StringExtensions.toUpper(Hex.toHexString(r_info.getRecipientID().getSerialNumber().toByteArray())))))
                            continue;
                    } else {
                        // Otherwise the value is the uppercase hex key identifier; envelope
                        // recipients that carry no key identifier are skipped.
                        byte[] skid = r_info.getRecipientID().getSubjectKeyIdentifier();
                        if (skid == null || !StringExtensions.equals(
                                StringExtensions.toUpper((String) recipientInfo.getRecipientIdentifier().getValue()),
                                StringExtensions.toUpper(Hex.toHexString(skid))))
                            continue;
                    }
                    // A matching recipient whose certificate is missing from the store does not
                    // stop the search; the loop moves on, and if nothing decrypts, the method
                    // throws "Appropriate certificate was not found".
                    recipient = r_info;
                    certificate = findCertificate(r_info);
                    if (certificate != null) {
                        AsymmetricKeyParameter b = DotNetUtilities.getKeyPair(certificate.getPrivateKey()).getPrivate();
                        // The plaintext replaces _content, while _cmsEnvelopedData still holds the
                        // envelope, so decrypt can run again.
                        _content = new ContentInfo(recipient.getContent(b));
                        return;
                    }
                } else {
                    recipient = r_info;
                    certificate = findCertificate(r_info);
                    if (certificate != null) {
                        AsymmetricKeyParameter b = DotNetUtilities.getKeyPair(certificate.getPrivateKey()).getPrivate();
                        _content = new ContentInfo(recipient.getContent(b));
                        return;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new CryptographicException(e.getMessage());
        }

        throw new CryptographicException("Appropriate certificate was not found");
    }

    /**
     * Looks up the recipient's certificate by issuer name and serial when the recipient carries
     * both, and otherwise by key identifier; returns null when no certificate matches.
     */
    private X509Certificate2 findCertificate(RecipientInformation r_info) {
        X509Certificate2 certificate = null;
        _store.open(0);
        if (r_info.getRecipientID().getSerialNumber() != null && r_info.getRecipientID().getIssuer() != null) {
            for (X509Certificate2 item : (Iterable<X509Certificate2>) _store.getCertificates()) {
                // Issuers are compared as parsed X500Name values and serials as uppercased hex, so
                // the letter case of either hex string does not affect the match.
                if (X500Name
                        .getInstance(item.getInternalCertificate().getIssuerName().getBytes())
                        .equals(X500Name.getInstance(r_info.getRecipientID().getIssuer())))
                    if (StringExtensions.equals(
                            StringExtensions.toUpper(item.get_SerialNumber()),
                            StringExtensions.toUpper(Hex.toHexString(r_info.getRecipientID().getSerialNumber().toByteArray())))) {
                        certificate = item;
                        break;
                    }
            }
        } else {
            byte[] skid = r_info.getRecipientID().getSubjectKeyIdentifier();
            for (X509Certificate2 item : (Iterable<X509Certificate2>) _store.getCertificates()) {
                byte[] ski = getKeyIdentifier(item.getInternalCertificate());
                // Accepts an exact match, or a recipient identifier exactly two bytes longer
                // compared from its third byte; e.g. a 22-byte recipient value matches a 20-byte
                // certificate identifier equal to its bytes 2 to 21.
                if (skid.length == ski.length && compareArrays(skid, 0, ski, 0, ski.length) ||
                        skid.length - 2 == ski.length && compareArrays(skid, 2, ski, 0, ski.length)) {
                    certificate = item;
                    break;
                }
            }
        }

        _store.close();
        return certificate;
    }

    /**
     * Tries every recipient against the store alone, with no extra certificates.
     */
    public void decrypt() {
        doDecrypt(null, null);
    }

    /**
     * Does no bounds checks: callers must make sure both ranges fit, as findCertificate does by
     * comparing lengths before calling.
     */
    private static boolean compareArrays(byte[] arr1, int offset1, byte[] arr2, int offset2, int length) {
        for (int i = 0; i < length; i++)
            if (arr1[offset1 + i] != arr2[offset2 + i])
                return false;
        return true;
    }

    /**
     * Uses the identifier stored in the certificate's extension when there is one; otherwise it
     * computes a SHA-1 value from a rebuilt structure, so the result is then always 20 bytes.
     */
    private static byte[] getKeyIdentifier(X509Certificate cert) {
        X509Extension ext = cert.getExtensions().get_Item("2.5.29.14");
        if (ext != null)
            return new ASN1(ext.getValue().getValue()).getValue();
        // No Subject Key Identifier extension: hash the encoded public key info instead
        ASN1 skid = new ASN1((byte) 0x30);
        ASN1 algorithm = skid.add(new ASN1((byte) 0x30));
        algorithm.add(new ASN1(CryptoConfig.encodeOID(cert.getKeyAlgorithm())));
        algorithm.add(new ASN1(cert.getKeyAlgorithmParameters()));
        byte[] publickey = cert.getPublicKey();
        // A new Java array is zero-filled, so index 0 stays 0x00, the BIT STRING unused-bits count
        // that DER places before the key bytes.
        byte[] publickey_with_tag = new byte[publickey.length + 1];
        Array.copy(Array.boxing(publickey), 0, Array.boxing(publickey_with_tag), 1, publickey.length);
        skid.add(new ASN1((byte) 0x03, publickey_with_tag));
        return SHA1.create().computeHash(skid.getBytes());
    }

    public void decrypt(RecipientInfo recipientInfo) {
        if (recipientInfo == null)
            throw new ArgumentNullException("recipientInfo");
        doDecrypt(recipientInfo, null);

    }

    /**
     * Unlike decrypt(RecipientInfo), this overload requires both arguments.
     */
    public void decrypt(RecipientInfo recipientInfo, X509Certificate2Collection extraStore) {
        if (recipientInfo == null)
            throw new ArgumentNullException("recipientInfo");
        if (extraStore == null)
            throw new ArgumentNullException("extraStore");

        doDecrypt(recipientInfo, extraStore);
    }

    public void decrypt(X509Certificate2Collection extraStore) {
        if (extraStore == null)
            throw new ArgumentNullException("extraStore");
        doDecrypt(null, extraStore);
    }

    /**
     * Works after encrypt or decode and returns the encoding of the current _cmsEnvelopedData;
     * runtime failures become CryptographicException.
     */
    public byte[] encode() {
        if (_cmsEnvelopedData == null)
            throw new InvalidOperationException("The CMS message is not encrypted.");

        try {
            return _cmsEnvelopedData.getEncoded();
        } catch (RuntimeException e) {
            throw new CryptographicException(e.getMessage());
        }
    }

    /**
     * Never encrypts: with content it throws NotSupportedException, and without content it throws
     * CryptographicException, so callers must pass a recipient or collection.
     */
    public void encrypt() {
        if (_content == null || _content.getContent() == null || _content.getContent().length == 0)
            throw new CryptographicException("no content to encrypt");

        throw new NotSupportedException(
                "This requires that the current process is running in user interactive mode. Try to use Encrypt(CmsRecipient) method.");
    }

    /**
     * Adds this recipient's certificate to the shared generator, then encrypts for every recipient
     * the generator holds.
     */
    public void encrypt(CmsRecipient recipient) {
        if (recipient == null)
            throw new ArgumentNullException("recipient");

        try {
            com.belvovio.signature.internal.c.a.ms.core.bc.x509.X509Certificate x1 = com.belvovio.signature.internal.c.a.ms.core.bc.security.DotNetUtilities
                    .fromX509Certificate(recipient.getCertificate());
            _gen.addKeyTransRecipient(x1);
            doEncrypt();
        } catch (RuntimeException e) {
            throw new CryptographicException(e.getMessage());
        }
    }

    /**
     * An empty collection adds no recipients here but still reaches doEncrypt.
     */
    public void encrypt(CmsRecipientCollection recipients) {
        if (recipients == null)
            throw new ArgumentNullException("recipients");

        try {
            Iterator iterator = recipients.iterator();
            while (iterator.hasNext()) {
                CmsRecipient cmsRecipient = (CmsRecipient) iterator.next();
                com.belvovio.signature.internal.c.a.ms.core.bc.x509.X509Certificate x1 = com.belvovio.signature.internal.c.a.ms.core.bc.security.DotNetUtilities
                        .fromX509Certificate(cmsRecipient.getCertificate());
                _gen.addKeyTransRecipient(x1);
            }
            doEncrypt();
        } catch (RuntimeException e) {
            throw new CryptographicException(e.getMessage());
        }
    }

    /**
     * After a first encrypt, _content is the envelope and equals _encodedContent, so a repeat call
     * reuses _plainContent instead of encrypting the envelope itself; any other _content, such as
     * plaintext from decrypt, becomes the new plain content.
     */
    private void doEncrypt() {
        if (_content != _encodedContent)
            _plainContent = _content;
        if (_plainContent == null || _plainContent.getContent() == null || _plainContent.getContent().length == 0)
            throw new CryptographicException("no content to encrypt");

        CmsProcessableByteArray message = new CmsProcessableByteArray(_plainContent.getContent());
        // Only the OID of _identifier is passed to the generator; the parameters stored on it are
        // not used here.
        _cmsEnvelopedData = _gen.generate(message, _identifier.getOid().getValue());
        _content = new ContentInfo(_cmsEnvelopedData.getEncoded());
        _encodedContent = _content;
    }

}
