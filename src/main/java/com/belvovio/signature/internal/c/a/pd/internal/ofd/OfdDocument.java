/*
 * Turns a stored document package into a tree of parsed objects. open locates the source through
 * PdfUtils.findResource and passes its content stream to load. load reads the whole stream as XML
 * and parses the first top-level element named OFD. parseDocument then builds one DocBody per
 * DocBody child and reads the Version and DocType attributes of that element. open disposes a
 * non-null stream after loading, whether parsing returns or throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ofd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class OfdDocument
{
	/**
	 * After parseDocument, holds one entry per DocBody child in document order; it is empty, not
	 * null, for an OFD element without any.
	 */
	private DocBody[] pages;

	public final DocBody[] getPages()
	{
		return pages;
	}

	final void setPages(DocBody[] value)
	{
		pages = value;
	}

	private String version;

	final String getVersion()
	{
		return version;
	}

	final void setVersion(String value)
	{
		version = value;
	}

	/**
	 * Left at 0 unless set; checkDocType also writes 0, so a DocType of OFD and a missing or
	 * different DocType both read as 0.
	 */
	private int docType;

	final int getDocType()
	{
		return docType;
	}

	final void setDocType(int value)
	{
		docType = value;
	}

	public static OfdDocument open(DocumentLocation documentLocation, String license, String... password)
	{
		DocumentSource stream = PdfUtils.findResource(documentLocation, license , password);
		// A missing resource yields null instead of an exception, so callers must check the
		// result.
		if (stream == null) return null;
		final ContentStream s = stream.getStream();
		try
		{
			return load(s);
		}
		finally
		{
			// Disposed in finally so the stream is released even when load throws.
			if (s != null) s.dispose();
		}
	}

	static OfdDocument load(Stream source)
	{
		XmlReader xmlReader = new XmlReader();
		xmlReader.read(source);
		Iterator iterator = xmlReader.getNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				// Only the first OFD element among the top-level nodes is parsed; if none exists
				// the method returns null.
				if (StringHelper.equals(node.getName(), "OFD", (short) 5))
				{
					return parseDocument(node);
				}
			}
			return null;
		}
		finally
		{
			// release the enumerator if it holds resources
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	static OfdDocument parseDocument(XmlNode rootNode)
	{
		OfdDocument ofdDocument = new OfdDocument();
		// Body children are read before header attributes; the two passes write separate fields,
		// so their order does not change the result.
		parseDocBody(rootNode, ofdDocument);
		parseDocHeader(rootNode, ofdDocument);
		return ofdDocument;
	}

	private static void parseDocBody(XmlNode rootNode, OfdDocument ofdDocument)
	{
		GenericList<DocBody> docBodies = new GenericList<DocBody>();
		Iterator iterator = rootNode.getNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				if (StringHelper.equals(node.getName(), "DocBody", (short) 5))
				{
					docBodies.addItem(DocBody.parse(node));
				}
			}
		}
		finally
		{
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		ofdDocument.setPages((DocBody[]) docBodies.toArray(new DocBody[0]));
	}

	private static void checkDocType(OfdDocument ofdDocument, XmlAttribute2 attribute)
	{
		if (StringHelper.equals(attribute.getValue(), "OFD", (short) 5))
		{
			ofdDocument.setDocType(0);
		}
	}

	private static void parseDocHeader(XmlNode rootNode, OfdDocument ofdDocument)
	{
		Iterator iterator = rootNode.getAttributes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
				if (StringHelper.equals(attribute.getName(), "Version", (short) 5))
				{
					ofdDocument.setVersion(attribute.getValue());
				}
				else if (StringHelper.equals(attribute.getName(), "DocType", (short) 5))
				{
					checkDocType(ofdDocument, attribute);
				}
			}
		}
		finally
		{
			if (TypeConverter.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
}
