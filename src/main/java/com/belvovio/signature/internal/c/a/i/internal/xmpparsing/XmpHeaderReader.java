/*
 * Checks that a loaded XMP document starts with an xpacket processing instruction and turns its id
 * pseudo-attribute into an XmpHeaderPi. The begin and id pseudo-attributes are read through the
 * inherited piAttributeParser, whose boolean results are ignored here, so a missing id yields a
 * header with a null guid. A check of begin against the byte order mark character is combined with
 * the requireByteOrderMark flag before the header is built.
 */
package com.belvovio.signature.internal.c.a.i.internal.xmpparsing;

import com.belvovio.signature.internal.c.a.i.coreexceptions.XmpException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlDocument;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlProcessingInstruction;
import com.belvovio.signature.internal.c.a.i.xmp.XmpHeaderPi;

public class XmpHeaderReader extends XmpProcessorBase implements XmpHeaderParser
	{
		
		@Override
		public XmpHeaderPi parseHeader(XmlDocument xmlDocument,
				boolean requireByteOrderMark)
		{
			if (xmlDocument == null)
			{
				throw new ArgumentNullException("xmlDocument");
			}
			// 7 is the processing instruction node type
			if (xmlDocument.getFirstChild().getNodeType() != 7)
			{
				throw new XmpException(
						StringFormatter.format("Invalid xmp header. Xmp package should start from PI header. XMP: {0}",
								new Object[]{xmlDocument.getOuterXml()})
				);
			}
			
			XmlProcessingInstruction head = (XmlProcessingInstruction) xmlDocument.getFirstChild();
			if (!StringFormatter.equals(head.getName(), "xpacket", (short) 5))
			{
				throw new XmpException(
						StringFormatter.format("Invalid xmp header. Xmp package should start from xpacket PI. XMP: {0}",
								new Object[]{xmlDocument.getOuterXml()})
				);
			}
			
			String[] attributeValue = {null};
			piAttributeParser
					.readPiAttribute(head, "begin", attributeValue);
			String begin = attributeValue[0];
			
			attributeValue = new String[]{null};
			piAttributeParser
					.readPiAttribute(head, "id", attributeValue);
			String guid = attributeValue[0];
			
			// True only when begin is exactly the single character U+FEFF.
			boolean byteOrderMarkFound = !StringFormatter.isNullOrEmpty(begin) && "\ufeff".equals(begin);
			
			// Throws only when the mark is absent and requireByteOrderMark is false; with the
			// default true, any begin value passes.
			if (!byteOrderMarkFound && !requireByteOrderMark)
			{
				throw new XmpException(
						StringFormatter.format("Invalid xmp header. Byte order marker not found. XMP: {0}",
								new Object[]{xmlDocument.getOuterXml()})
				);
			}
			
			return new XmpHeaderPi(guid);
		}
		
	}
