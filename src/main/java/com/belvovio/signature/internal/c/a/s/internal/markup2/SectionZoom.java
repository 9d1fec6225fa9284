/*
 * Reads and writes a section zoom element holding a SectionZoomObject and an optional extension
 * list, both taken from child elements. writeXml always uses the "psez" prefix with its namespace.
 * It declares four more namespace prefixes, each only when the writer has no prefix for it in
 * scope. It then writes the zoom object and, if present, the extension list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class SectionZoom extends XmlElementBase
{
    /**
     * Created by the empty constructor; the reading constructor sets it only when a sectionZmObj
     * child is found.
     */
    private SectionZoomObject sectionZoom;
    /**
     * Null unless an extLst child was read, and left out on write while null.
     */
    private ExtensionListNode extensions;
    private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable(
            "sectionZmObj",
            "extLst");

    public SectionZoom(XmlReader reader)
    {
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader current)
            {
                // Despite its name, ATTRIBUTE_NAMES holds child element names here. Unrecognised
                // children return false.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
                {
                    case 0:
                        SectionZoom.this.sectionZoom = new SectionZoomObject(reader);
                        break;
                    case 1:
                        SectionZoom.this.extensions = new ExtensionListNode(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SectionZoom()
    {
        sectionZoom = new SectionZoomObject();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        // The prefix argument is ignored; the element always uses psez and its own namespace.
        writer.writeStartElement("psez", localName, "http://schemas.microsoft.com/office/powerpoint/2016/sectionzoom");
        // Each lookupPrefix check keeps an xmlns attribute from being added when that namespace
        // already has a prefix in scope on the writer.
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2016/6/main") == null)
        {
            writer.writeAttributeString("xmlns", "p166", null, "http://schemas.microsoft.com/office/powerpoint/2016/6/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
        {
            writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
        {
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main") == null)
        {
            writer.writeAttributeString("xmlns", "p", null, "http://schemas.openxmlformats.org/presentationml/2006/main");
        }
        // The zoom object is written before extLst, in the order the children are listed in
        // ATTRIBUTE_NAMES.
        sectionZoom.writeXml("psez", writer, "sectionZmObj");
        if (extensions != null)
            extensions.writeXml("psez", writer, "extLst");
        writer.writeEndElement();
    }

    public final SectionZoomObject getSectionZoom()
    {
        return sectionZoom;
    }
}
