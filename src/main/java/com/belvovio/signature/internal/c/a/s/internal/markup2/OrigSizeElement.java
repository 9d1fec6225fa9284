/*
 * Holds the original width and height of an embedded object as dxa and dya values, plus an
 * optional control child and one other child kept as a SimpleElement. Reading fills the sizes,
 * then walks the children in its own loop instead of readChildren, so that any child other than
 * control can be kept whole. write emits only the sizes that differ from the unset marker, then
 * the kept child, then control.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.serialization.MarkupWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class OrigSizeElement
        extends ElementBase {
    private long origDxa;
    private long origDya;
    private SimpleElement content;
    private ControlElement2 controlChild;

    public OrigSizeElement(XmlReader reader) {
        reset();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String key, String value) {
                switch (ATTR_NAMES.indexOf(key)) {
                    case 0:
                        origDxa = parseLong(value);
                        return true;
                    case 1:
                        origDya = parseLong(value);
                        return true;
                }
                return false;
            }
        });
        if (reader.q3()) {
            return;
        }

        String startName = reader.t9();
        boolean read = false;
        // read child elements until the matching end element; a child that consumed its own content skips the next read
        while ((read && reader.og() == false || reader.ek()) &&
                (reader.e1() != 15 || com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(reader.t9(), startName) == false)) {
            read = false;
            // Only element nodes, type 1, are dispatched; other node types fall through to the
            // next read.
            if (reader.e1() == 1) {
                switch (ATTR_NAMES.indexOf(reader.t9())) {
                    case 2:
                        controlChild = new ControlElement2(reader);
                        // The control child's reader leaves read false, so the loop advances on
                        // its next pass.
                        continue;
                    default:
                        content = new SimpleElement(reader);
                        // SimpleElement takes in the whole child, so read is set to skip the
                        // advance at the top of the loop; a later child of this kind replaces the
                        // earlier one.
                        read = true;
                        continue;
                }
            }
        }
    }

    public OrigSizeElement() {
        reset();
    }

    // 0xFFFFFFFF marks an unset value
    private void reset() {
        origDxa = 4294967295L;
        origDya = 4294967295L;
    }

    @Override
    public void write(String name, MarkupWriter writer, String parentNS) {
        writer.writeStartElement(name, parentNS, null);

        // Masking keeps only the low 32 bits for the comparison, so for example a stored -1L also
        // counts as unset and is not written.
        if ((origDxa & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("w:dxaOrig", XmlConvert.ql(origDxa));
        }
        if ((origDya & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("w:dyaOrig", XmlConvert.ql(origDya));
        }

        if (content != null) {
            // The kept child is written before control, whatever order the two had in the input.
            content.write("", writer, "");
        }
        if (controlChild != null) {
            controlChild.write("w", writer, "control");
        }

        writer.writeEndElement();
    }

    private static final KeywordTable ATTR_NAMES;
    static {
        ATTR_NAMES = new KeywordTable("w_DxaOrig", "w_DyaOrig", "control");
    }
}
