// Part of the stand-in for the barcode engine's generation: lays out a symbol with its padding and
// code text and writes it as a raster image (javax.imageio) or as SVG text.
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.c.a.b.BarCodeException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Geometry of one barcode image: padding, then the code text above or below the symbol, all in
 * whole pixels at the parameters' resolution.
 */
final class SymbolPainter {
    private final BaseGenerationParameters parameters;
    private final SymbolEncoder symbol;
    private final String text;
    private final Font font;
    private final int module;
    private final int symbolWidth;
    private final int symbolHeight;
    private final int padLeft;
    private final int padTop;
    private final int textWidth;
    private final int textAscent;
    private final int textHeight;
    private final int textSpace;
    private final int width;
    private final int height;
    private final CodeLocation location;

    SymbolPainter(BaseGenerationParameters parameters, SymbolEncoder symbol) {
        this.parameters = parameters;
        this.symbol = symbol;
        BarcodeParameters barcode = parameters.getBarcode();
        // Modules are drawn in whole pixels so that bars stay sharp.
        module = Math.max(1, (int) Math.ceil(barcode.getXDimension().getPixels() - 0.001f));
        symbolWidth = symbol.getColumns() * module;
        symbolHeight = symbol.linear ? Math.max(1, Math.round(barcode.getBarHeight().getPixels())) : symbol.getRows() * module;
        padLeft = toPixels(barcode.getPadding().getLeft());
        padTop = toPixels(barcode.getPadding().getTop());
        int padRight = toPixels(barcode.getPadding().getRight());
        int padBottom = toPixels(barcode.getPadding().getBottom());

        CodetextParameters codeText = barcode.getCodeTextParameters();
        String value = barcode.getCodeText();
        location = codeText.getLocation() == null || value == null || value.isEmpty() ? CodeLocation.NONE : codeText.getLocation();
        text = location == CodeLocation.NONE ? null : value;
        if (text != null) {
            font = new Font("Arial", Font.PLAIN, 1).deriveFont(Math.max(1f, codeText.getFontSize().getPixels()));
            BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = scratch.createGraphics();
            try {
                FontMetrics metrics = g.getFontMetrics(font);
                textWidth = metrics.stringWidth(text);
                textAscent = metrics.getAscent();
                textHeight = metrics.getAscent() + metrics.getDescent();
            } finally {
                g.dispose();
            }
            textSpace = toPixels(codeText.getSpace());
        } else {
            font = null;
            textWidth = 0;
            textAscent = 0;
            textHeight = 0;
            textSpace = 0;
        }
        width = padLeft + Math.max(symbolWidth, textWidth) + padRight;
        int textBlock = text == null ? 0 : textHeight + textSpace;
        height = padTop + symbolHeight + textBlock + padBottom;
    }

    private static int toPixels(Unit unit) {
        return Math.max(0, Math.round(unit.getPixels()));
    }

    private int contentWidth() {
        return Math.max(symbolWidth, textWidth);
    }

    private int symbolLeft() {
        return padLeft + (contentWidth() - symbolWidth) / 2;
    }

    private int symbolTop() {
        return padTop + (location == CodeLocation.ABOVE ? textHeight + textSpace : 0);
    }

    private int textLeft() {
        return padLeft + (contentWidth() - textWidth) / 2;
    }

    private int textBaseline() {
        int top = location == CodeLocation.ABOVE ? padTop : symbolTop() + symbolHeight + textSpace;
        return top + textAscent;
    }

    BufferedImage paint() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(parameters.getBackColor());
            g.fillRect(0, 0, width, height);
            g.setColor(parameters.getBarcode().getBarColor());
            int left = symbolLeft();
            int top = symbolTop();
            for (int r = 0; r < symbol.getRows(); r++) {
                int y = top + r * module;
                int h = symbol.linear ? symbolHeight : module;
                boolean[] row = symbol.modules[r];
                for (int c = 0; c < row.length; c++) {
                    if (row[c]) {
                        int start = c;
                        while (c + 1 < row.length && row[c + 1]) {
                            c++;
                        }
                        g.fillRect(left + start * module, y, (c - start + 1) * module, h);
                    }
                }
            }
            if (text != null) {
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setColor(parameters.getBarcode().getCodeTextParameters().getColor());
                g.setFont(font);
                g.drawString(text, textLeft(), textBaseline());
            }
        } finally {
            g.dispose();
        }
        return image;
    }

    String paintSvg() {
        StringBuilder svg = new StringBuilder();
        svg.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        svg.append("<svg xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\" width=\"").append(width)
                .append("\" height=\"").append(height).append("\" viewBox=\"0 0 ").append(width).append(' ').append(height).append("\">\n");
        svg.append("<rect x=\"0\" y=\"0\" width=\"").append(width).append("\" height=\"").append(height)
                .append("\" fill=\"").append(hex(parameters.getBackColor())).append("\"/>\n");
        svg.append("<g fill=\"").append(hex(parameters.getBarcode().getBarColor())).append("\">\n");
        int left = symbolLeft();
        int top = symbolTop();
        for (int r = 0; r < symbol.getRows(); r++) {
            int y = top + r * module;
            int h = symbol.linear ? symbolHeight : module;
            boolean[] row = symbol.modules[r];
            for (int c = 0; c < row.length; c++) {
                if (row[c]) {
                    int start = c;
                    while (c + 1 < row.length && row[c + 1]) {
                        c++;
                    }
                    svg.append("<rect x=\"").append(left + start * module).append("\" y=\"").append(y)
                            .append("\" width=\"").append((c - start + 1) * module).append("\" height=\"").append(h).append("\"/>\n");
                }
            }
        }
        svg.append("</g>\n");
        if (text != null) {
            svg.append("<text x=\"").append(textLeft()).append("\" y=\"").append(textBaseline())
                    .append("\" font-family=\"Arial\" font-size=\"").append(font.getSize2D())
                    .append("\" fill=\"").append(hex(parameters.getBarcode().getCodeTextParameters().getColor())).append("\">")
                    .append(escape(text)).append("</text>\n");
        }
        svg.append("</svg>\n");
        return svg.toString();
    }

    private static String hex(Color color) {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    private static String escape(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    if (ch < 0x20 && ch != '\t' && ch != '\n' && ch != '\r') {
                        sb.append(' ');
                    } else {
                        sb.append(ch);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Writes the image in the given format. Raster images carry the resolution in their metadata
     * where the format holds one.
     */
    void write(OutputStream output, BarCodeImageFormat format) throws IOException {
        if (format == null) {
            throw new BarCodeException("Image format cannot be empty");
        }
        if (format == BarCodeImageFormat.SVG) {
            output.write(paintSvg().getBytes(StandardCharsets.UTF_8));
            output.flush();
            return;
        }
        String name;
        switch (format) {
            case BMP: name = "bmp"; break;
            case GIF: name = "gif"; break;
            case JPEG: name = "jpeg"; break;
            default: name = "png"; break;
        }
        BufferedImage image = paint();
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(name);
        if (!writers.hasNext()) {
            throw new BarCodeException("No image writer for " + format);
        }
        ImageWriter writer = writers.next();
        try {
            ImageWriteParam param = writer.getDefaultWriteParam();
            IIOMetadata metadata = resolutionMetadata(writer, image, param, parameters.getResolution());
            ImageOutputStream ios = ImageIO.createImageOutputStream(output);
            try {
                writer.setOutput(ios);
                writer.write(null, new IIOImage(image, null, metadata), param);
            } finally {
                ios.close();
            }
        } finally {
            writer.dispose();
        }
        output.flush();
    }

    /**
     * Default metadata with the resolution set, or null where the writer takes none. PNG and JPEG
     * get it in their own trees (pHYs, JFIF density); other formats through the standard tree.
     */
    private static IIOMetadata resolutionMetadata(ImageWriter writer, BufferedImage image, ImageWriteParam param, float dpi) {
        IIOMetadata metadata;
        try {
            metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param);
        } catch (RuntimeException e) {
            return null;
        }
        if (metadata == null || metadata.isReadOnly()) {
            return metadata;
        }
        try {
            String format = metadata.getNativeMetadataFormatName();
            if ("javax_imageio_png_1.0".equals(format)) {
                String perMeter = Integer.toString(Math.round(dpi / 0.0254f));
                IIOMetadataNode phys = new IIOMetadataNode("pHYs");
                phys.setAttribute("pixelsPerUnitXAxis", perMeter);
                phys.setAttribute("pixelsPerUnitYAxis", perMeter);
                phys.setAttribute("unitSpecifier", "meter");
                IIOMetadataNode root = new IIOMetadataNode(format);
                root.appendChild(phys);
                metadata.mergeTree(format, root);
            } else if ("javax_imageio_jpeg_image_1.0".equals(format)) {
                org.w3c.dom.Node root = metadata.getAsTree(format);
                org.w3c.dom.NodeList jfif = ((IIOMetadataNode) root).getElementsByTagName("app0JFIF");
                if (jfif.getLength() > 0) {
                    IIOMetadataNode node = (IIOMetadataNode) jfif.item(0);
                    node.setAttribute("resUnits", "1");
                    node.setAttribute("Xdensity", Integer.toString(Math.round(dpi)));
                    node.setAttribute("Ydensity", Integer.toString(Math.round(dpi)));
                    metadata.setFromTree(format, root);
                }
            } else if (metadata.isStandardMetadataFormatSupported()) {
                String mm = Float.toString(25.4f / dpi);
                IIOMetadataNode horizontal = new IIOMetadataNode("HorizontalPixelSize");
                horizontal.setAttribute("value", mm);
                IIOMetadataNode vertical = new IIOMetadataNode("VerticalPixelSize");
                vertical.setAttribute("value", mm);
                IIOMetadataNode dimension = new IIOMetadataNode("Dimension");
                dimension.appendChild(horizontal);
                dimension.appendChild(vertical);
                IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
                root.appendChild(dimension);
                metadata.mergeTree("javax_imageio_1.0", root);
            }
        } catch (IOException | RuntimeException e) {
            // The format keeps no resolution: the image is written without it.
        }
        return metadata;
    }
}
