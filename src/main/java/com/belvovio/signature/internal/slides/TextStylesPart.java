/*
 * Writes the text styles part as one p:txStyles element. It first declares the a, r and p
 * namespace prefixes on that root, then writes the title, body and other styles and the extension
 * list, in that fixed order and only where each is present. The element is closed before endWrite.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideMasterTextStyles;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class TextStylesPart extends PresentationPartLoader
{
    final void writeTextStyles(SlideMasterTextStyles textStyles)
    {
        beginWrite();
        // The prefixes are declared on the root so that the child elements written with prefix "p"
        // below can resolve it.
        getWriter().writeStartElement("p:txStyles");
        getWriter().writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        getWriter().writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        getWriter().writeAttributeString("xmlns", "p", null, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // Each child is written only when it is non-null. A style that is absent leaves no empty
        // element behind.
        if (textStyles.getTitleStyle() != null)
        {
            textStyles.getTitleStyle().writeElement("p", getWriter(), "titleStyle");
        }
        if (textStyles.getBodyStyle() != null)
        {
            textStyles.getBodyStyle().writeElement("p", getWriter(), "bodyStyle");
        }
        if (textStyles.getOtherStyle() != null)
        {
            textStyles.getOtherStyle().writeElement("p", getWriter(), "otherStyle");
        }
        if (textStyles.getExtensionList() != null)
        {
            textStyles.getExtensionList().writeElement("p", getWriter(), "extLst");
        }
        // Closes p:txStyles. This must come before endWrite, or the element would be left open.
        getWriter().writeEndElement();
        endWrite();
    }

    public TextStylesPart(RelationshipPart part, ExportContext context)
    {
        super(part, context);
    }
}
