/*
 * Writes a PDF file from an XML description read from input: a header carrying the version
 * attribute, each object element as an indirect object, a cross-reference table, the trailer
 * dictionary and startxref. writeValue writes object values recursively, choosing a writer from
 * the element name. While objects are written, offsets and generations record where each object
 * number starts in output and its generation, and writeXref turns them into the table.
 * writeDocument is the entry point and resets both maps on each call.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class PdfWriter {
    private BinaryWriter writer;
    private Stream output;
    private Stream input;
    /**
     * Byte position in output of each written object, keyed by object number; writeXref also adds
     * entry 0 here.
     */
    private Dictionary2<Integer, Long> offsets;
    private Dictionary2<Integer, Integer> generations;
    /**
     * Highest object number seen; while it is still -1, writeXref writes no sections.
     */
    private int maxObjectNumber = -1;
    /**
     * Element names in the order writeValue's cases expect.
     */
    private static final ElementTagIndex objectTypeNames = new ElementTagIndex("num", "string", "name", "dict", "arr", "ref", "stream", "bool", "null");

    public PdfWriter(Stream input, Stream output) {
        this.input = input;
        this.output = output;
        writer = new BinaryWriter(output);
    }

    public final void writeDocument() {
        offsets = new Dictionary2<Integer, Long>();
        generations = new Dictionary2<Integer, Integer>();
        XmlReader reader = new XmlReader();
        reader.load(input);

        XmlNode documentNode = reader.selectSingleNode("document");
        // The version attribute is appended to "%PDF-", so version 1.7 gives "%PDF-1.7".
        writer.writeLine(StringHelper.concat(new String[]{"%PDF-", documentNode.getAttributes().getNamedItem("version").getInnerText()}));

        Iterator iterator = reader.selectNodes("document/objects/object").iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode objectNode = (XmlNode) iterator.next();
                // flush so the output position is the object's offset
                writer.flush();

                // id and gen must parse as integers; they key both offsets and generations.
                int objectId = IntParser.parse(objectNode.getAttributes().getNamedItem("id").getInnerText());
                int generation = IntParser.parse(objectNode.getAttributes().getNamedItem("gen").getInnerText());
                if (maxObjectNumber < objectId) {
                    maxObjectNumber = objectId;
                }
                offsets.set_Item(objectId, output.getPosition());
                generations.set_Item(objectId, generation);
                writeObject(objectNode);
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        writer.writeLine("xref");

        writer.flush();
        long xrefStart = output.getPosition();
        writeXref();

        writer.writeLine("trailer");
        // The trailer's first child element is written as a dictionary, whatever its name.
        writeDictionary(reader.selectSingleNode("document/trailer").getFirstChild());

        writer.writeLine("startxref");
        writer.writeLine(xrefStart);
        writer.writeLine("%%EOF");
        writer.flush();

    }

    /**
     * Writes one subsection per run of consecutive object numbers. With objects 1, 2, 3 and 5, the
     * first pass stops at 4 and writes "0 4" with entries 0 to 3, the skip moves to 5, and the
     * second pass writes "5 1".
     */
    private void writeXref() {
        // Entry 0 heads the free list, with generation 65535 and type f.
        offsets.set_Item(0, 0L);
        generations.set_Item(0, 65535);

        int i = 1;
        int start = 0;
        while (i <= maxObjectNumber) {
            // extend the section over consecutive written objects
            for (; offsets.containsKey(i) && i <= maxObjectNumber; i++) {
            }
            int section_size = i - start;
            writer.writeLine(StringHelper.format("{0} {1}", new Object[]{start, section_size}));
            for (int entry = start; entry < i; entry++) {
                // Offset padded to 10 digits and generation to 5, giving fixed-width entries, e.g.
                // offset 15 with generation 0 gives "0000000015 00000 n".
                writer.writeLine(StringHelper.format("{0,10:0000000000} {1,5:00000} {2}",
                        new Object[]{offsets.get_Item(entry), generations.get_Item(entry), entry == 0 ? "f" : "n"}));
            }
            // skip object numbers that were not written
            for (; !offsets.containsKey(i) && i < maxObjectNumber; i++) {
            }
            start = i;
        }
    }

    private void writeObject(XmlNode node) {
        String id = node.getAttributes().getNamedItem("id").getInnerText();
        String gen = node.getAttributes().getNamedItem("gen").getInnerText();
        writer.writeLine(StringHelper.format("{0} {1} obj", new Object[]{id, gen}));
        writeValue(node.getFirstChild());
        writer.writeLine("endobj");
        writer.flush();
    }

    private void writeValue(XmlNode node) {
        // Names outside objectTypeNames write nothing.
        switch (objectTypeNames.indexOf(node.getName())) {
            case 0:
                writeNumber(node);
                break;
            case 1:
                writeString(node);
                break;
            case 2:
                writeName(node);
                break;
            case 3:
                writeDictionary(node);
                break;
            case 4:
                writeArray(node);
                break;
            case 5:
                writeReference(node);
                break;
            case 6:
                writeStream(node);
                break;
            case 7:
                writeBool(node);
                break;
            case 8:
                writeNull(node);
                break;
        }
    }

    private void writeBool(XmlNode node) {
        writer.write(node.getFirstChild().getValue());
    }

    private void writeNull(XmlNode node) {
        writer.write("null");
    }

    private void writeNumber(XmlNode node) {
        writer.write(node.getFirstChild().getValue());
    }

    private void writeName(XmlNode node) {
        writer.write(StringHelper.concat(new String[]{"/", node.getFirstChild().getValue()}));
    }

    /**
     * Text is written between parentheses as it stands; an element with no child writes nothing.
     */
    private void writeString(XmlNode node) {
        String value = "";
        if (node.getFirstChild() != null) {
            value = node.getFirstChild().getValue();
            writer.write(StringHelper.concat(new String[]{"(", value, ")"}));
        }
    }

    /**
     * The stream element's entry children form the stream dictionary, and its last child's value
     * holds the data.
     */
    private void writeStream(XmlNode node) {
        writeDictionary(node);
        writer.writeLine("stream");

        byte[] bytes = ValueConverter.toByteArray(node.getLastChild().getValue());
        // Flushing before writing bytes straight to output keeps them after the buffered "stream"
        // line.
        writer.flush();
        output.write(bytes, 0, bytes.length);
        writer.writeLine("endstream");
    }

    private void writeDictionary(XmlNode node) {
        writer.write("<<");
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode entryNode = (XmlNode) iterator.next();
                // Only entry children count; the key attribute becomes a name and the entry's
                // first child its value, e.g. key Type with name Page writes " /Type /Page".
                if ("entry".equals(entryNode.getName())) {
                    writer.write(StringHelper.concat(new String[]{" /", entryNode.getAttributes().getNamedItem("key").getInnerText(), " "}));
                    writeValue(entryNode.getFirstChild());
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writer.write(">>");
        writer.writeLine();
    }

    /**
     * Each child element wraps one value in its first child; values are separated by single
     * spaces, including one before the closing bracket.
     */
    private void writeArray(XmlNode node) {
        writer.write("[");
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode itemNode = (XmlNode) iterator.next();
                writeValue(itemNode.getFirstChild());
                writer.write(" ");
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writer.write("]");
        writer.writeLine();
    }

    /**
     * Written as "id gen R " with a trailing space, e.g. "12 0 R ".
     */
    private void writeReference(XmlNode node) {
        writer.write(StringHelper.format("{0} {1} R ", new Object[]{node.getAttributes().getNamedItem("id").getInnerText(), node.getAttributes().getNamedItem("gen").getInnerText()}));
    }
}
