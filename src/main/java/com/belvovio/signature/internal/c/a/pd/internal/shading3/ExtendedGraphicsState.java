/*
 * Holds a stroke alpha and a fill alpha as a PDF indirect object and writes them as an /ExtGState
 * dictionary. Both alphas start at 1 and can be changed by the setters. accept writes the
 * dictionary inside matching beginObject/beginDictionary and endDictionary/endObject calls, so
 * those calls must stay paired and in this order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;

public class ExtendedGraphicsState extends PdfIndirectObject {
    private float strokeAlpha = 1;
    private float fillAlpha = 1;

    public ExtendedGraphicsState(PdfDocument document) {
        super(document);
    }

    @Override
    public void accept(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writeEntry("/Type", "/ExtGState");
        // PDF/A output is always written fully opaque
        if (document.isPdfA()) {
            writer.writeEntry("/CA", "1.0");
            writer.writeEntry("/ca", "1.0");
        } else {
            // Outside PDF/A, uppercase /CA takes the stroke alpha and lowercase /ca takes the fill
            // alpha.
            writer.writeFloatEntry("/CA", strokeAlpha);
            writer.writeFloatEntry("/ca", fillAlpha);
        }
        writer.endDictionary();
        writer.endObject();
    }

    public boolean isEqualTo(ExtendedGraphicsState other) {
         // The floats are compared exactly, with no tolerance, and the owning document is not
         // compared. A null argument returns false.
         return other != null && this.strokeAlpha == other.strokeAlpha && this.fillAlpha == other.fillAlpha;
    }

    @Override
    public int getResourceType() {
         return 3;
    }

    public float getStrokeAlpha() {
        return strokeAlpha;
    }

    public void setStrokeAlpha(float strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
    }

    public float getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }
}
