/*
 * Adds no members; reading and writing are left entirely to NamespaceDeclarations, whose reader
 * constructor it calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GenericElement7 extends NamespaceDeclarations
{
    public GenericElement7(XmlReader xmlReader)
    {
        super(xmlReader);
    }

    public GenericElement7()
    {
    }
}
