/*
 * Presentation properties root: reads up to six optional children, each stored in its own field by
 * local name. It writes them back in a fixed order in the presentationml namespace. It also
 * declares the r and a prefixes when the writer does not already know them. A repeated child
 * replaces the earlier one. createExtensionList lets calling code add the extension list only
 * while none exists.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Presentation properties
*/
public class PresentationProperties3 extends XmlElementBase
{

    /**
     * Each field holds one optional child; null means the child is absent and nothing is written
     * for it.
     */
    private ShowProperties htmlPubProperties;
    private WebSettings webProperties;
    private PresentationProperties printProperties;
    private SlideShowProperties showProperties;

    public final void setShowProperties(SlideShowProperties value)
    {
        showProperties = value;
    }


    private ColorChoice2 colorMru;
    private ExtensionListNode extensionList;

    /**
     * Throws if an extension list already exists, whether it was read or created, and otherwise
     * creates an empty one and returns it.
     */
    public final CopyableElement createExtensionList()
    {
        if (extensionList != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <extLst> element can be added.");
			
        extensionList = new ExtensionListNode();
			
        return extensionList;
    }
    
    /**
     * Positions are the case numbers in the handler.
     */
    private static final KeywordTable CHOICES = new KeywordTable(
        "htmlPubPr", "webPr", "prnPr", "showPr", "clrMru", "extLst");
    
    public PresentationProperties3(XmlReader reader)
    {

        final XmlReader reader1 = reader;
        readChildren(reader, new ChildHandler() {
			
            @Override
            public boolean handleChild(XmlReader reader)
            {
                switch (CHOICES.indexOf(reader1.getLocalName()))
                {
                    case 0: // htmlPubPr
                        htmlPubProperties = new ShowProperties(reader1);
                        break;
                    case 1: // webPr
                        webProperties = new WebSettings(reader1);
                        break;
                    case 2: // prnPr
                        printProperties = new PresentationProperties(reader1);
                        break;
                    case 3: // showPr
                        showProperties = new SlideShowProperties(reader1);
                        break;
                    case 4: // clrMru
                        colorMru = new ColorChoice2(reader1);
                        break;
                    case 5: // extLst
                        extensionList = new ExtensionListNode(reader1);
                        break;
                    default:
                        // Children outside CHOICES are reported back to readChildren as unhandled.
                        return false;
                }
					
                return true;
            };
        });
    }

    public PresentationProperties3()
    {

    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {

        // The prefix argument is ignored; the element always uses "p" and the presentationml
        // namespace URI.
        writer.writeStartElement("p", name, "http://schemas.openxmlformats.org/presentationml/2006/main");
			
        // Declaring only when no prefix is bound avoids a duplicate xmlns:r; it must come before
        // any child so that it lands as an attribute of this element.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
            writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
			
        // Output order is htmlPubPr, webPr, prnPr, showPr, clrMru, extLst, whatever order they
        // were read in.
        if (htmlPubProperties != null)
            htmlPubProperties.writeContent("p", writer, "htmlPubPr");
			
        if (webProperties != null)
            webProperties.writeContent("p", writer, "webPr");
			
        // Each child class is called through its own write method, so the method names differ.
        if (printProperties != null)
            printProperties.writeProperties("p", writer, "prnPr");
			
        if (showProperties != null)
            showProperties.writeTo("p", writer, "showPr");
			
        if (colorMru != null)
            colorMru.writeContent("p", writer, "clrMru");
			
        if (extensionList != null)
            extensionList.writeElement("p", writer, "extLst");

        writer.writeEndElement();
    }

    public final SlideShowProperties getShowProperties()
    {
        return showProperties;
    }

    public final CopyableElement getExtensionList()
    {
        return extensionList;
    }
}
