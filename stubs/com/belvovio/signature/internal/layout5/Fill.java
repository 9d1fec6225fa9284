// Stand-in for the word-processing engine's Fill (internal.layout5): the fill of a shape, read from and written to its DrawingML spPr or VML attributes through Apache POI's live XML.
package com.belvovio.signature.internal.layout5;

import org.w3c.dom.Element;

/**
 * A shape's fill: one colour (with its alpha as transparency) that is shown or not.
 */
public class Fill {
    private final Shape shape;

    Fill(Shape shape) {
        this.shape = shape;
    }

    /** True when the fill is drawn. */
    public boolean getVisible() {
        if (shape.isVml()) {
            String filled = shape.element.getAttribute("filled");
            return !(filled.equals("f") || filled.equals("false"));
        }
        Element spPr = shape.spPr();
        if (spPr == null || shape.isPicture()) {
            return false;
        }
        return WordXml.child(spPr, WordXml.A, "noFill") == null;
    }

    public void setVisible(boolean value) {
        if (shape.isVml()) {
            shape.element.setAttribute("filled", value ? "t" : "f");
            return;
        }
        Element spPr = shape.spPr();
        if (spPr == null || shape.isPicture()) {
            return;
        }
        if (value) {
            if (WordXml.child(spPr, WordXml.A, "noFill") != null) {
                setColor(java.awt.Color.WHITE);
            }
        } else {
            clearFill(spPr);
            Element none = WordXml.create(spPr, WordXml.A, "a:noFill");
            WordXml.insertOrdered(spPr, none, WordXml.SPPR_ORDER);
        }
    }

    /** The fill colour, with its alpha (white when the fill has no colour of its own). */
    public java.awt.Color getColor() {
        if (shape.isVml()) {
            java.awt.Color c = WordXml.parseHex(WordXml.attr(shape.element, null, "fillcolor"), java.awt.Color.WHITE);
            String opacity = WordXml.attr(WordXml.child(shape.element, WordXml.V, "fill"), null, "opacity");
            if (opacity != null) {
                double o = opacity.endsWith("f") ? WordXml.parseLong(opacity.substring(0, opacity.length() - 1), 65536) / 65536.0 : parseDouble(opacity, 1);
                c = new java.awt.Color(c.getRed(), c.getGreen(), c.getBlue(), (int) Math.round(Math.max(0, Math.min(1, o)) * 255));
            }
            return c;
        }
        return readColor(WordXml.child(shape.spPr(), WordXml.A, "solidFill"), java.awt.Color.WHITE);
    }

    /** Fills with one colour; its alpha gives the transparency. */
    public void setColor(java.awt.Color value) {
        if (value == null) {
            return;
        }
        if (shape.isVml()) {
            shape.element.setAttribute("fillcolor", "#" + WordXml.hex(value));
            Element fill = WordXml.child(shape.element, WordXml.V, "fill");
            if (value.getAlpha() < 255) {
                if (fill == null) {
                    fill = WordXml.create(shape.element, WordXml.V, "v:fill");
                    shape.element.insertBefore(fill, shape.element.getFirstChild());
                }
                fill.setAttribute("opacity", String.format(java.util.Locale.ROOT, "%.3f", value.getAlpha() / 255.0));
            } else if (fill != null) {
                fill.removeAttribute("opacity");
            }
            return;
        }
        Element spPr = shape.spPr();
        if (spPr == null || shape.isPicture()) {
            return;
        }
        clearFill(spPr);
        Element solid = WordXml.create(spPr, WordXml.A, "a:solidFill");
        writeColor(solid, value);
        WordXml.insertOrdered(spPr, solid, WordXml.SPPR_ORDER);
    }

    private static void clearFill(Element spPr) {
        for (String local : new String[]{"noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill"}) {
            WordXml.removeChildren(spPr, WordXml.A, local);
        }
    }

    private static double parseDouble(String s, double fallback) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /** The colour of a DrawingML colour holder (solidFill): rgb, preset or a few scheme colours. */
    static java.awt.Color readColor(Element holder, java.awt.Color fallback) {
        if (holder == null) {
            return fallback;
        }
        java.awt.Color c = null;
        Element clr = null;
        for (Element e : WordXml.children(holder)) {
            clr = e;
            switch (e.getLocalName()) {
                case "srgbClr":
                    c = WordXml.parseHex(e.getAttribute("val"), fallback);
                    break;
                case "prstClr":
                    c = WordXml.parseHex(e.getAttribute("val"), fallback);
                    break;
                case "schemeClr": {
                    String v = e.getAttribute("val");
                    c = v.startsWith("bg") || v.startsWith("lt") ? java.awt.Color.WHITE
                            : v.startsWith("tx") || v.startsWith("dk") ? java.awt.Color.BLACK : new java.awt.Color(0x4472C4);
                    break;
                }
                default:
                    break;
            }
            if (c != null) {
                break;
            }
        }
        if (c == null) {
            return fallback;
        }
        Element alpha = WordXml.child(clr, WordXml.A, "alpha");
        if (alpha != null) {
            long a = WordXml.parseLong(alpha.getAttribute("val"), 100000);
            c = new java.awt.Color(c.getRed(), c.getGreen(), c.getBlue(), (int) Math.round(Math.max(0, Math.min(100000, a)) * 255 / 100000.0));
        }
        return c;
    }

    /** Writes a colour (and its alpha when not opaque) into an empty colour holder. */
    static void writeColor(Element holder, java.awt.Color color) {
        Element rgb = WordXml.create(holder, WordXml.A, "a:srgbClr");
        rgb.setAttribute("val", WordXml.hex(color));
        if (color.getAlpha() < 255) {
            Element alpha = WordXml.create(holder, WordXml.A, "a:alpha");
            alpha.setAttribute("val", String.valueOf(Math.round(color.getAlpha() * 100000 / 255.0)));
            rgb.appendChild(alpha);
        }
        holder.appendChild(rgb);
    }
}
