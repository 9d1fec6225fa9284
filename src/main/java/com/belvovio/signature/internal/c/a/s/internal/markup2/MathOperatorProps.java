/*
 * Holds up to four optional child elements of a math operator's properties, each filled by parsing
 * or by setters. Reading stores each known child in its own field, and writing emits whichever
 * fields are non-null in a fixed order under the "m" prefix. ctrlPr is not set directly; it is
 * created once through createCtrlPr.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathOperatorProps extends XmlElementBase {
    private CharValue chr;
    private MathIntegerValue pos;
    private MathIntegerValue vertJc;
    private RunPropertiesHolder ctrlPr;

    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("chr", "pos", "vertJc", "ctrlPr");

    public MathOperatorProps(XmlReader reader) {

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {

                // Case numbers are positions in ATTRIBUTE_NAMES. A repeated child overwrites the
                // earlier one, so only the last of each name is kept. Unknown names return false
                // as not handled.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 0: {
                        chr = new CharValue(reader);
                        break;
                    }
                    case 1: {
                        pos = new MathIntegerValue(reader);
                        break;
                    }
                    case 2: {
                        vertJc = new MathIntegerValue(reader);
                        break;
                    }
                    case 3: {
                        ctrlPr = new RunPropertiesHolder(reader);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public MathOperatorProps() {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // Output order is chr, pos, vertJc, ctrlPr regardless of the order in which they were
        // read, and null fields are left out.
        if (chr != null) {
            chr.writeTo("m", writer, "chr");
        }
        if (pos != null) {
            pos.writeElement("m", writer, "pos");
        }
        if (vertJc != null) {
            vertJc.writeElement("m", writer, "vertJc");
        }
        if (ctrlPr != null) {
            ctrlPr.writeElement("m", writer, "ctrlPr");
        }

        writer.writeEndElement();
    }


    public final void setChr(CharValue value) {
        chr = value;
    }


    public final void setPos(MathIntegerValue value) {
        pos = value;
    }


    public final void setVertJc(MathIntegerValue value) {
        vertJc = value;
    }


    /**
     * Throws the library Exception if ctrlPr already exists, whether it came from parsing or an
     * earlier call. Otherwise it builds an empty holder, stores it and returns it for the caller
     * to fill.
     */
    public final RunPropertiesHolder createCtrlPr() {
        if (ctrlPr != null) {
            throw new Exception("Only one <ctrlPr> element can be added.");
        }

        ctrlPr = new RunPropertiesHolder();

        return ctrlPr;
    }


    public final CharValue getChr() {
        return chr;
    }


    public final MathIntegerValue getPos() {
        return pos;
    }


    public final MathIntegerValue getVertJc() {
        return vertJc;
    }


    public final RunPropertiesHolder getCtrlPr() {
        return ctrlPr;
    }
}
