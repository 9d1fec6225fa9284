/*
 * Holds the packet text shared by the concrete readers and runs their createWrapper through parse,
 * which rethrows any runtime failure or returns null depending on throwOnError. The byte
 * constructor decodes the bytes as UTF-8; the string constructors first trial-load the text into
 * an XmlDocument so malformed XML is reported when the reader is built rather than when parse
 * runs. requireByteOrderMark is read by the subclasses' header checks and may be changed between
 * construction and parse.
 */
package com.belvovio.signature.internal.c.a.i.internal.xmpparsing;

import com.belvovio.signature.internal.c.a.i.coreexceptions.XmpException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Xml.XmlException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlDocument;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlResolver;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

public abstract class XmpPacketReaderBase extends XmpProcessorBase implements
	XmpParser
	{
		
		/**
		 * Set only by the byte constructor; the string constructors leave it null.
		 */
		protected byte[] bytes;
		
		protected final String xml;
		
		protected final Encoding2 encoder = Encoding2.getUtf8();
		
		protected boolean requireByteOrderMark = true;
		
		protected boolean throwOnError = true;
		
		protected XmpPacketReaderBase(byte[] bytes)
		{
			if (bytes == null)
			{
				throw new ArgumentNullException("bytes");
			}
			if (bytes.length == 0)
			{
				throw new ArgumentOutOfRangeException("bytes");
			}
			
			this.bytes = bytes;
			// The whole array is decoded, so a leading UTF-8 byte order mark is kept or dropped as
			// the decoder decides.
			this.xml = encoder.getString(bytes, 0, bytes.length);
		}
		
		protected XmpPacketReaderBase(String xml)
		{
			this(xml, true);
		}
		
		protected XmpPacketReaderBase(String xml, boolean throwOnError)
		{
			this.throwOnError = throwOnError;
			if (StringFormatter.isNullOrEmpty(xml))
			{
				throw new ArgumentNullException("xml", "Xml content not provided");
			}
			
			// The loaded document is discarded and serves only to reject malformed text early;
			// with throwOnError false a load failure is ignored and the text is still stored.
			try
			{
				XmlDocument document = new XmlDocument();
				document.setXmlResolver((XmlResolver) null);
				document.loadXml(xml);
			}
			catch (XmlException e)
			{
				if (throwOnError)
				{
					throw new XmpException(
							StringFormatter.format("Invalid requested xml: {0}",
									new Object[]{xml})
					);
				}
			}
			
			this.xml = xml;
		}
		
		public String getXml()
		{
			return xml;
		}
		
		public boolean getRequireByteOrderMark()
		{
			return requireByteOrderMark;
		}
		
		public void setRequireByteOrderMark(boolean requireByteOrderMark)
		{
			this.requireByteOrderMark = requireByteOrderMark;
		}
		
		protected abstract XmpPacketWrapper createWrapper();
		
		@Override
		public XmpPacketWrapper parse()
		{
			try
			{
				// Example: with throwOnError false, a packet lacking rdf:RDF makes createWrapper
				// throw XmpException, and parse returns null instead.
				return createWrapper();
			}
			catch (RuntimeException ex)
			{
				if (throwOnError)
				{
					throw ex;
				}
				return null;
			}
		}
		
	}
