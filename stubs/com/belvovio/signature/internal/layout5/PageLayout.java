// Helper of the word-processing engine stand-in (internal.layout5): pages from the document's explicit page breaks and section breaks; no text flow is computed.
package com.belvovio.signature.internal.layout5;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.w3c.dom.Element;

import java.awt.Color;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of a document as its explicit breaks give them. Layout is a whole engine and is not
 * rebuilt here: a page ends only at a page break (w:br w:type="page"), before a paragraph with
 * "page break before", and at a section break that starts a new page (next page, odd or even
 * page). Text that would overflow a page is not moved to the next one. Each page knows its
 * section's size and margins, its paragraphs (as runs of styled text and inline pictures) and
 * its floating shapes; header and footer content is on every page and counts as the first.
 */
final class PageLayout {

    /** Page size and margins of a section, in points. */
    static final class Section {
        double width = 612;
        double height = 792;
        double left = 72;
        double right = 72;
        double top = 72;
        double bottom = 72;
        double header = 36;
        double footer = 36;
        Story headerStory;
        Story footerStory;
        boolean landscape;
    }

    /** A piece of a paragraph: text with one format, a line break, or an inline shape. */
    static final class Span {
        String text;
        double size = 11;
        boolean bold;
        boolean italic;
        boolean underline;
        Color color = Color.BLACK;
        String font = "Calibri";
        Shape shape;
    }

    /** A paragraph, or the part of one that lies on a page. */
    static final class Block {
        final Element paragraph;
        final List<Span> spans = new ArrayList<Span>();
        /** 0 left, 1 center, 2 right, 3 justified. */
        int alignment;
        double spaceAfter = 8;

        Block(Element paragraph) {
            this.paragraph = paragraph;
        }
    }

    /** A floating shape and the paragraph it is anchored to. */
    static final class Floating {
        final Shape shape;
        final Block anchor;

        Floating(Shape shape, Block anchor) {
            this.shape = shape;
            this.anchor = anchor;
        }
    }

    /** Content without pages: a header, footer or text box. */
    static final class Story {
        final List<Block> blocks = new ArrayList<Block>();
        final List<Floating> floating = new ArrayList<Floating>();
    }

    static final class Page {
        final int index;
        final Section section;
        final Story content = new Story();

        Page(int index, Section section) {
            this.index = index;
            this.section = section;
        }
    }

    final List<Page> pages = new ArrayList<Page>();
    private final Map<org.w3c.dom.Node, Integer> pageOf = new IdentityHashMap<org.w3c.dom.Node, Integer>();
    private final Document document;
    private final List<Section> sections = new ArrayList<Section>();
    private int sectionIndex;
    private Page page;
    private boolean pageHasContent;

    private PageLayout(Document document) {
        this.document = document;
    }

    static PageLayout of(Document document) {
        PageLayout layout = new PageLayout(document);
        layout.build();
        return layout;
    }

    int getPageCount() {
        return pages.size();
    }

    /** The 0-based page of an element: that of the nearest ancestor the walk met; 0 otherwise. */
    int pageIndexOf(org.w3c.dom.Node node) {
        for (org.w3c.dom.Node n = node; n != null; n = n.getParentNode()) {
            Integer index = pageOf.get(n);
            if (index != null) {
                return index;
            }
        }
        return 0;
    }

    boolean knows(org.w3c.dom.Node node) {
        for (org.w3c.dom.Node n = node; n != null; n = n.getParentNode()) {
            if (pageOf.containsKey(n)) {
                return true;
            }
        }
        return false;
    }

    private void build() {
        Element body = document.bodyElement();
        List<Element> sectPrs = new ArrayList<Element>();
        collectSectPrs(body, sectPrs);
        Element last = WordXml.child(body, WordXml.W, "sectPr");
        if (last != null) {
            sectPrs.add(last);
        }
        Section previous = null;
        for (Element s : sectPrs) {
            previous = readSection(s, previous);
            sections.add(previous);
        }
        if (sections.isEmpty()) {
            sections.add(readSection(null, null));
        }
        sectionIndex = 0;
        page = new Page(0, sections.get(0));
        pages.add(page);
        walkBlocks(body);
    }

    private static void collectSectPrs(Element container, List<Element> out) {
        for (Element c : WordXml.children(container)) {
            if (WordXml.is(c, WordXml.W, "p")) {
                Element sectPr = WordXml.child(WordXml.child(c, WordXml.W, "pPr"), WordXml.W, "sectPr");
                if (sectPr != null) {
                    out.add(sectPr);
                }
            } else if (WordXml.is(c, WordXml.W, "sdt")) {
                collectSectPrs(WordXml.child(c, WordXml.W, "sdtContent"), out);
            } else if (WordXml.is(c, WordXml.W, "customXml")) {
                collectSectPrs(c, out);
            }
        }
    }

    private Section readSection(Element sectPr, Section previous) {
        Section s = new Section();
        Element pgSz = WordXml.child(sectPr, WordXml.W, "pgSz");
        if (pgSz != null) {
            s.width = WordXml.parseLong(WordXml.attr(pgSz, WordXml.W, "w"), 12240) / 20.0;
            s.height = WordXml.parseLong(WordXml.attr(pgSz, WordXml.W, "h"), 15840) / 20.0;
            s.landscape = "landscape".equals(WordXml.attr(pgSz, WordXml.W, "orient")) || s.width > s.height;
        }
        Element pgMar = WordXml.child(sectPr, WordXml.W, "pgMar");
        if (pgMar != null) {
            s.top = Math.abs(WordXml.parseLong(WordXml.attr(pgMar, WordXml.W, "top"), 1440)) / 20.0;
            s.bottom = Math.abs(WordXml.parseLong(WordXml.attr(pgMar, WordXml.W, "bottom"), 1440)) / 20.0;
            s.left = WordXml.parseLong(WordXml.attr(pgMar, WordXml.W, "left"), 1440) / 20.0;
            s.right = WordXml.parseLong(WordXml.attr(pgMar, WordXml.W, "right"), 1440) / 20.0;
            s.header = WordXml.parseLong(WordXml.attr(pgMar, WordXml.W, "header"), 720) / 20.0;
            s.footer = WordXml.parseLong(WordXml.attr(pgMar, WordXml.W, "footer"), 720) / 20.0;
        }
        s.headerStory = previous != null ? previous.headerStory : null;
        s.footerStory = previous != null ? previous.footerStory : null;
        for (Element ref : WordXml.children(sectPr)) {
            boolean header = WordXml.is(ref, WordXml.W, "headerReference");
            boolean footer = WordXml.is(ref, WordXml.W, "footerReference");
            String type = WordXml.attr(ref, WordXml.W, "type");
            if ((header || footer) && (type == null || "default".equals(type))) {
                POIXMLDocumentPart part = document.xwpf().getRelationById(WordXml.attr(ref, WordXml.R, "id"));
                org.w3c.dom.Node root = document.storyRoot(part);
                if (root != null) {
                    Story story = story(document, part, root);
                    if (header) {
                        s.headerStory = story;
                    } else {
                        s.footerStory = story;
                    }
                }
            }
        }
        return s;
    }

    private void newPage(Section section) {
        page = new Page(pages.size(), section);
        pages.add(page);
        pageHasContent = false;
    }

    private void record(org.w3c.dom.Node node) {
        pageOf.put(node, page.index);
    }

    private void walkBlocks(Element container) {
        for (Element c : WordXml.children(container)) {
            if (WordXml.is(c, WordXml.W, "p")) {
                paragraph(c);
            } else if (WordXml.is(c, WordXml.MC, "AlternateContent")) {
                Element choice = WordXml.child(c, WordXml.MC, "Choice");
                if (choice != null) {
                    walkBlocks(choice);
                }
            } else if (WordXml.W.equals(c.getNamespaceURI()) && !c.getLocalName().endsWith("Pr") && !c.getLocalName().equals("tblGrid")) {
                // tables, rows, cells, block content controls
                record(c);
                walkBlocks(WordXml.is(c, WordXml.W, "sdt") ? WordXml.child(c, WordXml.W, "sdtContent") : c);
            }
        }
    }

    private void paragraph(Element p) {
        Element pPr = WordXml.child(p, WordXml.W, "pPr");
        if (pageHasContent && WordXml.onOff(pPr, "pageBreakBefore")) {
            newPage(page.section);
        }
        Block block = newBlock(p, pPr);
        page.content.blocks.add(block);
        record(p);
        pageHasContent = true;
        walkInline(p, block, pPr);
        Element sectPr = WordXml.child(pPr, WordXml.W, "sectPr");
        if (sectPr != null && sectionIndex + 1 < sections.size()) {
            sectionIndex++;
            Section next = sections.get(sectionIndex);
            String type = WordXml.val(nextSectPr(sectPr), "type");
            if (!"continuous".equals(type) && !"nextColumn".equals(type)) {
                newPage(next);
            }
        }
    }

    /** The sectPr after this one (its w:type tells how the next section starts). */
    private Element nextSectPr(Element sectPr) {
        Element body = document.bodyElement();
        List<Element> all = new ArrayList<Element>();
        collectSectPrs(body, all);
        Element last = WordXml.child(body, WordXml.W, "sectPr");
        if (last != null) {
            all.add(last);
        }
        int i = all.indexOf(sectPr);
        return i >= 0 && i + 1 < all.size() ? all.get(i + 1) : null;
    }

    private static Block newBlock(Element p, Element pPr) {
        Block block = new Block(p);
        String jc = WordXml.val(pPr, "jc");
        if ("center".equals(jc)) {
            block.alignment = 1;
        } else if ("right".equals(jc) || "end".equals(jc)) {
            block.alignment = 2;
        } else if ("both".equals(jc) || "distribute".equals(jc)) {
            block.alignment = 3;
        }
        Element spacing = WordXml.child(pPr, WordXml.W, "spacing");
        if (spacing != null && WordXml.attr(spacing, WordXml.W, "after") != null) {
            block.spaceAfter = WordXml.parseLong(WordXml.attr(spacing, WordXml.W, "after"), 160) / 20.0;
        }
        return block;
    }

    private void walkInline(Element container, Block block, Element pPr) {
        for (Element c : WordXml.children(container)) {
            if (WordXml.is(c, WordXml.W, "r")) {
                record(c);
                block = run(c, block, pPr);
            } else if (WordXml.is(c, WordXml.W, "del") || (WordXml.W.equals(c.getNamespaceURI()) && c.getLocalName().endsWith("Pr"))) {
                continue;
            } else if (WordXml.W.equals(c.getNamespaceURI()) || WordXml.is(c, WordXml.MC, "AlternateContent")) {
                record(c);
                Element inner = WordXml.is(c, WordXml.W, "sdt") ? WordXml.child(c, WordXml.W, "sdtContent")
                        : WordXml.is(c, WordXml.MC, "AlternateContent") ? WordXml.child(c, WordXml.MC, "Choice") : c;
                if (inner != null) {
                    walkInline(inner, block, pPr);
                }
            }
        }
    }

    /** Adds a run's content to block; returns the block that continues after it (a page break starts a new one). */
    private Block run(Element r, Block block, Element pPr) {
        Element rPr = WordXml.child(r, WordXml.W, "rPr");
        for (Element c : WordXml.children(r)) {
            List<Element> shapes = Shape.shapeElements(c);
            if (!shapes.isEmpty()) {
                for (Element s : shapes) {
                    recordTree(s);
                    Shape shape = new Shape(document, s, document.xwpf());
                    if (shape.getWrapType() == 0) {
                        Span span = new Span();
                        span.shape = shape;
                        block.spans.add(span);
                    } else {
                        page.content.floating.add(new Floating(shape, block));
                    }
                }
                continue;
            }
            if (!WordXml.W.equals(c.getNamespaceURI())) {
                continue;
            }
            switch (c.getLocalName()) {
                case "t":
                    block.spans.add(span(WordXml.text(c), rPr));
                    break;
                case "tab":
                    block.spans.add(span("    ", rPr));
                    break;
                case "cr":
                    block.spans.add(span("\n", rPr));
                    break;
                case "br":
                    if ("page".equals(WordXml.attr(c, WordXml.W, "type"))) {
                        newPage(page.section);
                        record(c);
                        block = newBlock(block.paragraph, pPr);
                        page.content.blocks.add(block);
                        pageHasContent = true;
                    } else {
                        block.spans.add(span("\n", rPr));
                    }
                    break;
                default:
                    break;
            }
        }
        return block;
    }

    private void recordTree(Element e) {
        record(e);
        for (Element c : WordXml.children(e)) {
            recordTree(c);
        }
    }

    static Span span(String text, Element rPr) {
        Span s = new Span();
        s.text = text;
        String sz = WordXml.val(rPr, "sz");
        if (sz != null) {
            s.size = WordXml.parseLong(sz, 22) / 2.0;
        }
        s.bold = WordXml.onOff(rPr, "b");
        s.italic = WordXml.onOff(rPr, "i");
        String u = WordXml.val(rPr, "u");
        s.underline = WordXml.child(rPr, WordXml.W, "u") != null && !"none".equals(u);
        s.color = WordXml.parseHex(WordXml.val(rPr, "color"), Color.BLACK);
        String font = WordXml.attr(WordXml.child(rPr, WordXml.W, "rFonts"), WordXml.W, "ascii");
        if (font != null) {
            s.font = font;
        }
        return s;
    }

    /** The paragraphs and shapes of a header, footer or text box, without pages. */
    static Story story(Document document, POIXMLDocumentPart part, org.w3c.dom.Node container) {
        Story story = new Story();
        fill(document, part, container, story);
        return story;
    }

    private static void fill(Document document, POIXMLDocumentPart part, org.w3c.dom.Node container, Story story) {
        for (Element c : WordXml.children(container)) {
            if (WordXml.is(c, WordXml.W, "p")) {
                Element pPr = WordXml.child(c, WordXml.W, "pPr");
                Block block = newBlock(c, pPr);
                story.blocks.add(block);
                fillInline(document, part, c, block, story);
            } else if (WordXml.is(c, WordXml.MC, "AlternateContent")) {
                Element choice = WordXml.child(c, WordXml.MC, "Choice");
                if (choice != null) {
                    fill(document, part, choice, story);
                }
            } else if (WordXml.W.equals(c.getNamespaceURI()) && !c.getLocalName().endsWith("Pr")) {
                fill(document, part, WordXml.is(c, WordXml.W, "sdt") ? WordXml.child(c, WordXml.W, "sdtContent") : c, story);
            }
        }
    }

    private static void fillInline(Document document, POIXMLDocumentPart part, Element container, Block block, Story story) {
        for (Element c : WordXml.children(container)) {
            if (WordXml.is(c, WordXml.W, "r")) {
                Element rPr = WordXml.child(c, WordXml.W, "rPr");
                for (Element rc : WordXml.children(c)) {
                    List<Element> shapes = Shape.shapeElements(rc);
                    for (Element s : shapes) {
                        Shape shape = new Shape(document, s, part);
                        if (shape.getWrapType() == 0) {
                            Span span = new Span();
                            span.shape = shape;
                            block.spans.add(span);
                        } else {
                            story.floating.add(new Floating(shape, block));
                        }
                    }
                    if (WordXml.is(rc, WordXml.W, "t")) {
                        block.spans.add(span(WordXml.text(rc), rPr));
                    } else if (WordXml.is(rc, WordXml.W, "tab")) {
                        block.spans.add(span("    ", rPr));
                    } else if (WordXml.is(rc, WordXml.W, "br") || WordXml.is(rc, WordXml.W, "cr")) {
                        block.spans.add(span("\n", rPr));
                    }
                }
            } else if (!WordXml.is(c, WordXml.W, "del") && !(WordXml.W.equals(c.getNamespaceURI()) && c.getLocalName().endsWith("Pr"))
                    && (WordXml.W.equals(c.getNamespaceURI()) || WordXml.is(c, WordXml.MC, "AlternateContent"))) {
                Element inner = WordXml.is(c, WordXml.W, "sdt") ? WordXml.child(c, WordXml.W, "sdtContent")
                        : WordXml.is(c, WordXml.MC, "AlternateContent") ? WordXml.child(c, WordXml.MC, "Choice") : c;
                if (inner != null) {
                    fillInline(document, part, inner, block, story);
                }
            }
        }
    }
}
