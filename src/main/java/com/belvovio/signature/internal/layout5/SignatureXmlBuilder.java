/*
 * Builds the XML objects of a package digital signature, each in its own in-memory stream.
 * buildParts always produces a manifest object, which lists the signed references and a
 * signing-time property, and an object of signature details. It adds an ETSI qualifying-properties
 * object only when the certificate's key kind is 2. Each builder writes balanced elements through
 * a fresh DocEventsWriter over a new MemoryStream2, then flushes it and returns that stream.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.CertificateUtil;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

final class SignatureXmlBuilder extends XmlSignatureSerializer
{
    @Override
    final MemoryStream2 build(ChildList children, DigitalSignature signature) throws Exception
    {
        // Delegates to the inherited buildSignature with its flag fixed to true.
        return buildSignature(children, signature, true);
    }

    @Override
    protected final MemoryStream2[] buildParts(ChildList children, DigitalSignature signature) throws Exception
    {
        byte keyKind = CertificateUtil.getKeyKind(signature.getCertificateHolder());
        // Kind 2 also gets the XAdES qualifying properties object.
        int count = (keyKind == 2) ? 3 : 2;

        MemoryStream2[] streams = new MemoryStream2[count];
        streams[0] = buildManifestObject(children, signature);
        streams[1] = buildOfficeObject(signature);
        if (keyKind == 2)
            streams[2] = buildQualifyingObject(signature);
        return streams;
    }

    /**
     * Writes the idPackageObject wrapper: a Manifest holding every reference in children, in
     * iteration order, then a SignatureTime property that targets the element with Id
     * idPackageSignature.
     */
    private static MemoryStream2 buildManifestObject(ChildList children, DigitalSignature signature) throws Exception
    {

        DocEventsWriter writer = new DocEventsWriter(new MemoryStream2(), new WriterOptions(false), false);
        writer.writeStartElement("Object");
        writer.writeAttributeString("Id", "idPackageObject");
        writer.writeAttributeString("xmlns:mdssi", OoxmlNamespaces.lookupUri(12, false));
        writer.writeStartElement("Manifest");

        // Every reference gets the same digest length, derived from the signing certificate.
        int digestLength = CertificateUtil.getDigestLength(signature.getCertificateHolder());
        for (XmlReference reference : children)
            reference.writeTo(writer, digestLength);

        writer.writeEndElement("Manifest");
        writer.writeStartElement("SignatureProperties");
        writer.writeStartElement("SignatureProperty");
        writer.writeAttributeString("Id", "idSignatureTime");
        writer.writeAttributeString("Target", "#idPackageSignature");
        writer.writeStartElement("mdssi:SignatureTime");
        writer.writeElementString("mdssi:Format", "YYYY-MM-DDThh:mm:ssTZD");
        // The Format element is a fixed pattern string, written regardless of how formatDateTime
        // renders the sign time.
        writer.writeElementString("mdssi:Value", NumberParser.formatDateTime(signature.getSignTime()));
        writer.writeEndElement("mdssi:SignatureTime");
        writer.writeEndElement("SignatureProperty");
        writer.writeEndElement("SignatureProperties");
        writer.writeEndElement("Object");
        // Flushing before getStream pushes buffered output into the MemoryStream2; the cast holds
        // because the writer was constructed over one.
        writer.flush();

        return (MemoryStream2) writer.getStream();

    }

    /**
     * Writes the idOfficeObject wrapper with a SignatureInfoV1 property, also targeting
     * idPackageSignature, whose children are emitted in a fixed order.
     */
    private static MemoryStream2 buildOfficeObject(DigitalSignature signature) throws Exception
    {
        DocEventsWriter writer = new DocEventsWriter(new MemoryStream2(), new WriterOptions(false), false);
        writer.writeStartElement("Object");
        writer.writeAttributeString("Id", "idOfficeObject");
        writer.writeStartElement("SignatureProperties");
        writer.writeStartElement("SignatureProperty");
        writer.writeAttributeString("Id", "idOfficeV1Details");
        writer.writeAttributeString("Target", "#idPackageSignature");
        writer.writeStartElement("SignatureInfoV1");
        writer.writeAttributeString("xmlns", OoxmlNamespaces.lookupUri(13, false));
        // A setup id equal to ClassId.EMPTY counts as absent, and this one flag drives SetupID,
        // SignatureImage and SignatureType together.
        final boolean hasSetupId = !signature.getSetupId().equals(ClassId.EMPTY);
        if (hasSetupId)
        {
            writer.writeElementString("SetupID", signature.getSetupId().toString("B").toUpperCase());
        }
        else
        {
            writer.writeEmptyElement("SetupID");
        }
        writer.writeEmptyElement("SignatureText");

        // The image is embedded as Base64 only when a setup id is present and the image byte array
        // has elements; otherwise an empty SignatureImage is written.
        if (hasSetupId && ArrayUtil.hasElements(signature.getImageBytes()))
        {
            writer.writeElementString("SignatureImage", ObjectUtil.toBase64(signature.getImageBytes()));
        }
        else
        {
            writer.writeEmptyElement("SignatureImage");
        }

        writer.writeElementString("SignatureComments", signature.getComments());
        // The environment details from here through ColorDepth are fixed strings, not read from
        // the running system.
        writer.writeElementString("WindowsVersion", "6.1");
        writer.writeElementString("OfficeVersion", "12.0");
        writer.writeElementString("ApplicationVersion", "12.0");
        writer.writeElementString("Monitors", "1");
        writer.writeElementString("HorizontalResolution", "1920");
        writer.writeElementString("VerticalResolution", "1200");
        writer.writeElementString("ColorDepth", "32");
        // An EMPTY provider id is replaced by a literal string instead of being formatted through
        // toString("B").
        writer.writeElementString("SignatureProviderId", signature.getProviderId().equals(ClassId.EMPTY) ? "{00000000-0000-0000-0000-000000000000}" : signature.getProviderId().toString("B").toUpperCase());
        writer.writeEmptyElement("SignatureProviderUrl");
        writer.writeElementString("SignatureProviderDetails", "9");
        writer.writeElementString("ManifestHashAlgorithm", "http://www.w3.org/2000/09/xmldsig#sha1");
        // Example: a signature with a setup id gets type 2, one without gets type 1.
        writer.writeElementString("SignatureType", hasSetupId ? "2" : "1");
        writer.writeEndElement("SignatureInfoV1");
        writer.writeEndElement("SignatureProperty");
        writer.writeEndElement("SignatureProperties");
        writer.writeEndElement("Object");
        writer.flush();

        return (MemoryStream2) writer.getStream();
    }

    /**
     * Writes an Object holding QualifyingProperties that target idPackageSignature, with the
     * signing time, a certificate digest, the issuer name and serial number, and an implied
     * signature policy.
     */
    private static MemoryStream2 buildQualifyingObject(DigitalSignature signature) throws Exception
    {
        DocEventsWriter writer = new DocEventsWriter(new MemoryStream2(), new WriterOptions(false), false);
        writer.writeStartElement("Object");
        writer.writeStartElement("xd:QualifyingProperties");
        writer.writeAttributeString("xmlns:xd", "http://uri.etsi.org/01903/v1.3.2#");
        writer.writeAttributeString("Target", "#idPackageSignature");
        writer.writeStartElement("xd:SignedProperties");
        writer.writeAttributeString("Id", "idSignedProperties");
        writer.writeStartElement("xd:SignedSignatureProperties");
        writer.writeElementString("xd:SigningTime", NumberParser.formatDateTime(signature.getSignTime()));
        writer.writeStartElement("xd:SigningCertificate");
        writer.writeStartElement("xd:Cert");
        writer.writeStartElement("xd:CertDigest");
        writer.writeStartElement("DigestMethod");
        writer.writeAttributeString("Algorithm", "http://www.w3.org/2001/04/xmlenc#sha256");
        writer.writeEndElement("DigestMethod");
        int digestLength = CertificateUtil.getDigestLength(signature.getCertificateHolder());
        // Hashes the certificate's raw bytes with the algorithm CertificateUtil selects for the
        // certificate's digest length, then Base64-encodes the result.
        writer.writeElementString("DigestValue", ObjectUtil.toBase64(ObjectUtil.computeHash(CertificateUtil.createHashAlgorithm(digestLength), CertificateUtil.getRawData(signature.getCertificateHolder()))));
        writer.writeEndElement("xd:CertDigest");
        writer.writeStartElement("xd:IssuerSerial");
        // The issuer name comes from the certificate holder, and the serial number comes from
        // CertificateUtil.
        writer.writeElementString("X509IssuerName", signature.getCertificateHolder().getIssuerName().getName());
        writer.writeElementString("X509SerialNumber", CertificateUtil.getSerialNumber(signature.getCertificateHolder()));
        writer.writeEndElement("xd:IssuerSerial");
        writer.writeEndElement("xd:Cert");
        writer.writeEndElement("xd:SigningCertificate");
        writer.writeStartElement("xd:SignaturePolicyIdentifier");
        writer.writeEmptyElement("xd:SignaturePolicyImplied ");
        writer.writeEndElement("xd:SignaturePolicyIdentifier");
        writer.writeEndElement("xd:SignedSignatureProperties");
        writer.writeEndElement("xd:SignedProperties");
        writer.writeEndElement("xd:QualifyingProperties");
        writer.writeEndElement("Object");
        writer.flush();

        return (MemoryStream2) writer.getStream();
    }
}
