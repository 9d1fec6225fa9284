/*
 * Wraps a single optional ExtensionList child. The reading constructor walks the children with
 * readChildren and builds the list from an extLst child, returning false for any other name.
 * writeElement emits the list only when one exists. The setter and getter let callers build or
 * replace the list directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ExtLstElement extends XmlElementBase
{
    private ExtensionList extensionList;
    
    public ExtLstElement(XmlReader reader)
    {
        readChildren
        (
            reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader child)
                {
                    // Only extLst matches; if several appear, the last one read replaces the
                    // earlier ones.
                    switch (childNames.indexOf(reader.getLocalName()))
                    {
                        case 0:
                            extensionList = new ExtensionList(reader);
                            return true;
                    }
                    
                    return false;
                }
            }
        );
    }
    
    public ExtLstElement()
    {
    }
    
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (extensionList != null)
        {
            // The child is always written with prefix cx and name extLst, whatever prefix this
            // wrapper itself was given.
            extensionList.writeElement("cx", writer, "extLst");
        }
        
        writer.writeEndElement();
    }
    
    public final void setExtensionList(ExtensionList extensionList)
    {
        this.extensionList = extensionList;
    }
    
    public final ExtensionList getExtensionList()
    {
        return extensionList;
    }
    
    private static final KeywordTable childNames = new KeywordTable("extLst");
}
