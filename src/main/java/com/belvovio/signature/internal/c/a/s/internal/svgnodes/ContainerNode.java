/*
 * An HTML element whose accept makes one visitStart call with this node and nothing else, so this
 * override makes no end call and visits no children itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgnodes;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

public class ContainerNode extends HtmlElement {
	public ContainerNode(QualifiedName name, XmlDocument2 ownerDocument) {
		super(name, ownerDocument);
	}
	
	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visitStart(this);
	}
}
