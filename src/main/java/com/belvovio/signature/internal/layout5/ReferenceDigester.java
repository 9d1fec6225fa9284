/*
 * Serializes XML input into a memory stream in canonical form, passing each node from a reader to
 * a writer. transform walks the top-level children, and writeNode dispatches by node type and
 * records lastNodeType. The text, element and processing-instruction writers use lastNodeType to
 * place newlines around processing instructions. Each element writes its namespace declarations
 * and attributes, each group sorted, drops declarations already in force from ancestors, and
 * passes the combined list down to its children. configure emits the Transform element that names
 * the C14N algorithm.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Canonical XML (C14N) transform.
 */
final class ReferenceDigester extends Transform {

    /**
     * Default namespace declared on the outermost element unless that element already declares an
     * equal one; null adds nothing.
     */
    private String namespaceUri;
    /**
     * Type of the last node actually written; the starting value 7 means a processing instruction
     * written first gets no newline before it.
     */
    private int lastNodeType;

    ReferenceDigester() {
        lastNodeType = 7;
    }

    @Override
    protected final void configure(SimpleXmlReader reader) {
    }

    @Override
    final MemoryStream2 transform(XmlInput input) throws Exception {
        MemoryStream2 stream = new MemoryStream2();
        // Empty input yields an empty stream without creating a reader or writer.
        if (input.getLength() == 0) {
            return stream;
        } else {
            DocEventsWriter writer = new DocEventsWriter(stream, new WriterOptions(false), false);
            SimpleXmlReader reader = new SimpleXmlReader(input, false);
            String localName = reader.getLocalName();
            while (reader.moveToNextChild(localName, 31)) {
                writeNode(reader, writer, null);
            }

            writer.flush();
            return stream;
        }
    }

    @Override
    final void configure(DocEventsWriter writer) {
        writer.writeStartElement("Transform");
        writer.writeAttribute("Algorithm", "http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
        writer.writeEndElement("Transform");
    }

    final void setNamespaceUri(String namespaceUri) {
        this.namespaceUri = namespaceUri;
    }

    /**
     * Returns whether output was produced, and lastNodeType changes only then, so dropped
     * whitespace or empty text does not affect newline placement. Types with no case are skipped
     * but still count as written.
     */
    private boolean writeNode(SimpleXmlReader reader, DocEventsWriter writer, ArrayList<XmlAttribute3> implicitAttributes) {
        boolean written = true;
        int nodeType = reader.getNodeType();

        switch (nodeType) {
            default:
                break;
            case 1: //Element
                writeElement(reader, writer, implicitAttributes);
                break;
            case 3: //ProcessingInstruction
                writeProcessingInstructionNode(reader, writer);
                break;
            case 4:
                written = writeCData(reader, writer);
                break;
            case 6:
            case 24:
                written = writeWhitespaceNode(reader, writer);
                break;
            case 9:
                written = writeDocumentNode(reader, writer, implicitAttributes);
                break;
            case 12:
                written = writeTextNode(reader, writer);
                break;

        }

        if (written) {
            lastNodeType = nodeType;
        }
        return written;

    }

    private void writeElement(SimpleXmlReader reader, DocEventsWriter writer, ArrayList<XmlAttribute3> implicitAttributes) {
        reader.getNodeType();

        // A newline separates an element from a processing instruction written just before it.
        if (lastNodeType == 3) { //ProcessingInstruction
            writer.writeRaw("\n");
        }
        String localName0 = reader.getName();
        writer.writeStartElement(localName0);
        String localName = reader.getLocalName();

        // Declarations written here are merged with the inherited ones, so descendants do not
        // declare them again.
        ArrayList<XmlAttribute3> children = writeAttributes(reader, writer, implicitAttributes);
        if (implicitAttributes != null) {
            ListUtil.add(children, implicitAttributes);
        }

        while (reader.moveToNextChild(localName, 31)) {

            writeNode(reader, writer, children);

        }

        writer.closeElement(localName0);
    }

    /**
     * Returns only the namespace declarations written on this element; the caller then adds the
     * inherited ones.
     */
    private ArrayList<XmlAttribute3> writeAttributes(SimpleXmlReader reader, DocEventsWriter writer, ArrayList<XmlAttribute3> implicitAttributes) {
        ArrayList<XmlAttribute3> namespaces = new ArrayList<XmlAttribute3>();
        ArrayList<XmlAttribute3> items = new ArrayList<XmlAttribute3>();
        XmlAttribute3 xmlns = null;

        while (reader.moveToNextAttribute(false)) {
            XmlAttribute3 item = new XmlAttribute3(reader);
            if (item.isNamespace()) {
                // A declaration with an empty value is held back and written only if no other
                // declaration remains after shadowed ones are removed.
                if (!StringUtil.isEmpty(item.getValue())) {
                    ListUtil.add(namespaces, item);
                } else {
                    xmlns = item;
                }
            } else {
                ListUtil.add(items, item);
            }

        }

        // The configured namespace is added only where no inherited list exists, and only if no
        // equal declaration is present.
        if (namespaceUri != null && implicitAttributes == null) {
            XmlAttribute3 attribute = new XmlAttribute3("xmlns", namespaceUri);
            if (!attribute.anyEqual(namespaces)) {
                ListUtil.add(namespaces, attribute);
            }
        }

        // Declarations equal to an inherited one are dropped because they are already in scope.
        removeShadowed(namespaces, implicitAttributes);

        if (xmlns != null && namespaces.size() == 0) {
            ListUtil.add(namespaces, xmlns);
        }

        // Namespaces and ordinary attributes are sorted separately, and namespaces are written
        // first.
        ItemComparator comparer = new ItemComparator();

        Collections.sort(namespaces, comparer);
        writeAttributeList(namespaces, writer);
        Collections.sort(items, comparer);
        writeAttributeList(items, writer);

        return namespaces;
    }

    private static boolean writeCData(SimpleXmlReader reader, DocEventsWriter writer) {
        reader.getNodeType();

        return writeEscapedText(writer, reader.getValue());
    }

    private boolean writeWhitespaceNode(SimpleXmlReader reader, DocEventsWriter writer) {
        if (reader.getNodeType() != 6) {
            reader.getNodeType();
        }

        // Whitespace at depth 0 is dropped and reported as not written.
        if (reader.getNavigator().getDepth() == 0) {
            return false;
        } else {
            if (lastNodeType == 3) { //ProcessingInstruction
                writer.writeRaw("\n");
            }
            return writeEscapedText(writer, reader.getValue());
        }
    }

    private void writeProcessingInstructionNode(SimpleXmlReader reader, DocEventsWriter writer) {
        reader.getNodeType();

        // A newline comes before each processing instruction unless lastNodeType is still 7, as it
        // is before anything has been written.
        if (lastNodeType != 7) {
            writer.writeRaw("\n");
        }
        String value = reader.getValue();
        value = escapeXml(value);

        // When the value fails the check, only the target is written, as <?target?>.
        if (StringUtil2.isValidPi(value)) {
            writer.writeProcessingInstruction(reader.getLocalName(), value);
        } else {
            writer.writeRaw(StringUtil.format("<?{0}?>", reader.getLocalName()));
        }

    }

    private boolean writeTextNode(SimpleXmlReader reader, DocEventsWriter writer) {
        reader.getNodeType();

        String text = escapeXml(reader.getValue());
        // Empty text is not written and leaves lastNodeType unchanged.
        if (text.length() > 0) {
            if (lastNodeType == 3) { // ProcessingInstruction
                writer.writeRaw("\n");
            }
            writer.writeRaw(text);
            return true;
        }
        return false;
    }

    private boolean writeDocumentNode(SimpleXmlReader reader, DocEventsWriter writer, ArrayList<XmlAttribute3> implicitXmlns) {
        reader.getNodeType();

        // A non-null value is written raw and the children are not visited.
        String baseXml = reader.getValue();
        if (baseXml != null) {
            writer.writeRaw(baseXml);
            return true;
        }

        boolean empty = true;

        String localName = reader.getLocalName();
        while (reader.moveToNextChild(localName, 31)) {
            if (writeNode(reader, writer, implicitXmlns)) {
                empty = false;
            }
        }

        return empty;
    }

    /**
     * Folds CRLF to LF before escaping; returns whether the escaped text is non-empty.
     */
    private static boolean writeEscapedText(DocEventsWriter writer, String text) {
        text = text.replace("\r\n", "\n");
        text = writer.escapeText(text);
        writer.writeText(text);
        return text.length() > 0;
    }

    /**
     * Escapes >, < and &, and drops a carriage return only when a line feed follows it, so
     * "a\r\nb" becomes "a\nb" while a lone "\r" stays.
     */
    private static String escapeXml(String xml) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < xml.length(); i++) {
            char xc = xml.charAt(i);
            switch (xc) {
                case '>': {
                    ObjectUtil.append(sb, "&gt;");
                    break;
                }
                case '<': {
                    ObjectUtil.append(sb, "&lt;");
                    break;
                }
                case '&': {
                    ObjectUtil.append(sb, "&amp;");
                    break;
                }
                case '\r': {
                    if (i + 1 == xml.length() || xml.charAt(i + 1) != '\n') {
                        sb.append(xc);
                    }
                    break;
                }
                default: {
                    sb.append(xc);
                    break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * Stops early once no declarations remain.
     */
    private static void removeShadowed(ArrayList<XmlAttribute3> namespaces, ArrayList<XmlAttribute3> shadedBy) {
        if (shadedBy == null) {
            return;
        }
        for (XmlAttribute3 ns : shadedBy) {
            XmlAttribute3 itemToRemove = ns;
            removeMatching(itemToRemove, namespaces);
            if (namespaces.size() == 0) {
                break;
            }
        }
    }

    private static void removeMatching(XmlAttribute3 match, ArrayList<XmlAttribute3> items) {
        match.isNamespace();

        // Iterates backwards so that removing by index does not skip the next item.
        for (int i = items.size() - 1; i >= 0; i--) {
            XmlAttribute3 item = items.get(i);
            if (item.isEqualTo(match)) {
                items.remove(i);
            }
        }
    }

    private static void writeAttributeList(ArrayList<XmlAttribute3> items, DocEventsWriter writer) {
        for (XmlAttribute3 attr : items) {
            writer.writeAttribute(attr.getName(), attr.getValue());
        }
    }

}
