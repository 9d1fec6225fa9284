package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

/**
 * ColorsDef serializer
 */
class ColorsDefSerializer extends PresentationPartLoader {
    void readColorsDef(ShapeFormatSettings spm) {
        this.beginRead();
        while (this.getReader().readNext()) {
            // Each colorsDef match replaces the previous definition, so the last match wins. With
            // no match, the settings keep their prior definition.
            if ((this.getReader().getNodeType() == 1) && this.getReader().getName().equals("colorsDef")) {
                spm.setDiagramDefinition(new DiagramDefinition2(this.getReader()));
            }
        }
        this.endRead();
    }

    void writeColorsDef(ShapeFormatSettings spm) {
        this.beginWrite();
        // Requires a definition to be set; if it is null, this throws before endWrite runs.
        spm.getDiagramDefinition().writeStartElement(null, this.getWriter(), "colorsDef");
        this.endWrite();
    }

    /**
     * Create new instance
     *
     * @param relationshipPart The relationship part.
     * @param exporter The export context.
     */
    public ColorsDefSerializer(RelationshipPart relationshipPart, ExportContext exporter) {
        super(relationshipPart, exporter);
    }

    /**
     * Create new instance
     *
     * @param relationshipPart The relationship part.
     * @param importer The import context.
     */
    public ColorsDefSerializer(RelationshipPart relationshipPart, ConversionContext2 importer) {
        super(relationshipPart, importer);
    }
}
