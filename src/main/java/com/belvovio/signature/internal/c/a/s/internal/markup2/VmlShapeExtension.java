/*
 * Holds the shape extension attributes ext, id, on, offset, origin and matrix of one element. ext
 * and on are stored as integer codes through their mapping helpers, with 0 meaning not set. The
 * string attributes use null for not set, and write emits only the attributes that are set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class VmlShapeExtension extends XmlElementBase {
    /**
     * Code produced by DocumentViewMode; 0 is the unset value that write checks.
     */
    private int ext;
    private String id;
    /**
     * Code produced by BoolFormatMap; 0 is the unset value that write checks.
     */
    private int on;
    private String offset;
    private String origin;
    private String matrix;
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("v:ext", "id", "on", "offset", "origin", "matrix");

    public VmlShapeExtension(XmlReader reader) {
        // ext and on are reset to 0 before reading, so an attribute missing from the element is
        // not written back.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        ext = DocumentViewMode.parseViewMode(value);
                        return true;
                    case 1:
                        id = value;
                        return true;
                    case 2:
                        on = BoolFormatMap.parse(value);
                        return true;
                    case 3:
                        offset = value;
                        return true;
                    case 4:
                        origin = value;
                        return true;
                    case 5:
                        matrix = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // readContent consumes the element's remaining content; no children are kept.
        readContent(reader);
    }

    public VmlShapeExtension() {
        initDefaults();
    }

    private void initDefaults() {
        ext = 0;
        on = 0;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        // The passed-in prefix applies only to the element name; the attribute names are fixed
        // strings, and v:ext keeps its own prefix.
        writer.writeStartElement(prefix, name, null);
        // A keyword that parses to code 0 is indistinguishable from unset and is not written back;
        // only nonzero codes round-trip.
        if (ext != 0) {
            writer.writeAttribute("v:ext", DocumentViewMode.formatViewMode(ext));
        }
        if (id != null) {
            writer.writeAttribute("id", id);
        }
        if (on != 0) {
            writer.writeAttribute("on", BoolFormatMap.format(on));
        }
        if (offset != null) {
            writer.writeAttribute("offset", offset);
        }
        if (origin != null) {
            writer.writeAttribute("origin", origin);
        }
        if (matrix != null) {
            writer.writeAttribute("matrix", matrix);
        }
        writer.writeEndElement();
    }
}
