/*
 * Parses, verifies and builds PKCS #7 / CMS SignedData structures, and reports the signature
 * filter and sub-filter names. Pkcs7Signer decodes encoded contents once, by fixed paths, into a
 * version, a content type, certificates, content and a list of SignerInfo objects. verifySignature
 * then checks the first SignerInfo against a certificate picked by serial number. The public sign
 * methods all lead to createSignedData. It takes a key from a PKCS #12 reader or a certificate,
 * may call a timestamp server or OCSP responder, and returns the assembled tree as padded hex.
 * SignerInfo both parses an existing signer entry and builds a new one, and one shared OID table
 * drives the digest choice when verifying and when signing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto;

import com.belvovio.signature.internal.c.a.pd.OcspSettings;
import com.belvovio.signature.internal.c.a.pd.SignHash;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.PublicKey;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.TimestampSettings;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.security.SignatureProvider;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CryptoException;
import com.belvovio.signature.internal.c.a.pd.internal.certid.OcspRequestor;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.OcspException;
import com.belvovio.signature.internal.c.a.pd.internal.response.BasicOcspResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ocspresponse.SingleResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ocspstatus.OcspCertificateStatus;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimestampClient;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimestampException;
import com.belvovio.signature.internal.c.a.pd.internal.timestampresponse.TimestampToken;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA1;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA256;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA384;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA512;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.DsaSignatureFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.DsaSignatureVerifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.DsaKey;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.HashAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5Hash;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.Oid;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RsaParameters;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RsaCryptoServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RsaSignatureFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RsaSignatureDeformatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SignatureVerifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SignatureFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.AsymmetricPrivateKey;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.EncodedKey;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the two nested types, plus the OID table and logger that both of them use.
 */
public class Pkcs7SignatureHandler {

    /// <summary>
    /// PKCS7 signer and verifier.
    /// </summary>
	public static class Pkcs7Signer extends Asn1Object implements SignatureProvider
    {
        //indexes

        private static final String versionPath = "/1/0/0";
        /**
         * These paths are read by select in parseContents. Which path holds certificates, content
         * or signerInfos depends on the tag found at contentPath, so a path's name does not always
         * match what is read there.
         */
        private static final String contentInfoPath = "/1/0/1";
        private static final String contentTypePath = "/1/0/2";
        private static final String contentPath = "/1/0/3";
        private static final String certificatesPath = "/1/0/4";
        private static final String signerInfosPath = "/1/0/5";

        /**
         * Sub-filter supplied by the caller. When it is null or empty, getSubFilter derives the
         * name from detached instead.
         */
        private String subFilter;

        /**
         * Encoded signature contents
         */
        private byte[] contents;

        /**
         * Whether the signature is detached
         */
        private boolean detached;

        /**
         * version
         */
        private int version;

        /**
         * Sequence built from the node at contentInfoPath. It is only exposed through
         * getContentInfo and is not read anywhere else here.
         */
        private Asn1Sequence contentInfo;

        /**
         * content type oid
         */
        private AlgorithmIdentifier contentTypeOid;

        /**
         * certificates
         */
        private X509CertificateCollection certificates;

        /**
         * content
         */
        private Asn1Object content;

        /**
         * signerInfos
         */
        private GenericList<SignerInfo> signerInfos;

        /**
         * Signature hash
         */
        private SignHash signHash;

        /**
         * Parses first through the two-argument constructor, then stores the sub-filter. A
         * non-empty value overrides the name that getSubFilter would otherwise derive.
         */
        public Pkcs7Signer(String encodedContent, String subFilter, boolean detached)
        {
            this(encodedContent, detached);

            this.subFilter = subFilter;
        }

        public Pkcs7Signer(String encodedContent, boolean detached)
        {
            // The string is turned into bytes by the inherited getBytes and then goes through the
            // same parse as byte input. detached is assigned only after parsing has finished.
            parseContents(getBytes(encodedContent));

            this.detached = detached;
        }

        public Pkcs7Signer(byte[] encodedContent, boolean detached)
        {

            parseContents(encodedContent);

            this.detached = detached;
        }

        /**
         * Creates a signer with nothing parsed, so contents, certificates and signerInfos stay
         * null. That makes this form usable for signing only. verifySignature on it hits a runtime
         * exception inside its try block and returns false.
         */
        public Pkcs7Signer(boolean detached)
        {

            this.detached = detached;
        }
        
        /**
         * Returns the very array that was handed to parseContents, not a copy. It is null for the
         * signing-only constructor.
         */
        @Override
        public byte[] getEncoded()
        {
            return contents;
        }

        public boolean isDetached()
        {
            return detached;
        }

        public int getVersion()
        {
            return version;
        }

        public Asn1Sequence getContentInfo()
        {
            return contentInfo;
        }

        public AlgorithmIdentifier getContentTypeOid()
        {
            return contentTypeOid;
        }

        public X509CertificateCollection getCertificates()
        {
            return certificates;
        }

        /**
         * Null unless parsing found a content node whose tag number is 1.
         */
        public Asn1Object getContent()
        {
            return content;
        }

        /**
         * May be null, because buildSignerInfos returns null when the selected node is null.
         */
        public GenericList<SignerInfo> getSignerInfos()
        {
            return signerInfos;
        }

        /**
         * Builds a certificate collection from the children of the given object.
         */
        private X509CertificateCollection getRoot(Asn1Object list)
        {
            // A primitive node cannot hold certificate children, so it is rejected before any
            // child is read.
            if (!list.isConstructed())
                throw new CssException("Invalid certificates collection, must be set");

            X509CertificateCollection x509Collection = new X509CertificateCollection();
            for (int i = 0; i < list.getCount(); i++)
            {
                // Each child's content bytes are tried first. If that throws a runtime exception,
                // the exception is logged and the child's whole encoding is used instead; a
                // failure of this second attempt propagates to parseContents.
                try
                {
                    x509Collection.addItem(new X509Certificate(list.getChild(i).getContentBytes()));
                }
                catch (RuntimeException ex)
                {
                    logger.log(Level.INFO, "Exception occur", ex);
                    x509Collection.addItem(new X509Certificate(list.getChild(i).getEncoded()));
                }
            }

            return x509Collection;
        }

        /**
         * Wraps each child as a SignerInfo in order, so index 0 is the entry that verifySignature
         * checks. A null node gives null rather than an empty list, and a primitive node throws.
         */
        private GenericList<SignerInfo> buildSignerInfos(Asn1Object signerInfosObject)
        {
            if (signerInfosObject == null)
            {
                return null;
            }

            if (!signerInfosObject.isConstructed())
            {
                throw new CssException("Invalid signerInfos collection, must be set");
            }

            GenericList<SignerInfo> collection = new GenericList<SignerInfo>();
            for (int i = 0; i < signerInfosObject.getCount(); i++)
            {
                collection.addItem(new SignerInfo(signerInfosObject.getChild(i)));
            }

            return collection;
        }

        /**
         * Byte-by-byte comparison that returns false on a length difference before it reads any
         * contents. Both arrays must be non-null, and two empty arrays compare equal.
         */
        private boolean bytesEqual(byte[] first, byte[] second)
        {
            if (first.length != second.length)
            {
                return false;
            }

            for (int i = 0; i < first.length; i++)
            {
                if (first[i] != second[i])
                {
                    return false;
                }
            }

            return true;
        }
        
        /**
         * Fixed filter name, reported whatever the sub-filter or detached setting is.
         */
        @Override
        public String getFilter()
        {
            return "Adobe.PPKLite";
        }

        /**
         * An explicit non-empty subFilter takes priority. Otherwise the name follows detached:
         * true gives adbe.pkcs7.detached and false gives adbe.pkcs7.sha1. verifySignature compares
         * this result with ETSI.RFC3161 to pick its timestamp path.
         */
        @Override
        public String getSubFilter()
        {
            if (!StringHelper.isNullOrEmpty(subFilter))
            {
                return subFilter;
            }

            return detached ? "adbe.pkcs7.detached" : "adbe.pkcs7.sha1";
        }

        @Override
        public boolean isSupported()
        {
            return true;
        }

        /**
         * Represents a (raw) signature hash
         */
        @Override
        public final SignHash getHash()
        {
            return this.signHash;
        }

        /**
         * When a callback is set, createSignedData passes it the bytes to be signed instead of
         * signing with a local formatter.
         */
        @Override
        public final void setHash(SignHash value)
        {
            this.signHash = value;
        }

        private void parseContents(byte[] encodedContent)
        {
            // The raw array is kept before decoding, so getEncoded returns exactly the caller's
            // input while the later steps read from the decoded tree.
            this.contents = encodedContent;

            //decode contents
            decode(encodedContent);

            // Returns version;
            byte[] versionBytes = select(versionPath).getContentBytes();
            // Only the first content byte is used, masked to 0-255. For example, content 0x01
            // gives version 1, and a byte 0x83 gives 131 rather than a negative number. Empty
            // content throws.
            version = versionBytes[0] & 0xFF;

            //Returns ContentInfo object
            contentInfo = new Asn1Sequence(select(contentInfoPath));

            //Returns content type oid
            contentTypeOid = new AlgorithmIdentifier(select(contentTypePath));

            // Only two encapsulated content types are accepted: PKCS #7 data
            // (1.2.840.113549.1.7.1) and timestamp token info (1.2.840.113549.1.9.16.1.4).
            // Anything else stops parsing with an exception.
            if (!"1.2.840.113549.1.7.1".equals(contentTypeOid.getOid()) && !"1.2.840.113549.1.9.16.1.4".equals(contentTypeOid.getOid()))
            {
                throw new CssException("Unknown (or not supported) ContentType in EncapsulatedContentInfo");
            }

            //set/get certificates
            Asn1Object certsAndCrls = select(contentPath);
            // The tag number at contentPath decides the layout. With tag 0 the node is read as the
            // certificate set, and content and signerInfos are taken from the next two slots. With
            // tag 1 the node itself is kept as content and signerInfos comes from the next slot.
            // Any other tag means the node is already the signer-info set.
            switch (certsAndCrls.getTagNumber())
            {
                case 0:
                    certificates = getRoot(certsAndCrls);
                    content = select(certificatesPath);
                    signerInfos = buildSignerInfos(select(signerInfosPath));
                    break;
                case 1:
                    certificates = null;
                    content = certsAndCrls;
                    signerInfos = buildSignerInfos(select(certificatesPath));
                    break;
                default:
                    certificates = null;
                    content = null;
                    signerInfos = buildSignerInfos(select(contentPath));
                    break;
            }

            // check signerInfos object right after certsAndCrls
            if (content != null && content.getTagNumber() != 1)
            {
                content = null;
                //Returns signerInfos collection
                signerInfos = buildSignerInfos(select(certificatesPath));
            }
        }

        /**
         * Verifies only the first SignerInfo. The argument is treated as the signed bytes and is
         * digested again before any comparison, except on the ETSI.RFC3161 path, where it is not
         * read. Any runtime exception, such as a missing signer, a missing certificate or a
         * malformed attribute, is logged and turns into false.
         */
        @Override
        public boolean verifySignature(byte[] hash)
        {
            try
            {
                SignerInfo signerinfo = signerInfos.get_Item(0);

                //needs to find certificate
                X509Certificate signingCertificate = findSigningCertificate(signerinfo);
                SignatureVerifier verifier;

                // The DSA-with-SHA1 signature OID selects a DSA verifier. Its key is built from
                // the certificate's key parameters and key bits under the DSA key OID
                // 1.2.840.10040.4.1. Every other signature algorithm is handled as RSA.
                if ("1.2.840.10040.4.3".equals(signerinfo.getSignatureAlgorithm().getOid()))
                {
                    PublicKey key = new PublicKey(new Oid("1.2.840.10040.4.1"), new EncodedKey(signingCertificate.getKeyAlgorithmParameters()),
                                                        new EncodedKey(signingCertificate.getPublicKey()));


                    verifier = new DsaSignatureVerifier(key.getKey());
                }
                else
                {
                    //create publickey from certificate
                    SafeKeyEntry key = new SafeKeyEntry(signingCertificate.getPublicKey());
                    // The modulus and exponent are read from the signing certificate's public key
                    // and imported as a parameter blob. The deformatter therefore checks against
                    // that certificate's key.
                    RsaCryptoServiceProvider rsaProvider = new RsaCryptoServiceProvider();

                    //crate params based on signingcert
                    RsaParameters parameters = new RsaParameters();
                    parameters.modulus = key.getModulus();
                    parameters.exponent = key.getExponent();

                    //import key
                    rsaProvider.importKey(parameters.toBlob());

                    verifier = new RsaSignatureDeformatter(rsaProvider);
                }

                //get digest and prepare to verify it
                String algorithmName = signerinfo.getDigestAlgorithm().getName();
                String oid = signerinfo.getDigestAlgorithm().getOid();
                // SHA-1 is the default digest, and only OID table positions 3 to 6 replace it.
                HashAlgorithm digestToVerify = SHA1.create();
                String verifierAlgoritmName;

                // An empty digest algorithm name skips the OID lookup. The verifier then gets SHA1
                // and digestToVerify stays SHA-1.
                if (StringHelper.isNullOrEmpty(algorithmName))
                {
                    verifierAlgoritmName = "SHA1";
                }
                else
                {
                    // Case numbers follow the order of hashAlgorithmOids. Positions 0 to 2 and
                    // unknown OIDs set the name to sha1; 3 to 5 pick SHA-256, SHA-384 and SHA-512;
                    // 6 picks MD5. From 3 to 6 the identifier's own name is kept for the verifier.
                    // For example, 2.16.840.1.101.3.4.2.2 sits at position 4, so SHA-384 is used.
                    switch (hashAlgorithmOids.indexOf(oid))
                    {
                        case 0:
                            algorithmName = "sha1";
                            break;
                        case 1:
                            algorithmName = "sha1";
                            break;
                        case 2:
                            algorithmName = "sha1";
                            break;
                        case 3:
                            digestToVerify = SHA256.create();
                            break;
                        case 4:
                            digestToVerify = SHA384.create();
                            break;
                        case 5:
                            digestToVerify = SHA512.create();
                            break;
                        case 6:
                            digestToVerify = MD5Hash.create();
                            break;
                        default:
                            algorithmName = "sha1";
                            break;
                    }

                    // Upper-casing gives the form the verifier is configured with; for example,
                    // sha1 becomes SHA1, the same name the empty-name branch uses.
                    verifierAlgoritmName = StringHelper.toUpper(algorithmName);
                }

                verifier.setHashAlgorithm(verifierAlgoritmName);

                // Stays false unless a digest comparison fails. When it is true, the final check
                // returns false without calling the verifier.
                boolean digestMismatch = false;
                byte[] bytesToVerify;
                //compare two strings with given hash:
                if (contentTypeOid.getParameters() != null)
                {
                    // Parameters on the content type node mean the encapsulated content carries
                    // the signed data. Its first child's content bytes are digested with the
                    // chosen algorithm.
                    if ("SHA1".equals(verifierAlgoritmName))
                        bytesToVerify = digestToVerify.computeHash(contentTypeOid.getParameters().getChild(0).getContentBytes());
                    else
                        bytesToVerify = digestToVerify.computeHash(contentTypeOid.getParameters().getChild(0).getContentBytes());

                    // For ETSI.RFC3161, the content digest must equal a messageDigest signed
                    // attribute. On a match, the signature is checked over the digest of the
                    // attributes re-tagged as a set, and that result is returned at once. Other
                    // sub-filters instead compare the embedded bytes with the digest of the
                    // argument.
                    if ("ETSI.RFC3161".equals(getSubFilter()))
                    {
                        if (signerInfos != null && signerInfos.get_Item(0) != null)
                        {
                            Asn1Object authenticatedAttributes = signerInfos.get_Item(0).getSignedAttrs();
                            if (authenticatedAttributes != null)
                            {
                                for (int i = 0; i < authenticatedAttributes.getCount(); i++)
                                {
                                    // Each attribute's first child is its OID, turned into a name
                                    // by IDoubleTimeline.getName; its second child is the value
                                    // set.
                                    String attr = IDoubleTimeline.getName(authenticatedAttributes.getChild(i).getChild(0).getObjectIdentifier());
                                    if ("messageDigest".equals(attr))
                                    {
                                        // The stored digest is the first element of the
                                        // attribute's value set.
                                        byte[] hash3 = authenticatedAttributes.getChild(i).getChild(1).getChild(0).getContentBytes();
                                        if (bytesEqual(hash3, bytesToVerify))
                                        {
                                            // A cloned array is patched, so the tag rewrite does
                                            // not alter the attribute node's own encoding.
                                            byte[] encodedTimestampAttributes = authenticatedAttributes.getEncoded().clone();
                                            encodedTimestampAttributes[0] = 0x31; // Change the type from [0] IMPLICIT (0xA0) to SET OF (0x31)
                                            return verifier.verifySignature(digestToVerify.computeHash(encodedTimestampAttributes), signerInfos.get_Item(0).getSignature());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        //check if byted are equal
                        digestMismatch = !bytesEqual(contentTypeOid.getParameters().getChild(0).getContentBytes(), digestToVerify.computeHash(hash));
                    }
                }
                else
                {
                    // Without encapsulated content, only the first signer's signed attributes are
                    // examined here. The signature covers the attributes' encoding with the first
                    // byte set to the SET OF tag, so that digest is computed before the loop.
                    if (signerInfos != null && signerInfos.get_Item(0) != null && signerInfos.get_Item(0).getSignedAttrs() != null)
                    {
                        Asn1Object authenticatedAttributes = signerInfos.get_Item(0).getSignedAttrs();

                        byte[] encodedAttributes = authenticatedAttributes.getEncoded();
                        encodedAttributes[0] = 0x31; // Change the type from [0] IMPLICIT (0xA0) to SET OF (0x31)
                        bytesToVerify = digestToVerify.computeHash(encodedAttributes);

                        //check digest value from authenticatedAttributes
                        for (int i = 0; i < authenticatedAttributes.getCount(); i++)
                        {
                            // Same name lookup as on the timestamp path. Only messageDigest and
                            // adbeRevocationInfoArchival attributes are acted on.
                            String attr = IDoubleTimeline.getName(authenticatedAttributes.getChild(i).getChild(0).getObjectIdentifier());
                            if ("messageDigest".equals(attr))
                            {
                                // The argument is digested and compared with the stored value. On
                                // a match, the signature over the attribute digest decides the
                                // result. On a mismatch, digestMismatch stays true and the loop
                                // moves on to the remaining attributes.
                                byte[] hash2 = digestToVerify.computeHash(hash);
                                digestMismatch = !bytesEqual(authenticatedAttributes.getChild(i).getChild(1).getChild(0).getContentBytes(), hash2);
                                if (!digestMismatch)
                                {
                                    return verifier.verifySignature(bytesToVerify, signerInfos.get_Item(0).getSignature());
                                }
                            }
                            else if ("adbeRevocationInfoArchival".equals(attr))
                            {
                                // The attribute value is wrapped as a three-item sequence, and
                                // each child of its second item is parsed as an OCSP certificate
                                // status.
                                ThreeItemSequence adbeRevocationInfoArchival = new ThreeItemSequence(authenticatedAttributes.getChild(i).getChild(1));
                                if (adbeRevocationInfoArchival.getSecond() != null)
                                {
                                    for (int j = 0; j < adbeRevocationInfoArchival.getSecond().getCount(); j++)
                                    {
                                        OcspCertificateStatus status = new OcspCertificateStatus(adbeRevocationInfoArchival.getSecond().getChild(j));
                                        if (status.getStatus() != null)
                                        {
                                            // the status is read but not checked
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // With neither encapsulated content nor signed attributes, the signature
                        // is expected over the digest of the argument itself.
                        bytesToVerify = digestToVerify.computeHash(hash);
                    }
                }

                // Reached when no early return fired. A messageDigest that never matched leaves
                // digestMismatch true, so the result is false without verifying. With no
                // attributes at all, the verifier alone decides.
                return !digestMismatch && verifier.verifySignature(bytesToVerify, signerInfos.get_Item(0).getSignature());
            }
            catch (RuntimeException ex)
            {
                // Runtime exceptions from parsing, key import or verification are logged at INFO
                // and reported as a failed check instead of being thrown.
                logger.log(Level.INFO, "Exception occur", ex);
                return false;
            }
        }

        private X509Certificate findSigningCertificate(SignerInfo signerInfo)
        {
            // verify signer certificates
            int serialNumber = signerInfo.getSid().getChild(1).getInteger();

            // Serials are compared as 32-bit ints read from offset 0, so only the first four bytes
            // of each certificate's serial take part.
            for (X509Certificate item : (Iterable<X509Certificate>) certificates)
            {
                if (BitConverter2.readInt32(item.getSerialNumber(), 0) == serialNumber)
                {
                    return item;
                }
            }

            // With no match, the first certificate is returned. If certificates is null, as after
            // parsing a layout with no certificate set, the loop throws and verifySignature
            // returns false.
            return certificates.get_Item(0);
        }

        /**
         * Produces the issuer-and-serial pair that SignerInfo uses as its signer identifier,
         * issuer first and serial second. Both nodes are taken from the to-be-signed part of the
         * certificate's raw data.
         */
        private Asn1Object extractIssuerAndSerial(X509Certificate certificate)
        {
            Asn1Object serial = null;
            Asn1Object issuer = null;

            Asn1Object cert = new Asn1Object(certificate.getRawCertData());
            // the issuer is the second SEQUENCE of the TBS certificate
            boolean seenSequence = false;
            boolean found = false;
            for (int i = 0; i < cert.getChild(0).getCount() && !found; i++)
            {
                // A child whose tag class and number combine to 2 is taken as the serial node. Any
                // later such child before the issuer would replace it.
                if (cert.getChild(0).getChild(i).getTagClassAndNumber() == 2)
                {
                    serial = cert.getChild(0).getChild(i);
                }
                else if ((cert.getChild(0).getChild(i).getTag() & 0xFF) == 0x30)
                {
                    // In the X.509 to-be-signed layout, the first SEQUENCE reached is the
                    // signature algorithm identifier, so only the next one is kept and ends the
                    // scan.
                    if (seenSequence)
                    {
                        issuer = cert.getChild(0).getChild(i);
                        found = true;
                    }
                    else
                    {
                        seenSequence = true;
                    }
                }
            }

            // The result keeps issuer before serial, the order in which an issuer-and-serial
            // identifier is encoded.
            Asn1Object result = new Asn1Object(0x30);
            result.addChild(issuer);
            result.addChild(serial);

            return result;
        }

        private ContentInfo createSignedData(byte[] dataToSign, Pkcs12Reader pfxReader, OcspSettings ocspSettings,
                                                        TimestampSettings timestampSettings, boolean useSha256, X509Certificate2 certificate)
        {
            // The SignedData body starts with version INTEGER 1 and then a node holding the single
            // digest algorithm. That algorithm is SHA-256 when useSha256 is set and SHA-1
            // otherwise, with a NULL (tag 0x05) parameter.
            Asn1Object content = new Asn1Object(0x30);
            content.addChild(new Asn1Object(0x02, new byte[] { 0x01 }));
            Asn1Sequence info = new Asn1Sequence();
            AlgorithmIdentifier digestAlgorithm = new AlgorithmIdentifier(useSha256 ? "2.16.840.1.101.3.4.2.1" : "1.3.14.3.2.26", new Asn1Object(0x05));
            info.addChild(digestAlgorithm);
            content.addChild(info);

            Asn1Object signerInfos = new Asn1Object((byte)(TypeConverter.encodeTag(Byte.valueOf((byte)32), 6) | TypeConverter.encodeTag(Byte.valueOf((byte)17), 6)));
            AlgorithmIdentifier signatureAlgorithm;
            AsymmetricPrivateKey key = null;
            SignatureFormatter formatter = null;

            // A given certificate supplies the key only if it has one, and key stays null
            // otherwise. Without a certificate, the first private key of the PKCS #12 reader is
            // used.
            if (certificate != null)
            {
                if (certificate.hasPrivateKey())
                {
                    key = certificate.getPrivateKey();
                }
            }
            else
            {
                key = (AsymmetricPrivateKey) pfxReader.getPrivateKeys().get_Item(0);
            }

            // The formatter's digest name starts as SHA1 and becomes SHA256 only when useSha256 is
            // set and the key branch below allows it.
            String digestAlgorithmName = "SHA1";
            // A DSA key always gets the DSA-with-SHA1 identifier, while useSha256 still switches
            // the formatter's digest name to SHA256.
            if (TypeConverter.isInstanceOf(key, DsaKey.class))
            {
                signatureAlgorithm = new AlgorithmIdentifier("1.2.840.10040.4.3", new Asn1Object(0x05));

                formatter = new DsaSignatureFormatter(key);

                if (useSha256)
                {
                    digestAlgorithmName = "SHA256";
                }
            }
            else
            {
                // A 2048-bit RSA-PKCS1-KeyEx key whose container key number is 1 is given
                // sha1WithRSA and keeps the SHA1 name even when useSha256 is set. A null key skips
                // this test and goes to the else branch.
                if (key != null && "RSA-PKCS1-KeyEx".equals(key.getAlgorithm()) && key.getKeySize() == 2048 && TypeConverter.castTo(key, RsaCryptoServiceProvider.class).getKeyContainer().getKeyNumber() == 1)
                {
                    signatureAlgorithm = new AlgorithmIdentifier("1.2.840.113549.1.1.5", new Asn1Object(0x05));
                }
                else
                {
                    // Otherwise the identifier follows useSha256: sha256WithRSA
                    // (1.2.840.113549.1.1.11) or sha1WithRSA (1.2.840.113549.1.1.5).
                    signatureAlgorithm = new AlgorithmIdentifier(useSha256 ? "1.2.840.113549.1.1.11" : "1.2.840.113549.1.1.5", new Asn1Object(0x05));
                    if (useSha256)
                    {
                        digestAlgorithmName = "SHA256";
                    }
                }

                // With no key, formatter stays null, so signing below then relies on a hash
                // callback set through setHash.
                if (key != null)
                {
                    formatter = new RsaSignatureFormatter(key);
                }
            }
            
            // With timestamp settings, the data is digested with the configured algorithm and a
            // token is requested. The token's signer data is returned in place of a locally built
            // SignedData, so the key and formatter chosen above go unused on this path.
            if (timestampSettings != null)
            {
                try
                {
                    TimestampClient client = new TimestampClient(timestampSettings);
                    HashAlgorithm digestHashAlgorithm;
                    // Only SHA-1, SHA-256 and SHA-512 are accepted for the timestamp digest; any
                    // other value throws NotSupportedException2.
                    switch (timestampSettings.getDigestHashAlgorithm())
                    {
                        case Sha1:
                            digestHashAlgorithm = HashAlgorithm.create("SHA1");
                            break;
                        case Sha256:
                            digestHashAlgorithm = HashAlgorithm.create("SHA256");
                            break;
                        case Sha512:
                            digestHashAlgorithm = HashAlgorithm.create("SHA512");
                            break;
                        default:
                            throw new NotSupportedException2("Not supported digest hash algorithm.");
                    }

                    byte[] digestHashBuffer = digestHashAlgorithm.computeHash(dataToSign);
                    TimestampToken timeStampToken = client.requestTimestamp(digestHashBuffer);
                    ContentInfo signedData;
                    // A token without signer info is treated as a server error. The catch below
                    // rethrows it as a CryptoException.
                    if (timeStampToken.getSignerInfo() != null)
                    {
                        signedData = timeStampToken.getSignerInfo();
                    }
                    else
                    {
                        throw new TimestampException("Error parsing timestamp server token. Please check timestamp server url and settings.");
                    }

                    return signedData;
                }
                catch (TimestampException e)
                {
                    throw new CryptoException("Timestamp validation failed, see inner exception for details", e);
                }
            }

            // default to sha1
            byte[] sha1Hash;
            HashAlgorithm contentHashAlgorithm;
            // The table entry at position 7, the name SHA256, selects SHA-256 for the content
            // digest. The entries before it are OIDs, and SHA1 is not in the table, so it falls to
            // the default. For example, SHA256 gives a 32-byte digest and SHA1 a 20-byte one.
            switch (hashAlgorithmOids.indexOf(digestAlgorithmName))
            {
                case 7:
                    contentHashAlgorithm = HashAlgorithm.create("SHA256");
                    break;
                // includes SHA1
                default:
                    contentHashAlgorithm = HashAlgorithm.create("SHA1");
                    break;
            }

            // Despite its name, sha1Hash holds whichever digest was chosen above, SHA-256
            // included.
            sha1Hash = contentHashAlgorithm.computeHash(dataToSign);

            AlgorithmIdentifier encapContentInfo;
            byte[] signedHash;
            // In detached mode the encapsulated content info carries no content. A hash callback
            // receives the digest, while the formatter signs the original data using the
            // configured digest name.
            if (isDetached())
            {
                encapContentInfo = new AlgorithmIdentifier("1.2.840.113549.1.7.1", null);

                if (getHash() != null)
                {
                    signedHash = getHash().invoke(sha1Hash);
                }
                else
                {
                    formatter.setHashAlgorithm(digestAlgorithmName);
                    signedHash = formatter.createSignature(dataToSign);
                }
            }
            else
            {
                // Attached mode embeds the digest as an OCTET STRING (tag 0x04) inside a wrapper
                // whose tag is built by TypeConverter. The signature, by callback or formatter, is
                // made over those embedded bytes, that is, over the digest.
                Asn1Object encapInfo = new Asn1Object(TypeConverter.encodeTagValue(TypeConverter.encodeTag(Byte.valueOf((byte)0x80), 6) | TypeConverter.encodeTag(Byte.valueOf((byte)32), 6), 9), new Asn1Object(0x04, sha1Hash));
                encapContentInfo = new AlgorithmIdentifier("1.2.840.113549.1.7.1", encapInfo);

                if (getHash() != null)
                {
                    signedHash = getHash().invoke(encapContentInfo.getParameters().getChild(0).getContentBytes());
                }
                else
                {
                    formatter.setHashAlgorithm(digestAlgorithmName);
                    signedHash = formatter.createSignature(encapContentInfo.getParameters().getChild(0).getContentBytes());
                }
            }

            // The encapsulated content info follows the version and digest algorithms in the body,
            // ahead of certificates and signer infos.
            content.addChild(encapContentInfo);


            // A non-null ocspSettings makes SignerInfo add an empty signed-attributes node, which
            // the OCSP step below may fill. The signer is identified by the given certificate, or
            // else by the reader's first certificate.
            SignerInfo signerInfo = new SignerInfo(extractIssuerAndSerial(certificate != null ? certificate : pfxReader.getCertificates().get_Item(0)), digestAlgorithm, signatureAlgorithm, signedHash, ocspSettings != null);

            // Every certificate's raw data becomes a child of a set, and only the set's content
            // bytes go into the certificates field. With a given certificate, its raw data is read
            // through a new PKCS #12 reader with a null password.
            Asn1Object setOfCerts = new Asn1Object((byte)0x31);
            if (certificate == null)
            {
                for (int i = 0; i < pfxReader.getCertificates().size(); i++)
                {
                    setOfCerts.addChild(new Asn1Object(pfxReader.getCertificates().get_Item(i).getRawCertData()));
                }
            }
            else
            {
                Pkcs12Reader tempPfxReader = new Pkcs12Reader(certificate.getRawCertData(), null);
                for (int i = 0; i < tempPfxReader.getCertificates().size(); i++)
                {
                    setOfCerts.addChild(new Asn1Object(tempPfxReader.getCertificates().get_Item(i).getRawCertData()));
                }
            }

            content.addChild(new Asn1Object((byte)(TypeConverter.encodeTag(Byte.valueOf((byte)0x80), 6) | TypeConverter.encodeTag(Byte.valueOf((byte)32), 6)), setOfCerts.getContentBytes()));

            // Revocation data is fetched only on the PKCS #12 path; with a given certificate, OCSP
            // settings only add the empty attributes node. A non-empty response set is stored
            // under OID 1.2.840.113583.1.1.8 as the second of three items.
            if (ocspSettings != null && certificate == null)
            {
                Asn1Object ocspData = buildOcspData(pfxReader, ocspSettings);
                if (ocspData.getCount() > 0)
                {
                    ThreeItemSequence adbeRevocationInfoArchival = new ThreeItemSequence(null, ocspData, null);
                    if (signerInfo.getSignedAttrs() != null)
                    {
                        signerInfo.getSignedAttrs().addChild(new AlgorithmIdentifier("1.2.840.113583.1.1.8", adbeRevocationInfoArchival.toSequence()));
                    }
                }
            }

            // The signer set goes last. The whole body is then placed in a node tagged 0xA0 under
            // a ContentInfo with the signedData OID 1.2.840.113549.1.7.2.
            signerInfos.addChild(signerInfo);

            content.addChild(signerInfos);
            
            Asn1Object val = new Asn1Object(0xA0);
            val.addChild(content);
            
            return new ContentInfo("1.2.840.113549.1.7.2", val);
        }

        /**
         * Signs through the PKCS #12 path with no given certificate and renders the resulting
         * ContentInfo through toPaddedHex(0).
         */
        private String createSignature(byte[] dataToSign, Pkcs12Reader pfxReader, OcspSettings ocspSettings,
                                                       TimestampSettings timestampSettings, boolean useSha256)
        {
            String signedData = createSignedData(dataToSign, pfxReader, ocspSettings, timestampSettings, useSha256, null).toPaddedHex(0);

            return signedData;
        }

        /**
         * Simplest PKCS #12 overload: no OCSP, no timestamp, and useSha256 false.
         */
        @Override
        public String signHash(byte[] dataToSign, Stream pfxData, String password)
        {
            return signHashWithTimestamp(dataToSign, pfxData, password, null, null);
        }

        @Override
        public String signHashWithTimestamp(byte[] dataToSign, Stream pfxData, String password, OcspSettings ocspSettings, TimestampSettings timestampSettings)
        {
            return signHashWithTimestampOptions(dataToSign, pfxData, password, ocspSettings, timestampSettings, false);
        }

        /// <summary>
        /// Signs data using the certificate from the given PFX data
        /// </summary>
        @Override
        public String signHashWithTimestampOptions(byte[] dataToSign, Stream pfxData, String password,
                                                 OcspSettings ocspSettings, TimestampSettings timestampSettings, boolean useSha256)
        {
            // Each call opens a new PKCS #12 reader from the stream and password. Its private keys
            // and certificates then drive signing.
            return createSignature(dataToSign, new Pkcs12Reader(pfxData, password), ocspSettings, timestampSettings, useSha256);
        }
        
        /**
         * The certificate overloads all reach createSignedData with a null reader. The certificate
         * must therefore be non-null: the key, the signer identifier and the certificate set all
         * come from it.
         */
        @Override
        public final String signDataWithCertificate(byte[] dataToSign, X509Certificate2 certificate)
        {
            return signDataWithOcspAndTimestamp(dataToSign, certificate, null, null);
        }
        
        @Override
        public final String signDataWithOcsp(byte[] dataToSign, X509Certificate2 certificate, OcspSettings ocspSettings)
        {
            return signDataWithOcspAndTimestamp(dataToSign, certificate, ocspSettings, null);
        }
        
        @Override
        public final String signDataWithOcspAndTimestamp(byte[] dataToSign, X509Certificate2 certificate, OcspSettings ocspSettings, TimestampSettings timestampSettings)
        {
            return signDataWithOcspTimestampOptions(dataToSign, certificate, ocspSettings, timestampSettings, false);
        }
        
        @Override
        public final String signDataWithOcspTimestampOptions(byte[] dataToSign, X509Certificate2 certificate, OcspSettings ocspSettings, TimestampSettings timestampSettings, boolean useSha256)
        {
            return createSignedData(dataToSign, null, ocspSettings, timestampSettings, useSha256, certificate).toPaddedHex(0);
        }
        
        /**
         * Returns one list per group. With OCSP settings, the first list holds the content bytes
         * of the single-response sequence; a list of each PKCS #12 certificate's raw data is
         * always added last. For example, OCSP plus three certificates gives two entries, of sizes
         * 1 and 3.
         */
        @Override
        public final IGenericList<List<byte[]>> getSignatureCertificates(Stream pfxData, String password, OcspSettings ocspSettings)
        {
            IGenericList certList = new GenericList<List<byte[]>>();
            Pkcs12Reader pfxReader = new Pkcs12Reader(pfxData, password);

            if (ocspSettings != null)
            {
                Asn1Object signatureData = buildOcspData(pfxReader, ocspSettings);
                GenericList<byte[]> signatureCerts = new GenericList<byte[]>();
                signatureCerts.addItem(signatureData.getContentBytes());
                certList.addItem(signatureCerts);
            }
            
            GenericList<byte[]> pemCerts = new GenericList<byte[]>();
            int length = pfxReader.getCertificates().size();
            for (int i = 0; i < length; i++)
            {
                pemCerts.addItem(pfxReader.getCertificates().get_Item(i).getRawCertData());
            }
            certList.addItem(pemCerts);

            return certList;
        }

        /**
         * Fetches a basic OCSP response for the reader's contents and adds each single response,
         * in order, as a child of a new sequence. An empty sequence is possible, and
         * createSignedData then adds no attribute. OcspException is rethrown as CryptoException.
         */
        private Asn1Object buildOcspData(Pkcs12Reader pfxReader, OcspSettings ocspSettings)
        {
            try
            {
                OcspRequestor requestor = new OcspRequestor(ocspSettings);
                BasicOcspResponse basicOcspResponse = requestor.fetchResponseFromPfx(pfxReader);
                Asn1Object singleResponseData = new Asn1Object(0x30);
                for(SingleResponse singleResponse : basicOcspResponse.getSingleResponses())
                {
                    singleResponseData.addChild(singleResponse.toSequence());
                }

                return singleResponseData;
            }
            catch (OcspException ex)
            {
                throw new CryptoException("Ocsp revocation checking failed, see inner exception for details", ex);
            }
        }
    }

    /// <summary>
    /// Signer information
    /// </summary>
    public static class SignerInfo extends Asn1Object
    {
        /**
         * These fields are filled by the parsing constructor. The building constructor sets only
         * signedAttrs and writes everything else straight into the child list.
         */
        private int version;
        private Asn1Object sid;
        private AlgorithmIdentifier digestAlgorithm;
        private Asn1Object signedAttrs;

        /**
         * Returns signature algorithm identifier
         */
        private AlgorithmIdentifier signatureAlgorithm;


        /**
         * Returns signature
         */
        private byte[] signature;

        /**
         * Returns unauthenticated attrs
         */
        private Asn1Object unsignedAttrs;


        //INDEXES
        private static final String versionPath = "/0";
        /**
         * Child positions used when signed attributes are present. Without them, each later field
         * sits one position earlier, and the parsing constructor reads those shifted paths.
         */
        private static final String sidPath = "/1";
        private static final String digestAlgorithmPath = "/2";
        private static final String signedAttrsPath = "/3";
        private static final String signatureAlgorithmPath = "/4";
        private static final String signaturePath = "/5";
        private static final String unsignedAttrsPath = "/6";

        /**
         * Returns version
         */
        public int getSignerVersion()
        {
            return version;
        }

        /**
         * Returns Sid
         */
        public Asn1Object getSid()
        {
            return sid;
        }

        /**
         * Returns digest identifier
         */
        public AlgorithmIdentifier getDigestAlgorithm()
        {
            return digestAlgorithm;
        }

        /**
         * Returns signed attributes
         */
        public Asn1Object getSignedAttrs()
        {
            return signedAttrs;
        }

        /**
         * Returns signature algorithm identifier
         */
        public AlgorithmIdentifier getSignatureAlgorithm()
        {
            return signatureAlgorithm;
        }

        /**
         * Returns signature
         */
        public byte[] getSignature()
        {
            return signature;
        }

        /**
         * Returns unauthenticated attrs
         */
        public Asn1Object getUnsignedAttrs()
        {
            return unsignedAttrs;
        }

        public SignerInfo(Asn1Object content)
        {
            super(content);

            //GET VERSION
            byte[] versionBytes = select(versionPath).getContentBytes();
            // Only the first content byte is kept, masked to 0-255, as in Pkcs7Signer.
            version = versionBytes[0] & 0xFF;

            //Get Sid
            sid = select(sidPath);

            //Returns digest identifier
            digestAlgorithm = new AlgorithmIdentifier(select(digestAlgorithmPath));

            //try to get signed attributes
            Asn1Object signedAttrs = select(signedAttrsPath);
            // A tag number other than 0 at position 3 means the optional signed attributes are
            // absent. That node is then the signature algorithm, each later field is read one slot
            // earlier, and signedAttrs stays null.
            if (signedAttrs.getTagNumber() != 0)
            //optional
            {
                signatureAlgorithm = new AlgorithmIdentifier(signedAttrs);

                // For DSA-with-SHA1, the signature OCTET STRING holds a sequence of two INTEGERs,
                // and their content bytes are joined into one flat array. For example, two 20-byte
                // integers give a 40-byte signature.
                if ("1.2.840.10040.4.3".equals(signatureAlgorithm.getOid()))
                {
                    Asn1Object val = new Asn1Object(select(signatureAlgorithmPath).getContentBytes());
                    byte[] bytes = new byte[val.getChild(0).getContentBytes().length + val.getChild(1).getContentBytes().length];
                    ArrayHelper.copy(ArrayHelper.asArray(val.getChild(0).getContentBytes()), 0, ArrayHelper.asArray(bytes), 0, val.getChild(0).getContentBytes().length);
                    ArrayHelper.copy(ArrayHelper.asArray(val.getChild(1).getContentBytes()), 0, ArrayHelper.asArray(bytes), val.getChild(0).getContentBytes().length, val.getChild(1).getContentBytes().length);
                    signature = bytes;
                }
                else
                {
                    signature = select(signatureAlgorithmPath).getContentBytes();
                }

                unsignedAttrs = select(signaturePath);
            }
            else
            {
                // The local variable shadows the field, so the field is assigned explicitly. This
                // is the only branch that keeps the node.
                this.signedAttrs = signedAttrs;
                signatureAlgorithm = new AlgorithmIdentifier(select(signatureAlgorithmPath));
                signature = select(signaturePath).getContentBytes();
                unsignedAttrs = select(unsignedAttrsPath);
            }
        }

        /**
         * Builds a new signer entry by appending, in order: version INTEGER 1, the signer
         * identifier, the digest algorithm, the signature algorithm, an empty 0xA0 attributes node
         * when signedAttrs is true, and finally the signature.
         */
        public SignerInfo(Asn1Object sid, AlgorithmIdentifier algorithm, AlgorithmIdentifier signatureAlgorithm, byte[] signature, boolean signedAttrs)
        {
            super.setTag((byte) (TypeConverter.encodeTag(Byte.valueOf((byte)32), 6) | TypeConverter.encodeTag(Byte.valueOf((byte)16), 6)));

            this.addChild(new Asn1Object(0x02, new byte[] { 0x01 }));
            this.addChild(sid);
            this.addChild(algorithm);
            this.addChild(signatureAlgorithm);
            // The attributes node is kept in the field, so callers such as createSignedData can
            // add attributes after construction.
            if(signedAttrs) {
                this.signedAttrs = new Asn1Object(0xA0);
                this.addChild(this.signedAttrs);
            }
            // A DSA signature is split into two equal halves, each stored as an INTEGER (tag 0x02)
            // in a sequence placed inside an OCTET STRING. For example, a 40-byte signature yields
            // two 20-byte integers; with an odd length the trailing byte is not copied.
            if ("1.2.840.10040.4.3".equals(signatureAlgorithm.getOid()))
            {
                Asn1Object signatureContainer = new Asn1Object((byte)(TypeConverter.encodeTag(Byte.valueOf((byte)32), 6) | TypeConverter.encodeTag(Byte.valueOf((byte)16), 6)));

                byte[] bytes = new byte[signature.length / 2];
                ArrayHelper.copy(ArrayHelper.asArray(signature), 0, ArrayHelper.asArray(bytes), 0, bytes.length);
                signatureContainer.addChild(new Asn1Object(0x02, bytes));

                bytes = new byte[signature.length / 2];
                ArrayHelper.copy(ArrayHelper.asArray(signature), signature.length / 2, ArrayHelper.asArray(bytes), 0, bytes.length);
                signatureContainer.addChild(new Asn1Object(0x02, bytes));

                this.addChild(new Asn1Object((byte)0x04, signatureContainer));
            }
            else if ("1.2.840.113549.1.1.11".equals(signatureAlgorithm.getOid()))
            {
                // RSA signatures are stored as their raw bytes in an OCTET STRING, the same for
                // sha256WithRSA as for any other identifier.
                this.addChild(new Asn1Object(0x04, signature));
            }
            else
            {
                this.addChild(new Asn1Object(0x04, signature));
            }
        }
    }

    //Digest and signature algorithm OIDs; the last entry is an algorithm name.
    private static final ElementTagIndex hashAlgorithmOids  =
            new ElementTagIndex("1.3.14.3.2.26", "1.2.840.10040.4.3", "1.2.840.113549.1.1.5", "2.16.840.1.101.3.4.2.1",
                    "2.16.840.1.101.3.4.2.2", "2.16.840.1.101.3.4.2.3", "1.2.840.113549.2.5", "SHA256");

    /**
     * Logger shared by both nested types. Caught runtime exceptions are logged at INFO level.
     */
    private final static Logger logger = DebugLog.getLogger(Pkcs7SignatureHandler.class.getName());
}
