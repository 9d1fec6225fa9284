// Stand-in for the embedded presentation engine's ParagraphFormat (internal.slides), set through Apache
// POI's XSLFTextParagraph.
package com.belvovio.signature.internal.slides;

import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;

/**
 * The format of a paragraph. Alignments: 0 left, 1 centre, 2 right, 3 justified,
 * 4 justified low, 5 distributed; -1 not defined.
 */
public class ParagraphFormat {
    private final XSLFTextParagraph paragraph;

    ParagraphFormat(XSLFTextParagraph paragraph) {
        this.paragraph = paragraph;
    }

    /** Sets the horizontal alignment of the paragraph's lines. */
    public void setAlignment(int value) {
        TextParagraph.TextAlign align;
        switch (value) {
            case 0:
                align = TextParagraph.TextAlign.LEFT;
                break;
            case 1:
                align = TextParagraph.TextAlign.CENTER;
                break;
            case 2:
                align = TextParagraph.TextAlign.RIGHT;
                break;
            case 3:
                align = TextParagraph.TextAlign.JUSTIFY;
                break;
            case 4:
                align = TextParagraph.TextAlign.JUSTIFY_LOW;
                break;
            case 5:
                align = TextParagraph.TextAlign.DIST;
                break;
            default:
                align = null;
                break;
        }
        paragraph.setTextAlign(align);
    }
}
