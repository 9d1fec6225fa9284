package com.belvovio.signature.domain.helpers;

import com.belvovio.signature.domain.SignatureFont;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.textsignature.SignTextOptions;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Builds the image of text options: the text in the options' font and colour, centred on the
 * background colour, as a PNG the size of the signature area.
 */
public class StreamBuilder extends SignatureHelper {
    /**
     * Renders the text. An area of zero or negative width or height takes the size of the text.
     * Null when the options have no text.
     */
    @Override
    public Stream buildStream(SignTextOptions options) {
        String text = options.getText();
        if (StringExtensions.isNullOrEmpty(text)) {
            return null;
        }
        SignatureFont signatureFont = options.getFont() != null ? options.getFont() : SignatureFont.DEFAULT_FONT;
        int style = (signatureFont.getBold() ? Font.BOLD : 0) | (signatureFont.getItalic() ? Font.ITALIC : 0);
        Font font = new Font(signatureFont.getFamilyName(), style, Math.max(1, signatureFont.getSize()));

        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D probeGraphics = probe.createGraphics();
        FontMetrics metrics = probeGraphics.getFontMetrics(font);
        int textWidth = Math.max(1, metrics.stringWidth(text));
        int textHeight = Math.max(1, metrics.getHeight());
        probeGraphics.dispose();

        int width = options.getWidth() > 0 ? options.getWidth() : textWidth;
        int height = options.getHeight() > 0 ? options.getHeight() : textHeight;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Color background = options.getBackgroundColor();
            if (background != null && background.getAlpha() > 0) {
                graphics.setColor(background);
                graphics.fillRect(0, 0, width, height);
            }
            Color foreground = options.getForeColor();
            graphics.setColor(foreground != null ? foreground : Color.BLACK);
            graphics.setFont(font);
            int x = (width - textWidth) / 2;
            int y = (height - textHeight) / 2 + metrics.getAscent();
            graphics.drawString(text, x, y);
        } finally {
            graphics.dispose();
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new MemoryStream(png.toByteArray());
        } catch (java.io.IOException e) {
            throw new BelvoVioSignatureException(e.getMessage());
        }
    }
}
