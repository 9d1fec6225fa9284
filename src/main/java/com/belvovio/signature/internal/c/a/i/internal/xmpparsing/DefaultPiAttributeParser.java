/*
 * Reads a named pseudo-attribute from a processing instruction's data by wrapping that data as the
 * attribute list of a throwaway element and parsing it with the instruction's owner document. The
 * text variant first builds a small document whose first child is an xpacket instruction around
 * the given text, then hands that instruction to the same reader. Each lookup reports presence as
 * a boolean and passes the value back through the first slot of a one-element array.
 */
package com.belvovio.signature.internal.c.a.i.internal.xmpparsing;

import com.belvovio.signature.internal.c.a.i.coreexceptions.XmpException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Xml.XmlException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.wmf.internal.io.StringReader;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlElement;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlDocument;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlProcessingInstruction;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlReader;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlResolver;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class DefaultPiAttributeParser implements PiAttributeParser
	{
		
		@Override
		public boolean readPiAttribute(XmlProcessingInstruction processingInstruction, String attributeName,
				String[] attributeValue)
		{
			if (processingInstruction == null)
			{
				throw new ArgumentNullException("processingInstruction");
			}
			if (processingInstruction.getOwnerDocument() == null)
			{
				throw new ArgumentException("OwnerDocument is null");
			}
			if (StringFormatter.isNullOrEmpty(attributeName))
			{
				throw new ArgumentNullException("attributeName");
			}
			
			// The out slot is cleared before parsing, so callers see null whenever false comes
			// from a parse failure; attributeValue must have at least one element.
			attributeValue[0] = null;
			try
			{
				// the PI data is parsed as the attributes of a dummy element
				XmlReader xmlReader = XmlReader
						.create(new StringReader(StringFormatter.concat(new String[]{"<pi ", processingInstruction.getData(), "/>"})));
				// The owner document serves only as a node factory for readNode; data that does
				// not form a well-formed element raises XmlException, which becomes a plain false
				// below.
				XmlElement root = (XmlElement) processingInstruction.getOwnerDocument().readNode(xmlReader);
				if (root == null)
				{
					return false;
				}
				
				// The result comes from hasAttribute rather than from the value, so an attribute
				// present with an empty value still yields true.
				attributeValue[0] = root.getAttribute(attributeName);
				return root.hasAttribute(attributeName);
			}
			catch (XmlException ex)
			{
				return false;
			}
		}
		
		@Override
		public boolean readPiAttributeFromText(String piText, String attributeName, String[] attributeValue)
		{
			if (StringFormatter.isNullOrEmpty(piText))
			{
				throw new ArgumentNullException("piValue");
			}
			if (StringFormatter.isNullOrEmpty(attributeName))
			{
				throw new ArgumentNullException("attributeName");
			}
			
			// Example: piText begin="a" id="b" gives an opening xpacket instruction with that
			// data, a fakeNode element and a closing xpacket instruction, so the document's first
			// child is the opening instruction.
			String fakeXml = StringFormatter.format("<?xpacket {0} ?>\n<fakeNode>test</fakeNode>\n<?xpacket?>",
					new Object[]{piText});
			XmlDocument xDocument = new XmlDocument();
			xDocument.setXmlResolver((XmlResolver) null);
			try
			{
				xDocument.loadXml(fakeXml);
			}
			catch (XmlException ex)
			{
				// Malformed text surfaces here as XmpException, whereas parse failures inside
				// readPiAttribute only return false.
				throw new XmpException("Invalid xml", ex);
			}
			return readPiAttribute(
					TypeHelper.as(xDocument.getFirstChild(), XmlProcessingInstruction.class),
					attributeName,
					attributeValue
			);
		}
		
		@Override
		public boolean readPiAttribute(XmlProcessingInstruction processingInstruction, String attributeName)
		{
			// Presence check only; the value lands in a local array and is discarded.
			String[] attributeValue = new String[]{null};
			return readPiAttribute(processingInstruction, attributeName, attributeValue);
		}
	}
