// Stand-in for the embedded PDF engine's AnnotationCollection (a page's annotations), over the page's PDFBox Annots array.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The annotations of a page. Iteration works on a snapshot, so the collection can be changed while
 * iterating.
 */
public final class AnnotationCollection implements Iterable<Annotation> {
    private final Page page;

    AnnotationCollection(Page page) {
        this.page = page;
    }

    private List<PDAnnotation> read() {
        try {
            return new ArrayList<PDAnnotation>(page.getPdPage().getAnnotations());
        } catch (IOException e) {
            throw new PdfException("The annotations of page " + page.getNumber() + " could not be read: " + e.getMessage(), e);
        }
    }

    /** Number of annotations on the page. */
    public int size() {
        return read().size();
    }

    @Override
    public Iterator<Annotation> iterator() {
        List<Annotation> result = new ArrayList<Annotation>();
        for (PDAnnotation annotation : read()) {
            result.add(Annotation.wrap(annotation, page));
        }
        return result.iterator();
    }

    /**
     * Adds the annotation to the page: at its z-index position when that is positive, else last.
     */
    public void add(Annotation annotation) {
        List<PDAnnotation> annotations = read();
        annotation.setPage(page);
        int index = annotations.size();
        if (annotation.getZIndex() > 0) {
            index = Math.min(annotation.getZIndex() - 1, annotations.size());
        }
        annotations.add(index, annotation.getPdAnnotation());
        page.getPdPage().setAnnotations(annotations);
        annotation.changed();
    }

    /** Removes the annotation (and its pop-up) from the page. */
    public void delete(Annotation annotation) {
        List<PDAnnotation> annotations = read();
        PDAnnotation target = annotation.getPdAnnotation();
        PDAnnotation popup = target instanceof PDAnnotationMarkup ? ((PDAnnotationMarkup) target).getPopup() : null;
        List<PDAnnotation> kept = new ArrayList<PDAnnotation>();
        for (PDAnnotation a : annotations) {
            if (a.getCOSObject() == target.getCOSObject()) {
                continue;
            }
            if (popup != null && a.getCOSObject() == popup.getCOSObject()) {
                continue;
            }
            kept.add(a);
        }
        page.getPdPage().setAnnotations(kept);
    }
}
