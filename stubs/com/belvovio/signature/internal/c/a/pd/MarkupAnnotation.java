// Stand-in for the embedded PDF engine's MarkupAnnotation, over PDFBox's PDAnnotationMarkup.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;

/**
 * An annotation with a title (author), subject and opacity.
 */
public class MarkupAnnotation extends Annotation {
    MarkupAnnotation(PDAnnotationMarkup annotation, Page page) {
        super(annotation, page);
    }

    PDAnnotationMarkup markup() {
        return (PDAnnotationMarkup) getPdAnnotation();
    }

    /** The title (T entry), shown as the author. */
    public String getTitle() {
        return markup().getTitlePopup();
    }

    public void setTitle(String value) {
        markup().setTitlePopup(value);
        changed();
    }

    /** The subject (Subj entry). */
    public String getSubject() {
        return markup().getSubject();
    }

    public void setSubject(String value) {
        markup().setSubject(value);
        changed();
    }

    /** Constant opacity (CA entry), from 0 to 1. */
    public double getOpacity() {
        return markup().getConstantOpacity();
    }

    public void setOpacity(double value) {
        markup().setConstantOpacity((float) Math.max(0.0, Math.min(1.0, value)));
        changed();
    }
}
