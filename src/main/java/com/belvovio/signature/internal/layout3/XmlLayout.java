/*
 * ContentLayoutBase subclass whose anchor source is an XmlSource built from the container's text
 * node, its document and its path string.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoTextNode;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoContainer;
import com.belvovio.signature.internal.layout2.XmlSource;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;

public class XmlLayout extends ContentLayoutBase
{
	
	public XmlLayout(FoContainer container)
	{
		super(container);
	}
	
	@Override
	protected Node2 createNode()
	{
		// The root must be a FoContainer, which the constructor requires.
		FoTextNode textNode = ((FoContainer)root).getTextNode();
		XmlDocument document = textNode.getDocument();
		String namespace = textNode.getPath();
		return new XmlSource(document, namespace, textNode);
	}
}
