/*
 * Holds a math element with an optional properties child ("sSubPr") and two BarItem children ("e"
 * and "sub"). It reads these from child elements and writes them back in that fixed order. The
 * reader constructor picks the target field by the child's local name. The default constructor
 * creates both BarItems empty, so writeTo can call them without a check. addSubScript creates the
 * properties child on demand, at most once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathSubSupElement extends XmlElementBase {
    private ControlPropertiesElement2 subScript;
    private BarItem superScript;
    private BarItem sub;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "sSubPr",
            "e",
            "sub"
    );

    /**
     * A child missing from the input leaves its field null, because this constructor creates no
     * BarItems of its own.
     */
    public MathSubSupElement(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                // The name is taken from the captured constructor reader, not from the element
                // parameter.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        subScript = new ControlPropertiesElement2(reader);
                        return true;

                    case 1:
                        superScript = new BarItem(reader);
                        return true;

                    case 2:
                        sub = new BarItem(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public MathSubSupElement() {
        superScript = new BarItem();
        sub = new BarItem();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // The properties child is optional and written first. "e" and "sub" are written
        // unconditionally after it.
        if (subScript != null) {
            subScript.writeTo("m", writer, "sSubPr");
        }
        superScript.writeTo("m", writer, "e");
        sub.writeTo("m", writer, "sub");

        writer.writeEndElement();
    }

    /**
     * Throws if properties already exist, whether they came from parsing or an earlier call. This
     * keeps at most one sSubPr.
     */
    public final ControlPropertiesElement2 addSubScript() {
        if (subScript != null) {
            throw new Exception("Only one <sSubPr> element can be added.");
        }

        subScript = new ControlPropertiesElement2();
        return subScript;
    }

    public final ControlPropertiesElement2 getSubScript() {
        return subScript;
    }

    public final BarItem getSuperScript() {
        return superScript;
    }

    public final BarItem getSub() {
        return sub;
    }
}
