/*
 * Finds the single rdf:RDF element of a loaded XMP document, checks that it is in the RDF syntax
 * namespace and records each of its attributes as a namespace registration on a new XmpRdfRoot. A
 * document with zero or several rdf:RDF elements gives null, which the DOM packet reader treats as
 * a fatal structure error.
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
import com.belvovio.signature.internal.c.a.i.xmp.XmpRdfRoot;

public class XmpRdfRootReader extends XmpProcessorBase implements
	XmpRdfRootParser
	{
		@Override
		public XmpRdfRoot read(XmlDocument xmlDocument)
		{
			if (xmlDocument == null)
			{
				throw new ArgumentNullException("xmlDocument");
			}
			
			XmlNodeList rdfNodes = xmlDocument.getElementsByTagName("rdf:RDF");
			// Duplicates are not merged: two rdf:RDF elements give null just like none.
			if (rdfNodes.getCount() != 1)
			{
				return null;
			}
			
			XmlElement rdfElement = TypeHelper.as(rdfNodes.item(0), XmlElement.class);
			if (rdfElement == null)
			{
				return null;
			}
			
			if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(rdfElement.getNamespaceUri()))
			{
				throw new XmpException(StringFormatter.format(
						"XmpMeta does not contain correct uri. XMP: {0}", new Object[]{xmlDocument.getOuterXml()}
				));
			}
			
			XmpRdfRoot rdfRoot = new XmpRdfRoot();
			if (rdfElement.hasAttributes())
			{
				for (XmlAttribute attr : (Iterable<XmlAttribute>) rdfElement.getAttributes())
				{
					// Every attribute goes through registerNamespaceUri by its qualified name, for
					// example xmlns:dc with its URI as value.
					rdfRoot.registerNamespaceUri(attr.getName(), attr.getValue());
				}
			}
			
			return rdfRoot;
		}
	}
