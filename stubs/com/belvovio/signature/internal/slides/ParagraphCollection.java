// Stand-in for the embedded presentation engine's paragraph collection (internal.slides), over Apache
// POI's XSLFTextShape.getTextParagraphs.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextShape;

import java.util.List;

/** The paragraphs of a text frame; indexes start at 0. */
public class ParagraphCollection {
    private final XSLFTextShape shape;

    ParagraphCollection(XSLFTextShape shape) {
        this.shape = shape;
    }

    /** Gets the paragraph at the 0-based index. */
    public IParagraph get_Item(int index) {
        List<XSLFTextParagraph> paragraphs = shape.getTextParagraphs();
        if (index < 0 || index >= paragraphs.size()) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("index", "The paragraph index " + index + " is out of range.");
        }
        return new Paragraph(paragraphs.get(index));
    }
}
