// Stand-in for the embedded PDF engine's FreeTextAnnotation, over PDFBox's PDAnnotationFreeText.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;

/**
 * Text shown directly on the page in a box.
 */
public final class FreeTextAnnotation extends MarkupAnnotation {
    /**
     * A new free text annotation of the page (added to it with page.getAnnotations().add).
     */
    public FreeTextAnnotation(Page page, Rectangle rect, DefaultAppearance appearance) {
        super(new PDAnnotationFreeText(), page);
        PDAnnotationFreeText annotation = freeText();
        annotation.setRectangle(rect.toPdRectangle());
        annotation.setDefaultAppearance(appearance.toDaString());
        annotation.setIntent(PDAnnotationFreeText.IT_FREE_TEXT);
        annotation.setPrinted(true);
        annotation.setPage(page.getPdPage());
        changed();
    }

    FreeTextAnnotation(PDAnnotationFreeText annotation, Page page) {
        super(annotation, page);
    }

    PDAnnotationFreeText freeText() {
        return (PDAnnotationFreeText) getPdAnnotation();
    }

    /** Style of the annotation's text. */
    public TextStyle getTextStyle() {
        return new TextStyle(this);
    }

    /** Rotation of the text, written as the annotation's Rotate entry in degrees. */
    public void setRotate(Rotation value) {
        int degrees = value != null ? value.toDegrees() : 0;
        if (degrees == 0) {
            freeText().getCOSObject().removeItem(COSName.ROTATE);
        } else {
            freeText().getCOSObject().setInt(COSName.ROTATE, degrees);
        }
        changed();
    }
}
