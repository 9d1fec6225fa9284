/*
 * Reads XML through StreamXmlReader and replays each node as calls on an XmlEventSink, starting
 * with startDocument. Namespace declarations are split out of each element's attributes and
 * reported through addNamespace, and the other attributes are gathered into an AttributeList for
 * writeStartElement. A stack shared by readElement and readEndElement records the prefixes
 * declared on each open element so they are popped when that element ends. setWriter must be
 * called before load or parse.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.sources.SourceNameTarget;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.StreamXmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class XmlLoader {
    private XmlEventSink writer = null;
    private IErrorHandler errorHandler = null;

    public final void setWriter(XmlEventSink value) {
        this.writer = value;
    }

    /**
     * Wraps the stream with namespace processing turned on, then hands the reader and file name to
     * parse.
     */
    public final void load(Stream2 stream, String fileName) {
        StreamXmlReader reader = new StreamXmlReader(stream);
        reader.setWhitespaceHandling(1);
        reader.setNamespaces(true);
        this.parse(reader, fileName);
    }

    public final void parse(StreamXmlReader reader, String fileName) {
        Stack<String> nsStack = new Stack<String>();

        // One LineInfo instance is refreshed and passed to the sink for every node, so the sink
        // sees it change.
        LineInfo lineInfo = new LineInfo();
        XmlParseException ex = new XmlParseException();
        try {
            // Added once to the reader's name table; readElement compares each attribute's
            // namespace URI with it to find xmlns declarations.
            String xmlnsUri = reader.getNameTable().add("http://www.w3.org/2000/xmlns/");

            this.writer.startDocument();

            // The file name reaches the sink only when the sink implements SourceNameTarget and
            // the name is non-empty.
            SourceNameTarget sourceName =
                TypeHelper.tryCast(this.writer, SourceNameTarget.class);
            if (sourceName != null && fileName != null && fileName.length() > 0) {
                sourceName.setSourceName(fileName);
            }

            while (reader.read()) {
                lineInfo.setLineNumber(reader.getLineNumber());
                lineInfo.setLinePosition(reader.getLinePosition());
                this.writer.setLineInfo(lineInfo);

                switch (reader.getNodeType()) {
                    case 1: // start element
                        readElement(reader, nsStack, xmlnsUri);
                        break;
                    case 3: // text
                        char[] chars = StringHelper.toCharArray(reader.getValue());
                        if (chars.length > 0)
                            this.writer.writeCharacters(chars, 0, chars.length);

                        if (reader.getNodeType() == 1) {
                            readElement(reader, nsStack, xmlnsUri);
                        }

                        if (reader.getNodeType() == 15) {
                            readEndElement(reader, nsStack);
                        }
                        break;
                    case 6: // entity reference
                        this.writer.writeEntityReference(reader.getName());
                        break;
                    case 7: // processing instruction
                        this.writer.
                            writeProcessingInstruction(reader.getName(), reader
                                .getValue());
                        break;
                    case 13: // whitespace
                        char[] wchars = StringHelper.toCharArray(reader.getValue());
                        if (wchars.length > 0)
                            this.writer.
                                writeWhitespace(wchars, 0, wchars.length);
                        break;
                    case 15: // end element
                        readEndElement(reader, nsStack);
                        break;
                    default:
                        break;
                }
            }

            this.writer.endDocument();
        } catch (RuntimeException ex2) {
            ex.setSourceName(Int32Helper.format(reader.getLineNumber(),
                CultureInfo2.getInvariantCulture()));
            ex.setPosition(StringHelper.Empty);
            ex.setMessage(ex2.getMessage());
            if (this.errorHandler == null)
                throw ex2;
            this.errorHandler.handleError(ex);
        }
    }

    private void readElement(StreamXmlReader reader, Stack<String> nsStack,
                             String xmlnsUri) {
        String ns = StringHelper.Empty;

        // null marks where the namespace prefixes declared on this element begin
        nsStack.push(null);

        AttributeList attributes = new AttributeList();
        while (reader.moveToNextAttribute()) {
            // Declarations are recognized by their namespace URI: xmlns:p="u" pushes "p" and
            // reports addNamespace("p", "u"), while a default xmlns="u" keeps the empty prefix and
            // pushes "".
            if (StringHelper.areEqual(reader.getNamespaceUri(), xmlnsUri)) {
                ns = StringHelper.Empty;

                if ("xmlns".equals(reader.getPrefix()))
                    ns = reader.getLocalName();

                nsStack.push(ns);
                this.writer.addNamespace(ns, reader.getValue());
            } else {
                // Each other attribute is copied into the list, with its baseUri left null.
                XmlAttribute2 attr = new XmlAttribute2();
                attr.localName = reader.getLocalName();
                attr.prefix = reader.getPrefix();
                attr.namespaceUri = reader.getNamespaceUri();
                attr.value = reader.getValue();

                attributes.items.addItem(attr.copy());
            }
        }
        // Moves the reader from the last attribute back to the element node, so the name and
        // emptiness queries below describe the element.
        reader.moveToElement();

        IAttributeList attrs = attributes.finish();
        this.writer.writeStartElement(reader.getNamespaceUri(), reader.getLocalName(), reader
            .getName(), attrs);
        // An empty element such as <a/> yields no end node, so its end event and prefix cleanup
        // happen here.
        if (reader.isEmptyElement()) {
            readEndElement(reader, nsStack);
        }
    }

    /**
     * Must pair with one readElement call. It pops every prefix pushed for that element and then
     * the null marker, handing each prefix to writeText, which keeps the stack aligned for the
     * enclosing element.
     */
    private void readEndElement(StreamXmlReader reader, Stack<String> nsStack) {
        this.writer.writeEndElement(reader.getNamespaceUri(), reader.getLocalName(),
            reader.getName());
        String ns;

        for (ns = nsStack.pop(); ns != null; ns = nsStack.pop()) {
            this.writer.writeText(ns);
        }
    }
}
