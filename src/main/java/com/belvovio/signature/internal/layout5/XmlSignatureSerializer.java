/*
 * Writes the package-signature parts of an XML-DSig document. Object streams are copied to the
 * output unchanged. KeyInfo carries the signer's public key values and the base64 encoded
 * certificate. Each object stream gets one Reference with its digest, and the signature's Id is
 * always idPackageSignature. writeReference reads every stream with its own XML readers, and
 * writeObjects rewinds each stream first, so earlier reads cannot cut short what is copied.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CertificateInfo;
import com.belvovio.signature.internal.document.layout.internal.CertificateUtil;
import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.DsaParams;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RsaParams;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

abstract class XmlSignatureSerializer extends XmlSignatureBase
{
    @Override
    protected final void writeObjects(final DocEventsWriter writer, final MemoryStream2[] streams) throws Exception
    {
        // Streams are written in array order, the same order writeReferences walks, so the Object
        // and Reference sequences line up.
        for (MemoryStream2 stream : streams)
        {
            stream.setPosition(0);
            writer.writeNode(stream, false);
        }
    }

    @Override
    protected final void writeKeyInfo(final DocEventsWriter writer, final DigitalSignature signature) throws Exception
    {
        // KeyValue may be left out, but X509Data with the base64 encoded certificate is always
        // written.
        writer.startElement("KeyInfo");
        writeKeyValue(writer, signature.getCertificate());
        writer.startElement("X509Data");
        String value = ObjectUtil.toBase64(CertificateUtil.getEncoded(signature.getCertificate()));
        writer.writeElement("X509Certificate", value);
        // endCurrentElement closes X509Data, while KeyInfo is closed by name.
        writer.endCurrentElement();
        writer.endElement("KeyInfo");
    }

    private static void writeKeyValue(final DocEventsWriter writer, final CertificateInfo cert)
    {
        // Key type 2 writes no KeyValue at all, type 1 writes DSA values, and any other type falls
        // through to RSA.
        byte keyAlg = CertificateUtil.getKeyType(cert);
        if (keyAlg == 2) return;

        writer.startElement("KeyValue");
        if (keyAlg == 1) writeDsaKeyValue(writer, cert);
        else writeRsaKeyValue(writer, cert);
        writer.endElement("KeyValue");
    }

    private static void writeDsaKeyValue(final DocEventsWriter writer, final CertificateInfo cert)
    {
        DsaParams key = CertificateUtil.getDsaParams(cert);
        String value;
        writer.startElement("DSAKeyValue");
        // Each DSA parameter is written as the base64 of its bytes, in the P, Q, G, Y order that
        // the XML-DSig DSAKeyValue element uses.
        value = ObjectUtil.toBase64(key.getP());
        writer.writeElement("P", value);
        value = ObjectUtil.toBase64(key.getQ());
        writer.writeElement("Q", value);
        value = ObjectUtil.toBase64(key.getG());
        writer.writeElement("G", value);
        value = ObjectUtil.toBase64(key.getY());
        writer.writeElement("Y", value);
        writer.endCurrentElement();
    }

    private static void writeRsaKeyValue(final DocEventsWriter writer, final CertificateInfo cert)
    {
        RsaParams key = CertificateUtil.getRsaParams(cert);
        String value;
        writer.startElement("RSAKeyValue");
        // Modulus comes before Exponent, and each is the base64 of its toByteArray bytes.
        value = ObjectUtil.toBase64(key.getModulus().toByteArray());
        writer.writeElement("Modulus", value);
        value = ObjectUtil.toBase64(key.getExponent().toByteArray());
        writer.writeElement("Exponent", value);
        writer.endCurrentElement();
    }

    @Override
    protected final void writeReferences(final DocEventsWriter writer, final MemoryStream2[] streams,
                                         final ChildList props, final byte digestAlg) throws Exception
    {
        // One Reference per stream, in array order.
        for (MemoryStream2 stream : streams) writeReference(writer, stream, digestAlg);
    }

    @Override
    protected final String getIdAttribute()
    {
        return "idPackageSignature";
    }

    private static void writeReference(final DocEventsWriter writer,
                                       final MemoryStream2 stream, final byte digestAlg) throws Exception
    {
        // The Reference URI is the stream's Id as a fragment; for example, the Id idData gives
        // #idData.
        final String refId = findObjectId(stream);
        String uri = StringUtil.format("#{0}", refId);

        MemoryStream2 digestSrc = stream;
        String prop;
        // When a non-empty SignedProperties value is found, the digest covers its UTF-8 bytes
        // instead of the stream; otherwise the stream itself is digested.
        if (!StringUtil2.isEmpty(prop = findSignedPropertiesId(stream))) digestSrc = new MemoryStream2(
                TextEncoding.getUtf8().getBytes(prop));

        ReferenceDigester digester = new ReferenceDigester();
        digester.setNamespace("http://www.w3.org/2000/09/xmldsig#");
        // The same digestAlg sets both the encoding of the digest and the DigestMethod URI, so the
        // two always agree.
        String digest = encodeDigest(digester.digest(digestSrc), digestAlg);
        String digestMethodUrl = DigitalSignatureUtil.getAlgorithmUri(digestAlg);
        writeReferenceElement(writer, digest, uri, digestMethodUrl);
    }

    private static String findObjectId(final MemoryStream2 stream) throws Exception
    {
        SimpleXmlReader reader = new SimpleXmlReader(stream);
        reader.getLocalName();

        String objIdRef;
        // The root element's Id takes priority; otherwise the first Object element that has an Id
        // is used, and null is returned when none has one.
        if ((objIdRef = reader.getAttribute("Id", null)) != null) return objIdRef;
        while (reader.seekElement("Object"))
        {
            objIdRef = reader.getAttribute("Id", null);
            if (objIdRef != null) return objIdRef;
        }
        return null;
    }

    private static String findSignedPropertiesId(final MemoryStream2 stream) throws Exception
    {
        SimpleXmlReader reader = new SimpleXmlReader(stream);
        reader.getLocalName();
        // Returns the text of the first element found whose local name is SignedProperties, or
        // null if the search ends first.
        while (reader.seekElement("Object"))
        {
            if ("SignedProperties".equals(reader.getLocalName())) return reader.readValue();
        }
        return null;
    }

    private static void writeReferenceElement(final DocEventsWriter writer, final String digest,
                                              final String uri, final String digestMethodUrl)
    {
        writer.startElement("Reference");
        // The choice rests on the exact URI #idSignedProperties: that URI gets the ETSI
        // SignedProperties type plus Transforms, and any other, such as #idData, gets the XML-DSig
        // Object type with no Transforms.
        boolean signedProps = "#idSignedProperties".equals(uri);
        writer.writeAttribute("Type", signedProps
                ? "http://uri.etsi.org/01903#SignedProperties" : "http://www.w3.org/2000/09/xmldsig#Object");
        writer.writeAttribute("URI", uri);
        // Transforms must come before DigestMethod and DigestValue, the child order XML-DSig sets
        // for a Reference.
        if (signedProps) writeTransforms(writer);
        writer.startElement("DigestMethod");
        writer.writeAttribute("Algorithm", digestMethodUrl);
        writer.endCurrentElement();
        writer.writeElement("DigestValue", digest);
        writer.endElement("Reference");
    }
}
