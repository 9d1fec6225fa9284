/*
 * Adds nothing to NamespaceDeclarations: both constructors only delegate, and the reading one
 * passes the reader to the superclass.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class PlainElement extends NamespaceDeclarations
{
    public PlainElement(XmlReader reader)
    {
        super(reader);
    }

    public PlainElement()
    {
    }
}
