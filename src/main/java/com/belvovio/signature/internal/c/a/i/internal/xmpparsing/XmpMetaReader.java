/*
 * Locates the single x:xmpmeta element in the adobe:ns:meta/ namespace and converts its attributes
 * into an XmpMeta, taking x:xmptk as the toolkit value and keeping every other attribute as a
 * name-value pair. hasMetaNode and parseMeta share one lookup, so a document with zero or several
 * such elements reports no meta node and parses to null rather than failing.
 */
package com.belvovio.signature.internal.c.a.i.internal.xmpparsing;

import com.belvovio.signature.internal.c.a.i.coreexceptions.XmpException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlAttribute;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlElement;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlDocument;
import com.belvovio.signature.internal.c.a.i.internal.xsd.XmlNodeList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.xmp.XmpMeta;

public class XmpMetaReader extends XmpProcessorBase implements XmpMetaParser
	{
		
		@Override
		public boolean hasMetaNode(XmlDocument xmlDocument)
		{
			XmlElement meta = findMetaElement(xmlDocument);
			return meta != null;
		}
		
		@Override
		public XmpMeta parseMeta(XmlDocument xmlDocument)
		{
			XmlElement meta = findMetaElement(xmlDocument);
			if (meta == null)
			{
				return null;
			}
			if (!"adobe:ns:meta/".equals(meta.getNamespaceUri()))
			{
				throw new XmpException(StringFormatter.format("XmpMeta does not contain correct URI. XMP: {0}",
						new Object[]{xmlDocument.getOuterXml()}));
			}
			
			XmpMeta xmpMeta = new XmpMeta();
			if (meta.hasAttributes())
			{
				for (XmlAttribute attr : (Iterable<XmlAttribute>) meta.getAttributes())
				{
					if ("x:xmptk".equals(attr.getName()))
					{
						// An empty toolkit value is stored as null, so an empty x:xmptk looks the
						// same as a missing one.
						xmpMeta.setAdobeXmpToolkit(StringFormatter.isNullOrEmpty(attr.getValue()) ? null : attr.getValue());
					}
					else
					{
						xmpMeta.addAttribute(attr.getName(), attr.getValue());
					}
				}
			}
			return xmpMeta;
		}
		
		private XmlElement findMetaElement(XmlDocument xmlDocument)
		{
			if (xmlDocument == null)
			{
				throw new ArgumentNullException("xmlDocument");
			}
			
			// The lookup is by qualified name, so an element in the right namespace but under
			// another prefix is not found.
			XmlNodeList metaNodes = xmlDocument.getElementsByTagName("x:xmpmeta");
			// Zero and several matches both give null, so duplicates are silently treated as no
			// meta element.
			if (metaNodes.getCount() != 1)
			{
				return null;
			}
			
			XmlElement meta = TypeHelper.as(metaNodes.item(0), XmlElement.class);
			if (meta == null)
			{
				return null;
			}
			if (!"adobe:ns:meta/".equals(meta.getNamespaceUri()))
			{
				return null;
			}
			return meta;
		}
	}
