/*
 * Holds the optional single ctrlPr child of a math element: the reader constructor fills it from
 * the XML, the no-argument constructor leaves it empty for building in code, and writeTo emits the
 * element with ctrlPr nested under the m prefix when it is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ControlProperties extends ElementBase {
    private RunPropertiesHolder ctrlPr;

    public ControlProperties(XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Any child name other than ctrlPr matches no case, so the handler returns false.
                switch (ctrlPrName.indexOf(reader.getName())) {
                    case 0:
                        ctrlPr = new RunPropertiesHolder(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public ControlProperties() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        if (ctrlPr != null) {
            ctrlPr.writeTo("m", writer, "ctrlPr");
        }

        writer.writeEndElement();
    }

    /**
     * Creates the child only once; a second call, or a call on an instance whose reader already
     * found a ctrlPr, throws instead of replacing it.
     */
    public final RunPropertiesHolder addCtrlPr() {
        if (ctrlPr == null) {
            ctrlPr = new RunPropertiesHolder();
            return ctrlPr;
        } else {
            throw new Exception("Only one <ctrlPr> element can be added.");
        }
    }

    public final RunPropertiesHolder getCtrlPr() {
        return ctrlPr;
    }

    private static final KeywordTable ctrlPrName = new KeywordTable("ctrlPr");
}
