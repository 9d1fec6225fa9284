/*
 * Wraps a markup fragment in a par element that declares the p and a prefixes, so prefixed content
 * can be parsed on its own. The wrapper's serialized markup is read with a fragment reader and
 * returned as a TimingCommonNodeHolder.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlFragmentReader;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingCommonNodeHolder;

class XmlFragmentParser {
	public static TimingCommonNodeHolder parseXmlFragment(String content) {
		// create dummy context
		PresentationContext4 csObj = new PresentationContext4(null, InterruptionToken.getNone());
		new SlideComponentRegistry(csObj, null);

		XmlDocument xmlDoc = new XmlDocument();
		xmlDoc.createElement("par");
		XmlElement baseElement = xmlDoc.createElement("par");
		baseElement.setAttribute("xmlns:p", "http://schemas.openxmlformats.org/presentationml/2006/main");
		baseElement.setAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		// The content must be well-formed markup that uses only the declared prefixes, or it
		// cannot be parsed.
		baseElement.setInnerXml(content);
		XmlFragmentReader reader = new XmlFragmentReader(baseElement.getOuterXml(), 1, null);
		// Moves the reader onto the wrapper element before the holder reads from it.
		reader.read();
		return new TimingCommonNodeHolder(reader);
	}
}
