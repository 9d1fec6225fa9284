// Stand-in for the embedded PDF engine's TextAnnotation (a sticky note), over PDFBox's PDAnnotationText.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;

/**
 * A note shown as an icon, its text in a pop-up.
 */
public final class TextAnnotation extends MarkupAnnotation {
    /**
     * A new text annotation of the page (added to it with page.getAnnotations().add).
     */
    public TextAnnotation(Page page, Rectangle rect) {
        super(new PDAnnotationText(), page);
        PDAnnotationText annotation = text();
        annotation.setRectangle(rect.toPdRectangle());
        annotation.setPrinted(true);
        annotation.setNoZoom(true);
        annotation.setNoRotate(true);
        annotation.setPage(page.getPdPage());
        changed();
    }

    TextAnnotation(PDAnnotationText annotation, Page page) {
        super(annotation, page);
    }

    PDAnnotationText text() {
        return (PDAnnotationText) getPdAnnotation();
    }

    /** Whether the note's pop-up is initially open. */
    public boolean getOpen() {
        return text().getOpen();
    }

    public void setOpen(boolean value) {
        text().setOpen(value);
        changed();
    }

    /** The icon code (see TextIconConverter), stored as the Name entry. */
    public int getIcon() {
        return TextIconConverter.fromString(text().getName());
    }

    public void setIcon(int value) {
        text().setName(TextIconConverter.toString(value));
        changed();
    }
}
