/*
 * Reads and writes the tblStyleLst element of a presentation part for a TableStyleCollection. Each
 * direction runs between the base loader's start and end calls and passes the element to
 * SlideEffectWriter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.markup2.TableStyleListElement;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class TableStyleListSerializer extends PresentationPartLoader {
    public TableStyleListSerializer(RelationshipPart part, ConversionContext2 context) {
        super(part, context);
    }
    public TableStyleListSerializer(RelationshipPart part, PptxExportContext context) {
        super(part, context);
    }

    /**
     * Scans every node. Each element node (type 1) named tblStyleLst is parsed and applied to
     * styles, so later matches are applied after earlier ones.
     */
    void read(TableStyleCollection styles) {
        this.readStart();
        while (this.getReader().moveNext()) {
            if (this.getReader().getNodeType() == 1 && this.getReader().getName().equals("tblStyleLst")) {
                SlideEffectWriter.applyEffects(styles, new TableStyleListElement(this.getReader()), this.getTextFrame2());
            }
        }
        this.readEnd();
    }

    /**
     * Builds a fresh element, fills it from styles through SlideEffectWriter, and writes it as
     * tblStyleLst between writeStart and writeEnd.
     */
    void write(TableStyleCollection styles) {
        this.writeStart();
        TableStyleListElement tableStyleList = new TableStyleListElement();

        SlideEffectWriter.applyContext(styles, tableStyleList, this.getParagraph());

        tableStyleList.writeXml(null, this.getStyles(), "tblStyleLst");
        this.writeEnd();
    }
}
