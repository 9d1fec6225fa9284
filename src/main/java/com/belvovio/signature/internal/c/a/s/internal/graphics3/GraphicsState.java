/*
 * Writes an ExtGState dictionary as a PDF object that holds stroke opacity (/CA) and fill opacity
 * (/ca). Both alphas default to 1.0 and are set through the setters before write is called.
 * getResourceKind reports kind 3 for this resource.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics3;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;

public class GraphicsState extends PdfObjectBase {
    private float alphaStroke = 1.0F;
    private float alphaFill = 1.0F;

    public GraphicsState(ExportContext context) {
        super(context);
    }

    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writeOptionalEntry("/Type", "/ExtGState");
        // In linearized mode both entries are forced to 1.0, so any alphas set through the setters
        // are ignored and the output is fully opaque.
        if (context.isLinearized()) {
            writer.writeOptionalEntry("/CA", "1.0");
            writer.writeOptionalEntry("/ca", "1.0");
        } else {
            writer.writeFloatEntry("/CA", alphaStroke);
            writer.writeFloatEntry("/ca", alphaFill);
        }
        writer.endDictionary();
        writer.endObject();
    }

    @Override
    public int getResourceKind() {
        return 3;
    }

    public final void setAlphaStroke(float value) {
        alphaStroke = value;
    }

    public final void setAlphaFill(float value) {
        alphaFill = value;
    }
}
