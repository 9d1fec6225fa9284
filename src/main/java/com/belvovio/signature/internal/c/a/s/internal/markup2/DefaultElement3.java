/*
 * Adds no state or behaviour of its own; both constructors defer to NamespaceDeclarations, and the
 * reader one passes the reader through.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DefaultElement3 extends NamespaceDeclarations {
	public DefaultElement3(XmlReader reader) {
		super(reader);
	}

	public DefaultElement3() {
	}
}
