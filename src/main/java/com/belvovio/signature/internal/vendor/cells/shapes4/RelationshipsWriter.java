/*
 * Serializes a list of relationships as a Relationships XML document. The list overload writes the
 * root element with the packaging namespace, writes one Relationship element per entry through the
 * single-entry overload, then flushes and closes the writer.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

import com.belvovio.signature.internal.vendor.cells.shapes4.common.system.StringUtil;

import java.util.ArrayList;

class RelationshipsWriter {
    /**
     * Each list element must be a ListStyle or the cast fails. The writer is closed here, so
     * callers must not write to it afterwards.
     */
    static void write(XmlWriter writer, ArrayList relationships) throws Exception {
        writer.writeStartDocument(true);
        writer.writeStartElement("Relationships");
        writer.writeAttributeFull(null, "xmlns", null, "http://schemas.openxmlformats.org/package/2006/relationships");

        for (int i = 0; i < relationships.size(); i++) {
            write(writer, (ListStyle) relationships.get(i));
        }

        writer.writeEndElement();
        writer.flush();
        writer.close();
    }

    static void write(XmlWriter writer, ListStyle relationship) throws Exception {
        writer.writeStartElement("Relationship");
        writer.writeAttribute("Id", relationship.id);
        writer.writeAttribute("Type", relationship.type);
        writer.writeAttribute("Target", relationship.target);

        // TargetMode is written only when it is set; a null or empty mode leaves the attribute
        // out.
        if (!StringUtil.isNullOrEmpty(relationship.targetMode))
            writer.writeAttribute("TargetMode", relationship.targetMode);

        writer.writeEndElement();
    }
}
