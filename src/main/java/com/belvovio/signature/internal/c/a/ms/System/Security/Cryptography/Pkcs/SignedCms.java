/*
 * Wraps a CMS signed-data object from the CMS classes and keeps .NET-style views of it: a
 * certificate collection, a ContentInfo and a SignerInfoCollection. Signing goes through
 * computeSignature, which feeds a CmsSignedDataGenerator and replaces _cmsSignedData with the
 * newly generated structure. decode builds the same state from bytes, and encode returns the bytes
 * of whichever _cmsSignedData was set last, so encode needs a prior decode, computeSignature or
 * removeSignature. Signer certificates are matched either by issuer and serial number or by a key
 * identifier from getKeyIdentifier, compared as hex text. Library exceptions are rethrown as
 * CryptographicException carrying only the message.
 */
package com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Pkcs;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.ByteExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Collections.DictionaryEntry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Hashtable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.ICollection;
import com.belvovio.signature.internal.c.a.ms.System.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.IList;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.ms.System.NullReferenceException;
import com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.CryptoConfig;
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
import com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.X509Certificates.X509Extension;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.CmsProcessableByteArray;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.CmsSignedData;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.CmsSignedDataGenerator;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.SignerID;
import com.belvovio.signature.internal.c.a.ms.core.bc.cms.SignerInformation;
import com.belvovio.signature.internal.c.a.ms.core.bc.security.DotNetUtilities;
import com.belvovio.signature.internal.c.a.ms.core.bc.utilities.encoders.Hex;
import com.belvovio.signature.internal.c.a.ms.core.bc.x509.X509Certificate;
import com.belvovio.signature.internal.c.a.ms.core.bc.x509.store.IX509Store;
import com.belvovio.signature.internal.c.a.ms.core.bc.x509.store.X509CollectionStore;
import com.belvovio.signature.internal.c.a.ms.core.bc.x509.store.X509CollectionStoreParameters;
import com.belvovio.signature.internal.c.a.ms.core.bc.x509.store.X509StoreFactory;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.o.b.asn1.x500.X500Name;
import com.belvovio.signature.internal.o.b.crypto.params.AsymmetricKeyParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a CMS/PKCS #7 signedData structure and provides most of the
 * functionality that is needed to sign or verify signatures
 * using the cryptographic message syntax.
 */
public final class SignedCms {
    /**
     * Content to sign, or the content read by decode; it stays null after the no-argument and
     * type-only constructors until getContentInfo or decode sets it.
     */
    private ContentInfo _content;
    /**
     * Certificates exposed by getCertificates; computeSignature appends the signer's certificate
     * if absent, and decode replaces the whole collection.
     */
    private X509Certificate2Collection _certs = new X509Certificate2Collection();
    /**
     * One wrapper entry per signer; computeSignature appends one per call, while decode and
     * removeSignature rebuild it from scratch.
     */
    private SignerInfoCollection _info;
    /**
     * Version read by decode from the signed data; it stays 0 for objects that were only signed.
     */
    private int _version;
    /**
     * When true, generate is called with encapsulation off, so the content is left out of the
     * encoding; decode sets it from whether the message carries signed content.
     */
    private boolean _detached;
    /**
     * Accumulates signers and certificates; it is replaced with a fresh generator whenever earlier
     * signed data must be carried over or rebuilt.
     */
    private CmsSignedDataGenerator _gen;
    /**
     * Latest parsed or generated structure; null until decode, computeSignature or removeSignature
     * runs, and the source of existing signers and certificates for later calls.
     */
    private CmsSignedData _cmsSignedData;
    private int _type;

    /**
     * Every other constructor chains here, so the signer collection and generator always exist.
     */
    public SignedCms() {
        _info = new SignerInfoCollection();
        _gen = new CmsSignedDataGenerator();
    }

    public SignedCms(ContentInfo ci) {
        this(ci, false);
    }

    /**
     * A null content is rejected here, so only the no-argument and type-only constructors leave
     * _content null.
     */
    public SignedCms(ContentInfo ci, boolean detached) {
        this();

        if (ci == null)
            throw new ArgumentNullException("content");
        _content = ci;
        _detached = detached;
    }

    public SignedCms(int type) {
        this();
        _type = type;
    }

    public SignedCms(int type, ContentInfo ci) {
        this(ci, false);
        _type = type;
    }

    public SignedCms(int type, ContentInfo ci, boolean detached) {
        this(ci, detached);
        _type = type;
    }

    public X509Certificate2Collection getCertificates() {
        return _certs;
    }

    /**
     * Lazily creates a content with a fixed content-type OID and an empty byte array when none is
     * set; after this call computeSignature no longer sees null content and signs zero bytes.
     */
    public ContentInfo getContentInfo() {
        if (_content == null) {
            Oid contentType = new Oid("1.2.840.113549.1.7.1");
            _content = new ContentInfo(contentType, new byte[]{});
        }
        return _content;
    }

    public boolean getDetached() {
        return _detached;
    }

    public SignerInfoCollection getSignerInfos() {
        return _info;
    }

    public int getVersion() {
        return _version;
    }

    public void checkSignature(boolean verifySignatureOnly) {
        checkSignature(null, verifySignatureOnly);
    }

    /**
     * Delegates to verifySignatures, which reads _cmsSignedData, so decode or computeSignature
     * must have run first.
     */
    public void checkSignature(X509Certificate2Collection extraStore, boolean verifySignatureOnly) {
        verifySignatures(extraStore);
    }

    /**
     * Checks every signer in _cmsSignedData and throws CryptographicException on the first
     * failure. When extraStore has certificates, the search uses a new store built from them;
     * otherwise only the embedded certificates are searched.
     */
    private void verifySignatures(X509Certificate2Collection extraStore) {
        try {
            IX509Store store = _cmsSignedData.getCertificates("Collection");
            if (extraStore != null && extraStore.size() > 0) {
                List certs2 = new ArrayList();
                Iterator extraIterator = extraStore.iterator();
                while (extraIterator.hasNext())
                    certs2.add(DotNetUtilities.fromX509Certificate((X509Certificate2)extraIterator.next()));
                // Embedded certificates are appended after the extra ones, so the combined store
                // lists the extra certificates first.
                Iterator storeIterator = store.getMatches(null).iterator();
                while (storeIterator.hasNext())
                    certs2.add((X509Certificate)storeIterator.next());
                store = new X509CollectionStore(com.belvovio.signature.internal.c.a.ms.System.Collections.ArrayList.fromJava(certs2));
            }

            // Signers identified by a subject key identifier are matched by computing each
            // candidate's key identifier and comparing its hex text with the identifier's value;
            // the others use the store's own SignerID lookup.
            for (SignerInformation signer : (ICollection<SignerInformation>)_cmsSignedData.getSignerInfos().getSigners()) {
                ICollection certCollection;
                if (signer.getSignerID().getSubjectKeyIdentifier() != null) {
                    SubjectIdentifier subjectIdentifier = DotNetUtilities.toSubjectIdentifier(signer.getSignerID());
                    List list = new ArrayList();
                    for (X509Certificate key : (ICollection<X509Certificate>)store.getMatches(null)) {
                        // Each candidate is re-parsed from its encoding into the certificate form
                        // that getKeyIdentifier accepts.
                        byte[] keyBytes = getKeyIdentifier(new com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.X509Certificates.X509Certificate(key.getEncoded()));
                        String keyIdentifier = toString(keyBytes, false);
                        if (StringExtensions.equals(keyIdentifier, ((String)subjectIdentifier.getValue())))
                            list.add(key);
                    }
                    certCollection = com.belvovio.signature.internal.c.a.ms.System.Collections.ArrayList.fromJava(list);
                }
                else {
                    certCollection = store.getMatches(signer.getSignerID());
                }

                // Only the first certificate from the matches is tried; any later match is never
                // consulted.
                IEnumerator it = certCollection.iterator();
                it.hasNext();
                X509Certificate cert = (X509Certificate)it.next();
                if (!signer.verify(cert))
                    throw new CryptographicException("Invalid signature");
            }
        }
        catch (Exception e) {
            // Every failure, including a failed lookup or the invalid-signature exception above,
            // surfaces as a CryptographicException with only the original message.
            throw new CryptographicException(e.getMessage());
        }
    }

    public void checkHash() {
        throw new NotImplementedException();
    }

    /**
     * Without a signer this always fails: null content gives CryptographicException, and otherwise
     * NotSupportedException is thrown.
     */
    public void computeSignature() {
        if (_content == null)
            throw new CryptographicException("content is empty");
        throw new NotSupportedException("This requires that the current process is running in user interactive mode. Try to use ComputeSignature(CmsSigner) method.");
    }

    public void computeSignature(CmsSigner signer) {
        if (_content == null)
            throw new CryptographicException("content is empty");
        if (signer.getCertificate() == null)
            throw new CryptographicException("Certificate == null");

        try {
            // When earlier signed data exists, a new generator is seeded with its signers and
            // certificates, so the regenerated output keeps those signatures next to the new one.
            if (_cmsSignedData != null) {
                _gen = new CmsSignedDataGenerator();
                _gen.addSigners(_cmsSignedData.getSignerInfos());
                _gen.addCertificates(_cmsSignedData.getCertificates("Collection"));
            }

            X509Certificate2 xcert = signer.getCertificate();
            X509Certificate cert = DotNetUtilities.fromX509Certificate(xcert);
            // The certificate must carry a private key; it is turned into a key pair, and only the
            // private half is passed to the generator.
            AsymmetricKeyParameter privateKey = DotNetUtilities.getKeyPair(xcert.getPrivateKey()).getPrivate();
            String digestAlgorithm = signer.getDigestAlgorithm().getValue();
            _gen.addSigner(privateKey, cert, digestAlgorithm,
                    DotNetUtilities.fromCryptographicAttributeObjectCollection(signer.getSignedAttributes()),
                    DotNetUtilities.fromCryptographicAttributeObjectCollection(signer.getUnsignedAttributes()));

            // Adds the signer certificate to the exposed collection only once, so signing twice
            // with one certificate does not duplicate it.
            if (!getCertificates().contains(xcert))
                getCertificates().add(xcert);

            // Certificates to embed: the signer's own, then any extra certificates held by the
            // CmsSigner.
            IList certList = new com.belvovio.signature.internal.c.a.ms.System.Collections.ArrayList();
            certList.addItem(cert);

            if (signer.getCertificates() != null) {
                Iterator signerCerts = signer.getCertificates().iterator();
                while (signerCerts.hasNext())
                    certList.addItem(DotNetUtilities.fromX509Certificate((X509Certificate2)signerCerts.next()));
            }

            // Certificates already embedded are dropped from the list because the seeding step
            // above already handed them to the generator.
            if (_cmsSignedData != null) {
                for (X509Certificate c : (ICollection<X509Certificate>)_cmsSignedData.getCertificates("Collection").getMatches(null)) {
                    if (certList.contains(c))
                        certList.removeItem(c);
                }
            }

            X509CollectionStoreParameters certStoreParameters = new X509CollectionStoreParameters(certList);
            IX509Store certs = X509StoreFactory.create("Certificate/Collection", certStoreParameters);
            _gen.addCertificates(certs);

            CmsProcessableByteArray content = new CmsProcessableByteArray(_content.getContent());
            // Generates over _content's bytes, encapsulating them unless detached, and replaces
            // _cmsSignedData.
            _cmsSignedData = _gen.generate(content, !_detached);

            // Finds the generated SignerInformation for this certificate so the new SignerInfo can
            // wrap it; the loop stops at the first match.
            boolean found = false;
            Iterator<SignerInformation> iter = ((ICollection<SignerInformation>)_cmsSignedData.getSignerInfos().getSigners()).iterator();

            SubjectIdentifier sid = null;
            X509Certificate2 certificate = signer.getCertificate();
            SignerInformation signerInformation = null;
            while (iter.hasNext() && !found) {
                SignerInformation si = iter.next();
                SignerID signerId = si.getSignerID();
                // Issuer names are compared as X500Name values and serials as upper-case hex; for
                // example, serial bytes 01 A2 give "01A2", which must equal the certificate's
                // serial string, ignoring case.
                if (signerId.getIssuer() != null && certificate.getIssuer() != null &&
                        X500Name.getInstance(signerId.getIssuer()).equals(
                                X500Name.getInstance(certificate.getInternalCertificate().getIssuerName().getBytes())) &&
                        signerId.getSerialNumber() != null && certificate.get_SerialNumber() != null &&
                        Hex.toHexString(signerId.getSerialNumber().toByteArray()).toUpperCase().equals(certificate.get_SerialNumber().toUpperCase())) {
                    found = true;
                    signerInformation = si;
                    X509IssuerSerial x509IssuerSerial = new X509IssuerSerial(certificate.getIssuer(), certificate.get_SerialNumber());
                    // type 1: issuer and serial number
                    sid = new SubjectIdentifier(1, x509IssuerSerial);
                } else if (signerId.getSerialNumber() != null) {
                    // Without an issuer match, a key-identifier SubjectIdentifier is prepared, and
                    // the entry counts only if the hex of its serial number equals the hex of the
                    // computed key identifier.
                    byte[] keyid = getKeyIdentifier(certificate.getInternalCertificate());
                    // type 2: subject key identifier
                    sid = new SubjectIdentifier(2, Hex.toHexString(keyid).toUpperCase());

                    if (Hex.toHexString(signerId.getSerialNumber().toByteArray()).toUpperCase().equals(Hex.toHexString(keyid).toUpperCase())) {
                        found = true;
                        signerInformation = si;
                        sid = new SubjectIdentifier(2, Hex.toHexString(keyid).toUpperCase());
                    }
                }
            }

            // No matching entry means the generated data cannot be tied back to this signer, so
            // the call fails before _info gets a new entry.
            if (!found)
                throw new CryptographicException("invalid state");

            // The new SignerInfo keeps the CmsSigner's digest OID and attribute objects, plus the
            // generated entry's version and the entry itself, which later signature checks use.
            SignerInfo singerInfo = new SignerInfo(sid, certificate, signer.getDigestAlgorithm(),
                    new SignerInfoCollection(), signer.getSignedAttributes(),
                    signer.getUnsignedAttributes(), signerInformation.getVersion(), signerInformation);
            _info.add(singerInfo);
        }
        catch (java.lang.Exception ex) {
            // Any failure in the signing steps surfaces as a CryptographicException with only the
            // original message.
            throw new CryptographicException(ex.getMessage());
        }
    }

    /**
     * The call is refused only when silent is false and no certificate is set; everything else
     * goes to the single-argument overload, which itself rejects a missing certificate.
     */
    public void computeSignature(CmsSigner signer, boolean silent) {
        if (silent == false && signer.getCertificate() == null)
            throw new NotSupportedException("This requires that the current process is running in user interactive mode. Try to use ComputeSignature(CmsSigner) method.");
        computeSignature(signer);
    }

    private static byte[] getKeyIdentifier(com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.X509Certificates.X509Certificate cert) {
        X509Extension ext = cert.getExtensions().get_Item("2.5.29.14");
        if (ext != null) {
            ASN1 extractedKeyId = new ASN1(ext.getValue().getValue());
            return extractedKeyId.getValue();
        }
        else {
            // Builds an outer 0x30 node holding an inner 0x30 node (algorithm OID and parameters)
            // and a 0x03 node made from the public key bytes.
            ASN1 dsaPublicKey = new ASN1((byte)0x30);
            ASN1 algorithm = dsaPublicKey.add(new ASN1((byte)0x30));
            algorithm.add(new ASN1(CryptoConfig.encodeOID(cert.getKeyAlgorithm())));
            algorithm.add(new ASN1(cert.getKeyAlgorithmParameters()));
            byte[] pubKey = cert.getPublicKey();
            byte[] pubKey2 = new byte[pubKey.length + 1];
            Array.copy(Array.boxing(pubKey), 0, Array.boxing(pubKey2), 1, pubKey.length);
            dsaPublicKey.add(new ASN1((byte)0x03, pubKey2));
            return SHA1.create().computeHash(dsaPublicKey.getBytes());
        }
    }

    public void decode(byte[] encodedMessage) {
        if (encodedMessage == null)
            throw new ArgumentNullException("encodedMessage");
        try {
            _cmsSignedData = new CmsSignedData(encodedMessage);

            Hashtable certsTable = new Hashtable();
            // A message without embedded content is treated as detached: its ContentInfo takes the
            // outer content type and an empty body, while attached messages take the signed
            // content type and bytes.
            _detached = _cmsSignedData.getSignedContent() == null;
            if (_detached)
                _content = new ContentInfo(new Oid(_cmsSignedData.getContentInfo().getContentType().getId()), new byte[]{});
            else
                _content = new ContentInfo(new Oid(_cmsSignedData.getSignedContentType().getId()),
                        (byte[])((byte[])_cmsSignedData.getSignedContent().getContent()));
            _version = _cmsSignedData.getVersion();

            IX509Store x509Store = _cmsSignedData.getCertificates("Collection");
            ICollection certificates = x509Store.getMatches(null);
            X509Certificate2Collection certs = new X509Certificate2Collection();
            // Each embedded certificate is parsed twice from its encoding: the X509Certificate2
            // goes into _certs and serves as the table key, and the other form is the table value
            // used to compute key identifiers.
            for (X509Certificate original : (ICollection<X509Certificate>)certificates) {
                X509Certificate2 cert = new X509Certificate2(original.getEncoded());
                com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.X509Certificates.X509Certificate bCert
                        = new com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.X509Certificates.X509Certificate(original.getEncoded());
                certsTable.addItem(cert, bCert);
                certs.add(cert);
            }
            // Replaces the previous certificate collection rather than merging with it.
            _certs = certs;

            _info = new SignerInfoCollection();

            // The first embedded certificate is the starting fallback for the certificate lookup.
            X509Certificate2 signer = certs.get_Item(0);
            for (SignerInformation si : (ICollection<SignerInformation>)_cmsSignedData.getSignerInfos().getSigners()) {
                SubjectIdentifier identifier = DotNetUtilities.toSubjectIdentifier(si.getSignerID());
                // When no certificate matches, the fallback comes back unchanged, so a signer may
                // be paired with the previous signer's certificate or the first one.
                signer = getX509Certificate2(certsTable, certs, identifier, signer);
                if (signer == null)
                    throw new CryptographicException("Certificate was not found");
                // Counter-signatures are not read; each SignerInfo gets an empty collection.
                SignerInfoCollection counterSigner = new SignerInfoCollection();

                SignerInfo info = new SignerInfo(identifier, signer,
                        new Oid(si.toSignerInfo().getDigestAlgorithm().getObjectId().getId()),
                        counterSigner, DotNetUtilities.toCryptographicAttributeObjectCollection(si.getSignedAttributes()),
                        DotNetUtilities.toCryptographicAttributeObjectCollection(si.getUnsignedAttributes()),
                        si.getVersion(), si);
                _info.add(info);
            }
        }
        catch (Exception e) {
            // Parse and lookup failures alike surface as a CryptographicException with only the
            // original message.
            throw new CryptographicException(e.getMessage());
        }
    }

    /**
     * Picks the certificate for one signer identifier. Type 1 compares issuer name and serial
     * strings against the X509IssuerSerial value, and type 2 compares the hex key identifier of
     * each table value with the identifier's string and returns the paired key. Any other type, or
     * no match, returns the signer argument.
     */
    private X509Certificate2 getX509Certificate2(Iterable<DictionaryEntry> certsTable, Iterable<X509Certificate2> certs, SubjectIdentifier identifier, X509Certificate2 signer) {
        X509Certificate2 sign = signer;
        // type 1: issuer and serial number
        if (identifier.getType() == 1) {
            for (X509Certificate2 cer : certs)
                if (StringExtensions.equals(cer.get_IssuerName().getName(), Operators.unboxing(identifier.getValue(), X509IssuerSerial.class).getIssuerName()) &&
                        StringExtensions.equals(cer.get_SerialNumber(), Operators.unboxing(identifier.getValue(), X509IssuerSerial.class).getSerialNumber()))
                    return cer;
        }
        // type 2: subject key identifier
        else if (identifier.getType() == 2) {
            for (DictionaryEntry c : certsTable) {
                com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.X509Certificates.X509Certificate
                        bCert = (com.belvovio.signature.internal.c.a.ms.core.System.Security.Cryptography.X509Certificates.X509Certificate)c.getValue();
                byte[] keyid = getKeyIdentifier(bCert);
                String idHex = toString(keyid, false);
                if (StringExtensions.equals(idHex, ((String)identifier.getValue())))
                    return (X509Certificate2)c.getKey();
            }
        }
        return sign;
    }

    /**
     * Joins each byte's "X2" text, in array order or, when reverse is true, from last byte to
     * first; for bytes a, b, c, reverse gives the text of c, then b, then a. An empty array gives
     * an empty string.
     */
    public static String toString(byte[] keyid, boolean reverse) {
        msStringBuilder sb = new msStringBuilder();
        if (reverse) {
            for (int i = (keyid.length - 1); i >= 0; i--) {
                sb.append(ByteExtensions.toString(keyid[i], "X2"));
            }
        }
        else {
            for (int i = 0; i < keyid.length; i++) {
                sb.append(ByteExtensions.toString(keyid[i], "X2"));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the encoding of the last decoded or generated structure; without one, a
     * NullReferenceException is thrown instead of a CryptographicException.
     */
    public byte[] encode() {
        if (_cmsSignedData == null)
            throw new NullReferenceException();
        try {
            return _cmsSignedData.getEncoded();
        }
        catch (RuntimeException e) {
            throw new CryptographicException(e.getMessage());
        }
    }

    /**
     * Removes every SignerInfo equal to the argument, then rebuilds the signed data by signing the
     * content again with each remaining signer, so earlier signature values are not kept.
     */
    public void removeSignature(SignerInfo signerInfo) {
        if (signerInfo == null)
            throw new ArgumentNullException("signerInfo");

        SignerInfoCollection signerInfoCollection = new SignerInfoCollection();
        for (SignerInfo si : (Iterable<SignerInfo>)_info)
            if (!si.equals(signerInfo))
                signerInfoCollection.add(si);
        _info = signerInfoCollection;

        _gen = new CmsSignedDataGenerator();
        IList certList = new com.belvovio.signature.internal.c.a.ms.System.Collections.ArrayList();
        for (SignerInfo si : (Iterable<SignerInfo>)signerInfoCollection) {
            // A fresh CmsSigner is built from the identifier type and certificate, so the digest
            // and attributes come from what CmsSigner supplies, not from the values recorded in
            // the SignerInfo.
            CmsSigner signer = new CmsSigner(si.getSignerIdentifier().getType(), si.getCertificate());
            X509Certificate2 xcert = signer.getCertificate();
            // Re-signing needs a private key; if the stored certificate lacks one, the X509Store
            // is searched for an equal certificate that has a key, and the first such certificate
            // is used.
            if (xcert.getPrivateKey() == null) {
                // look for the same certificate with a private key in the store
                X509Store store = new X509Store();
                store.open(0);
                for (Object obj : store.getCertificates())
                    if (!(obj instanceof X509Certificate2))
                        continue;
                    else {
                        X509Certificate2 cert = (X509Certificate2)obj;
                        if (xcert.equals(cert) && cert.getPrivateKey() != null) {
                            xcert = cert;
                            break;
                        }
                    }
                store.close();
            }
            X509Certificate cert = DotNetUtilities.fromX509Certificate(xcert);
            AsymmetricKeyParameter privateKey = DotNetUtilities.getKeyPair(xcert.getPrivateKey()).getPrivate();
            String digestAlgorithm = signer.getDigestAlgorithm().getValue();
            _gen.addSigner(privateKey, cert, digestAlgorithm,
                    DotNetUtilities.fromCryptographicAttributeObjectCollection(signer.getSignedAttributes()),
                    DotNetUtilities.fromCryptographicAttributeObjectCollection(signer.getUnsignedAttributes()));

            certList.addItem(cert);
        }

        // Certificates from the previous structure are kept, including the removed signer's, and
        // each is added once; without previous data no certificate store reaches the generator,
        // not even the signers' own certificates.
        if (_cmsSignedData != null) {
            for (X509Certificate c : (ICollection<X509Certificate>)_cmsSignedData.getCertificates("Collection").getMatches(null)) {
                if (certList.contains(c) == false)
                    certList.addItem(c);
            }
            X509CollectionStoreParameters certStoreParameters = new X509CollectionStoreParameters(certList);
            IX509Store certs = X509StoreFactory.create("Certificate/Collection", certStoreParameters);
            _gen.addCertificates(certs);
        }

        // Regenerates over the same content with the current detached setting, replacing
        // _cmsSignedData; _content must be set.
        CmsProcessableByteArray content = new CmsProcessableByteArray(_content.getContent());
        _cmsSignedData = _gen.generate(content, !_detached);
    }

    /**
     * The index must lie in 0 to size-1; for example, with two signers, index 2 throws
     * ArgumentException.
     */
    public void removeSignature(int index) {
        if ((index < 0) || (index >= _info.size()))
            throw new ArgumentException("index was out of range");
        removeSignature(_info.get_Item(index));
    }
}
