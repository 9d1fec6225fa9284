/*
 * Reads and writes a chart's color palette as a "colorStyle" element placed between a start and an
 * end element. readColorStyle scans every remaining node and builds a ColorModifierList from each
 * colorStyle node; writeColorStyle writes the palette only when one is set.
 */
package com.belvovio.signature.internal.slides;

class ColorStyleSerializer extends AbstractPortionAdapter {
    final void readColorStyle(ChartFormatter portion) {
        readStartElement();
        while (getReader().readNext()) {
            // When several colorStyle nodes appear, each one replaces the palette, so the last one
            // read wins.
            if ((getReader().getNodeType() == 1) && "colorStyle".equals(getReader().getLocalName())) {
                portion.setColorPalette(new com.belvovio.signature.internal.c.a.s.internal.markup2.ColorModifierList(getReader()));
            }
        }
        readEndElement();
    }

    final void writeColorStyle(ChartFormatter portion) {
        writeStartElement();
        com.belvovio.signature.internal.c.a.s.internal.markup2.ColorModifierList cm = portion.getColorPalette();
        // A null palette produces only the start and end elements, with nothing written between
        // them.
        if (cm != null) {
            cm.write(null, getWriter(), "colorStyle");
        }
        writeEndElement();
    }


    public ColorStyleSerializer(com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart rootPart, ConversionContext2 context) {
        super(rootPart, context);
    }

    public ColorStyleSerializer(com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart rootPart, ExportContext context) {
        super(rootPart, context);
    }
}
