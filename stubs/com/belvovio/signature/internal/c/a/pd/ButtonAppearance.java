// Part of the PDF engine stand-in (no engine class of this name): draws on/off appearance streams of check box and radio button widgets with PDFBox.
package com.belvovio.signature.internal.c.a.pd;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;

import java.io.IOException;

/**
 * Appearance of a button widget: a normal appearance with the state named onState and "Off".
 */
final class ButtonAppearance {
    private ButtonAppearance() {
    }

    /** Check box: a square frame, with a check mark in the on state. */
    static void checkBox(PDDocument document, PDAnnotationWidget widget, String onState) throws IOException {
        draw(document, widget, onState, false);
    }

    /** Radio button: a circle, with a dot in the on state. */
    static void radio(PDDocument document, PDAnnotationWidget widget, String onState) throws IOException {
        draw(document, widget, onState, true);
    }

    /** The widget's on-state name (the normal appearance state other than Off), or null. */
    static String onState(PDAnnotationWidget widget) {
        PDAppearanceDictionary appearance = widget.getAppearance();
        if (appearance == null || appearance.getCOSObject().getCOSDictionary(COSName.N) == null) {
            return null;
        }
        for (COSName name : appearance.getCOSObject().getCOSDictionary(COSName.N).keySet()) {
            if (!COSName.Off.equals(name)) {
                return name.getName();
            }
        }
        return null;
    }

    private static void draw(PDDocument document, PDAnnotationWidget widget, String onState, boolean round) throws IOException {
        PDRectangle rect = widget.getRectangle();
        float w = rect != null ? rect.getWidth() : 12f;
        float h = rect != null ? rect.getHeight() : 12f;
        PDAppearanceStream on = stream(document, w, h, round, true);
        PDAppearanceStream off = stream(document, w, h, round, false);
        COSDictionary normal = new COSDictionary();
        normal.setItem(COSName.getPDFName(onState), on);
        normal.setItem(COSName.Off, off);
        PDAppearanceDictionary appearance = new PDAppearanceDictionary();
        appearance.getCOSObject().setItem(COSName.N, normal);
        widget.setAppearance(appearance);
        COSDictionary mk = widget.getCOSObject().getCOSDictionary(COSName.MK);
        if (mk == null) {
            mk = new COSDictionary();
            widget.getCOSObject().setItem(COSName.MK, mk);
        }
        mk.setItem(COSName.CA, new COSString(round ? "l" : "4"));
    }

    private static PDAppearanceStream stream(PDDocument document, float w, float h, boolean round, boolean on) throws IOException {
        PDAppearanceStream stream = new PDAppearanceStream(document);
        stream.setBBox(new PDRectangle(w, h));
        stream.setResources(new PDResources());
        try (PDPageContentStream content = new PDPageContentStream(document, stream)) {
            float size = Math.min(w, h);
            // a radio button sits at the left of its option's area, a check box fills its own
            float cx = round ? size / 2 : w / 2;
            float cy = h / 2;
            content.setLineWidth(1f);
            content.setStrokingColor(java.awt.Color.BLACK);
            if (round) {
                circle(content, cx, cy, size / 2 - 0.5f);
                content.stroke();
                if (on) {
                    content.setNonStrokingColor(java.awt.Color.BLACK);
                    circle(content, cx, cy, size / 4);
                    content.fill();
                }
            } else {
                content.addRect(0.5f, 0.5f, w - 1, h - 1);
                content.stroke();
                if (on) {
                    float fontSize = size * 0.8f;
                    PDType1Font dingbats = new PDType1Font(Standard14Fonts.FontName.ZAPF_DINGBATS);
                    float glyphWidth = dingbats.getStringWidth("\u2714") / 1000f * fontSize;
                    content.setNonStrokingColor(java.awt.Color.BLACK);
                    content.beginText();
                    content.setFont(dingbats, fontSize);
                    content.newLineAtOffset(cx - glyphWidth / 2, cy - fontSize * 0.35f);
                    content.showText("\u2714");
                    content.endText();
                }
            }
        }
        return stream;
    }

    private static void circle(PDPageContentStream content, float cx, float cy, float r) throws IOException {
        float k = 0.5523f * r;
        content.moveTo(cx + r, cy);
        content.curveTo(cx + r, cy + k, cx + k, cy + r, cx, cy + r);
        content.curveTo(cx - k, cy + r, cx - r, cy + k, cx - r, cy);
        content.curveTo(cx - r, cy - k, cx - k, cy - r, cx, cy - r);
        content.curveTo(cx + k, cy - r, cx + r, cy - k, cx + r, cy);
        content.closePath();
    }
}
