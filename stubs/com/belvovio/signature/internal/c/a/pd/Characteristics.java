// Stand-in for the embedded PDF engine's Characteristics of an annotation (its MK appearance characteristics dictionary).
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;

/**
 * Appearance characteristics of an annotation.
 */
public final class Characteristics {
    private final Annotation annotation;

    Characteristics(Annotation annotation) {
        this.annotation = annotation;
    }

    /** Border colour (BC entry); a transparent colour gives an empty array (no border colour). */
    public void setBorder(java.awt.Color value) {
        COSDictionary dictionary = annotation.getPdAnnotation().getCOSObject();
        COSDictionary mk = dictionary.getCOSDictionary(COSName.MK);
        if (mk == null) {
            mk = new COSDictionary();
            dictionary.setItem(COSName.MK, mk);
        }
        COSArray color = new COSArray();
        if (value != null && value.getAlpha() != 0) {
            color.add(new COSFloat(value.getRed() / 255f));
            color.add(new COSFloat(value.getGreen() / 255f));
            color.add(new COSFloat(value.getBlue() / 255f));
        }
        mk.setItem(COSName.BC, color);
        annotation.changed();
    }
}
