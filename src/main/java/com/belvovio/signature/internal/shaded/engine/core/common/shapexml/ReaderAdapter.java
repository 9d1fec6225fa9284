/*
 * Turns ShapeParser events into calls on a ShapeAttributeReader. Each start element pushes a node
 * with its attributes and with any handler found for the element name, each end element advances
 * the reader, and text goes to selectNode. Embedded resources are stored in the reader's resource
 * collection. reset clears the result and complete copies it from the reader, so getResult stays
 * null until complete has run.
 */
package com.belvovio.signature.internal.shaded.engine.core.common.shapexml;

import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.annotation.export.ElementHandler;
import com.belvovio.signature.internal.annotation.export.ShapeAttributeReader;
import com.belvovio.signature.internal.shaded.engine.core.common.xml.StreamXmlReader;

// Adapts ShapeAttributeReader to xml events
class ReaderAdapter implements ResourceSink {

    private ShapeAttributeReader reader;
    private PathElement result;

    public ReaderAdapter(ShapeAttributeReader reader) {
        this.reader = reader;
    }

    public PathElement getResult() {
        return this.result;
    }

    @Override
    public void reset() {
        this.result = null;
    }

    @Override
    public void complete() {
        // The result is captured only here, when the parser reaches the end of the root element.
        this.result = this.reader.getResult();
    }

    @Override
    public void startElement(StreamXmlReader xmlReader) {
        String name = xmlReader.getName();
        ElementHandler handler = this.reader.findHandlerByName(name);
        // Attributes are read before the push because readAttributes moves the XML reader through
        // every attribute and then ends the attribute pass.
        AttributeMap attributes = this.readAttributes(xmlReader);

        // Elements with no registered handler are still pushed, through the overload that takes no
        // handler.
        if (handler != null)
            this.reader.pushNode(name, attributes, handler);
        else
            this.reader.pushNode(name, attributes);
    }

    @Override
    public void endElement(StreamXmlReader xmlReader) {
        this.reader.advance();
    }

    @Override
    public void selectNode(String name) {
        this.reader.selectNode(name);
    }

    @Override
    public void addResource(int id, byte[] data) {
        this.reader.getResources().addResource(id, data);
    }

    private AttributeMap readAttributes(StreamXmlReader xmlReader) {
        AttributeMap attributes = new AttributeMap();
        while (xmlReader.hasMoreAttributes())
            attributes.add(new Attribute(
                    xmlReader.getAttributeName(),
                    xmlReader.getValue()
            ));

        // Called after the loop has consumed every attribute, so the attribute pass is closed
        // before startElement goes on.
        xmlReader.endAttributes();
        return attributes;
    }
} // ReaderAdapter
