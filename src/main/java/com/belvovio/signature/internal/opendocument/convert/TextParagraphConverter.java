/*
 * Copies the content of the element's text child onto an OdTextParagraph.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdTextParagraph;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.odstyle.StyleContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.xsd.XmlNode;

public class TextParagraphConverter extends GraphicObjectConverter {
    @Override
    protected void convert(StyleContext context, OdObject obj, XmlNode node) {
        OdTextParagraph paragraph = TypeHelper.<OdTextParagraph>tryCast(obj, OdTextParagraph.class);
        if (paragraph == null) {
            return;
        }
        if (node == null) {
            return;
        }
        // Text is set only when a text child exists and its type is 3; otherwise the paragraph's
        // text is left as it was.
        if (node.getTextChild() != null && node.getTextChild().getType() == 3) {
            paragraph.setText(node.getTextChild().getContent());
        }
    }
}
