/*
 * Serializes a form XObject that serves as a field's appearance. accept first passes the bytes
 * written into the content stream to the underlying stream, then lets the base stream write
 * itself. writeEntries adds the form dictionary keys after the base entries. The content stream
 * must be set before accept runs. /Resources comes from the document's font cache, the same cache
 * FormField uses for the font names in the content.
 */
package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * The Class AppearanceStream.
 */
public class AppearanceStream extends PdfStream
{
    /**
     * Initializes a new instance of the <see cref="AppearanceStream"/> class.
     *
     * @param document the document
     */
    public AppearanceStream(PdfDocument document)
    {
        super(document);
    }

    /**
     * The content stream.
     */
    private MemoryStream2 contentStream;

    /**
     * The bounding box.
     */
    private Rectangle2 boundingBox = Rectangle2.EMPTY.copy();

    /**
     * The matrix.
     */
    private AffineMatrix matrix;

    /** {@inheritDoc} */
    @Override
    public void writeEntries(PdfWriter writer)
    {
        // Base entries come first, and the form keys follow in the same dictionary.
        super.writeEntries(writer);

        // write appearance stream entries
        writer.writeNameEntry("/Type", "/XObject");
        writer.writeNameEntry("/Subtype", "/Form");
        writer.writeIntEntry("/FormType", 1);
        writer.writeRectEntry("/BBox", this.boundingBox.copy());

        // /Matrix is optional, and when no matrix is set the key is left out.
        if (this.matrix != null)
        {
            writer.writeMatrixEntry("/Matrix", this.matrix);
        }

        this.document.getFontCache().writeResources(writer, "/Resources");
    }

    @Override
    public void accept(PdfWriter writer)
    {
        // Only the first getLength bytes of the buffer are copied, and they are added before
        // super.accept runs. A null content stream fails here.
        this.writeBytes(this.contentStream.getBuffer(), 0, (int) this.contentStream.getLength());
        super.accept(writer);
    }

    public Rectangle2 getBoundingBox() {
        // Returns the live box, not a copy, so changing it changes the /BBox that is written.
        return this.boundingBox;
    }

    public void setBoundingBox(Rectangle2 rectangle) {
        // Copies the values in, so later changes to the caller's rectangle do not affect this
        // stream.
        rectangle.copyTo(this.boundingBox);
    }

    public AffineMatrix getMatrix()
    {
        return this.matrix;
    }

    public void setMatrix(AffineMatrix value)
    {
        this.matrix = value;
    }

    /**
     * Gets the content stream.
     *
     * @return the content stream
     */
    public MemoryStream2 getContentStream()
    {
        return this.contentStream;
    }

    /**
     * Sets the content stream.
     *
     * @param value the new content stream
     */
    public void setContentStream(MemoryStream2 value)
    {
        this.contentStream = value;
    }
}
