/*
 * Holds the parts of a math delimiter: begin, separator and end characters, a grow flag, a shape
 * value and control run properties. Each part is an optional child element that is read or set on
 * its own. writeContent writes only the parts that are not null, under the m prefix, in a fixed
 * order. ctrlPr is the exception to the setter pattern: addCtrlPr creates it, and only when none
 * exists yet.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class MathDelimiter2 extends ElementBase {

    // Child elements.
    private CharValue begChr;
    private CharValue sepChr;
    private CharValue endChr;
    private MathValElement2 grow;
    private IntValElement shp;
    private RunPropertiesHolder ctrlPr;

    // Attribute names.
    private static final KeywordTable attributeNames = new KeywordTable(
            // Child element names.
            "begChr", "sepChr", "endChr", "grow", "shp", "ctrlPr");

    // Reading constructor.
    public MathDelimiter2(final XmlReader reader) {
        // Each recognised child replaces its field, so a repeated child keeps the last occurrence;
        // unrecognised names return false, and any part that is absent stays null.
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                case 0: // begChr
                    begChr = new CharValue(reader);
                    break;
                case 1: // sepChr
                    sepChr = new CharValue(reader);
                    break;
                case 2: // endChr
                    endChr = new CharValue(reader);
                    break;
                case 3: // grow
                    grow = new MathValElement2(reader);
                    break;
                case 4: // shp
                    shp = new IntValElement(reader);
                    break;
                case 5: // ctrlPr
                    ctrlPr = new RunPropertiesHolder(reader);
                    break;
                default:
                    return false;
                }

                return true;
            }
        });
    }

    // Builder constructor
    public MathDelimiter2() {
    }

    @Override
    public void writeContent(String nsPrefix, XmlWriter writer, String elementName) {
        // Parts are written as begChr, sepChr, endChr, grow, shp, ctrlPr in that order, whatever
        // order they were read or set in; a builder with nothing set writes an empty element.
        writer.writeStartElement(nsPrefix, elementName, null);

        // Child elements.
        if (this.begChr != null) {
            this.begChr.writeContent("m", writer, "begChr");
        }
        if(sepChr != null) {
            this.sepChr.writeContent("m", writer, "sepChr");
        }
        if(endChr != null) {
            this.endChr.writeContent("m", writer, "endChr");
        }
        if(grow != null) {
            this.grow.writeContent("m", writer, "grow");
        }
        if(shp != null) {
            this.shp.writeContent("m", writer, "shp");
        }
        if(ctrlPr != null) {
            ctrlPr.writeContent("m", writer, "ctrlPr");
        }
        writer.writeEndElement();
    }

    /**
     * Passing null removes that part from the output.
     */
    public final void setBegChr(CharValue begChr) {
        this.begChr = begChr;
    }

    public final void setSepChr(CharValue sepChr) {
        this.sepChr = sepChr;
    }

    public final void setEndChr(CharValue endChr) {
        this.endChr = endChr;
    }

    public final void setGrow(MathValElement2 grow) {
        this.grow = grow;
    }

    public final void setShp(IntValElement shp) {
        this.shp = shp;
    }

    /**
     * The check also counts a ctrlPr loaded by the reading constructor, so calling this on a read
     * element that had ctrlPr throws.
     */
    public final RunPropertiesHolder addCtrlPr() {
        if (this.ctrlPr != null) {
            throw new Exception("Only one <ctrlPr> element can be added.");
        }

        this.ctrlPr = new RunPropertiesHolder();
        return this.ctrlPr;
    }

    /**
     * Returns null when the part was neither read nor set.
     */
    public final CharValue getBegChr() {
        return this.begChr;
    }

    public final CharValue getSepChr() {
        return this.sepChr;
    }

    public final CharValue getEndChr() {
        return this.endChr;
    }

    public final MathValElement2 getGrow() {
        return this.grow;
    }

    public final IntValElement getShp() {
        return this.shp;
    }

    public final RunPropertiesHolder getCtrlPr() {
        return this.ctrlPr;
    }
}
