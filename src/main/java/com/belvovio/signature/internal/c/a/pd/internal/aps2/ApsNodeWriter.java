/*
 * Turns token-listener callbacks into calls on an ApsContentParser. An element start collects its
 * attributes, looks up a serializer by tag name and begins a node with or without layout; an
 * element end closes the current node. Text and raw data pass straight to the parser and its node
 * cache. The root node is held only after loadNode and dropped by clearNode, and disposing the
 * writer disposes the parser.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps2;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.ApsContentParser;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.NodeSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

class ApsNodeWriter implements ApsTokenListener, Disposable {
    private ApsContentParser target;
    private ApsNode node;

    public ApsNodeWriter(ApsContentParser target) {
        this.target = target;
    }

    public ApsNode getNode() {
        return node;
    }

    public void clearNode() {
        node = null;
    }

    public void loadNode() {
        node = target.getRootNode();

    }

    public void writeElement(TokenReader reader) {
        String name = reader.getTagName();
        NodeSerializer serializer = target.findSerializerByName(name);
        AttributeMap apsElement = readChildren(reader);
        // A tag with no registered serializer still opens a node, just without layout.
        if (serializer != null) {
            target.beginNode(name, apsElement, serializer);
        } else {
            target.beginNodeWithoutLayout(name, apsElement);
        }

    }

    public void endElement(TokenReader reader) {
        target.endNode();
    }

    public void writeName(String value) {
        target.addText(value);
    }

    public void writeData(int size, byte[] body) {
        target.getNodeCache().writeData(size, body);
    }

    /**
     * Reads name/value pairs while the reader reports more, then calls skip once; an element with
     * no attributes yields an empty map.
     */
    private AttributeMap readChildren(TokenReader reader) {
        AttributeMap map = new AttributeMap();
        while (reader.hasMore()) {
            map.add(new ApsAttribute(reader.getAttrName(), reader.getAttrValue()));
        }
        reader.skip();
        return map;
    }

    public void dispose() {
        target.dispose();
    }
}
