// Stand-in for the embedded PDF engine's TextBuilder: writes paragraphs into a page's content stream with PDFBox.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;

import java.io.IOException;

/**
 * Adds text to a page.
 */
public final class TextBuilder {
    private final Page page;

    public TextBuilder(Page page) {
        this.page = page;
    }

    /** Draws the paragraph's lines on the page, each fragment in its own font, size and colour. */
    public void appendParagraph(TextParagraph paragraph) {
        try (PDPageContentStream content = page.openAppendedContent()) {
            double x = paragraph.getPosition().getXIndent() + page.getPdPage().getCropBox().getLowerLeftX();
            double y = paragraph.getPosition().getYIndent() + page.getPdPage().getCropBox().getLowerLeftY();
            for (TextFragment fragment : paragraph.getLines()) {
                TextState state = fragment.getTextState();
                String fontName = state.getFont() != null ? state.getFont().getFontName() : "Helvetica";
                float size = state.getFontSize();
                PDFont font = FontRepository.forText(page.getDocument(), fontName, state.getFontStyle(), fragment.getText());
                String text = FontRepository.encodable(font, fragment.getText());
                float baseline = (float) y + FontRepository.descent(font, size);
                content.saveGraphicsState();
                java.awt.Color color = state.getForegroundColor() != null ? state.getForegroundColor().toAwt() : java.awt.Color.BLACK;
                Stamp.applyFillAlpha(content, color);
                content.setNonStrokingColor(TextStamp.opaque(color));
                content.beginText();
                content.setFont(font, size);
                content.newLineAtOffset((float) x, baseline);
                content.showText(text);
                content.endText();
                content.restoreGraphicsState();
                y -= FontRepository.lineHeight(font, size);
            }
        } catch (IOException e) {
            throw new PdfException("The text could not be added to page " + page.getNumber() + ": " + e.getMessage(), e);
        }
    }
}
