/*
 * Serializes a tree of ApsNode objects into a document rooted at the Aps tag. writeNode recurses
 * through the tree and takes each node's serializer from the context, which must also be a
 * SerializerRegistry. The serializer opens the element and writes its attributes, writeNode then
 * writes any children, and finally it closes the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ApsWriter {
    private SerializationContext writer;
    public static final String APS_TAG = "Aps";

    public ApsWriter(SerializationContext writer) {
        this.writer = writer;
    }

    public void writeDocument(ApsNode node) {
        this.writer.getWriter().writeStartDocument(APS_TAG);
        writeNode(node);
        // Runs the context's finish step after the whole tree is written and before the document
        // is ended.
        this.writer.getFinished().finish();
        this.writer.getWriter().writeEndDocument();
    }

    public void writeNode(ApsNode node) {
        ((SerializerRegistry) this.writer).findSerializer(node).write(node, this.writer);
        CompositeNode compositeNode = (CompositeNode) TypeConverter.cast(node, CompositeNode.class);
        if (compositeNode != null) {
            writeChildren(compositeNode);
        }
        this.writer.getWriter().writeEndElement();
    }

    private void writeChildren(CompositeNode compositeNode) {
        for (int i = 0; i < compositeNode.getChildCount(); i++) {
            writeNode(compositeNode.getChild(i));
        }
    }
}
