/*
 * Subclass of NamespaceDeclarations that adds no members; both constructors only pass through to
 * the matching superclass constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ExtendedElement2 extends NamespaceDeclarations {
	public ExtendedElement2(XmlReader xmlReader) {
		super(xmlReader);
	}

	public ExtendedElement2() {
		super();
	}
}
