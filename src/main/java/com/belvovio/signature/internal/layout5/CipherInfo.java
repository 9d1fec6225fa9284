/*
 * Holds the cipher settings for one encrypted entry: an algorithm name and an initialisation
 * vector. readAttributes fills them from XML attributes, and initDefaults fills them with the
 * AES-256-CBC identifier and a fresh random vector. writeXml emits them as a manifest:algorithm
 * element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;

final class CipherInfo
{
	private byte[]										initialisationVector;
	private String										algorithmName;
	private static final KeywordTable	attributeIndex	= new KeywordTable("initialisation-vector", "algorithm-name");

	final void readAttributes(SimpleXmlReader reader)
	{
		while (reader.hasNextAttribute())
		{
			// The lookup index follows the table order: 0 for the vector and 1 for the name. Any
			// other attribute matches no case and is skipped.
			switch (attributeIndex.lookup(reader.getLocalName()))
			{
			case 0:
				this.initialisationVector = ObjectUtil.parseBytes(reader.getValue());
				break;
			case 1:
				this.algorithmName = reader.getValue();
			}
		}

	}

	final void writeXml(WmlWriter writer)
	{
		writer.writeStartElement("manifest:algorithm");
		writer.writeStringAttribute("manifest:algorithm-name", this.algorithmName);
		writer.writeAttribute("manifest:initialisation-vector", ObjectUtil.toText(this.initialisationVector));
		writer.writeEndElement();
	}

	final void initDefaults()
	{
		this.algorithmName = "http://www.w3.org/2001/04/xmlenc#aes256-cbc";
		// Sixteen bytes is one AES block, which is the vector length CBC mode needs.
		this.initialisationVector = IdGenerator.randomBytes(16);
	}

	final byte[] getInitialisationVector()
	{
		return this.initialisationVector;
	}

	final String getName()
	{
		return this.algorithmName;
	}
}
