package com.belvovio.signature.internal.c.a.s.internal.markup2;

/**
 * Represents {@code <borderBoxPr>} element.
 */
public class BorderBoxProperties extends ElementBase {
    /**
     * (Hide Top Edge Of Border Box)
     */
    private MathValElement2 hideTop;
    /**
     * (Hide Bottom Edge Of Border Box) 
     */
    private MathValElement2 hideBot;
    /**
     * (Hide Left Edge Of Border Box) 
     */
    private MathValElement2 hideLeft;
    /**
     * (Hide Right Edge Of Border Box) 
     */
    private MathValElement2 hideRight;
    /**
     * (Strikethrough Horizontal) 
     */
    private MathValElement2 strikeH;
    /**
     * (Strikethrough Vertical) 
     */
    private MathValElement2 strikeV;
    /**
     * (Strikethrough Bottom-Left To Top-Right) 
     */
    private MathValElement2 strikeBLTR;
    /**
     * (Strikethrough Top-Left To Bottom-Right) 
     */
    private MathValElement2 strikeTLBR;
    /**
     * (Properties Of Control Characters) 
     */
    private RunPropertiesHolder ctrlPr;

    /**
     * The order of these names fixes the case numbers in the constructor's switch, 0 for hideTop
     * through 8 for ctrlPr. Inserting or reordering a name shifts every later case.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable KEYWORDS = new com.belvovio.signature.internal.util2.KeywordTable("hideTop", "hideBot", "hideLeft", "hideRight", "strikeH", "strikeV", "strikeBLTR", "strikeTLBR", "ctrlPr");

    /**
     * Each recognised child replaces the matching field. If a child name repeats, the later
     * element wins. Children that are absent leave their field null.
     */
    public BorderBoxProperties(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        read(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase.ChildHandler() {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader childReader) {
                switch(KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        hideTop = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2(reader);
                        break;
                    }
                    case 1: {
                        hideBot = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2(reader);
                        break;
                    }
                    case 2: {
                        hideLeft = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2(reader);
                        break;
                    }
                    case 3: {
                        hideRight = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2(reader);
                        break;
                    }
                    case 4: {
                        strikeH = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2(reader);
                        break;
                    }
                    case 5: {
                        strikeV = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2(reader);
                        break;
                    }
                    case 6: {
                        strikeBLTR = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2(reader);
                        break;
                    }
                    case 7: {
                        strikeTLBR = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValElement2(reader);
                        break;
                    }
                    case 8: {
                        ctrlPr = new com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder(reader);
                        break;
                    }
                    // Names outside the table make indexOf miss every case, so the handler reports
                    // false. Every known child reports true.
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * All children start null, so writing this instance produces an empty element.
     */
    public BorderBoxProperties() {
    }

    @Override
    public void writeElement(String resultNamespace, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter w, String name) {
        // Only the outer element takes resultNamespace. Children always use the "m" prefix and are
        // written in this fixed order, whatever order they were read in. Null fields are left out.
        w.writeStartElement(resultNamespace, name, null);
        if (hideTop != null)
            hideTop.writeElement("m", w, "hideTop");
        if (hideBot != null)
            hideBot.writeElement("m", w, "hideBot");
        if (hideLeft != null)
            hideLeft.writeElement("m", w, "hideLeft");
        if (hideRight != null)
            hideRight.writeElement("m", w, "hideRight");
        if (strikeH != null)
            strikeH.writeElement("m", w, "strikeH");
        if (strikeV != null)
            strikeV.writeElement("m", w, "strikeV");
        if (strikeBLTR != null)
            strikeBLTR.writeElement("m", w, "strikeBLTR");
        if (strikeTLBR != null)
            strikeTLBR.writeElement("m", w, "strikeTLBR");
        if (ctrlPr != null)
            ctrlPr.writeElement("m", w, "ctrlPr");
        w.writeEndElement();
    }

    /**
     * Sets the hide top edge element.
     */
    public final void setHideTop(MathValElement2 value) {
        // Passing null removes the child from the output. The same holds for every setter below.
        this.hideTop = value;
    }

    /**
     * Sets the hide bottom edge element.
     */
    public final void setHideBot(MathValElement2 value) {
        this.hideBot = value;
    }

    /**
     * Sets the hide left edge element.
     */
    public final void setHideLeft(MathValElement2 value) {
        this.hideLeft = value;
    }

    /**
     * Sets the hide right edge element.
     */
    public final void setHideRight(MathValElement2 value) {
        this.hideRight = value;
    }

    /**
     * Sets the horizontal strikethrough element.
     */
    public final void setStrikeH(MathValElement2 value) {
        this.strikeH = value;
    }

    /**
     * Sets the vertical strikethrough element.
     */
    public final void setStrikeV(MathValElement2 value) {
        this.strikeV = value;
    }

    /**
     * Sets the bottom-left to top-right strikethrough element.
     */
    public final void setStrikeBLTR(MathValElement2 value) {
        this.strikeBLTR = value;
    }

    /**
     * Sets the top-left to bottom-right strikethrough element.
     */
    public final void setStrikeTLBR(MathValElement2 value) {
        this.strikeTLBR = value;
    }

    /**
     * Adds the {@code <ctrlPr>} element; only one can be added.
     */
    public final RunPropertiesHolder addCtrlPr() {
        // The check also counts a ctrlPr read from XML, so calling this on a parsed element that
        // already has one throws.
        if (ctrlPr != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <ctrlPr> element can be added.");
        // The caller fills in the returned holder. It is the same object that writeElement will
        // output.
        ctrlPr = new com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder();
        return ctrlPr;
    }

    /**
     * Gets the hide top edge element.
     */
    public final MathValElement2 getHideTop() {
        // Returns null when the child was neither read nor set. The same holds for every getter
        // below.
        return hideTop;
    }

    /**
     * Gets the hide bottom edge element.
     */
    public final MathValElement2 getHideBot() {
        return hideBot;
    }

    /**
     * Gets the hide left edge element.
     */
    public final MathValElement2 getHideLeft() {
        return hideLeft;
    }

    /**
     * Gets the hide right edge element.
     */
    public final MathValElement2 getHideRight() {
        return hideRight;
    }

    /**
     * Gets the horizontal strikethrough element.
     */
    public final MathValElement2 getStrikeH() {
        return strikeH;
    }

    /**
     * Gets the vertical strikethrough element.
     */
    public final MathValElement2 getStrikeV() {
        return strikeV;
    }

    /**
     * Gets the bottom-left to top-right strikethrough element.
     */
    public final MathValElement2 getStrikeBLTR() {
        return strikeBLTR;
    }

    /**
     * Gets the top-left to bottom-right strikethrough element.
     */
    public final MathValElement2 getStrikeTLBR() {
        return strikeTLBR;
    }

    /**
     * Gets the {@code <ctrlPr>} element.
     */
    public final RunPropertiesHolder getCtrlPr() {
        // Null unless a ctrlPr was read, added or present from the start.
        return ctrlPr;
    }
}
