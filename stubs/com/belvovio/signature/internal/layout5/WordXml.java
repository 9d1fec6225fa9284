// Helper of the word-processing engine stand-in (internal.layout5): namespaces and DOM helpers over the live XML that Apache POI (XWPF, XmlBeans) keeps for a document.
package com.belvovio.signature.internal.layout5;

import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in's nodes are views over the DOM that XmlBeans gives for POI's XML beans; the DOM is
 * live, so what is changed through it is what POI writes when the document is saved.
 */
final class WordXml {
    static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    static final String WP = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
    static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
    static final String PIC = "http://schemas.openxmlformats.org/drawingml/2006/picture";
    static final String WPS = "http://schemas.microsoft.com/office/word/2010/wordprocessingShape";
    static final String MC = "http://schemas.openxmlformats.org/markup-compatibility/2006";
    static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    static final String V = "urn:schemas-microsoft-com:vml";
    static final String O = "urn:schemas-microsoft-com:office:office";
    static final String W10 = "urn:schemas-microsoft-com:office:word";
    static final String XML = "http://www.w3.org/XML/1998/namespace";

    /** Declarations for fragments written by the stand-in. */
    static final String NS_DECL = " xmlns:w=\"" + W + "\" xmlns:wp=\"" + WP + "\" xmlns:a=\"" + A
            + "\" xmlns:pic=\"" + PIC + "\" xmlns:wps=\"" + WPS + "\" xmlns:r=\"" + R + "\" xmlns:v=\"" + V
            + "\" xmlns:o=\"" + O + "\" xmlns:w10=\"" + W10 + "\"";

    static final double EMU_PER_POINT = 12700.0;

    private WordXml() {
    }

    static boolean is(org.w3c.dom.Node node, String ns, String local) {
        return node instanceof Element && ns.equals(node.getNamespaceURI()) && local.equals(node.getLocalName());
    }

    static Element child(org.w3c.dom.Node e, String ns, String local) {
        if (e == null) {
            return null;
        }
        for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (is(c, ns, local)) {
                return (Element) c;
            }
        }
        return null;
    }

    static List<Element> children(org.w3c.dom.Node e) {
        List<Element> list = new ArrayList<Element>();
        if (e != null) {
            for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) {
                    list.add((Element) c);
                }
            }
        }
        return list;
    }

    static List<Element> children(org.w3c.dom.Node e, String ns, String local) {
        List<Element> list = new ArrayList<Element>();
        for (Element c : children(e)) {
            if (is(c, ns, local)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The first element below e (depth first) with this name, or null. */
    static Element descendant(org.w3c.dom.Node e, String ns, String local) {
        if (e == null) {
            return null;
        }
        for (Element c : children(e)) {
            if (is(c, ns, local)) {
                return c;
            }
            Element d = descendant(c, ns, local);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    static List<Element> descendants(org.w3c.dom.Node e, String ns, String local) {
        List<Element> list = new ArrayList<Element>();
        collect(e, ns, local, list);
        return list;
    }

    private static void collect(org.w3c.dom.Node e, String ns, String local, List<Element> list) {
        for (Element c : children(e)) {
            if (is(c, ns, local)) {
                list.add(c);
            }
            collect(c, ns, local, list);
        }
    }

    static Element ancestor(org.w3c.dom.Node node, String ns, String local) {
        for (org.w3c.dom.Node p = node == null ? null : node.getParentNode(); p != null; p = p.getParentNode()) {
            if (is(p, ns, local)) {
                return (Element) p;
            }
        }
        return null;
    }

    /** An attribute value, or null when absent; ns null means an unqualified attribute. */
    static String attr(Element e, String ns, String local) {
        if (e == null) {
            return null;
        }
        if (ns == null) {
            return e.hasAttribute(local) ? e.getAttribute(local) : null;
        }
        return e.hasAttributeNS(ns, local) ? e.getAttributeNS(ns, local) : null;
    }

    static void setAttr(Element e, String ns, String qname, String value) {
        if (ns == null) {
            if (value == null) {
                e.removeAttribute(qname);
            } else {
                e.setAttribute(qname, value);
            }
            return;
        }
        String local = qname.substring(qname.indexOf(':') + 1);
        if (value == null) {
            if (e.hasAttributeNS(ns, local)) {
                e.removeAttributeNS(ns, local);
            }
        } else {
            e.setAttributeNS(ns, qname, value);
        }
    }

    /** w:val of a child property element (e.g. w:sz in w:rPr), or null. */
    static String val(Element parent, String local) {
        return attr(child(parent, W, local), W, "val");
    }

    /** An on/off property: present without w:val, or with a true value, is on. */
    static boolean onOff(Element parent, String local) {
        Element p = child(parent, W, local);
        if (p == null) {
            return false;
        }
        String v = attr(p, W, "val");
        return v == null || v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on");
    }

    static Element create(org.w3c.dom.Node context, String ns, String qname) {
        return context.getOwnerDocument().createElementNS(ns, qname);
    }

    /** Returns the child with this name, creating it at the end when absent. */
    static Element ensure(Element parent, String ns, String qname) {
        String local = qname.substring(qname.indexOf(':') + 1);
        Element c = child(parent, ns, local);
        if (c == null) {
            c = create(parent, ns, qname);
            parent.appendChild(c);
        }
        return c;
    }

    /** Returns the child with this name, creating it as the first child when absent. */
    static Element ensureFirst(Element parent, String ns, String qname) {
        String local = qname.substring(qname.indexOf(':') + 1);
        Element c = child(parent, ns, local);
        if (c == null) {
            c = create(parent, ns, qname);
            parent.insertBefore(c, parent.getFirstChild());
        }
        return c;
    }

    /**
     * Returns the child with this name, creating it when absent in the place the schema's
     * sequence gives it: before the first child whose local name comes later in order.
     */
    static Element ensureOrdered(Element parent, String ns, String qname, String[] order) {
        String local = qname.substring(qname.indexOf(':') + 1);
        Element c = child(parent, ns, local);
        if (c != null) {
            return c;
        }
        c = create(parent, ns, qname);
        insertOrdered(parent, c, order);
        return c;
    }

    /** Inserts e among parent's children in the place that order gives its local name. */
    static void insertOrdered(Element parent, Element e, String[] order) {
        int rank = indexOf(order, e.getLocalName());
        for (Element s : children(parent)) {
            int r = indexOf(order, s.getLocalName());
            if (rank >= 0 && r > rank) {
                parent.insertBefore(e, s);
                return;
            }
        }
        parent.appendChild(e);
    }

    private static int indexOf(String[] order, String local) {
        for (int i = 0; i < order.length; i++) {
            if (order[i].equals(local)) {
                return i;
            }
        }
        return -1;
    }

    /** Order of w:rPr's children. */
    static final String[] RPR_ORDER = {"rStyle", "rFonts", "b", "bCs", "i", "iCs", "caps", "smallCaps", "strike", "dstrike",
            "outline", "shadow", "emboss", "imprint", "noProof", "snapToGrid", "vanish", "webHidden", "color", "spacing", "w",
            "kern", "position", "sz", "szCs", "highlight", "u", "effect", "bdr", "shd", "fitText", "vertAlign", "rtl", "cs",
            "em", "lang", "eastAsianLayout", "specVanish", "oMath"};

    /** Order of w:sdtPr's children (the type element is one of the last group). */
    static final String[] SDTPR_ORDER = {"rPr", "alias", "tag", "id", "lock", "placeholder", "temporary", "showingPlcHdr",
            "dataBinding", "label", "tabIndex", "equation", "comboBox", "date", "docPartObj", "docPartList", "dropDownList",
            "picture", "richText", "text", "citation", "group", "bibliography"};

    /** Order of a:spPr / wps:spPr / pic:spPr children. */
    static final String[] SPPR_ORDER = {"xfrm", "custGeom", "prstGeom", "noFill", "solidFill", "gradFill", "blipFill",
            "pattFill", "grpFill", "ln", "effectLst", "effectDag", "scene3d", "sp3d", "extLst"};

    /** Order of wp:anchor's children. */
    static final String[] ANCHOR_ORDER = {"simplePos", "positionH", "positionV", "extent", "effectExtent", "wrapNone",
            "wrapSquare", "wrapTight", "wrapThrough", "wrapTopAndBottom", "docPr", "cNvGraphicFramePr", "graphic"};

    static void removeChildren(Element parent, String ns, String local) {
        for (Element c : children(parent, ns, local)) {
            parent.removeChild(c);
        }
    }

    static void detach(org.w3c.dom.Node node) {
        if (node != null && node.getParentNode() != null) {
            node.getParentNode().removeChild(node);
        }
    }

    /** Parses a fragment (one root element, using the prefixes of NS_DECL) into the document of context. */
    static Element parse(org.w3c.dom.Node context, String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            org.w3c.dom.Document fragment = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return (Element) context.getOwnerDocument().importNode(fragment.getDocumentElement(), true);
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot build document XML: " + ex.getMessage(), ex);
        }
    }

    /** Parses a whole XML document (a package part) with JAXP. */
    static org.w3c.dom.Document parseDocument(java.io.InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(in);
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default:
                    if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
                        b.append(' ');
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.toString();
    }

    /** The text below a node (XmlBeans' DOM has no getTextContent). */
    static String text(org.w3c.dom.Node node) {
        if (node == null) {
            return "";
        }
        if (node.getNodeType() == org.w3c.dom.Node.TEXT_NODE || node.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
            return node.getNodeValue();
        }
        StringBuilder b = new StringBuilder();
        for (org.w3c.dom.Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            b.append(text(c));
        }
        return b.toString();
    }

    /** Replaces an element's content by text (XmlBeans' DOM has no setTextContent). */
    static void setText(Element e, String value) {
        while (e.getFirstChild() != null) {
            e.removeChild(e.getFirstChild());
        }
        if (value != null && !value.isEmpty()) {
            e.appendChild(e.getOwnerDocument().createTextNode(value));
        }
    }

    static long parseLong(String s, long fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException ex) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException ex2) {
                return fallback;
            }
        }
    }

    static String hex(java.awt.Color c) {
        return String.format(Locale.ROOT, "%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    }

    static java.awt.Color parseHex(String s, java.awt.Color fallback) {
        if (s == null) {
            return fallback;
        }
        String v = s.trim();
        if (v.startsWith("#")) {
            v = v.substring(1);
        }
        int space = v.indexOf(' ');
        if (space > 0) {
            v = v.substring(0, space);
        }
        if (v.length() == 6 && v.matches("[0-9a-fA-F]{6}")) {
            try {
                return new java.awt.Color(Integer.parseInt(v, 16));
            } catch (NumberFormatException ex) {
                return fallback;
            }
        }
        if (v.length() == 3 && v.matches("[0-9a-fA-F]{3}")) {
            try {
                int r = Integer.parseInt(v.substring(0, 1), 16), g = Integer.parseInt(v.substring(1, 2), 16), b = Integer.parseInt(v.substring(2, 3), 16);
                return new java.awt.Color(r * 17, g * 17, b * 17);
            } catch (NumberFormatException ex) {
                return fallback;
            }
        }
        java.awt.Color named = NAMED.get(v.toLowerCase(Locale.ROOT));
        return named != null ? named : fallback;
    }

    private static final Map<String, java.awt.Color> NAMED = new LinkedHashMap<String, java.awt.Color>();

    static {
        NAMED.put("black", java.awt.Color.BLACK);
        NAMED.put("white", java.awt.Color.WHITE);
        NAMED.put("silver", new java.awt.Color(0xC0C0C0));
        NAMED.put("gray", new java.awt.Color(0x808080));
        NAMED.put("red", java.awt.Color.RED);
        NAMED.put("green", new java.awt.Color(0x008000));
        NAMED.put("blue", java.awt.Color.BLUE);
        NAMED.put("yellow", java.awt.Color.YELLOW);
        NAMED.put("navy", new java.awt.Color(0x000080));
        NAMED.put("maroon", new java.awt.Color(0x800000));
        NAMED.put("purple", new java.awt.Color(0x800080));
        NAMED.put("teal", new java.awt.Color(0x008080));
        NAMED.put("olive", new java.awt.Color(0x808000));
        NAMED.put("aqua", new java.awt.Color(0x00FFFF));
        NAMED.put("fuchsia", new java.awt.Color(0xFF00FF));
        NAMED.put("lime", new java.awt.Color(0x00FF00));
    }

    /** The CSS-like declarations of a VML style attribute, in order. */
    static Map<String, String> parseStyle(String style) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (style != null) {
            for (String part : style.split(";")) {
                int colon = part.indexOf(':');
                if (colon > 0) {
                    map.put(part.substring(0, colon).trim().toLowerCase(Locale.ROOT), part.substring(colon + 1).trim());
                }
            }
        }
        return map;
    }

    static String formatStyle(Map<String, String> style) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : style.entrySet()) {
            if (b.length() > 0) {
                b.append(';');
            }
            b.append(e.getKey()).append(':').append(e.getValue());
        }
        return b.toString();
    }

    /** A VML/CSS length in points (pt, in, cm, mm, pc, px, emu; bare numbers are pixels at 96 dpi). */
    static double lengthToPoints(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        String v = value.trim().toLowerCase(Locale.ROOT);
        double factor = 0.75;
        String[][] units = {{"pt", "1"}, {"in", "72"}, {"cm", "28.3464567"}, {"mm", "2.83464567"}, {"pc", "12"}, {"px", "0.75"}, {"emu", "0.0000787401575"}};
        for (String[] u : units) {
            if (v.endsWith(u[0])) {
                v = v.substring(0, v.length() - u[0].length()).trim();
                factor = Double.parseDouble(u[1]);
                break;
            }
        }
        try {
            return Double.parseDouble(v) * factor;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String points(double value) {
        return String.format(Locale.ROOT, "%.2fpt", value);
    }

    static long emu(double points) {
        return Math.round(points * EMU_PER_POINT);
    }
}
