// Helper of the word-processing engine stand-in (internal.layout5): writes the document's paragraph text as plain text, minimal RTF or minimal HTML (plain Java; Apache POI writes none of these).
package com.belvovio.signature.internal.layout5;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Text-only output of the body: one line (text) or paragraph (RTF, HTML) per paragraph, with
 * bold, italic, underline, size and colour of the runs in RTF and HTML. The text of a page's
 * floating text boxes follows that page's paragraphs, as paragraphs; pictures, other shapes,
 * headers and footers are left out; a page break is a form feed in text and a page break in RTF.
 */
final class TextFormatWriter {
    private TextFormatWriter() {
    }

    private static List<List<PageLayout.Block>> pages(PageLayout layout) {
        List<List<PageLayout.Block>> list = new ArrayList<List<PageLayout.Block>>();
        for (PageLayout.Page p : layout.pages) {
            List<PageLayout.Block> blocks = new ArrayList<PageLayout.Block>(p.content.blocks);
            for (PageLayout.Floating f : p.content.floating) {
                org.w3c.dom.Element content = f.shape.contentElement(false);
                if (content != null) {
                    blocks.addAll(PageLayout.story(f.shape.document, f.shape.part, content).blocks);
                }
            }
            list.add(blocks);
        }
        return list;
    }

    static String plainText(PageLayout layout) {
        StringBuilder b = new StringBuilder();
        boolean first = true;
        for (List<PageLayout.Block> page : pages(layout)) {
            if (!first) {
                b.append('\f');
            }
            first = false;
            for (PageLayout.Block block : page) {
                for (PageLayout.Span s : block.spans) {
                    if (s.text != null) {
                        b.append(s.text.replace("\n", "\r\n"));
                    }
                }
                b.append("\r\n");
            }
        }
        return b.toString();
    }

    static void writeText(PageLayout layout, OutputStream out, Charset charset) throws IOException {
        Writer w = new OutputStreamWriter(out, charset);
        w.write(plainText(layout));
        w.flush();
    }

    static void writeRtf(PageLayout layout, OutputStream out) throws IOException {
        StringBuilder b = new StringBuilder("{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl{\\f0\\fswiss Calibri;}}\n");
        List<Color> colors = new ArrayList<Color>();
        StringBuilder body = new StringBuilder();
        boolean first = true;
        for (List<PageLayout.Block> page : pages(layout)) {
            if (!first) {
                body.append("\\page\n");
            }
            first = false;
            for (PageLayout.Block block : page) {
                body.append("\\pard").append(block.alignment == 1 ? "\\qc" : block.alignment == 2 ? "\\qr" : block.alignment == 3 ? "\\qj" : "\\ql").append(' ');
                for (PageLayout.Span s : block.spans) {
                    if (s.text == null) {
                        continue;
                    }
                    int color = colors.indexOf(s.color);
                    if (color < 0) {
                        colors.add(s.color);
                        color = colors.size() - 1;
                    }
                    body.append("{\\fs").append(Math.round(s.size * 2)).append("\\cf").append(color + 1)
                            .append(s.bold ? "\\b" : "").append(s.italic ? "\\i" : "").append(s.underline ? "\\ul" : "").append(' ');
                    for (char c : s.text.toCharArray()) {
                        if (c == '\\' || c == '{' || c == '}') {
                            body.append('\\').append(c);
                        } else if (c == '\n') {
                            body.append("\\line ");
                        } else if (c > 127) {
                            body.append("\\u").append((int) (short) c).append('?');
                        } else {
                            body.append(c);
                        }
                    }
                    body.append('}');
                }
                body.append("\\par\n");
            }
        }
        b.append("{\\colortbl;");
        for (Color c : colors) {
            b.append("\\red").append(c.getRed()).append("\\green").append(c.getGreen()).append("\\blue").append(c.getBlue()).append(';');
        }
        b.append("}\n").append(body).append('}');
        out.write(b.toString().getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    static void writeHtml(PageLayout layout, String title, OutputStream out) throws IOException {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(WordXml.esc(title == null ? "" : title)).append("</title></head><body>\n");
        for (List<PageLayout.Block> page : pages(layout)) {
            for (PageLayout.Block block : page) {
                b.append("<p style=\"margin:0 0 ").append(Math.round(block.spaceAfter)).append("pt 0;text-align:")
                        .append(block.alignment == 1 ? "center" : block.alignment == 2 ? "right" : block.alignment == 3 ? "justify" : "left").append("\">");
                for (PageLayout.Span s : block.spans) {
                    if (s.text == null) {
                        continue;
                    }
                    b.append("<span style=\"font-family:'").append(WordXml.esc(s.font)).append("';font-size:").append(s.size).append("pt;color:#")
                            .append(WordXml.hex(s.color)).append(s.bold ? ";font-weight:bold" : "").append(s.italic ? ";font-style:italic" : "")
                            .append(s.underline ? ";text-decoration:underline" : "").append("\">")
                            .append(WordXml.esc(s.text).replace("\n", "<br>")).append("</span>");
                }
                b.append("</p>\n");
            }
        }
        b.append("</body></html>\n");
        out.write(b.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
