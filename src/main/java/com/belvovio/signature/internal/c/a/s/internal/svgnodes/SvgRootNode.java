package com.belvovio.signature.internal.c.a.s.internal.svgnodes;

import com.belvovio.signature.internal.dom2.AttributeNode;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class SvgRootNode extends HtmlElement {
	public SvgRootNode(QualifiedName name, XmlDocument2 ownerDocument) {
		super(name, ownerDocument);
	}
	
	@Override
	public void accept(NodeVisitor visitor) {
		// The svg namespace is added only for the visit and removed again afterwards
		boolean addedXmlns = false;
		if (!this.hasAttribute("xmlns")) {
			addedXmlns = true;
			setAttribute("xmlns", "http://www.w3.org/2000/svg");
		}
		
		// Drops every attribute whose non-empty value does not begin with a letter. Both i and l step back
		// so that the attribute shifted into slot i is checked next.
		int i = 0;
		for (int l = this.getAttributes().getLength(); i < l; ++i) {
			AttributeNode attr = (AttributeNode) this.getAttributes().item(i);
			if (!attr.getValue().isEmpty() && !CharHelper.isLetter(attr.getValue().charAt(0))) {
				this.getAttributes().removeNamedItem(attr);
				--i;
				--l;
			}
		}
		
		// An xmlns value that is empty, or that fails the startsWith check against the svg
		// namespace, is overwritten with that namespace.
		Attribute2 item = this.getAttributes().getNamedItem("xmlns");
		if (StringHelper.isNullOrEmpty(item.getValue()) || !StringHelper.startsWith("http://www.w3.org/2000/svg", item.getValue(), (short) 5)) {
			item.setValue("http://www.w3.org/2000/svg");
		}
		
		visitor.visitStart(this);
		// Only an xmlns added in this call is removed; an existing one keeps any value written
		// above.
		if (addedXmlns) {
			removeAttribute("xmlns");
		}
	}
}
