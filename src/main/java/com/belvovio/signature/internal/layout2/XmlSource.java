/*
 * A node that pairs an XML document with a path string and a style sheet, all given at
 * construction; the document and path are read-only afterward, while the style sheet is a public
 * field that callers can replace.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.slides.internal.drawing4.StyleSheet;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

public class XmlSource extends Node2
{
    private XmlDocument document;
    private String path;
    public StyleSheet style = null;

    public XmlSource(XmlDocument document, String path, StyleSheet style)
    {
        this.document = document;
        this.path = path;
        this.style = style;
    }

    public final XmlDocument getDocument()
    {
        return document;
    }

    public final String getPath()
    {
        return path;
    }
}
