/*
 * Supplies the pieces of an XML signature that the base class assembles. These are a
 * SignatureProperty fragment with a Dublin Core date, a digested Reference for each part and for
 * that fragment, KeyInfo with the certificate's issuer, serial number and base64 data, and an
 * Object that embeds the fragment. Two ids generated in the constructor tie the pieces together:
 * the property id names the fragment and its Reference URI, and the target id is what the
 * fragment's Target attribute points at. The fragment stream built by buildSignatureProperties is
 * read at index 0 by both writeReferences and writeObject.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CertificateInfo;
import com.belvovio.signature.internal.document.layout.internal.CertificateUtil;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

final class SignatureXmlWriter extends XmlSignatureBase
{
	/**
	 * Both ids are drawn once, in the constructor, so every signature piece written by one
	 * instance shares them.
	 */
	private ClassId propertyId;
	private ClassId targetId;
	@Override
	final MemoryStream2 createSignatureProperties(ChildList references, DigitalSignature signature) throws Exception {
		return buildSignature(references, signature, true);
	}

	@Override
	protected final MemoryStream2[] buildSignatureProperties(ChildList references, DigitalSignature signature) throws Exception
	{
		// The fragment is written into a fresh memory stream and returned as a one-element array.
		// The other overrides read only element 0.
		WriterOptions options = new WriterOptions(false);
		DocEventsWriter writer = new DocEventsWriter(new MemoryStream2(), options, false);
		writer.writeStartElement("SignatureProperty");
		writer.writeAttribute("Id", getPropertyId());
		// For a target id X, this writes Target as "#ID_X", a fragment link to the id getTargetId
		// produces.
		writer.writeAttribute("Target", StringUtil.format("#{0}", getTargetId()));
		writer.writeStartElement("dc:date");
		writer.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
		writer.writeString(getTimestamp());
		writer.writeEndElement("dc:date");
		writer.writeEndElement("SignatureProperty");
		writer.flush();
		return new MemoryStream2[]{(MemoryStream2)writer.getStream()};
	}

	@Override
	protected final void writeReferences(DocEventsWriter writer, MemoryStream2[] propertiesStream, ChildList references, byte algorithm) throws Exception
	{
		ReferenceDigester digester = new ReferenceDigester();
		for (XmlReference reference : references)
		{
			// Each part's content is fetched from the owner of its reference.
			MemoryStream2 content = reference.getOwner().getPartStream(reference);
			boolean xml;
			// XML parts are canonicalized before their digest is computed
			if (true == (xml = StringUtil.equals(".xml", ExtensionMapper.getExtension(reference.getName()), StringComparison.ORDINAL)))
			{
				content = digester.canonicalize(content);
			}

			String hash = computeDigest(content, algorithm);
			// The transforms element is written only for XML parts whose canonicalized content is
			// not empty.
			boolean exclude = xml && content.getLength() != 0;
			writeReference(writer, hash, reference.getName(), exclude, algorithm);
		}

		// the signature properties object is referenced last, by its id
		MemoryStream2 stream = propertiesStream[0];
		// The namespace is set only after the part loop. Parts are therefore canonicalized with
		// the digester's prior namespace, and only the properties fragment uses the XML-DSig
		// namespace.
		digester.setNamespace("http://www.w3.org/2000/09/xmldsig#");
		// The URI "#ID_<property id>" matches the Id attribute written in
		// buildSignatureProperties, which links this digest to the embedded fragment.
		writeReference(writer, computeDigest(digester.canonicalize(stream), algorithm), StringUtil.format("#{0}", getPropertyId()), false, algorithm);
	}

	@Override
	protected final void writeKeyInfo(DocEventsWriter writer, DigitalSignature signature) throws Exception {
		CertificateInfo certificate = signature.getCertificateInfo();
		writer.writeStartElement("KeyInfo");
		writer.writeStartElement("X509Data");

		writer.writeStartElement("X509IssuerSerial");
		// The issuer name and serial number sit together under X509IssuerSerial, ahead of the
		// base64 certificate data.
		writer.writeElementString("X509IssuerName", signature.getCertificateInfo().getIssuer().getName());
		writer.writeElementString("X509SerialNumber", CertificateUtil.getSerialNumber(certificate));
		writer.closeElement();

		writer.writeElementString("X509Certificate", ObjectUtil.toBase64(CertificateUtil.getRawData(certificate)));
		writer.writeEndElement("X509Data");
		writer.writeEndElement("KeyInfo");
	}

	@Override
	protected final void writeObject(DocEventsWriter writer, MemoryStream2[] propertiesStreams) throws Exception {
		MemoryStream2 stream = propertiesStreams[0];
		writer.writeStartElement("Object");
		writer.writeStartElement("SignatureProperties");
		// The stream is rewound so the whole fragment is copied, wherever earlier writing or
		// digesting left its position.
		stream.setPosition(0L);
		writer.writeStream(stream, false);
		writer.writeEndElement("SignatureProperties");
		writer.writeEndElement("Object");
	}

	@Override
	protected final String getTargetId() {
		// The id is prefixed with "ID_" so it matches the "#ID_..." link written as Target in the
		// properties fragment.
		return StringUtil.format("ID_{0}", targetId);
	}

	SignatureXmlWriter()
	{
		this.targetId = IdGenerator.newId();
		this.propertyId = IdGenerator.newId();
	}

	/**
	 * Children are written in a fixed order: the URI attribute, then transforms when
	 * optimizeForOffice is true, then DigestMethod and DigestValue.
	 */
	private static void writeReference(DocEventsWriter writer, String digest, String link, boolean optimizeForOffice, byte algorithm)
	{
		writer.writeStartElement("Reference");

		writer.writeAttribute("URI", link);
		if (optimizeForOffice) {
			writeTransforms(writer);
		}

		writer.writeStartElement("DigestMethod");
		// The algorithm byte is mapped to its digest method URI, the same algorithm used to
		// compute the digest.
		writer.writeAttribute("Algorithm", DigitalSignatureUtil.getDigestMethodUri(algorithm));
		writer.closeElement();

		writer.writeElementString("DigestValue", digest);
		writer.writeEndElement("Reference");
	}

	private String getPropertyId() {
		return StringUtil.format("ID_{0}", propertyId);
	}

	private static String getTimestamp() {
		// The time is read on each call with invariant culture settings, so two fragments built at
		// different moments carry different dates.
		return DateConverter.now().format("yyyy-MM-ddTHH:mm:ss,ff", CodePageInfo.getInvariant());
	}
}
