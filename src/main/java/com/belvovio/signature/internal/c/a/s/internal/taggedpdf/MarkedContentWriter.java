/*
 * Emits marked-content operators into a page content stream: BDC with an /MCID property dictionary
 * for tagged content, BMC for artifacts, and EMC to close either. Each begin call must later be
 * matched by endMarkedContent on the same stream, because these sequences nest.
 */
package com.belvovio.signature.internal.c.a.s.internal.taggedpdf;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;

public class MarkedContentWriter {

    public final void writeLink(int id, PdfStream contentStream) {
        this.beginMarkedContent("/Link", id, contentStream);
    }

    public final void writeFigure(int id, PdfStream contentStream) {
        this.beginMarkedContent("/Figure", id, contentStream);
    }

    public final void writeSpan(int id, PdfStream contentStream) {
        this.beginMarkedContent("/Span", id, contentStream);
    }

    public final void writeArtifact(PdfStream contentStream) {
        contentStream.getWriter().writeString("/Artifact");
        contentStream.getWriter().writeSpace();
        contentStream.getWriter().writeLine("BMC");
    }

    /**
     * The id becomes the /MCID that links this content to a structure element; for example, tag
     * /Span with id 3 writes the tag, a dictionary holding /MCID 3, and then BDC.
     */
    public final void beginMarkedContent(String tag, int id, PdfStream contentStream) {
        contentStream.getWriter().writeString(tag);
        contentStream.getWriter().writeSpace();
        contentStream.getWriter().beginDictionary();
        contentStream.getWriter().writeIntEntry("/MCID", id);
        contentStream.getWriter().endDictionary();
        contentStream.getWriter().writeSpace();
        contentStream.getWriter().writeLine("BDC");
    }

    public final void endMarkedContent(PdfStream contentStream) {
        contentStream.getWriter().writeLine("EMC");
    }
}
