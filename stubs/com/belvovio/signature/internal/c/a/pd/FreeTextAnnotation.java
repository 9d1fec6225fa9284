// Stand-in for the embedded PDF engine's FreeTextAnnotation, over PDFBox's PDAnnotationFreeText.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /**
     * Draws the appearance: the box filled with the annotation's colour (C), framed by its border
     * (width and dash of BS; colour MK/BC, else the text colour) and the contents in the DA font,
     * size and colour, wrapped at word boundaries and aligned by Q. Text the standard font cannot
     * encode is drawn with a system font (see FontRepository).
     */
    @Override
    void refreshAppearance() {
        if (getPage() == null) {
            return;
        }
        PDAnnotationFreeText annotation = freeText();
        PDDocument document = getPage().getDocument().getPdDocument();
        PDRectangle rect = annotation.getRectangle();
        if (rect == null) {
            return;
        }
        float w = rect.getWidth();
        float h = rect.getHeight();
        try {
            PDAppearanceStream stream = new PDAppearanceStream(document);
            stream.setBBox(new PDRectangle(w, h));
            stream.setResources(new PDResources());
            Object[] da = parseDefaultAppearance(annotation.getDefaultAppearance());
            String family = (String) da[0];
            float size = (Float) da[1];
            java.awt.Color textColor = (java.awt.Color) da[2];
            try (PDPageContentStream content = new PDPageContentStream(document, stream)) {
                PDColor fill = annotation.getColor();
                if (fill != null && fill.getComponents().length == 3) {
                    float[] c = fill.getComponents();
                    content.setNonStrokingColor(new java.awt.Color(c[0], c[1], c[2]));
                    content.addRect(0, 0, w, h);
                    content.fill();
                }
                float borderWidth = 1f;
                PDBorderStyleDictionary style = annotation.getBorderStyle();
                if (style != null) {
                    borderWidth = style.getWidth();
                }
                if (borderWidth > 0) {
                    content.setStrokingColor(borderColor(textColor));
                    content.setLineWidth(borderWidth);
                    if (style != null && "D".equals(style.getStyle()) && style.getDashStyle() != null) {
                        float[] pattern = style.getDashStyle().getDashArray();
                        if (pattern.length > 0) {
                            content.setLineDashPattern(pattern, 0);
                        }
                    }
                    content.addRect(borderWidth / 2, borderWidth / 2, w - borderWidth, h - borderWidth);
                    content.stroke();
                }
                String text = annotation.getContents() != null ? annotation.getContents() : "";
                PDFont font = FontRepository.forText(getPage().getDocument(), family, 0, text.replaceAll("[\\r\\n]", ""));
                float padding = borderWidth + 2;
                float lineHeight = FontRepository.lineHeight(font, size);
                float ascent = FontRepository.ascent(font, size);
                float y = h - padding - ascent;
                content.setNonStrokingColor(textColor);
                for (String line : wrap(font, size, text, w - 2 * padding)) {
                    if (y < -lineHeight) {
                        break;
                    }
                    String shown = FontRepository.encodable(font, line);
                    float lineWidth = FontRepository.width(font, shown, size);
                    float x = padding;
                    if (annotation.getQ() == 1) {
                        x = (w - lineWidth) / 2;
                    } else if (annotation.getQ() == 2) {
                        x = w - padding - lineWidth;
                    }
                    content.beginText();
                    content.setFont(font, size);
                    content.newLineAtOffset(x, y);
                    content.showText(shown);
                    content.endText();
                    y -= lineHeight;
                }
            }
            PDAppearanceDictionary appearance = new PDAppearanceDictionary();
            appearance.setNormalAppearance(stream);
            annotation.setAppearance(appearance);
        } catch (IOException e) {
            throw new PdfException("The free text annotation could not be drawn: " + e.getMessage(), e);
        }
    }

    private java.awt.Color borderColor(java.awt.Color textColor) {
        COSDictionary mk = freeText().getCOSObject().getCOSDictionary(COSName.MK);
        COSArray bc = mk != null ? mk.getCOSArray(COSName.BC) : null;
        if (bc != null && bc.size() == 3) {
            float[] c = bc.toFloatArray();
            return new java.awt.Color(c[0], c[1], c[2]);
        }
        return textColor;
    }

    /** Font family, size and colour of a DA string such as "/Helv 12 Tf 0 0 1 rg". */
    static Object[] parseDefaultAppearance(String da) {
        String family = "Helvetica";
        float size = 12f;
        java.awt.Color color = java.awt.Color.BLACK;
        if (da != null) {
            Matcher font = Pattern.compile("/(\\S+)\\s+([0-9.]+)\\s+Tf").matcher(da);
            if (font.find()) {
                String name = font.group(1);
                family = name.startsWith("TiRo") || name.startsWith("Times") ? "Times" : name.startsWith("Cour") ? "Courier" : "Helvetica";
                float parsed = Float.parseFloat(font.group(2));
                size = parsed > 0 ? parsed : 12f;
            }
            Matcher rgb = Pattern.compile("([0-9.]+)\\s+([0-9.]+)\\s+([0-9.]+)\\s+rg").matcher(da);
            Matcher gray = Pattern.compile("(?<![0-9.]\\s)([0-9.]+)\\s+g\\b").matcher(da);
            if (rgb.find()) {
                color = new java.awt.Color(clamp(rgb.group(1)), clamp(rgb.group(2)), clamp(rgb.group(3)));
            } else if (gray.find()) {
                float g = clamp(gray.group(1));
                color = new java.awt.Color(g, g, g);
            }
        }
        return new Object[] { family, size, color };
    }

    private static float clamp(String value) {
        return Math.max(0f, Math.min(1f, Float.parseFloat(value)));
    }

    /** The text broken into lines no wider than the width, at spaces where possible. */
    private static List<String> wrap(PDFont font, float size, String text, float width) {
        List<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\\r\\n|\\r|\\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && FontRepository.width(font, candidate, size) > width) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            lines.add(line.toString());
        }
        return lines;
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
