// Stand-in for the word-processing engine's Watermark (internal.layout5): the VML WordArt (or picture) watermark in the document's headers, written through Apache POI (XWPF headers).
package com.belvovio.signature.internal.layout5;

import org.apache.poi.wp.usermodel.HeaderFooterType;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermark, as Word writes it: a VML shape named PowerPlusWaterMarkObject (text) or
 * WordPictureWatermark (picture) in each header, centred on the page margins and behind the text.
 * Types: 0 text, 1 image, 2 none.
 */
public class Watermark {
    private static final String TEXT_ID = "PowerPlusWaterMarkObject";
    private static final String PICTURE_ID = "WordPictureWatermark";

    private final Document document;

    Watermark(Document document) {
        this.document = document;
    }

    private List<Shape> shapes() {
        List<Shape> list = new ArrayList<Shape>();
        for (XWPFHeader header : document.headers()) {
            org.w3c.dom.Node root = header._getHdrFtr().getDomNode();
            for (Element shape : WordXml.descendants(root, WordXml.V, "shape")) {
                String id = shape.getAttribute("id");
                if (id.startsWith(TEXT_ID) || id.startsWith(PICTURE_ID)) {
                    list.add(new Shape(document, shape, header));
                }
            }
        }
        return list;
    }

    public int getType() {
        int type = 2;
        for (Shape s : shapes()) {
            if (s.element.getAttribute("id").startsWith(TEXT_ID)) {
                return 0;
            }
            type = 1;
        }
        return type;
    }

    public void setText(String text) {
        setText(text, null);
    }

    /** Replaces any watermark with this text, in every header (a default header is made when there is none). */
    public void setText(String text, TextWatermarkOptions options) {
        remove();
        int layout = options != null ? options.getLayout() : 315;
        XWPFHeaderFooterPolicy policy = document.xwpf().createHeaderFooterPolicy();
        if (policy.getDefaultHeader() == null) {
            document.xwpf().createHeader(HeaderFooterType.DEFAULT);
        }
        double height = 80;
        double width = Math.max(height, Math.min(540, (text == null ? 0 : text.length()) * 0.6 * height));
        int n = 0;
        for (XWPFHeader header : document.headers()) {
            n++;
            org.w3c.dom.Node root = header._getHdrFtr().getDomNode();
            Element p = WordXml.child(root, WordXml.W, "p");
            if (p == null) {
                p = WordXml.create(root, WordXml.W, "w:p");
                root.appendChild(p);
            }
            String style = "position:absolute;margin-left:0;margin-top:0;width:" + WordXml.points(width).replace(".00pt", "pt") + ";height:"
                    + WordXml.points(height).replace(".00pt", "pt") + (layout != 0 ? ";rotation:" + layout : "")
                    + ";z-index:-251654144;mso-position-horizontal:center;mso-position-horizontal-relative:margin;"
                    + "mso-position-vertical:center;mso-position-vertical-relative:margin";
            Element run = WordXml.parse(root, Shape.textPathRunXml(document, TEXT_ID + n, style, text, "silver", 0.5, "Calibri"));
            p.appendChild(run);
        }
        document.changed();
    }

    /** Removes the watermark from every header. */
    public void remove() {
        for (Shape s : shapes()) {
            s.remove();
        }
    }
}
