// Stand-in for the embedded presentation engine's portion collection (internal.slides), over Apache POI's
// XSLFTextParagraph.getTextRuns.
package com.belvovio.signature.internal.slides;

import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;

import java.util.List;

/** The portions (runs of equally formatted text) of a paragraph; indexes start at 0. */
public class PortionCollection {
    private final XSLFTextParagraph paragraph;

    PortionCollection(XSLFTextParagraph paragraph) {
        this.paragraph = paragraph;
    }

    /** Gets the portion at the 0-based index. */
    public Portion get_Item(int index) {
        List<XSLFTextRun> runs = paragraph.getTextRuns();
        if (index < 0 || index >= runs.size()) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("index", "The portion index " + index + " is out of range.");
        }
        return new Portion(runs.get(index));
    }
}
