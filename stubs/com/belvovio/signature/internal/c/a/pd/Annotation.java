// Stand-in for the embedded PDF engine's Annotation, over a PDFBox PDAnnotation of a page.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;

/**
 * An annotation of a page. Changes are written into the PDF annotation dictionary at once; the
 * appearance stream is rebuilt when the document is saved or rendered.
 */
public class Annotation {
    private final PDAnnotation pdAnnotation;
    private Page page;
    private int zIndex;

    Annotation(PDAnnotation pdAnnotation, Page page) {
        this.pdAnnotation = pdAnnotation;
        this.page = page;
    }

    /** The PDFBox annotation behind this one. */
    public PDAnnotation getPdAnnotation() {
        return pdAnnotation;
    }

    /** The annotation's rectangle (Rect entry). */
    public Rectangle getRect() {
        return Rectangle.fromPdRectangle(pdAnnotation.getRectangle());
    }

    public void setRect(Rectangle value) {
        pdAnnotation.setRectangle(value.toPdRectangle());
        changed();
    }

    /** The annotation's text (Contents entry). */
    public String getContents() {
        return pdAnnotation.getContents();
    }

    public void setContents(String value) {
        pdAnnotation.setContents(value);
        changed();
    }

    /** The annotation's colour (C entry); a transparent colour removes it. */
    public void setColor(Color value) {
        if (value == null || value.isTransparent()) {
            pdAnnotation.getCOSObject().removeItem(COSName.C);
        } else {
            pdAnnotation.setColor(new PDColor(value.toRgbComponents(), PDDeviceRGB.INSTANCE));
        }
        changed();
    }

    /**
     * Stacking order: when the annotation is added to a page with a positive z-index, it is placed
     * at that position (from 1) of the page's annotation array, later ones being drawn on top.
     */
    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int value) {
        zIndex = value;
    }

    /** Writes the border's style, effect and corner radius into the annotation. */
    public void setBorder(Border value) {
        value.applyTo(this);
        changed();
    }

    /** Appearance characteristics (MK entry). */
    public Characteristics getCharacteristics() {
        return new Characteristics(this);
    }

    Page getPage() {
        return page;
    }

    void setPage(Page value) {
        page = value;
        pdAnnotation.setPage(value.getPdPage());
    }

    void changed() {
        if (page != null) {
            page.getDocument().annotationChanged(this);
        }
    }

    /** Rebuilds the appearance stream of annotation kinds PDFBox can draw. */
    void refreshAppearance() {
        if (page != null && pdAnnotation instanceof PDAnnotationMarkup) {
            try {
                pdAnnotation.constructAppearances(page.getDocument().getPdDocument());
            } catch (RuntimeException e) {
                // PDFBox could not draw it (for example a character its font lacks); viewers draw
                // annotations without an appearance stream themselves.
            }
        }
    }

    /** The wrapper matching the PDF annotation's subtype. */
    static Annotation wrap(PDAnnotation annotation, Page page) {
        if (annotation instanceof PDAnnotationFreeText) {
            return new FreeTextAnnotation((PDAnnotationFreeText) annotation, page);
        }
        if (annotation instanceof PDAnnotationText) {
            return new TextAnnotation((PDAnnotationText) annotation, page);
        }
        if (annotation instanceof PDAnnotationMarkup) {
            return new MarkupAnnotation((PDAnnotationMarkup) annotation, page);
        }
        return new Annotation(annotation, page);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Annotation && ((Annotation) other).pdAnnotation.getCOSObject() == pdAnnotation.getCOSObject();
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(pdAnnotation.getCOSObject());
    }
}
