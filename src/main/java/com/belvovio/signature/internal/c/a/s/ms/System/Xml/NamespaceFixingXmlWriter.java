/*
 * Namespace-aware writer that, before delegating to XmlNamespaceWriterBase, clears any prefix
 * passed with an empty namespace, both for attributes and for doctype output.
 */
package com.belvovio.signature.internal.c.a.s.ms.System.Xml;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.TextWriter;

public class NamespaceFixingXmlWriter extends XmlNamespaceWriterBase {
    public NamespaceFixingXmlWriter(Stream2 w, com.belvovio.signature.internal.buffer3.Encoding2 encoding) {
        super(w, encoding);
    }

    public NamespaceFixingXmlWriter(String filename, com.belvovio.signature.internal.buffer3.Encoding2 encoding) {
        super(filename, encoding);
    }

    public NamespaceFixingXmlWriter(TextWriter writer) {
        super(writer);
    }

    // A prefix without a namespace is dropped.
    @Override
    public void writeStartAttribute(String prefix, String name, String ns) {
        // ns must be non-null because its length is read; prefix is read only when ns is empty.
        if (ns.length() == 0 && prefix.length() != 0) {
            prefix = "";
        }
        super.writeStartAttribute(prefix, name, ns);
    }

    @Override
    public void writeDocType(String prefix, String name, String ns) {
        // The same rule is applied to the first and third arguments of the doctype call.
        if (ns.length() == 0 && prefix.length() != 0) {
            prefix = "";
        }
        super.writeDocType(prefix, name, ns);
    }
}
