/*
 * Root of a node tree that is also a PixelSourceFactory. It creates elements, attributes, named
 * nodes and long nodes, and finds elements by tag name or by namespace. It also gives access to
 * the root and document elements, a Resolver, the encoding setter and a settings Lookup such as
 * Settings.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

import com.belvovio.signature.internal.imaging.pixel.PixelSourceFactory;

public interface Document2 extends PixelSourceFactory, Node2 {
    Token getDocumentElement();
    Resolver getResolver();
    Element2 getRootElement();

    Element2 createElement(String name);

    LongNode createLongNode(String value);

    NamedNode createNamedNode(String name);

    Attribute2 createAttribute(String name);

    Token createElementNs(String localName, String namespace, String str, String str2);

    NodeSet getElementsByTagName(String value);

    Element2 getElementByNs(String namespace, String value);

    void setEncoding(String string);

    Lookup getSettings();
}
