// Stand-in for the embedded PDF engine's Page, over a PDFBox PDPage of its Document.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;

/**
 * A page of a document: its box, number, annotations, resources and stamps.
 */
public final class Page {
    private final Document document;
    private final PDPage pdPage;
    private AnnotationCollection annotations;

    Page(Document document, PDPage pdPage) {
        this.document = document;
        this.pdPage = pdPage;
    }

    /** The PDFBox page behind this one. */
    public PDPage getPdPage() {
        return pdPage;
    }

    /** The document the page belongs to. */
    public Document getDocument() {
        return document;
    }

    /** The page's crop box (its media box when it has none), in points. */
    public Rectangle getRect() {
        return Rectangle.fromPdRectangle(pdPage.getCropBox());
    }

    /** The page's number, from 1. */
    public int getNumber() {
        return document.getPdDocument().getPages().indexOf(pdPage) + 1;
    }

    /** The page's annotations. */
    public AnnotationCollection getAnnotations() {
        if (annotations == null) {
            annotations = new AnnotationCollection(this);
        }
        return annotations;
    }

    /** Draws the stamp on the page (see Stamp.put). */
    public void addStamp(Stamp stamp) {
        stamp.put(this);
    }

    /** The displayed size of the page. */
    public PageInfo getPageInfo() {
        PDRectangle box = pdPage.getCropBox();
        int rotation = ((pdPage.getRotation() % 360) + 360) % 360;
        boolean turned = rotation == 90 || rotation == 270;
        return new PageInfo(turned ? box.getHeight() : box.getWidth(), turned ? box.getWidth() : box.getHeight());
    }

    /** The page's resources. */
    public Resources getResources() {
        return new Resources(this);
    }

    /** Lets the absorber collect the images drawn on this page. */
    public void accept(ImagePlacementAbsorber absorber) {
        absorber.visit(this);
    }

    /**
     * Writes pending changes (annotation appearances, metadata) into the PDF before the page is
     * rendered.
     */
    public void prepareForRendering() {
        try {
            document.prepareForOutput();
        } catch (IOException e) {
            throw new PdfException("The page could not be prepared for rendering: " + e.getMessage(), e);
        }
    }

    /**
     * Opens a content stream appended to the page. The first time in a session the existing content
     * is wrapped in q/Q, so the appended content starts from the default graphics state.
     */
    PDPageContentStream openAppendedContent() {
        try {
            if (pdPage.getResources() == null) {
                pdPage.setResources(new PDResources());
            }
            boolean reset = document.needsContentReset(pdPage) && pdPage.hasContents();
            return new PDPageContentStream(document.getPdDocument(), pdPage, PDPageContentStream.AppendMode.APPEND, true, reset);
        } catch (IOException e) {
            throw new PdfException("Content could not be added to page " + getNumber() + ": " + e.getMessage(), e);
        }
    }
}
