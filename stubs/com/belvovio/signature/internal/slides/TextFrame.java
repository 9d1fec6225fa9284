// Stand-in for the embedded presentation engine's TextFrame (internal.slides): the text body of an auto
// shape, over Apache POI's XSLFTextShape.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFTextShape;

/** The text of a shape: its paragraphs and their layout in the shape. */
public class TextFrame {
    private final XSLFTextShape shape;
    private TextFrameFormat textFrameFormat;

    TextFrame(XSLFTextShape shape) {
        this.shape = shape;
    }

    /** Gets the text of all paragraphs, separated by line feeds; empty when there is none. */
    public String getText() {
        String text = shape.getText();
        return text != null ? text : "";
    }

    /** Gets the paragraphs. */
    public ParagraphCollection getParagraphs() {
        return new ParagraphCollection(shape);
    }

    /** Gets the layout of the text in the shape. */
    public TextFrameFormat getTextFrameFormat() {
        if (textFrameFormat == null) {
            textFrameFormat = new TextFrameFormat(shape);
        }
        return textFrameFormat;
    }
}
