/*
 * Turns parser callbacks into calls on a PropertyReader. Each element start collects its
 * attributes and begins an element, passing a descriptor when the reader returns one for that
 * name; end callbacks end the element, startNode sets the current name, and resources go into the
 * reader's resource collection. reset clears currentNode and capture takes the reader's result, so
 * getCurrentNode stays null until capture runs and again after a reset.
 */
package com.belvovio.signature.internal.cache2;

import com.belvovio.signature.internal.common.ported.library.internal.annotationappearance.ElementDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.annotationappearance.PropertyReader;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.common.ported.library.internal.xsd.TokenReader;

class NodeBuilder implements ResourceWriter {
    private PropertyReader writer;
    private Element2 currentNode;

    public NodeBuilder(PropertyReader writer) {
        this.writer = writer;
    }

    public Element2 getCurrentNode() {
        return currentNode;
    }

    @Override
    public void reset() {
        currentNode = null;
    }

    @Override
    public void capture() {
        currentNode = writer.getResult();
    }

    @Override
    public void readNode(TokenReader reader) {
        String name = reader.getName();
        ElementDescriptor node = writer.getDescriptor(name);
        AttributeCollection attributes = readAttributes(reader);
        if (node != null) {
            writer.beginElement(name, attributes, node);
        } else {
            writer.beginElement(name, attributes);
        }
    }

    @Override
    public void endNode(TokenReader reader) {
        writer.endElement();
    }

    @Override
    public void startNode(String name) {
        writer.setCurrentName(name);
    }

    @Override
    public void writeResource(int id, byte[] resource) {
        writer.getResources().add(id, resource);
    }

    /**
     * All attributes are gathered before beginElement is called, so the element starts with its
     * complete collection; endAttributes is called once the loop finds no more.
     */
    private static AttributeCollection readAttributes(TokenReader reader) {
        final AttributeCollection attributes = new AttributeCollection();
        while (reader.hasMoreAttributes()) {
            attributes.add(new AttributeEntry(
                    reader.getAttributeName(), reader.getValue()));
        }
        reader.endAttributes();
        return attributes;
    }
}
