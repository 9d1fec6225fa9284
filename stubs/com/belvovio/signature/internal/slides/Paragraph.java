// Stand-in for the embedded presentation engine's Paragraph (internal.slides), over Apache POI's
// XSLFTextParagraph.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;

import java.util.ArrayList;
import java.util.List;

/** A paragraph of a text frame. */
public class Paragraph implements IParagraph {
    private final XSLFTextParagraph paragraph;

    Paragraph(XSLFTextParagraph paragraph) {
        this.paragraph = paragraph;
    }

    @Override
    public void setText(String value) {
        List<XSLFTextRun> runs = new ArrayList<XSLFTextRun>(paragraph.getTextRuns());
        if (runs.isEmpty()) {
            paragraph.addNewTextRun().setText(value == null ? "" : value);
            return;
        }
        runs.get(0).setText(value == null ? "" : value);
        for (int i = runs.size() - 1; i > 0; i--) {
            paragraph.removeTextRun(runs.get(i));
        }
    }

    @Override
    public PortionCollection getPortions() {
        return new PortionCollection(paragraph);
    }

    @Override
    public ParagraphFormat getParagraphFormat() {
        return new ParagraphFormat(paragraph);
    }
}
