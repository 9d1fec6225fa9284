/*
 * Wraps a cSldViewPr child and an optional extLst child, reading each by local name into its own
 * type and writing them back in that order under the p prefix. The no-argument constructor creates
 * an empty view-properties child so writeTo can call it directly. The reader constructor sets that
 * child only when a cSldViewPr element is found.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SlideViewProperties2 extends XmlElementBase
{
    /**
     * writeTo calls this field without a null check, so it must be set before the object is
     * written.
     */
    private SlideViewProperties viewProperties;
    private ExtensionListNode extensionList;
    private static final KeywordTable attributeNames = new KeywordTable("cSldViewPr", "extLst");

    public SlideViewProperties2(XmlReader reader)
    {
        readChildren(reader, new ChildHandler()
            {
                @Override
                public boolean onChild(XmlReader childReader)
                {
                    switch (SlideViewProperties2.attributeNames.indexOf(reader.getLocalName()))
                    {
                        case 0:
                        {
                            // A repeated cSldViewPr child replaces the earlier one, so only the
                            // last is kept.
                            SlideViewProperties2.this.viewProperties = new SlideViewProperties(reader);
                            break;
                        }
                        case 1:
                        {
                            SlideViewProperties2.this.extensionList = new ExtensionListNode(reader);
                            break;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                    return true;
                }
            }
        );
    }

    public SlideViewProperties2()
    {
        this.viewProperties = new SlideViewProperties();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns)
    {
        // The third parameter serves as the element's local name.
        writer.writeStartElement(prefix, ns, null);
        this.viewProperties.writeTo("p", writer, "cSldViewPr");
        if (this.extensionList != null)
            this.extensionList.writeTo("p", writer, "extLst");
        writer.writeEndElement();
    }

    public final SlideViewProperties getViewProperties()
    {
        return this.viewProperties;
    }
}
