// Stand-in for the word-processing engine's TextPath (internal.layout5): the WordArt text of a VML shape (v:textpath), through Apache POI's live XML.
package com.belvovio.signature.internal.layout5;

import org.w3c.dom.Element;

/**
 * The WordArt text of a shape. Shapes without a text path give empty text.
 */
public class TextPath {
    private final Shape shape;

    TextPath(Shape shape) {
        this.shape = shape;
    }

    private Element textPath() {
        return shape.isVml() ? WordXml.child(shape.element, WordXml.V, "textpath") : null;
    }

    public String getText() {
        Element tp = textPath();
        return tp != null ? tp.getAttribute("string") : "";
    }

    public void setText(String value) {
        Element tp = textPath();
        if (tp != null) {
            tp.setAttribute("string", value == null ? "" : value);
        }
    }

    /** The font family of the text ("Calibri" when the text path names none). */
    public String getFontFamily() {
        Element tp = textPath();
        String family = tp == null ? null : WordXml.parseStyle(tp.getAttribute("style")).get("font-family");
        return family == null ? "Calibri" : family.replace("\"", "").replace("&quot;", "").trim();
    }

    public void setFontFamily(String value) {
        Element tp = textPath();
        if (tp != null) {
            java.util.Map<String, String> style = WordXml.parseStyle(tp.getAttribute("style"));
            style.put("font-family", "\"" + value + "\"");
            tp.setAttribute("style", WordXml.formatStyle(style));
        }
    }
}
