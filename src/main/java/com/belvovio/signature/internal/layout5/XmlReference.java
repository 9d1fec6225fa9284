package com.belvovio.signature.internal.layout5;

/*internal*/ final class XmlReference
{
	private KeyProvider owner;
	private TransformChain transforms = new TransformChain();
	private String uri;
	private String id;
	private String algorithm;
	private boolean valid;

	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable ELEMENT_NAMES = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("DigestValue", "DigestMethod", "Transforms");

	/*internal*/ XmlReference(String uri)
	{
		this.uri = uri;
	}

	/*internal*/ XmlReference(String uri, String contentType)
	{
		this.uri = com.belvovio.signature.internal.document.layout.internal.StringUtil.format("{0}?ContentType={1}", uri, contentType);
	}

	/*internal*/ XmlReference(com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader reader)
	{
		this.uri = reader.getAttribute("URI", null);
		while (reader.moveToElement("Reference"))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
				case 0:
					String text = reader.readText();
					XmlReference self = this;
					id = text;
					break;
				case 1:
					String value = reader.getAttribute("Algorithm", "");
					XmlReference self1 = this;
					algorithm = value;
					break;
				case 2:
					XmlReference self2 = this;
					transforms.readTransforms(reader);
					break;
				default:
					reader.skip();
					break;
			}
		}
	}

	/*internal*/ final void writeTo(com.belvovio.signature.internal.document.layout.internal.DocEventsWriter writer, int digestType)
			throws Exception
	{
		writer.startElement("Reference");
		XmlReference self = this;
		writer.writeAttribute("URI", escapeControlChars(uri));
		XmlReference self1 = this;
		transforms.writeTransforms(writer);
		writer.startElement("DigestMethod");
		writer.writeAttribute("Algorithm", DigitalSignatureUtil.getAlgorithmUri(digestType));
		writer.endElement();
		writer.writeElement("DigestValue", computeDigest(digestType));
		writer.endElement("Reference");
	}

	private String computeDigest(int digestType)
			throws Exception
	{
		XmlReference self = this;
		com.belvovio.signature.internal.document.layout.internal.MemoryStream2 stream;
		byte[] bytes = (stream = transforms.transform(owner.getKey(this))).toArray();
		byte[] hash;
		return com.belvovio.signature.internal.document.layout.internal.ObjectUtil.toBase64(hash = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.digest(com.belvovio.signature.internal.document.layout.internal.CertificateUtil.getHashAlgorithm(digestType), bytes));
	}

	/*internal*/ final String getUri()
	{
		return uri;
	}

	/*internal*/ final String getName()
	{
		return com.belvovio.signature.internal.document.layout.internal.StringUtil.split(XmlEntityDecoder.decode(uri), '?')[0];
	}

	/*internal*/ final String getId()
	{
		return id;
	}

	/*internal*/ final String getAlgorithm()
	{
		return algorithm;
	}

	/*internal*/ final TransformChain getTransforms()
	{
		return transforms;
	}

	/*internal*/ final boolean isExternal()
	{
		if (!com.belvovio.signature.internal.document.layout.internal.StringUtil.startsWith(uri, "#", com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/*internal*/ final boolean isValid()
	{
		return valid;
	}

	/*internal*/ final void setValid(boolean value)
	{
		valid = value;
	}

	/*internal*/ final KeyProvider getOwner()
	{
		return owner;
	}

	/*internal*/ final void setOwner(KeyProvider value)
	{
		owner = value;
	}

	private static String escapeControlChars(String uri)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < uri.length(); i++)
		{
			if ('\u0001' <= uri.charAt(i) && uri.charAt(i) <= '\t')
			{
				com.belvovio.signature.internal.document.layout.internal.ObjectUtil.appendFormat(builder, "&#{0};", new Object[]{(char) ('0' + uri.charAt(i))});
			}
			else
			{
				builder.append(uri.charAt(i));
			}
		}
		return builder.toString();
	}
}
