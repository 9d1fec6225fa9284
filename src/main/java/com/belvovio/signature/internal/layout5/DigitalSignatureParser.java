/*
 * Reads XML digital signatures from an input that holds either one Signature element or a
 * document-signatures container, builds a DigitalSignature for each and adds it to the caller's
 * collection. For each signature it gathers the signing method, references, certificate bytes,
 * signature value, line images and signing properties. When SignedInfo is the first child, it
 * canonicalizes it, checks the signature value against the certificate and then checks each
 * reference's digest. Element names and algorithm URIs are both matched by their position in one
 * keyword table, and problems are reported through an optional warning callback.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.CertificateInfo;
import com.belvovio.signature.internal.document.layout.internal.CertificateUtil;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

/**
 * Each instance holds only the warning callback and is created fresh by load or loadWithReference
 * for a single call.
 */
final class DigitalSignatureParser {
    private IWarningCallback warningCallback;
    /**
     * Patterns accepted for signing times, passed together to RevisionDate.parseExact by
     * parseDate.
     */
    private static String[] DATE_FORMATS = new String[]{"yyyy-MM-ddTHH:mm:ss,FF", "yyyy-MM-ddTHH:mm:ssZ", "yyyy-MM-ddTHH:mm:sszzz", "yyyy-MM-ddTHH:mm:ss.fzzz", "yyyy-MM-ddTHH:mm:ss.fffzzz"};
    /**
     * Every switch in this class uses positions in this table as case labels, so inserting or
     * reordering entries breaks them all: 0-7 are Signature children, 8-15 are algorithm URIs,
     * 16-19 are SignatureProperty children and 20-25 are SignatureInfoV1 children.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("Signature", "SignatureMethod", "Reference", "X509Certificate", "SignatureValue", "Object", "SignatureProperty", "SigningTime", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", "http://www.w3.org/2001/04/xmlenc#sha512", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256", "http://www.w3.org/2000/09/xmldsig#dsa-sha1", "http://www.w3.org/2000/09/xmldsig#rsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1", "SignatureTime", "SignatureInfoV1", "date", "Value", "SignatureComments", "SetupID", "SignatureText", "SignatureType", "SignatureImage", "SignatureProviderId");

    private DigitalSignatureParser(IWarningCallback warningCallback) {
        this.warningCallback = warningCallback;
    }

    /**
     * Passes no certificate, so each signature is verified with the certificate embedded in its
     * own X509Certificate element.
     */
    static void load(XmlInput input, KeyProvider keyProvider, DigitalSignatureCollection signatures, IWarningCallback callback) throws Exception {
        DigitalSignatureParser parser = new DigitalSignatureParser(callback);
        parser.parseSignatures(input, null, keyProvider, signatures);
    }

    /**
     * The given certificate replaces any embedded X509Certificate when the signature value is
     * verified.
     */
    static void loadWithReference(XmlInput input, CertificateInfo certificate, KeyProvider keyProvider, DigitalSignatureCollection signatures, IWarningCallback callback) throws Exception {
        DigitalSignatureParser parser = new DigitalSignatureParser(callback);
        parser.parseSignatures(input, certificate, keyProvider, signatures);
    }

    /**
     * A null input adds nothing; otherwise the root decides whether there is one signature or a
     * list of them.
     */
    private void parseSignatures(XmlInput input, CertificateInfo certificate, KeyProvider keyProvider, DigitalSignatureCollection signatures) throws Exception {
        if (input != null) {
            SimpleXmlReader reader = new SimpleXmlReader(input);
            if ("Signature".equals(reader.getLocalName())) {
                signatures.add(this.parseSignature(input, certificate, keyProvider));
            } else {
                // When the container has no children, hasContent is false and the loop is skipped.
                boolean hasContent = reader.readNextChild("document-signatures");

                while(hasContent && !reader.isEndOf("document-signatures")) {
                    switch(ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                        case 0: {
                            // parseSignature builds several readers from the input it gets, so
                            // each Signature is copied out and given its own in-memory stream.
                            String signatureXml = reader.readOuterXml();
                            MemoryStream2 stream = new MemoryStream2(TextEncoding.getDefault().getBytes(signatureXml));
                            signatures.add(this.parseSignature(stream, certificate, keyProvider));
                            break;
                        }
                        default:
                            // Other children are skipped so that the reader moves on to the next
                            // sibling.
                            reader.skip();
                    }
                }
            }
        }

    }

    private DigitalSignature parseSignature(XmlInput input, CertificateInfo certificate, KeyProvider keyProvider) throws Exception {
        DigitalSignature signature = new DigitalSignature(2);
        // References keep the key provider, which later resolves external references.
        ChildList references = new ChildList(keyProvider);
        byte[] certificateBytes = null;
        byte[] signatureValue = null;
        // SignedInfo is read with its own reader before the main loop so that its exact markup can
        // be canonicalized later.
        String signedInfo = readSignedInfo(input);
        // If no SignatureMethod is found, the empty value makes getKeySize warn and return 0, so
        // the signature value check fails.
        String signatureMethod = "";
        SimpleXmlReader reader = new SimpleXmlReader(input);

        while(reader.readNextChild("Signature")) {
            switch(ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 1:
                    signatureMethod = reader.getAttribute("Algorithm", "");
                    break;
                case 2:
                    references.add(new XmlReference(reader));
                    break;
                case 3:
                    // If several X509Certificate elements occur, the last one read is the one
                    // kept.
                    certificateBytes = ObjectUtil.fromBase64(reader.readElementText());
                    break;
                case 4:
                    signatureValue = ObjectUtil.fromBase64(reader.readElementText());
                    break;
                case 5: {
                    String objectId = reader.getAttribute("Id", "");
                    // Only these two Object ids are kept, as the valid and invalid line images;
                    // other Object elements are ignored.
                    if ("idValidSigLnImg".equals(objectId)) {
                        signature.setValidLineImage(ObjectUtil.fromBase64(reader.readElementText()));
                    } else if ("idInvalidSigLnImg".equals(objectId)) {
                        signature.setInvalidLineImage(ObjectUtil.fromBase64(reader.readElementText()));
                    }
                    break;
                }
                case 6:
                    this.parseSignatureProperties(reader, signature);
                    break;
                case 7:
                    // SigningTime, date and Value all set the sign time, so whichever is read last
                    // wins.
                    signature.setSignTime(parseDate(reader.readElementText()));
                    break;
                default:
                    break;
            }
        }

        // Without SignedInfo no certificate is set and no validity is computed.
        if (StringUtil2.hasText(signedInfo)) {
            CertificateInfo signingCertificate = certificate == null ? CertificateUtil.loadCertificate(certificateBytes) : certificate;
            signature.setCertificate(signingCertificate);
            boolean isValid = this.verifySignatureValue(signedInfo, signatureMethod, signingCertificate, signatureValue);

            // Every reference is checked, even after one has failed.
            for (XmlReference reference : references) {
                // External references are resolved through the key provider; local ones are looked
                // up by Id in this signature's own input.
                isValid &= reference.isExternal() ? this.verifyReference(reference, keyProvider) : this.verifyLocalReference(reference, input);
            }

            signature.setValid(isValid);
            if (!signature.isValid()) {
                this.warn(16777216, 0, "Digital signature is invalid, document content was tampered.");
            }
        }

        return signature;
    }

    /**
     * Returns the SignedInfo markup only when it is the first child of Signature; otherwise
     * returns null.
     */
    private static String readSignedInfo(XmlInput input) throws Exception {
        SimpleXmlReader reader = new SimpleXmlReader(input);
        reader.readNextChild("Signature");
        if ("SignedInfo".equals(reader.getLocalName())) {
            return reader.readOuterXml();
        } else {
            return null;
        }
    }

    private boolean verifySignatureValue(String signedInfo, String signatureMethod, CertificateInfo certificate, byte[] signatureValue) throws Exception {
        // The canonical bytes, not the raw text, are what the signature value is checked against.
        byte[] canonicalData = canonicalize(signedInfo);
        int hashAlgorithm;
        if ((hashAlgorithm = this.getKeySize(signatureMethod)) == 0) {
            return false;
        } else {
            // For example, an rsa-sha256 method maps to 3, and CertificateUtil.verify checks
            // signatureValue over canonicalData with that hash.
            return CertificateUtil.verify(certificate, hashAlgorithm, canonicalData, signatureValue);
        }
    }

    private boolean verifyMac(byte[] data, String algorithm, byte[] expectedDigest) {
        int hashAlgorithm;
        // An unsupported algorithm already warns in getKeySize and makes the reference invalid.
        if ((hashAlgorithm = this.getKeySize(algorithm)) == 0) {
            return false;
        } else {
            byte[] digest = ObjectUtil.computeHash(CertificateUtil.getHashAlgorithmName(hashAlgorithm), data);
            // The length check comes first, so digests of different sizes fail without comparing
            // bytes.
            return expectedDigest.length == digest.length && ArrayUtil.sequenceEqual(expectedDigest, digest, digest.length);
        }
    }

    private boolean verifyReference(XmlReference reference, KeyProvider keyProvider) throws Exception {
        // The resolved reference data goes through the reference's transforms before it is hashed.
        byte[] data = reference.getTransforms().apply(keyProvider.resolve(reference)).toByteArray();
        reference.setValid(this.verifyMac(data, reference.getAlgorithm(), ObjectUtil.fromBase64(reference.getId())));
        return reference.isValid();
    }

    private boolean verifyLocalReference(XmlReference reference, XmlInput input) throws Exception {
        String referencedXml = findReferencedElement(input, reference.getUri());
        // A missing element short-circuits to invalid without hashing; a found one is
        // canonicalized the same way as SignedInfo before its digest is compared.
        reference.setValid(StringUtil2.hasText(referencedXml) && this.verifyMac(canonicalize(referencedXml), reference.getAlgorithm(), ObjectUtil.fromBase64(reference.getId())));
        return reference.isValid();
    }

    private static byte[] canonicalize(String xml) throws Exception {
        // Uses the default text encoding, the same one parseSignatures uses to copy signatures
        // out.
        MemoryStream2 stream = new MemoryStream2(TextEncoding.getDefault().getBytes(xml));
        ReferenceDigester digester = new ReferenceDigester();
        digester.setNamespaceUri("http://www.w3.org/2000/09/xmldsig#");
        return digester.process(stream).toByteArray();
    }

    // Maps a signature or digest algorithm URI to a hash algorithm id; 0 when unsupported.
    private int getKeySize(String algorithm) {
        // For example, the xmlenc sha512 URI sits at index 9 and gives 5, and the xmldsig sha1 URI
        // at index 15 gives 1.
        switch(ELEMENT_NAMES.indexOf(algorithm)) {
            case 8:
            case 9:
                return 5;
            case 10:
            case 11:
            case 12:
                return 3;
            case 13:
            case 14:
            case 15:
                return 1;
            default:
                this.warn(16777216, 0, StringUtil.format("Unsupported AlgorithmId value '{0}'.", algorithm));
                return 0;
        }
    }

    private static String findReferencedElement(XmlInput input, String uri) throws Exception {
        // The URI is a fragment reference of the form "#id".
        String id = uri.substring(1);
        SimpleXmlReader reader = new SimpleXmlReader(input);
        // The root's own name serves as the end marker, so the search covers the whole root
        // element.
        String rootName = reader.getLocalName();

        while(reader.readNextChild(rootName)) {
            String elementId;
            // The first element whose non-empty Id matches wins; later duplicates are never
            // reached, and null is returned when none match.
            if (StringUtil2.hasText(elementId = reader.getAttribute("Id", "")) && StringUtil.areEqual(elementId, id)) {
                return reader.readOuterXml();
            }
        }

        return null;
    }

    /**
     * Reads the children of one SignatureProperty; unknown ones warn and are skipped.
     */
    private void parseSignatureProperties(SimpleXmlReader reader, DigitalSignature signature) {
        while(reader.readNextChild("SignatureProperty")) {
            switch(ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 16:
                    this.parseSignatureTime(reader, signature);
                    break;
                case 17:
                    parseSignatureInfo(reader, signature);
                    break;
                case 18:
                    signature.setSignTime(parseDate(reader.readElementText()));
                    break;
                default:
                    this.skipUnsupported(reader);
            }
        }

    }

    private void parseSignatureTime(SimpleXmlReader reader, DigitalSignature signature) {
        // Only Value is read inside SignatureTime; its text is the sign time.
        while(reader.readNextChild("SignatureTime")) {
            switch(ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 19:
                    signature.setSignTime(parseDate(reader.readElementText()));
                    break;
                default:
                    this.skipUnsupported(reader);
            }
        }

    }

    private static void parseSignatureInfo(SimpleXmlReader reader, DigitalSignature signature) {
        // Unlike the other property readers, unknown children here are skipped without a warning.
        while(reader.readNextChild("SignatureInfoV1")) {
            switch(ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                case 20:
                    signature.setComments(reader.readElementText());
                    break;
                case 21: {
                    String setupId = reader.readElementText();
                    // An empty SetupID gives ClassId.EMPTY rather than parsing empty text.
                    signature.setSetupId(StringUtil2.hasText(setupId) ? new ClassId(setupId) : ClassId.EMPTY);
                    break;
                }
                case 22:
                    // The signature text is read but not kept.
                    reader.readElementText();
                    break;
                case 23:
                    // The signature counts as visible only when the type text is exactly "2".
                    signature.setVisible("2".equals(reader.readElementText()));
                    break;
                case 24: {
                    String image = reader.readElementText();
                    // An empty image element leaves the image bytes null.
                    signature.setImageBytes(StringUtil2.hasText(image) ? ObjectUtil.fromBase64(image) : null);
                    break;
                }
                case 25: {
                    String providerId = reader.readElementText();
                    signature.setProviderId(StringUtil2.hasText(providerId) ? new ClassId(providerId) : ClassId.EMPTY);
                    break;
                }
                default:
                    reader.skip();
            }
        }

    }

    private static RevisionDate parseDate(String value) {
        return RevisionDate.parseExact(value, DATE_FORMATS, CodePageInfo.getInvariant(), 16);
    }

    private void warn(int warningType, int warningSource, String description) {
        // Without a callback the warning is dropped.
        if (this.warningCallback != null) {
            this.warningCallback.warning(new WarningInfo(16777216, 0, description));
        }

    }

    private void skipUnsupported(SimpleXmlReader reader) {
        // The element is reported by name and then skipped with its content, so parsing continues
        // with its next sibling.
        this.warn(16777216, 0, StringUtil.format("Import of element '{0}' is not supported by Aspose.Words.", reader.getLocalName()));
        reader.skip();
    }
}
