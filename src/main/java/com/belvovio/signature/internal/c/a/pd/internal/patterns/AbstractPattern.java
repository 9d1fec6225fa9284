/*
 * Wraps a PDF pattern dictionary as an indirect object and exposes the entries shared by the
 * concrete pattern kinds. A subclass either wraps an existing content stream, reusing its object
 * and generation numbers, or takes the next free object number in a document with generation 0 and
 * then sets its own value. Every getter reads through getPatternDictionary, so the stored value
 * must be castable to PdfDictionary2 before any getter runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.patterns;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

public abstract class AbstractPattern extends IndirectObject implements Pattern {
    /**
     * Filled on the first getMatrix call and then reused, so later edits to the dictionary's
     * Matrix entry are not seen.
     */
    protected PdfObjectList matrix;

    protected AbstractPattern(ContentStream contentStream) {
        super(contentStream, contentStream.getObjectNumber(), contentStream.getGenerationNumber());
    }

    protected AbstractPattern(PdfDocument document) {
        // Takes a new object number from the document's object table with generation 0, and the
        // subclass constructor then supplies the dictionary through setValue.
        super(document, document.getObjectTable().nextObjectNumber(), 0);
    }

    public PdfDictionary2 getPatternDictionary() {
        return (PdfDictionary2) getValue();
    }

    @Override
    public PdfName2 getType() {
        // Type is optional, so a missing key gives null rather than a failed lookup.
        return getPatternDictionary().containsKey("Type") ? getPatternDictionary().get("Type").toName() : null;
    }

    @Override
    public int getPatternType() {
        // PatternType is read with no containsKey check, so it is treated as required. The
        // subclasses here write 1 for tiling and 2 for shading.
        return getPatternDictionary().get("PatternType").toNumber().toInt();
    }

    @Override
    public PdfObjectList getMatrix() {
        if (matrix == null) {
            if (getPatternDictionary().containsKey("Matrix")) {
                matrix = getPatternDictionary().get("Matrix").toArray();
            } else {
                // No matrix given: use the identity matrix.
                matrix = PdfObjectFactory.createArray(this, new double[]{1, 0, 0, 1, 0, 0});
            }
        }
        return matrix;
    }
}
