/*
 * Writes a PDF Form XObject. writeDictionaryEntries adds the form entries after the parent's: the
 * bounding box, an optional matrix and the catalog's resources. writeTo hands the content bytes to
 * the stream before the parent writes it.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class FormXObject extends ScanRegion {
    /**
     * Starts as a copy of RectangleF2.EMPTY; getBox returns this same instance, so callers fill it
     * in place.
     */
    private final RectangleF2 box = RectangleF2.EMPTY.copy();
    private MemoryStream content;
    private Matrix2 matrix;

    public FormXObject(DocumentContext context) {
        super(context);
    }

    @Override
    void writeDictionaryEntries(PdfWriter writer) {
        super.writeDictionaryEntries(writer);
        writer.writeNameString("/Type", "/XObject");
        writer.writeNameString("/Subtype", "/Form");
        writer.writeNameInt("/FormType", 1);
        writer.writeNameRect("/BBox", box);
        if (matrix != null) {
            writer.writeNameMatrix("/Matrix", matrix);
        }
        context.getCatalog().writeResources(writer, "/Resources");
    }

    @Override
    public void writeTo(PdfWriter writer) {
        // setContent must have been called first, since content is dereferenced here.
        writeBytes(content.getBuffer(), 0, (int) content.getLength());
        super.writeTo(writer);
    }

    // Bounding box of the XObject.
    RectangleF2 getBox() {
        return box;
    }

    void copyBoxTo(final RectangleF2 value) {
        value.copyFrom(box);
    }

    Matrix2 getMatrix() {
        return matrix;
    }

    void setMatrix(Matrix2 matrix) {
        this.matrix = matrix;
    }

    MemoryStream getContent() {
        return content;
    }

    void setContent(MemoryStream content) {
        this.content = content;
    }
}
