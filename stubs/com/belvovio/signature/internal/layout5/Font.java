// Stand-in for the word-processing engine's Font (internal.layout5): character formatting of a run, read from and written to its w:rPr through Apache POI's live XML.
package com.belvovio.signature.internal.layout5;

import org.w3c.dom.Element;

/**
 * Character formatting: font name, size in points, colour, bold, italic and underline.
 */
public class Font {
    private final Element run;

    Font(Element run) {
        this.run = run;
    }

    private Element rPr(boolean create) {
        Element rPr = WordXml.child(run, WordXml.W, "rPr");
        if (rPr == null && create) {
            rPr = WordXml.ensureFirst(run, WordXml.W, "w:rPr");
        }
        return rPr;
    }

    private void setVal(String qname, String value) {
        Element rPr = rPr(true);
        Element p = WordXml.ensureOrdered(rPr, WordXml.W, qname, WordXml.RPR_ORDER);
        WordXml.setAttr(p, WordXml.W, "w:val", value);
    }

    public String getName() {
        String name = WordXml.attr(WordXml.child(rPr(false), WordXml.W, "rFonts"), WordXml.W, "ascii");
        return name != null ? name : "Calibri";
    }

    public void setName(String value) {
        Element fonts = WordXml.ensureOrdered(rPr(true), WordXml.W, "w:rFonts", WordXml.RPR_ORDER);
        for (String a : new String[]{"w:ascii", "w:hAnsi", "w:cs", "w:eastAsia"}) {
            WordXml.setAttr(fonts, WordXml.W, a, value);
        }
    }

    /** The size in points (11 when the run does not set one). */
    public double getSize() {
        String sz = WordXml.val(rPr(false), "sz");
        return sz != null ? WordXml.parseLong(sz, 22) / 2.0 : 11.0;
    }

    public void setSize(double value) {
        String half = String.valueOf(Math.max(1, Math.round(value * 2)));
        setVal("w:sz", half);
        setVal("w:szCs", half);
    }

    public java.awt.Color getColor() {
        return WordXml.parseHex(WordXml.val(rPr(false), "color"), java.awt.Color.BLACK);
    }

    public void setColor(java.awt.Color value) {
        setVal("w:color", value == null ? "auto" : WordXml.hex(value));
    }

    public boolean getBold() {
        return WordXml.onOff(rPr(false), "b");
    }

    public void setBold(boolean value) {
        setVal("w:b", value ? null : "0");
    }

    public boolean getItalic() {
        return WordXml.onOff(rPr(false), "i");
    }

    public void setItalic(boolean value) {
        setVal("w:i", value ? null : "0");
    }

    /** The underline: 0 none, 1 single. */
    public int getUnderline() {
        String u = WordXml.val(rPr(false), "u");
        return u == null || u.equals("none") ? 0 : 1;
    }

    public void setUnderline(int value) {
        setVal("w:u", value == 0 ? "none" : "single");
    }
}
