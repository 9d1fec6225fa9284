// Stand-in for the embedded PDF engine's TextStamp: text drawn with PDFBox into a stamp form on the page.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.facades.FormattedText;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.util.Matrix;

import java.io.IOException;

/**
 * A stamp of text. The text state gives font, size, style, colours and decorations; the stamp's
 * box is filled with the background colour (unless transparent) and the text block is placed in it
 * by the stamp's alignments, its lines aligned by TextAlignment. With Scale set, the block is scaled
 * (keeping its proportions) to fit the box.
 */
public final class TextStamp extends Stamp {
    private final String text;
    private final TextState textState = new TextState();
    private boolean scale;
    private HorizontalAlignment textAlignment = HorizontalAlignment.Left;

    public TextStamp(FormattedText formattedText) {
        text = formattedText.getText();
        textState.setFont(FontRepository.findFont(formattedText.getFontName()));
        textState.setFontSize(formattedText.getFontSize());
        if (formattedText.getTextColor() != null) {
            textState.setForegroundColor(Color.fromRgb(formattedText.getTextColor()));
        }
        if (formattedText.getBackColor() != null) {
            textState.setBackgroundColor(Color.fromRgb(formattedText.getBackColor()));
        }
    }

    /** The stamp's text state. */
    public TextState getTextState() {
        return textState;
    }

    /** When true, the text is scaled to fit the stamp's width and height. */
    public boolean getScale() {
        return scale;
    }

    public void setScale(boolean value) {
        scale = value;
    }

    /** Alignment of the lines within the text block. */
    public HorizontalAlignment getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(HorizontalAlignment value) {
        textAlignment = value;
    }

    @Override
    double getNaturalWidth() {
        return measure(text, fontName(), textState.getFontStyle(), textState.getFontSize())[0];
    }

    @Override
    double getNaturalHeight() {
        return measure(text, fontName(), textState.getFontStyle(), textState.getFontSize())[1];
    }

    @Override
    String getKind() {
        return "Text";
    }

    @Override
    String getStampText() {
        return text;
    }

    private String fontName() {
        return textState.getFont() != null ? textState.getFont().getFontName() : "Helvetica";
    }

    @Override
    void drawContent(Document document, PDPageContentStream content, double w, double h) throws IOException {
        Color background = textState.getBackgroundColor();
        if (background != null && !background.isTransparent()) {
            content.saveGraphicsState();
            applyFillAlpha(content, background.toAwt());
            content.setNonStrokingColor(opaque(background.toAwt()));
            content.addRect(0, 0, (float) w, (float) h);
            content.fill();
            content.restoreGraphicsState();
        }

        String[] lines = splitLines(text);
        float size = textState.getFontSize();
        PDFont font = FontRepository.forText(document, fontName(), textState.getFontStyle(), String.join("", lines));
        float lineHeight = FontRepository.lineHeight(font, size);
        float ascent = FontRepository.ascent(font, size);
        double blockWidth = 0;
        for (String line : lines) {
            blockWidth = Math.max(blockWidth, FontRepository.width(font, line, size));
        }
        double blockHeight = lines.length * lineHeight;
        double factor = 1.0;
        if (scale && blockWidth > 0 && blockHeight > 0) {
            factor = Math.min(w / blockWidth, h / blockHeight);
        }
        double[] offset = alignIn(w, h, blockWidth * factor, blockHeight * factor);

        java.awt.Color foreground = textState.getForegroundColor() != null ? textState.getForegroundColor().toAwt() : java.awt.Color.BLACK;
        content.saveGraphicsState();
        applyFillAlpha(content, foreground);
        content.transform(new Matrix((float) factor, 0, 0, (float) factor, (float) offset[0], (float) offset[1]));
        content.setNonStrokingColor(opaque(foreground));
        content.setStrokingColor(opaque(foreground));
        for (int i = 0; i < lines.length; i++) {
            String line = FontRepository.encodable(font, lines[i]);
            float lineWidth = FontRepository.width(font, line, size);
            float x;
            switch (textAlignment) {
                case Center:
                    x = (float) ((blockWidth - lineWidth) / 2);
                    break;
                case Right:
                    x = (float) (blockWidth - lineWidth);
                    break;
                default:
                    x = 0;
                    break;
            }
            float baseline = (float) (blockHeight - ascent - i * lineHeight);
            content.beginText();
            content.setFont(font, size);
            content.newLineAtOffset(x, baseline);
            content.showText(line);
            content.endText();
            if (textState.isUnderline() || textState.isStrikeOut()) {
                content.setLineWidth(Math.max(size / 16f, 0.5f));
                if (textState.isUnderline()) {
                    float y = baseline - size * 0.12f;
                    content.moveTo(x, y);
                    content.lineTo(x + lineWidth, y);
                    content.stroke();
                }
                if (textState.isStrikeOut()) {
                    float y = baseline + size * 0.28f;
                    content.moveTo(x, y);
                    content.lineTo(x + lineWidth, y);
                    content.stroke();
                }
            }
        }
        content.restoreGraphicsState();
    }

    /**
     * Width of the widest line and height of all lines of the text, in points.
     */
    public static double[] measure(String text, String fontName, int style, float size) {
        String[] lines = splitLines(text);
        PDFont font = FontRepository.forText(null, fontName, style, String.join("", lines));
        double width = 0;
        for (String line : lines) {
            width = Math.max(width, FontRepository.width(font, line, size));
        }
        return new double[] { width, lines.length * FontRepository.lineHeight(font, size) };
    }

    static String[] splitLines(String text) {
        return (text != null ? text : "").split("\r\n|\r|\n", -1);
    }

    static java.awt.Color opaque(java.awt.Color color) {
        return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue());
    }
}
