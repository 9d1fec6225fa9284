/*
 * Builds the parts of an XML signature for a package: SignedInfo with digested references,
 * SignatureValue, KeyInfo, an Office object with SignatureInfoV1 details, and optional XAdES
 * qualifying properties. Algorithm choice is instance state. initAlgorithms must run before any
 * method that reads digestAlgorithm, signatureAlgorithm or digestMethodElement, or the URI getters
 * throw on the zero codes and the references get a null child. buildSignedInfo digests the
 * serialized package, office and signed-properties objects, and buildSignatureValue then signs the
 * serialized SignedInfo. Every serialized text passes through CultureSwitch.convert under a shared
 * lock before it is hashed or signed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;
import com.belvovio.signature.internal.dateformat.util.RandomConfig;
import com.belvovio.signature.internal.cells.core.shapes4.platform.lang.AngleConverter;
import com.belvovio.signature.internal.cells.core.shapes4.platform.lang.Guid2;
import com.belvovio.signature.internal.cells.core.shapes4.platform.lang.SeriesIndexMapper;
import com.belvovio.signature.internal.cells.core.shapes4.platform.lang.StringBuilderUtil;
import com.belvovio.signature.internal.cells.core.shapes4.platform.lang.StringUtil;
import com.belvovio.signature.internal.cells.core.shapes4.platform.lang.collections.ListUtil;
import com.belvovio.signature.internal.cells.core.shapes4.platform.lang.io.BinaryStream;

class XmlSignatureBuilder
{
    /**
     * Algorithm codes used by the URI getters: 1 maps to the SHA-1 URIs, 2 to the SHA-256 URIs,
     * and any other value makes them throw.
     */
    protected int signatureAlgorithm;
    protected int digestAlgorithm;
    protected DigitalSignatureCollection signatureCollection;
    /**
     * A single shared DigestMethod element, attached as a child to every reference and to the
     * certificate digest; it is rebuilt by each initAlgorithms call.
     */
    protected ElementTag digestMethodElement;
    /**
     * Defaults that initAlgorithms applies when there is not exactly one signature, fixed at
     * construction from RandomConfig.mode.
     */
    protected int baseSignatureAlgorithm;
    protected int baseDigestAlgorithm;

    public XmlSignatureBuilder(DigitalSignatureCollection sigs) throws Exception
    {
        // A null collection fails with CellsException code 6 before any state is set.
        if (sigs == null)
            throw new CellsException(6, "Signatures can not be null");
        this.signatureCollection = sigs;

        // 1 selects the SHA-1 based algorithms, 2 the SHA-256 based ones
        if(RandomConfig.mode == 2){
	        baseSignatureAlgorithm = 2;
	        baseDigestAlgorithm = 2;
        }else{
	        baseSignatureAlgorithm = 1;
	        baseDigestAlgorithm = 1;
        }
    }


    /**
     * Key type 1 always yields DSA-SHA1 whatever signatureAlgorithm is; key type 3 yields ECDSA
     * and any other key type yields RSA, both picked by signatureAlgorithm. For example, key type
     * 3 with signatureAlgorithm 2 gives the ecdsa-sha256 URI.
     */
    protected String getSignatureMethodUri(int keyType)
    {
        String publicKeyAlgName;
        if (keyType == 1)
        {
            publicKeyAlgName = "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
        }
        else if (keyType == 3)
        {
            if (this.signatureAlgorithm == 1)
            {
                publicKeyAlgName = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1";
            }
            else if (this.signatureAlgorithm == 2)
            {
                publicKeyAlgName = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256";
            }
            else
            {
                throw new IllegalArgumentException("invalid signature method algorithm :" + this.signatureAlgorithm);
            }
        }
        else
        {
            if (this.signatureAlgorithm == 1)
            {
                publicKeyAlgName = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
            }
            else if (this.signatureAlgorithm == 2)
            {
                publicKeyAlgName = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
            }
            else
            {
                throw new IllegalArgumentException("invalid signature method algorithm :" + this.signatureAlgorithm);
            }
        }
        return publicKeyAlgName;
    }

    protected String getDigestMethodUri()
    {
        String digestMethodAlgName;
        // Code 1 maps to the SHA-1 digest URI and 2 to the SHA-256 one; anything else, including
        // the 0 left before initAlgorithms, throws.
        if (digestAlgorithm == 1)
        {
            digestMethodAlgName = "http://www.w3.org/2000/09/xmldsig#sha1";
        }
        else if (digestAlgorithm == 2)
        {
            digestMethodAlgName = "http://www.w3.org/2001/04/xmlenc#sha256";
        }
        else
        {
            throw new IllegalArgumentException("invalid signature method algorithm :" + this.signatureAlgorithm);
        }
        return digestMethodAlgName;
    }

    /**
     * A count of exactly one forces SHA-1 for both algorithms. Any other count, including zero,
     * takes the base values. For example, three signatures with mode 2 give SHA-256.
     */
    protected void initAlgorithms(int signatureCount)
    {
        if (signatureCount == 1)
        {
            this.signatureAlgorithm = 1;
            this.digestAlgorithm = 1;
        }
        else
        {
            this.signatureAlgorithm = baseSignatureAlgorithm;
            this.digestAlgorithm = baseDigestAlgorithm;
        }

        // Recreated on each call so its Algorithm attribute matches the digest code just set;
        // elements built earlier keep the old instance.
        this.digestMethodElement = new ElementTag("DigestMethod");
        ListUtil.add(digestMethodElement.attributes, new StringPair2("Algorithm", getDigestMethodUri()));
    }

    protected XmlElement buildKeyInfo(DigitalSignature sig) throws Exception
    {
        XmlElement keyInfo = new XmlElement("KeyInfo", "");
        // Key type 3, which getSignatureMethodUri maps to ECDSA, gets no KeyValue child. The
        // base64 certificate is added for every key type.
        if (sig.getSigner().getKeyType() != 3)
        {
            String keyXml = sig.getSigner().getKeyXml();
            keyInfo.addChild(new XmlElement("KeyValue", keyXml));
        }

        String certEnc = AngleConverter.encodeBase64(sig.getSigner().getEncoded());
        XmlElement x509Cert = new XmlElement("X509Certificate", certEnc);
        XmlElement x509Data = new XmlElement("X509Data", "");
        x509Data.addChild(x509Cert);
        keyInfo.addChild(x509Data);
        return keyInfo;
    }

    protected XmlElement buildSignatureProperties(DigitalSignature sig)
    {
        // The signing time is embedded as raw markup text inside a single element rather than
        // built as child elements.
        String dateVal = formatSigningTime(sig.getSignTime());

        String signatureTimeContent = "<SignatureProperty Id=\"idSignatureTime\" Target=\"#idPackageSignature\">"
                + "<mdssi:SignatureTime>"
                + "<mdssi:Format>YYYY-MM-DDThh:mm:ssTZD</mdssi:Format>"
                + "<mdssi:Value>" + dateVal
                + "</mdssi:Value>" + "</mdssi:SignatureTime>"
                + "</SignatureProperty>";

        return new XmlElement("SignatureProperties", signatureTimeContent);
    }

    /**
     * The Id "idOfficeObject" must match the "#idOfficeObject" reference URI that buildSignedInfo
     * writes. ManifestHashAlgorithm reads digestAlgorithm, so initAlgorithms must run first.
     */
    protected XmlElement buildOfficeObject(DigitalSignature sig)
    {
        XmlElement objectEl = new XmlElement("Object", "");
        ListUtil.add(objectEl.attributes, new StringPair2("Id", "idOfficeObject"));
        XmlElement spEl = new XmlElement("SignatureProperties", "");
        objectEl.addChild(spEl);

        XmlElement signatureProperty = new XmlElement("SignatureProperty", "");
        ListUtil.add(signatureProperty.attributes, new StringPair2("Id", "idOfficeV1Details"));
        ListUtil.add(signatureProperty.attributes, new StringPair2("Target",
                "#idPackageSignature"));
        spEl.addChild(signatureProperty);

        XmlElement infoElement = new XmlElement("SignatureInfoV1", "");
        ListUtil.add(infoElement.attributes,
                new StringPair2("xmlns", "http://schemas.microsoft.com/office/2006/digsig"));
        signatureProperty.addChild(infoElement);

        // An empty setup GUID gives an empty SetupID; any other value is written as its GUID text
        // wrapped in braces.
        infoElement.addChild(new XmlElement("SetupID",
                sig.getSetupId().equals(Guid2.EMPTY) ? "" : "{"
                        + StringBuilderUtil.toGuidText(sig.getSetupId()) + "}"));
        // Null or empty text, comments and image all become empty elements rather than being
        // omitted, so the child sequence stays fixed.
        infoElement
                .addChild(new XmlElement("SignatureText", StringUtil
                        .isNullOrEmpty(sig.getText()) ? "" : sig
                        .getText()));
        infoElement
                .addChild(new XmlElement("SignatureImage", (sig.getImage() == null) ? ""
                        : AngleConverter.encodeBase64(sig
                        .getImage())));
        infoElement
                .addChild(new XmlElement("SignatureComments", StringUtil
                        .isNullOrEmpty(sig.getComments()) ? "" : sig
                        .getComments()));
        // The environment details from here through ColorDepth are constant values, not read from
        // the running system.
        infoElement.addChild(new XmlElement("WindowsVersion", "5.1"));
        infoElement.addChild(new XmlElement("OfficeVersion", "12.0"));
        infoElement.addChild(new XmlElement("ApplicationVersion", "12.0"));
        infoElement.addChild(new XmlElement("Monitors", "1"));
        infoElement.addChild(new XmlElement("HorizontalResolution", "1280"));
        infoElement.addChild(new XmlElement("VerticalResolution", "800"));
        infoElement.addChild(new XmlElement("ColorDepth", "32"));
        infoElement.addChild(new XmlElement("SignatureProviderId", "{"
                + StringBuilderUtil.toGuidText(sig.getProviderId())
                + "}"));
        infoElement.addChild(new XmlElement("SignatureProviderUrl", ""));
        infoElement.addChild(new XmlElement("SignatureProviderDetails",
                SeriesIndexMapper.toName(sig.getProviderDetails())));
        infoElement.addChild(new XmlElement("ManifestHashAlgorithm",
                getDigestMethodUri()));
        infoElement.addChild(new XmlElement("SignatureType",
                SeriesIndexMapper.toName(sig.getSignatureType())));

        return objectEl;
    }

    protected XmlElement buildQualifyingProperties(DigitalSignature sig) throws Exception
    {
        // XAdES type 0 returns null, which buildSignedInfo takes as "no SignedProperties
        // reference".
        if (sig.getXAdESType() == 0)
        {
            return null;
        }

        CertificateSigner signer = sig.getSigner();

        XmlElement objectEl = new XmlElement("Object", "");

        // buildSignedInfo reaches SignedProperties as the first child of the first child of the
        // returned Object, so QualifyingProperties must stay the Object's first child and
        // SignedProperties its first child.
        XmlElement qualifyingProperties = new XmlElement("xd:QualifyingProperties", "");
        ListUtil.add(qualifyingProperties.attributes,
                new StringPair2("Target", "#idPackageSignature"));
        ListUtil.add(qualifyingProperties.attributes, new StringPair2("xmlns:xd",
                "http://uri.etsi.org/01903/v1.3.2#"));
        objectEl.addChild(qualifyingProperties);

        XmlElement signedProperties = new XmlElement("xd:SignedProperties", "");
        ListUtil.add(signedProperties.attributes, new StringPair2("Id", "idSignedProperties"));
        qualifyingProperties.addChild(signedProperties);

        XmlElement signedSignatureProperties = new XmlElement("xd:SignedSignatureProperties", "");
        signedProperties.addChild(signedSignatureProperties);

        // signing time
        signedSignatureProperties.addChild(new XmlElement("xd:SigningTime", formatSigningTime(sig.getSignTime())));

        // signing cert
        XmlElement signingCertificate = new XmlElement("xd:SigningCertificate", "");
        signedSignatureProperties.addChild(signingCertificate);
        XmlElement cert = new XmlElement("xd:Cert", "");
        signingCertificate.addChild(cert);
        XmlElement certDigest = new XmlElement("xd:CertDigest", "");
        cert.addChild(certDigest);
        certDigest.addChild(digestMethodElement);
        // The certificate digest uses the same digest algorithm as the references, computed over
        // the encoded certificate bytes.
        byte[] certDigestValue = CertificateSigner.computeHash(signer.getEncoded(), digestAlgorithm);
        certDigest.addChild(new XmlElement("DigestValue", AngleConverter.encodeBase64(certDigestValue)));
        XmlElement issuerSerial = new XmlElement("xd:IssuerSerial", "");
        cert.addChild(issuerSerial);
        issuerSerial.addChild(new XmlElement("X509IssuerName", signer.getIssuerName()));
        issuerSerial.addChild(new XmlElement("X509SerialNumber", signer.getSerialNumber()));

        XmlElement signaturePolicy = new XmlElement("xd:SignaturePolicyIdentifier", "");
        signedSignatureProperties.addChild(signaturePolicy);
        signaturePolicy.addChild(new ElementTag("xd:SignaturePolicyImplied"));

        // Added after SignedProperties, which keeps SignedProperties at child index 0.
        XmlElement unsignedProperties = new XmlElement("xd:UnsignedProperties", "");
        qualifyingProperties.addChild(unsignedProperties);
        unsignedProperties.addChild(new ElementTag("xd:UnsignedSignatureProperties"));

        return objectEl;
    }

    private String formatSigningTime(DateTime signingTime)
    {
        // The 'Z' is a literal in the pattern; this method applies no time-zone conversion.
        return DateTimeUtils.format(signingTime, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    // splits the base64 text into lines of 72 characters, each preceded by CRLF and indentation
    protected String formatBase64Lines(byte[] data)
    {
        // The loop stops at the first chunk shorter than 72 characters. When the length is a
        // multiple of 72, a final line holding only the line break and indentation is added. For
        // example, 144 characters give two full lines plus that empty line, and empty data gives
        // just one empty line.
        String outputStr = "";
        int lineLen = 72;
        String base64Str = AngleConverter.encodeBase64(data);

        while (true)
        {
            String str = (base64Str.substring(0, 0 + Math.min(lineLen, base64Str.length())));
            String line = "\r\n    " + str;
            outputStr = outputStr + line;
            if (str.length() < lineLen)
            {
                return outputStr;
            }
            base64Str = base64Str.substring(lineLen);
        }
    }

    protected XmlElement buildSignatureValue(DigitalSignature sig, XmlElement signedInfo)
            throws Exception
    {
        // setArguments fills the one-slot array with the element's serialized text, which is then
        // converted and encoded exactly as computeDigest does before signing.
        String[] refArg = {""};
        signedInfo.setArguments(refArg);
        String xmlText = refArg[0];
        String translatedXml;
        // The enter and convert pair runs under the shared lock, so another thread using
        // CultureSwitch cannot run between the two calls.
        synchronized (CultureSwitch.LOCK)
        {
            CultureSwitch.enter();
            String[] refTranslated = {""};
            CultureSwitch.convert(xmlText, refTranslated);
            translatedXml = refTranslated[0];
        }

        // The signature covers the SignedInfo text as serialized at this moment, so that element
        // must not change after this call.
        byte[] signature = sig.getSigner().signData(XmlEntityUtil.getEncoding().getBytes(translatedXml), signatureAlgorithm);
        return new XmlElement("SignatureValue", formatBase64Lines(signature));
    }

    /**
     * The package and office objects are serialized and digested here, so any later change to them
     * leaves their DigestValue stale. The children are added in this order:
     * CanonicalizationMethod, SignatureMethod, the package reference, the office reference, then
     * the optional SignedProperties reference.
     */
    protected XmlElement buildSignedInfo(
            XmlElement packageObject,
            XmlElement officeObject,
            XmlElement qualifyingProperties,
            DigitalSignature sig
            ) throws Exception
    {

        String[] refPackageObject = {""};
        packageObject.setArguments(refPackageObject);
        String xmlText = refPackageObject[0];
        String translatedXml;
        synchronized (CultureSwitch.LOCK)
        {
            CultureSwitch.enter();
            String[] refTranslated = {""};
            CultureSwitch.convert(xmlText, refTranslated);
            translatedXml = refTranslated[0];
        }
        byte[] packageObjectHash = computeDigest(translatedXml);

        String[] refOfficeObject = {""};
        officeObject.setArguments(refOfficeObject);
        xmlText = refOfficeObject[0];
        synchronized (CultureSwitch.LOCK)
        {
            CultureSwitch.enter();
            String[] refTranslated = {""};
            CultureSwitch.convert(xmlText, refTranslated);
            translatedXml = refTranslated[0];
        }
        byte[] officeObjectHash = computeDigest(translatedXml);

        XmlElement signedInfo = new XmlElement("SignedInfo", "");

        ElementTag canonMethod = new ElementTag("CanonicalizationMethod");
        ListUtil.add(canonMethod.attributes,
                new StringPair2("Algorithm", "http://www.w3.org/TR/2001/REC-xml-c14n-20010315"));
        signedInfo.addChild(canonMethod);

        ElementTag sigMethod = new ElementTag("SignatureMethod");
        // The signature method URI depends on both the signer's key type and the current
        // signatureAlgorithm.
        ListUtil.add(sigMethod.attributes, new StringPair2("Algorithm", getSignatureMethodUri(sig.getSigner()
                .getKeyType())));
        signedInfo.addChild(sigMethod);

        XmlElement packageRef = new XmlElement("Reference", "");
        ListUtil.add(packageRef.attributes, new StringPair2("URI", "#idPackageObject"));
        ListUtil.add(packageRef.attributes,
                new StringPair2("Type", "http://www.w3.org/2000/09/xmldsig#Object"));

        packageRef.addChild(digestMethodElement);
        packageRef.addChild(new XmlElement("DigestValue", AngleConverter.encodeBase64(packageObjectHash)));
        signedInfo.addChild(packageRef);

        XmlElement officeRef = new XmlElement("Reference", "");
        ListUtil.add(officeRef.attributes, new StringPair2("URI", "#idOfficeObject"));
        ListUtil.add(officeRef.attributes,
                new StringPair2("Type", "http://www.w3.org/2000/09/xmldsig#Object"));
        officeRef.addChild(digestMethodElement);
        officeRef.addChild(new XmlElement("DigestValue", AngleConverter.encodeBase64(officeObjectHash)));
        signedInfo.addChild(officeRef);
        if (qualifyingProperties != null)
        {
            String[] argument = {""};
            ((XmlElement) ((XmlElement) qualifyingProperties.children.get(0)).children.get(0)).setArguments(argument);
            String propertyContent = argument[0];

            // the signed properties are digested with the xd namespace declared on their own element
            propertyContent = StringUtil.insertAt(propertyContent, 20,
                    " xmlns:xd=\"http://uri.etsi.org/01903/v1.3.2#\"");

            String[] argument2;
            synchronized (CultureSwitch.LOCK)
            {
                CultureSwitch.enter();
                String[] argument3 = {""};
                CultureSwitch.convert(propertyContent, argument3);
                argument2 = argument3;
            }
            // The digest covers the text with the inserted declaration, so it differs from the
            // element's own serialization.
            byte[] objectHash = computeDigest(argument2[0]);

            XmlElement objectRef = new XmlElement("Reference", "");
            ListUtil.add(objectRef.attributes, new StringPair2("URI", "#idSignedProperties"));
            ListUtil.add(objectRef.attributes,
                    new StringPair2("Type", "http://uri.etsi.org/01903#SignedProperties"));
            // Only this reference carries a Transforms element, holding a single canonicalization
            // transform.
            XmlElement transforms = new XmlElement("Transforms", "");
            objectRef.addChild(transforms);
            ElementTag transformTag = new ElementTag("Transform");
            ListUtil.add(transformTag.attributes, new StringPair2("Algorithm",
                    "http://www.w3.org/TR/2001/REC-xml-c14n-20010315"));
            transforms.addChild(transformTag);

            objectRef.addChild(digestMethodElement);
            objectRef.addChild(new XmlElement("DigestValue", AngleConverter.encodeBase64(objectHash)));
            signedInfo.addChild(objectRef);
        }
        return signedInfo;
    }

    /**
     * Hashes the part stream with the current digest algorithm. Unlike the SignedInfo references,
     * this one gets a URI but no Type attribute.
     */
    protected XmlElement buildReference(BinaryStream partStream, String referenceUri) throws Exception
    {
        byte[] partHash = CertificateSigner.computeHashFromStream(partStream, digestAlgorithm);
        XmlElement reference = new XmlElement("Reference", "");
        ListUtil.add(reference.attributes, new StringPair2("URI", referenceUri));
        reference.addChild(digestMethodElement);
        reference.addChild(new XmlElement("DigestValue", AngleConverter.encodeBase64(partHash)));
        return reference;
    }


    protected byte[] computeDigest(String content)
    {
        byte[] digest;
        // The text is encoded with the same XmlEntityUtil encoding that buildSignatureValue uses
        // before signing, then hashed with digestAlgorithm.
        digest = CertificateSigner.computeHash(XmlEntityUtil.getEncoding().getBytes(content),
                digestAlgorithm);
        return digest;
    }
}
