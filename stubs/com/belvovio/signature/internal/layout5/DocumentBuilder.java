// Stand-in for the word-processing engine's DocumentBuilder (internal.layout5): a cursor that writes text, pictures, shapes and signature lines into the XML Apache POI (XWPF) keeps for the document.
package com.belvovio.signature.internal.layout5;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.w3c.dom.Element;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * Inserts content at a cursor: a paragraph and the place in it where the next run goes. A new
 * builder stands at the start of the document; what is inserted goes before the cursor, which
 * stays after it. Shapes and pictures are inline (wrap type 0) or floating, placed relative to
 * page, margin, column or paragraph (see Shape for the numbers).
 */
public class DocumentBuilder {
    private final Document document;
    private Element paragraph;
    /** The child of the paragraph the next insertion goes before; null for the paragraph's end. */
    private Element before;
    private POIXMLDocumentPart part;
    private final Element fontRun;

    public DocumentBuilder(Document doc) {
        this.document = doc;
        this.fontRun = WordXml.create(doc.bodyElement(), WordXml.W, "w:r");
        moveToDocumentStart();
    }

    public Document getDocument() {
        return document;
    }

    /** The formatting of the text the builder writes. */
    public Font getFont() {
        return new Font(fontRun);
    }

    public Paragraph getCurrentParagraph() {
        return new Paragraph(document, paragraph, part);
    }

    public void moveToDocumentStart() {
        Paragraph first = document.firstBodyParagraph();
        moveToParagraphStart(first.element, document.xwpf());
    }

    public void moveToDocumentEnd() {
        Element last = null;
        for (Element c : WordXml.children(document.bodyElement())) {
            if (WordXml.is(c, WordXml.W, "p")) {
                last = c;
            }
        }
        if (last == null) {
            last = document.firstBodyParagraph().element;
        }
        paragraph = last;
        before = null;
        part = document.xwpf();
    }

    /**
     * Moves to a node: to the start of a paragraph (or of the first paragraph of a block-level
     * control or shape), before a run, shape or inline control.
     */
    public void moveTo(Node node) {
        if (node instanceof Document) {
            moveToDocumentStart();
            return;
        }
        POIXMLDocumentPart nodePart = node.part != null ? node.part : document.xwpf();
        if (node instanceof Paragraph) {
            moveToParagraphStart(node.element, nodePart);
            return;
        }
        if (node instanceof StructuredDocumentTag && ((StructuredDocumentTag) node).getLevel() != 1) {
            Element content = ((StructuredDocumentTag) node).contentElement(true);
            Element p = WordXml.child(content, WordXml.W, "p");
            if (p == null) {
                p = WordXml.create(content, WordXml.W, "w:p");
                content.appendChild(p);
            }
            moveToParagraphStart(p, nodePart);
            return;
        }
        Element inline = node instanceof Shape ? ((Shape) node).runElement() : node.element;
        Element p = WordXml.ancestor(inline, WordXml.W, "p");
        if (p == null) {
            throw new IllegalArgumentException("The node is not in a paragraph.");
        }
        // the inline element's ancestor that is a child of the paragraph
        Element child = inline;
        while (child.getParentNode() != p) {
            child = (Element) child.getParentNode();
        }
        paragraph = p;
        before = child;
        part = nodePart;
    }

    private void moveToParagraphStart(Element p, POIXMLDocumentPart storyPart) {
        paragraph = p;
        part = storyPart;
        before = null;
        for (Element c : WordXml.children(p)) {
            if (!WordXml.is(c, WordXml.W, "pPr")) {
                before = c;
                break;
            }
        }
    }

    private void insertInline(Element e) {
        if (before != null && before.getParentNode() == paragraph) {
            paragraph.insertBefore(e, before);
        } else {
            paragraph.appendChild(e);
        }
        document.changed();
    }

    /** Writes text with the builder's font; \n or \u000b gives a line break, \t a tab. */
    public void write(String text) {
        Element run = WordXml.create(paragraph, WordXml.W, "w:r");
        Element rPr = WordXml.child(fontRun, WordXml.W, "rPr");
        if (rPr != null) {
            run.appendChild(rPr.cloneNode(true));
        }
        Run.writeText(run, text == null ? "" : text);
        insertInline(run);
    }

    /** Writes text and ends the paragraph. */
    public void writeln(String text) {
        write(text);
        insertParagraph();
    }

    /** Ends the current paragraph at the cursor; what follows the cursor goes to the new paragraph, where the cursor then is. */
    public Paragraph insertParagraph() {
        Element next = WordXml.create(paragraph, WordXml.W, "w:p");
        Element pPr = WordXml.child(paragraph, WordXml.W, "pPr");
        if (pPr != null) {
            Element copy = (Element) pPr.cloneNode(true);
            WordXml.removeChildren(copy, WordXml.W, "sectPr");
            next.appendChild(copy);
        }
        Element moving = before != null && before.getParentNode() == paragraph ? before : null;
        while (moving != null) {
            org.w3c.dom.Node following = moving.getNextSibling();
            next.appendChild(moving);
            while (following != null && !(following instanceof Element)) {
                following = following.getNextSibling();
            }
            moving = (Element) following;
        }
        paragraph.getParentNode().insertBefore(next, paragraph.getNextSibling());
        moveToParagraphStart(next, part);
        document.changed();
        return new Paragraph(document, next, part);
    }

    /**
     * Inserts a node made elsewhere: runs, shapes and inline content controls at the cursor;
     * paragraphs and block-level content controls before the current paragraph when the cursor is
     * at its start, after it otherwise.
     */
    public Node insertNode(Node node) {
        boolean inline = node instanceof Run || node instanceof Shape
                || (node instanceof StructuredDocumentTag && ((StructuredDocumentTag) node).getLevel() == 1
                && WordXml.child(((StructuredDocumentTag) node).contentElement(false), WordXml.W, "p") == null);
        Element e = node instanceof Shape ? ((Shape) node).runElement() : node.element;
        WordXml.detach(e);
        if (inline) {
            insertInline(e);
        } else {
            boolean atStart = true;
            for (Element c : WordXml.children(paragraph)) {
                if (c == before) {
                    break;
                }
                if (!WordXml.is(c, WordXml.W, "pPr")) {
                    atStart = false;
                    break;
                }
            }
            paragraph.getParentNode().insertBefore(e, atStart ? paragraph : paragraph.getNextSibling());
        }
        node.part = part;
        document.changed();
        return node;
    }

    // ----- shapes

    /** Inserts an inline shape of a type (see ShapeType) and size in points. */
    public Shape insertShape(int shapeType, double width, double height) {
        return insertShape(shapeType, 2, 0, 2, 0, width, height, 0);
    }

    /**
     * Inserts a shape of a type and size, placed left/top points from what the relative positions
     * name, with a wrap type (0 makes it inline). A text box (202) and other DrawingML shapes are
     * white with a thin black outline; WordArt (136) is a VML text path to set through getTextPath.
     */
    public Shape insertShape(int shapeType, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top,
                             double width, double height, int wrapType) {
        Element run;
        String name = (shapeType == ShapeType.TextBox ? "Text Box " : "Shape ") + (document.nextDrawingId() + 1);
        if (shapeType == ShapeType.TextPlainText) {
            StringBuilder style = new StringBuilder();
            if (wrapType != 0) {
                style.append("position:absolute;margin-left:").append(WordXml.points(left)).append(";margin-top:").append(WordXml.points(top)).append(';');
            }
            style.append("width:").append(WordXml.points(width)).append(";height:").append(WordXml.points(height));
            if (wrapType != 0) {
                style.append(";z-index:").append(document.nextZOrder());
                style.append(";mso-position-horizontal-relative:").append(vmlRelative(true, relativeHorizontalPosition));
                style.append(";mso-position-vertical-relative:").append(vmlRelative(false, relativeVerticalPosition));
            }
            run = WordXml.parse(paragraph, Shape.textPathRunXml(document, name, style.toString(), "", "black", 1, "Calibri"));
        } else {
            String graphic = shapeType == ShapeType.Image ? Shape.pictureGraphic(null, name, width, height) : Shape.shapeGraphic(shapeType, width, height);
            run = WordXml.parse(paragraph, Shape.anchorRunXml(document, name, relativeHorizontalPosition, left, relativeVerticalPosition, top,
                    width, height, wrapType, shapeType == ShapeType.Image, graphic));
        }
        insertInline(run);
        return shapeIn(run);
    }

    private static String vmlRelative(boolean horizontal, int value) {
        String[] h = {"margin", "page", "text", "char"};
        String[] v = {"margin", "page", "text", "line"};
        String[] names = horizontal ? h : v;
        return value >= 0 && value < names.length ? names[value] : "text";
    }

    private Shape shapeIn(Element run) {
        for (Element c : WordXml.children(run)) {
            for (Element s : Shape.shapeElements(c)) {
                return new Shape(document, s, part);
            }
        }
        throw new IllegalStateException("No shape was written.");
    }

    // ----- pictures

    /** Inserts an inline picture at its natural size (pixels at 96 dpi). */
    public Shape insertImage(byte[] imageBytes) {
        double[] size = Document.naturalSize(imageBytes);
        return insertImage(imageBytes, 2, 0, 2, 0, size[0], size[1], 0);
    }

    /** Inserts an inline picture of a size in points (a negative size keeps the natural one). */
    public Shape insertImage(byte[] imageBytes, double width, double height) {
        return insertImage(imageBytes, 2, 0, 2, 0, width, height, 0);
    }

    /** Inserts a picture placed as insertShape places shapes. */
    public Shape insertImage(byte[] imageBytes, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top,
                             double width, double height, int wrapType) {
        if (width < 0 || height < 0) {
            double[] size = Document.naturalSize(imageBytes);
            width = width < 0 ? size[0] : width;
            height = height < 0 ? size[1] : height;
        }
        String relId = document.addPicture(part, imageBytes);
        String name = "Picture " + (document.nextDrawingId() + 1);
        Element run = WordXml.parse(paragraph, Shape.anchorRunXml(document, name, relativeHorizontalPosition, left, relativeVerticalPosition, top,
                width, height, wrapType, true, Shape.pictureGraphic(relId, name, width, height)));
        insertInline(run);
        return shapeIn(run);
    }

    public Shape insertImage(InputStream stream) throws IOException {
        return insertImage(Document.readAll(stream));
    }

    public Shape insertImage(InputStream stream, double width, double height) throws IOException {
        return insertImage(Document.readAll(stream), width, height);
    }

    public Shape insertImage(InputStream stream, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top,
                             double width, double height, int wrapType) throws IOException {
        return insertImage(Document.readAll(stream), relativeHorizontalPosition, left, relativeVerticalPosition, top, width, height, wrapType);
    }

    /** Inserts a java.awt image (stored as PNG). */
    public Shape insertImage(BufferedImage image, int relativeHorizontalPosition, double left, int relativeVerticalPosition, double top,
                             double width, double height, int wrapType) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return insertImage(png.toByteArray(), relativeHorizontalPosition, left, relativeVerticalPosition, top, width, height, wrapType);
    }

    // ----- signature line

    /**
     * Inserts an inline signature line (a VML picture with o:signatureline, drawn by Apache POI) at
     * the cursor; lines go into the body, so a cursor in a header or footer inserts at the start of
     * the document.
     */
    public Shape insertSignatureLine(SignatureLineOptions options) throws IOException {
        if (part != document.xwpf()) {
            moveToDocumentStart();
        }
        SignatureLineImage line = new SignatureLineImage();
        line.setSetupId(new ClassID("{" + UUID.randomUUID().toString().toUpperCase(Locale.ROOT) + "}"));
        XWPFParagraph holder = document.xwpf().createParagraph();
        line.add(holder);
        Element holderElement = (Element) holder.getCTP().getDomNode();
        Element run = WordXml.child(holderElement, WordXml.W, "r");
        WordXml.detach(run);
        // only the XML holder goes: POI's paragraph lists are not used for writing, and their
        // positions need not match paragraphs the stand-in added through the XML
        WordXml.detach(holderElement);
        insertInline(run);
        return shapeIn(run);
    }
}
