// Helper of the word-processing engine stand-in (internal.layout5): draws a page of PageLayout on a page-sized java.awt image (the plainest picture of a page; no layout engine).
package com.belvovio.signature.internal.layout5;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Draws one page: white paper of the section's size; the header at the header distance and the
 * footer above the footer distance; the page's paragraphs from the top margin down, word-wrapped
 * between the margins with their run sizes, weights and colours (what does not fit is cut off at
 * the bottom margin); inline pictures in the lines; floating shapes at their positions (behind
 * the text first, then in front), pictures drawn from their bytes, WordArt stretched to its box,
 * other shapes as their rectangle, ellipse or rounded rectangle with fill, outline and text.
 * Tables are drawn as their cells' paragraphs one after another.
 */
final class PageImageRenderer {
    private static Set<String> fontFamilies;

    private final PageLayout.Page page;
    private final PageLayout.Section section;
    private final Map<PageLayout.Block, Double> blockTops = new HashMap<PageLayout.Block, Double>();

    private PageImageRenderer(PageLayout.Page page) {
        this.page = page;
        this.section = page.section;
    }

    /** The page as an RGB image at the given resolution (dots per inch). */
    static BufferedImage render(PageLayout.Page page, float dpiX, float dpiY) {
        PageImageRenderer r = new PageImageRenderer(page);
        int w = Math.max(1, (int) Math.round(r.section.width * dpiX / 72.0));
        int h = Math.max(1, (int) Math.round(r.section.height * dpiY / 72.0));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.scale(dpiX / 72.0, dpiY / 72.0);
            r.draw(g);
        } finally {
            g.dispose();
        }
        return image;
    }

    private void draw(Graphics2D g) {
        double textWidth = section.width - section.left - section.right;
        // pass 1: lay the text out to know where each paragraph starts
        List<Runnable> text = new ArrayList<Runnable>();
        double y = section.top;
        for (PageLayout.Block block : page.content.blocks) {
            blockTops.put(block, y);
            y = layoutBlock(g, block, section.left, y, textWidth, section.height - section.bottom, text);
        }
        List<Runnable> headerText = new ArrayList<Runnable>();
        if (section.headerStory != null) {
            double hy = section.header;
            for (PageLayout.Block block : section.headerStory.blocks) {
                blockTops.put(block, hy);
                hy = layoutBlock(g, block, section.left, hy, textWidth, section.top, headerText);
            }
        }
        if (section.footerStory != null) {
            double fh = 0;
            for (PageLayout.Block block : section.footerStory.blocks) {
                fh += blockHeight(g, block, textWidth);
            }
            double fy = section.height - section.footer - fh;
            for (PageLayout.Block block : section.footerStory.blocks) {
                blockTops.put(block, fy);
                fy = layoutBlock(g, block, section.left, fy, textWidth, section.height, headerText);
            }
        }
        List<PageLayout.Floating> floating = new ArrayList<PageLayout.Floating>();
        if (section.headerStory != null) {
            floating.addAll(section.headerStory.floating);
        }
        if (section.footerStory != null) {
            floating.addAll(section.footerStory.floating);
        }
        floating.addAll(page.content.floating);
        for (PageLayout.Floating f : floating) {
            if (f.shape.getBehindText()) {
                drawFloating(g, f);
            }
        }
        for (Runnable r : headerText) {
            r.run();
        }
        for (Runnable r : text) {
            r.run();
        }
        for (PageLayout.Floating f : floating) {
            if (!f.shape.getBehindText()) {
                drawFloating(g, f);
            }
        }
    }

    // ----- text

    private static final class Atom {
        String text;
        Font font;
        Color color;
        boolean underline;
        PageLayout.Span span;
        double width;
        double height;
        boolean newLine;
    }

    private double blockHeight(Graphics2D g, PageLayout.Block block, double width) {
        return layoutBlock(g, block, 0, 0, width, Double.MAX_VALUE, new ArrayList<Runnable>());
    }

    /**
     * Lays block out from y between x and x + width, adding its drawing steps to ops (lines past
     * bottom are dropped); returns the y below it.
     */
    private double layoutBlock(Graphics2D g, PageLayout.Block block, double x, double y, double width, double bottom, List<Runnable> ops) {
        List<Atom> atoms = atoms(g, block);
        List<List<Atom>> lines = new ArrayList<List<Atom>>();
        List<Atom> line = new ArrayList<Atom>();
        double used = 0;
        for (Atom a : atoms) {
            if (a.newLine) {
                lines.add(line);
                line = new ArrayList<Atom>();
                used = 0;
                continue;
            }
            boolean space = a.text != null && a.text.trim().isEmpty();
            if (used + a.width > width && !line.isEmpty() && !space) {
                lines.add(line);
                line = new ArrayList<Atom>();
                used = 0;
            }
            if (space && line.isEmpty() && !lines.isEmpty()) {
                continue;
            }
            line.add(a);
            used += a.width;
        }
        lines.add(line);
        double defaultHeight = 11 * 1.2;
        for (PageLayout.Span s : block.spans) {
            if (s.text != null) {
                defaultHeight = s.size * 1.2;
                break;
            }
        }
        for (final List<Atom> l : lines) {
            double ascent = 0;
            double height = 0;
            double lineWidth = 0;
            for (Atom a : l) {
                lineWidth += a.width;
                if (a.span.shape != null) {
                    ascent = Math.max(ascent, a.height);
                    height = Math.max(height, a.height);
                } else {
                    FontMetrics fm = g.getFontMetrics(a.font);
                    ascent = Math.max(ascent, fm.getAscent());
                    height = Math.max(height, a.font.getSize2D() * 1.2);
                }
            }
            if (l.isEmpty()) {
                height = defaultHeight;
            }
            if (y + height > bottom + 0.5) {
                return y + height;
            }
            double start = x;
            if (block.alignment == 1) {
                start = x + (width - lineWidth) / 2;
            } else if (block.alignment == 2) {
                start = x + width - lineWidth;
            }
            final double baseline = y + ascent;
            final double lineStart = start;
            ops.add(new Runnable() {
                public void run() {
                    double cx = lineStart;
                    for (Atom a : l) {
                        if (a.span.shape != null) {
                            drawShapeBox(currentGraphics, a.span.shape, cx, baseline - a.height, a.width, a.height);
                        } else if (!a.text.trim().isEmpty()) {
                            currentGraphics.setFont(a.font);
                            currentGraphics.setColor(a.color);
                            currentGraphics.drawString(a.text, (float) cx, (float) baseline);
                            if (a.underline) {
                                currentGraphics.draw(new Rectangle2D.Double(cx, baseline + 1.5, a.width, 0.01));
                            }
                        }
                        cx += a.width;
                    }
                }
            });
            y += height;
        }
        return y + block.spaceAfter;
    }

    /** The graphics the deferred drawing steps draw on (they run within draw). */
    private Graphics2D currentGraphics;

    private List<Atom> atoms(Graphics2D g, PageLayout.Block block) {
        currentGraphics = g;
        List<Atom> atoms = new ArrayList<Atom>();
        for (PageLayout.Span s : block.spans) {
            if (s.shape != null) {
                Atom a = new Atom();
                a.span = s;
                a.width = s.shape.getWidth();
                a.height = s.shape.getHeight();
                atoms.add(a);
                continue;
            }
            Font font = font(s.font, (s.bold ? Font.BOLD : 0) | (s.italic ? Font.ITALIC : 0), s.size);
            FontMetrics fm = g.getFontMetrics(font);
            StringBuilder word = new StringBuilder();
            for (int i = 0; i <= s.text.length(); i++) {
                char c = i < s.text.length() ? s.text.charAt(i) : 0;
                boolean end = i == s.text.length();
                if (end || c == ' ' || c == '\n') {
                    if (word.length() > 0) {
                        atoms.add(atom(word.toString(), font, fm, s));
                        word.setLength(0);
                    }
                    if (!end) {
                        if (c == '\n') {
                            Atom nl = new Atom();
                            nl.newLine = true;
                            nl.span = s;
                            atoms.add(nl);
                        } else {
                            atoms.add(atom(" ", font, fm, s));
                        }
                    }
                } else {
                    word.append(c);
                }
            }
        }
        return atoms;
    }

    private static Atom atom(String text, Font font, FontMetrics fm, PageLayout.Span s) {
        Atom a = new Atom();
        a.text = text;
        a.font = font;
        a.color = s.color;
        a.underline = s.underline;
        a.span = s;
        a.width = fm.getStringBounds(text, null).getWidth();
        return a;
    }

    static Font font(String family, int style, double size) {
        synchronized (PageImageRenderer.class) {
            if (fontFamilies == null) {
                fontFamilies = new HashSet<String>();
                try {
                    for (String f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT)) {
                        fontFamilies.add(f.toLowerCase(Locale.ROOT));
                    }
                } catch (Exception ex) {
                    // logical fonts only
                }
            }
        }
        String name = family != null && fontFamilies.contains(family.toLowerCase(Locale.ROOT)) ? family : Font.SANS_SERIF;
        return new Font(name, style, 1).deriveFont((float) Math.max(1, size));
    }

    // ----- shapes

    private void drawFloating(Graphics2D g, PageLayout.Floating f) {
        Shape s = f.shape;
        double w = s.getWidth();
        double h = s.getHeight();
        Double anchorTop = f.anchor != null ? blockTops.get(f.anchor) : null;
        double[] xy = position(s, w, h, anchorTop != null ? anchorTop : section.top);
        drawShapeBox(g, s, xy[0], xy[1], w, h);
    }

    /** Where a floating shape lies on the page (points), from its relative positions and offsets or alignment. */
    private double[] position(Shape s, double w, double h, double paragraphTop) {
        double x;
        double y;
        if (s.isVml()) {
            Map<String, String> style = s.style();
            String relH = style.getOrDefault("mso-position-horizontal-relative", "text");
            String relV = style.getOrDefault("mso-position-vertical-relative", "text");
            double[] boxH = "page".equals(relH) ? new double[]{0, section.width} : new double[]{section.left, section.width - section.left - section.right};
            double[] boxV = "page".equals(relV) ? new double[]{0, section.height}
                    : "margin".equals(relV) ? new double[]{section.top, section.height - section.top - section.bottom}
                    : new double[]{paragraphTop, 0};
            x = align(style.get("mso-position-horizontal"), boxH, w, s.getLeft());
            y = align(style.get("mso-position-vertical"), boxV, h, s.getTop());
            return new double[]{x, y};
        }
        int relH = s.getRelativeHorizontalPosition();
        int relV = s.getRelativeVerticalPosition();
        double[] boxH;
        switch (relH) {
            case 1: boxH = new double[]{0, section.width}; break;
            case 4: boxH = new double[]{0, section.left}; break;
            case 5: boxH = new double[]{section.width - section.right, section.right}; break;
            default: boxH = new double[]{section.left, section.width - section.left - section.right}; break;
        }
        double[] boxV;
        switch (relV) {
            case 1: boxV = new double[]{0, section.height}; break;
            case 0: boxV = new double[]{section.top, section.height - section.top - section.bottom}; break;
            case 4: boxV = new double[]{0, section.top}; break;
            case 5: boxV = new double[]{section.height - section.bottom, section.bottom}; break;
            default: boxV = new double[]{paragraphTop, 0}; break;
        }
        org.w3c.dom.Element posH = WordXml.child(s.element, WordXml.WP, "positionH");
        org.w3c.dom.Element posV = WordXml.child(s.element, WordXml.WP, "positionV");
        org.w3c.dom.Element alignH = WordXml.child(posH, WordXml.WP, "align");
        org.w3c.dom.Element alignV = WordXml.child(posV, WordXml.WP, "align");
        x = align(alignH == null ? null : WordXml.text(alignH).trim(), boxH, w, s.getLeft());
        y = align(alignV == null ? null : WordXml.text(alignV).trim(), boxV, h, s.getTop());
        return new double[]{x, y};
    }

    private static double align(String alignment, double[] box, double size, double offset) {
        if (alignment == null || alignment.isEmpty() || "absolute".equals(alignment)) {
            return box[0] + offset;
        }
        switch (alignment) {
            case "center":
                return box[0] + (box[1] - size) / 2;
            case "right":
            case "bottom":
            case "outside":
                return box[0] + box[1] - size;
            default:
                return box[0];
        }
    }

    /** Draws a shape into a box (points), rotated about its centre. */
    private void drawShapeBox(Graphics2D g, Shape s, double x, double y, double w, double h) {
        AffineTransform saved = g.getTransform();
        java.awt.Shape savedClip = g.getClip();
        try {
            double rotation = s.getRotation();
            if (rotation != 0) {
                g.rotate(Math.toRadians(rotation), x + w / 2, y + h / 2);
            }
            byte[] bytes = s.getImageData().getImageBytes();
            if (bytes != null) {
                BufferedImage picture = null;
                try {
                    picture = ImageIO.read(new ByteArrayInputStream(bytes));
                } catch (Exception ex) {
                    picture = null;
                }
                if (picture != null) {
                    g.drawImage(picture, (int) Math.round(x), (int) Math.round(y), (int) Math.max(1, Math.round(w)), (int) Math.max(1, Math.round(h)), null);
                } else {
                    g.setColor(new Color(0xE0E0E0));
                    g.fill(new Rectangle2D.Double(x, y, w, h));
                    g.setColor(Color.GRAY);
                    g.draw(new Rectangle2D.Double(x, y, w, h));
                }
                return;
            }
            String wordArt = s.getTextPath().getText();
            if (s.isVml() && WordXml.child(s.element, WordXml.V, "textpath") != null) {
                drawWordArt(g, s, wordArt, x, y, w, h);
                return;
            }
            java.awt.Shape outline = outline(s, x, y, w, h);
            Fill fill = s.getFill();
            if (fill.getVisible()) {
                g.setColor(fill.getColor());
                g.fill(outline);
            }
            if (s.getStroked()) {
                g.setColor(s.getStrokeColor());
                g.setStroke(new BasicStroke((float) Math.max(0.25, s.getStrokeWeight())));
                g.draw(outline);
            }
            org.w3c.dom.Element content = s.contentElement(false);
            if (content != null) {
                PageLayout.Story story = PageLayout.story(s.document, s.part, content);
                g.clip(new Rectangle2D.Double(x, y, w, h));
                double inset = 7.2;
                double ty = y + 3.6;
                List<Runnable> ops = new ArrayList<Runnable>();
                Graphics2D previous = currentGraphics;
                for (PageLayout.Block block : story.blocks) {
                    ty = layoutBlock(g, block, x + inset, ty, Math.max(1, w - 2 * inset), y + h, ops);
                }
                currentGraphics = g;
                for (Runnable r : ops) {
                    r.run();
                }
                currentGraphics = previous;
            }
        } finally {
            g.setTransform(saved);
            g.setClip(savedClip);
        }
    }

    private static java.awt.Shape outline(Shape s, double x, double y, double w, double h) {
        int type = s.getShapeType();
        switch (type) {
            case ShapeType.Oval:
                return new Ellipse2D.Double(x, y, w, h);
            case ShapeType.RoundedRectangle:
                return new RoundRectangle2D.Double(x, y, w, h, Math.min(w, h) / 3, Math.min(w, h) / 3);
            case ShapeType.Diamond: {
                Path2D.Double p = new Path2D.Double();
                p.moveTo(x + w / 2, y);
                p.lineTo(x + w, y + h / 2);
                p.lineTo(x + w / 2, y + h);
                p.lineTo(x, y + h / 2);
                p.closePath();
                return p;
            }
            case ShapeType.IsoscelesTriangle: {
                Path2D.Double p = new Path2D.Double();
                p.moveTo(x + w / 2, y);
                p.lineTo(x + w, y + h);
                p.lineTo(x, y + h);
                p.closePath();
                return p;
            }
            case ShapeType.Line: {
                Path2D.Double p = new Path2D.Double();
                p.moveTo(x, y);
                p.lineTo(x + w, y + h);
                return p;
            }
            default:
                return new Rectangle2D.Double(x, y, w, h);
        }
    }

    private static void drawWordArt(Graphics2D g, Shape s, String text, double x, double y, double w, double h) {
        if (text == null || text.isEmpty() || w <= 0 || h <= 0) {
            return;
        }
        Font font = font(s.getTextPath().getFontFamily(), Font.PLAIN, 100);
        Map<TextAttribute, Object> attrs = new HashMap<TextAttribute, Object>();
        attrs.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        font = font.deriveFont(attrs);
        FontMetrics fm = g.getFontMetrics(font);
        Rectangle2D bounds = fm.getStringBounds(text, g);
        AffineTransform saved = g.getTransform();
        g.translate(x, y);
        g.scale(w / Math.max(1, bounds.getWidth()), h / Math.max(1, fm.getAscent() + fm.getDescent()));
        Fill fill = s.getFill();
        g.setColor(fill.getVisible() ? fill.getColor() : new Color(0, 0, 0, 0));
        g.setFont(font);
        g.drawString(text, 0, fm.getAscent());
        g.setTransform(saved);
    }
}
