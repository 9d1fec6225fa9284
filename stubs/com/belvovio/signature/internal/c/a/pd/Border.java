// Stand-in for the embedded PDF engine's Border of an annotation, written as PDF BS, BE and Border entries.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderEffectDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

/**
 * Border of an annotation: width, style, dash pattern, effect and corner radius. It takes effect
 * when given to Annotation.setBorder; later changes reach the annotation too.
 */
public final class Border {
    private final PDBorderStyleDictionary style = new PDBorderStyleDictionary();
    private final PDBorderEffectDictionary effect = new PDBorderEffectDictionary();
    private int width = 1;
    private int hCornerRadius;
    private Annotation applied;

    public Border(Annotation parent) {
        style.setWidth(1);
        effect.setStyle(PDBorderEffectDictionary.STYLE_SOLID);
    }

    public void setWidth(int value) {
        width = value;
        style.setWidth(value);
        updateBorderArray();
    }

    public void setStyle(BorderStyle value) {
        style.setStyle((value != null ? value : BorderStyle.Solid).toPdfName());
    }

    public void setDash(Dash value) {
        COSArray array = new COSArray();
        if (value != null) {
            for (int length : value.getPattern()) {
                array.add(COSInteger.get(length));
            }
        }
        style.setDashStyle(array);
    }

    public void setEffect(BorderEffect value) {
        effect.setStyle((value != null ? value : BorderEffect.None).toPdfName());
    }

    public void setEffectIntensity(int value) {
        effect.setIntensity(value);
    }

    /** Horizontal corner radius, the first element of the Border array. */
    public void setHCornerRadius(int value) {
        hCornerRadius = value;
        updateBorderArray();
    }

    void applyTo(Annotation annotation) {
        applied = annotation;
        COSDictionary dictionary = annotation.getPdAnnotation().getCOSObject();
        dictionary.setItem(COSName.BS, style);
        dictionary.setItem(COSName.BE, effect);
        updateBorderArray();
    }

    private void updateBorderArray() {
        if (applied != null) {
            COSArray border = new COSArray();
            border.add(COSInteger.get(hCornerRadius));
            border.add(COSInteger.get(0));
            border.add(COSInteger.get(width));
            applied.getPdAnnotation().getCOSObject().setItem(COSName.BORDER, border);
        }
    }
}
