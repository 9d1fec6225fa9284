/*
 * Reads and writes an element with an optional URI attribute and two child elements, a certificate
 * digest and an issuer-serial pair. The reading constructor fills the fields from the attributes
 * first and then from the children. writeTo emits them back in a fixed order: the attribute, then
 * CertDigest, then IssuerSerial.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CertificateReference extends XmlElementBase
{
	private String uri;
	private DigestInfo certDigest;
	private X509IssuerSerial issuerSerial;

	/**
	 * One table serves both handlers. Index 0 is matched only as an attribute and indexes 1 and 2
	 * only as child elements, so a child named URI or an attribute named CertDigest is reported as
	 * unhandled.
	 */
	private static final KeywordTable childNames = new KeywordTable("URI", "CertDigest", "IssuerSerial");

	public CertificateReference(XmlReader reader)
	{
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (childNames.indexOf(name))
				{
					case 0:
						uri = value;
						return true;

					default:
						return false;

				}
			}
		});

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader child)
			{
				switch (childNames.indexOf(reader.getLocalName()))
				{
					case 1:
						//element <CertDigest>
						certDigest = new DigestInfo(reader);
						break;

					case 2:
						// element <IssuerSerial>
						issuerSerial = new X509IssuerSerial(reader);
						break;

					default:
						return false;
				}
				return true;
			}
		});


	}

	/**
	 * Pre-creates both children because writeTo calls them without a null check; uri stays null
	 * and is omitted.
	 */
	public CertificateReference()
	{
		certDigest = new DigestInfo();
		issuerSerial = new X509IssuerSerial();
	}

	@Override
	public void writeTo(String nodeName, XmlWriter writer, String nsPrefix)
	{
		writer.writeStartElement(nodeName, nsPrefix, null);

		if (uri != null)
		{
			writer.writeAttribute("URI", uri);
		}

		certDigest.writeTo("xd", writer, "CertDigest");

		issuerSerial.writeTo("xd", writer, "IssuerSerial");

		writer.writeEndElement();
	}

	/**
	 returns helper class for <CertDigest> element.
	*/
	public final DigestInfo getCertDigest()
	{
		return certDigest;
	}

	/**
	 Returns helper class for <IssuerSerial> element.
	*/
	public final X509IssuerSerial getIssuerSerial()
	{
		return issuerSerial;
	}
}
