/*
 * Writes the rows behind a named XML map to a stream as an indented XML document. markNodes runs
 * first over the mapping tree, setting each node's repeat count and flagging annotations whose
 * columns hold data. writeNodes then reads those counts and flags to emit elements, so both passes
 * must run in that order on the same tree.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.libs.office.cells.core.system.StringUtil;
import com.belvovio.signature.internal.libs.office.cells.core.system.io.BinaryStream;
import java.util.ArrayList;

class XmlMapWriter {
    private Workbook workbook = null;
    private XmlMap xmlMap = null;
    private BinaryStream writer = null;

    XmlMapWriter(Workbook workbook, String mapName, BinaryStream stream) {
        this.workbook = workbook;
        this.xmlMap = workbook.getWorksheets().getXmlMaps().get(mapName);
        this.writer = stream;
    }

    void write() throws Exception {
        // Without a map, nothing is written and the stream is left untouched.
        if (this.xmlMap == null) {
            return;
        }

        // Mark the nodes to write
        XmlNode rootNode = (XmlNode) this.xmlMap.getMappings().get("/" + this.xmlMap.getRootName());
        // Marking starts at the mapping stored under "/" plus the root name.
        markNodes(rootNode);

        // Write the nodes
        XmlWriter xmlWriter = XmlWriterFactory.create(writer, true);
        xmlWriter.setIndent(1);
        xmlWriter.setIndentChar('\t');
        xmlWriter.setNewLines(true);
        writeNodes(xmlWriter, rootNode);

        // Close the writer
        xmlWriter.flush();
        xmlWriter.close();
    }

    private void markNodes(XmlNode node) {
        if (node.hasReader()) {
            CellColumnReader reader = node.reader;
            // Required nodes are counted even without data, and optional ones only when their
            // column has data. Each counted node passes its column's row count up to its parent.
            if (!node.optional || (node.optional && reader.hasData())) {
                node.count = 1;
                propagateCount(node.parent, reader.getRowCount());
            }
        }

        // Annotations with data are flagged dirty, which writeNodes and writeAttributes later
        // require before emitting them.
        for (AnnotationInfo ann : (ArrayList<AnnotationInfo>) node.annotations) {
            if (ann.hasTarget()) {
                CellColumnReader reader = ann.target;
                if (reader.hasData()) {
                    ann.dirty = true;
                    propagateCount(ann.parent, reader.getRowCount());
                }
            }
        }

        for (XmlNode n : (ArrayList<XmlNode>) node.children) {
            markNodes(n);
        }
    }

    /**
     * Climbs toward the root until it reaches null or a node whose isMapped() is true, assigning
     * count on the way. Later calls overwrite earlier ones.
     */
    private static void propagateCount(XmlNode node, int count) {
        if (node == null || node.isMapped()) {
            return;
        } else if (node.inheritsCount) {
            node.count = count;
            propagateCount(node.parent, 1);
        } else {
            node.count = 1;
            propagateCount(node.parent, count);
        }
    }

    private void writeNodes(XmlWriter writer, XmlNode node) throws Exception {
        if (!node.isMapped()) {
            return;
        }

        // The element is written count times, so a count of 0 writes nothing; n selects the row
        // read from each column.
        for (int n = 0; n < node.count; n++) {
            writer.writeStartElement(node.name);

            if (node.parent == null) {
                // Write namespace
                String prefix = this.xmlMap.getPrefix();
                if (!StringUtil.isNullOrEmpty(prefix)) {
                    // The declaration name drops the prefix's last character, so a prefix such as
                    // "ns1:" yields xmlns:ns1.
                    writer.writeAttribute("xmlns:" + prefix.substring(0, prefix.length() - 1), this.xmlMap.getNamespace());
                }
                writer.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            }

            // Write node attributes
            writeAttributes(writer, node, n);

            // Write child nodes that are not elements
            for (XmlNode childNode : (ArrayList<XmlNode>) node.children) {
                if (!childNode.isMapped()) {
                    continue;
                }

                // Leaf children become simple elements holding row n's value. An optional leaf
                // with no value is skipped, and a required one is written empty.
                if ((childNode.children.size() == 0)
                        && (childNode.annotations.size() == 0)) {
                    String value = null;
                    if (childNode.reader.hasData()) {
                        value = childNode.reader.getStringAt(n);
                    }

                    if (childNode.optional && (value == null)) {
                        continue;
                    }

                    // Write child node that is not element
                    writer.writeStartElement(childNode.name);
                    if (value != null) {
                        writer.writeText(value);
                    }
                    writer.writeEndElement();
                } else if ((childNode.children.size() == 0)
                        && (childNode.annotations.size() != 0)
                        && (childNode.attributeMode)) {
                    // A leaf carrying annotations in attribute mode is written when it is
                    // required, or when a dirty annotation has a non-null value for row n.
                    boolean write = !childNode.optional;
                    if (!write) {
                        for (AnnotationInfo ann : (ArrayList<AnnotationInfo>) childNode.annotations) {
                            if ((ann.dirty) && (ann.target.hasData())
                                    && (ann.target.getStringAt(n) != null)) {
                                write = true;
                                break;
                            }
                        }
                    }

                    if (write) {
                        writer.writeStartElement(childNode.name);
                        writeAttributes(writer, childNode, n);
                        writer.writeEndElement();
                    }
                }
            }

            // Write child nodes if they are elements
            for (XmlNode childNode : (ArrayList<XmlNode>) node.children) {
                // Nested elements follow all simple children, whatever their declared order. Each
                // repeats by its own count with row indexes from 0, not by the parent's n.
                if ((!childNode.attributeMode)
                        && ((childNode.children.size() > 0) || (childNode.annotations.size() > 0))) {
                    writeNodes(writer, childNode);
                }
            }

            writer.writeEndElement();
        }
    }

    private void writeAttributes(XmlWriter writer, XmlNode node, int index)
            throws Exception {
        String s = null;

        for (AnnotationInfo ann : (ArrayList<AnnotationInfo>) node.annotations) {
            if ((ann.dirty) && (ann.target.hasData())) {
                String text = ann.target.getStringAt(index);
                if (text != null) {
                    // A locked annotation's value becomes text content instead of an attribute; if
                    // several are locked, the last non-null one wins. It is written after the loop
                    // so every attribute comes first.
                    if (ann.locked) {
                        s = text;
                    } else {
                        writer.writeAttribute(ann.text, text);
                    }
                }
            }
        }

        if (s != null) {
            writer.writeText(s);
        }
    }
}
