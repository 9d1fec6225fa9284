/*
 * Reads and writes a field-character element. The constructor takes the type, lock and dirty flags
 * from attributes, then keeps at most one nested payload from its children. writeElement emits all
 * of these back. One shared keyword table serves both steps: indexes 0–2 are attributes, indexes
 * 3–5 are child elements, and the same index picks the cast when writing. The payload is held as a
 * NamedValue whose name doubles as the output element name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.port.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FldChar extends XmlElementBase {
    private int fldCharType;
    private int fldLock;
    private int dirty;
    private NamedValue data;
    /**
     * Positions matter: the switch cases in the reader handlers and in writeElement rely on these
     * indexes, so reordering entries changes which branch runs.
     */
    private static final KeywordTable attributeNames = new KeywordTable("w_FldCharType", "w_FldLock", "w_Dirty", "fldData", "ffData", "numberingChange");

    public FldChar(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String text) {
                // Returning false tells readAttributes that the attribute was not consumed; names
                // that match a child index (3–5) also end up here.
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        fldCharType = FieldCharType.parseFieldCharType(text);
                        return true;
                    }
                    case 1: {
                        fldLock = BooleanTextConverter.parse(text);
                        return true;
                    }
                    case 2: {
                        dirty = BooleanTextConverter.parse(text);
                        return true;
                    }
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Each recognised child replaces data, so if several appear only the last one is
                // kept.
                switch (attributeNames.indexOf(reader.getName())) {
                    case 3: {
                        TextSpaceAttributes nested = new TextSpaceAttributes(reader);
                        data = new NamedValue("fldData", nested);
                        break;
                    }
                    case 4: {
                        FormFieldProperties nested = new FormFieldProperties(reader);
                        data = new NamedValue("ffData", nested);
                        break;
                    }
                    case 5: {
                        OriginalTextElement nested = new OriginalTextElement(reader);
                        data = new NamedValue("numberingChange", nested);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public FldChar() {
        resetDefaults();
    }

    private void resetDefaults() {
        fldCharType = 0;
        fldLock = 0;
        dirty = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        writer.writeAttribute("w:fldCharType", FieldCharType.formatFieldCharType(fldCharType));
        // Lock and dirty are emitted only when nonzero, so the zero defaults from resetDefaults
        // produce no attribute, while the field type is always written.
        if (fldLock != 0) {
            writer.writeAttribute("w:fldLock", BooleanTextConverter.format(fldLock));
        }
        if (dirty != 0) {
            writer.writeAttribute("w:dirty", BooleanTextConverter.format(dirty));
        }
        if (data != null) {
            // The stored name is looked up again to choose the concrete type; a name outside
            // indexes 3–5 writes nothing for the payload.
            switch (attributeNames.indexOf(data.getName())) {
                case 3: {
                    ((TextSpaceAttributes) data.getValue()).writeElement("w", writer, data.getName());
                    break;
                }
                case 4: {
                    ((FormFieldProperties) data.getValue()).writeXml("w", writer, data.getName());
                    break;
                }
                case 5: {
                    ((OriginalTextElement) data.getValue()).writeElement("w", writer, data.getName());
                    break;
                }
            }
        }
        writer.writeEndElement();
    }
}
