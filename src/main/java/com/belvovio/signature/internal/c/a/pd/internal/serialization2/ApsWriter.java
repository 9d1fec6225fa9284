/*
 * Serializes a Node2 tree under a root element keyed "Aps": each node is written by the handler
 * that the ElementWriter finds for it, and if the node is a CompositeNode, its children are
 * written depth-first in index order before that node's element is ended.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ApsWriter {
    public static final String APS_KEY = "Aps";

    private ElementWriter writer;

    public ApsWriter(ElementWriter writer) {
        this.writer = writer;
    }

    public void writeAppearance(Node2 element) {
        writer.getAttributes().startRootElement(APS_KEY);
        writeElement(element);
        writer.getXmlWriter().endDocument();
        writer.getAttributes().endRootElement();
    }

    public void writeElement(Node2 element) {
        writer.findHandler(element).write(element, writer);
        CompositeNode node = TypeConverter.cast(element, CompositeNode.class);
        if (node != null)
            writeChildren(node);
        // Each writeElement call issues exactly one endElement, after its children, so child
        // elements nest inside the node's element.
        writer.getAttributes().endElement();
    }

    private void writeChildren(CompositeNode node) {

        for (int i = 0; i < node.getChildCount(); i++) {
            Node2 child = node.getChild(i);
            writeElement(child);
        }
    }

}
