/*
 * Holds an element with an optional persistence code, an optional relationship id and an ordered
 * list of ActiveX control property children, read from an XmlReader and written back with ax and r
 * prefixes. In the reading constructor initDefaults runs before parsing, because it creates the
 * list the child handler appends to and sets the -1 sentinel that write takes to mean no
 * persistence attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Element with a persistence type, a relationship id and a list of ActiveX
 * control properties.
 */
public class FontChild extends ElementBase {

    private int persistence;
    private String relationshipId;
    private List<ActiveXControl2> controls;

    public FontChild(final XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        persistence = PersistTypes.parse(value);
                        return true;
                    case 1:
                        relationshipId = value;
                        return true;
                }

                return false;
            }
        });
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader xmlReader) {
                // Every ocxPr child is appended in document order, so repeated controls are all
                // kept and written out in that same order.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 2:
                        ActiveXControl2 control = new ActiveXControl2(reader);
                        controls.addItem(control);
                        return true;
                }

                return false;
            }
        });
    }

    public FontChild() {
        initDefaults();
    }

    private void initDefaults() {
        persistence = -1;
        controls = new List<ActiveXControl2>();
    }

    @Override
    public void write(String xmlNS, XmlWriter writer, String elementName) {
        writer.writeStartElement(xmlNS, elementName, null);
        // -1 is the unset sentinel from initDefaults, so this attribute appears only after a
        // persistence value was parsed.
        if (persistence != -1) {
            writer.writeAttribute("ax:persistence", PersistTypes.nameOf(persistence));
        }

        if (relationshipId != null) {
            // Declare the relationships namespace if it is not in scope yet.
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
                writer.writePrefixedAttribute("xmlns", "r", null,
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }

            // The namespace declaration above must come before r:id so that the r prefix is bound
            // when this attribute uses it.
            writer.writeAttribute("r:id", relationshipId);
        }

        Iterator<ActiveXControl2> iterator = controls.iterator();
        try {
            while (iterator.hasNext()) {
                ActiveXControl2 control = iterator.next();
                control.write("ax", writer, "ocxPr");
            }
        } finally {
            // Disposal runs even if writing a control throws, and only when the iterator
            // implements IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            new String[] { "ax:persistence", "r:id", "ocxPr" });

}
