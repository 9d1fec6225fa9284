/*
 * Keeps an ordered list of transforms that can be read from and written to a "Transforms" XML
 * element and applied one after another to a stream.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;

final class TransformChain implements Iterable<Transform> {
    private ArrayList<Transform> transforms;

    TransformChain() { this.transforms = new ArrayList<Transform>(); }

    final void add(Transform transform) {
        com.belvovio.signature.internal.document.layout.internal.ListUtil.addItem(this.transforms, transform);
    }

    final void readTransforms(com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader reader) {
        // Loops while the reader reports a start inside "Transforms", so Transform.fromElement
        // must move the reader on; any child not named "Transform" throws with an empty message.
        while (reader.isElementStart("Transforms")) {
            if (!"Transform".equals(reader.getLocalName())) throw new IllegalStateException("");
            this.add(Transform.fromElement(reader));
        }
    }

    final void writeTransforms(com.belvovio.signature.internal.document.layout.internal.DocEventsWriter writer) {
        // An empty chain writes no element at all.
        if (this.transforms.size() == 0) return;
        writer.writeStartElement("Transforms");
        for (Transform transform : this.transforms) {
            transform.configure(writer);
        }
        writer.writeEndElement("Transforms");
    }

    final com.belvovio.signature.internal.document.layout.internal.MemoryStream2 transform(com.belvovio.signature.internal.document.layout.internal.MemoryStream2 stream) throws Exception {
        // Each transform's output feeds the next in insertion order; an empty chain returns the
        // input stream itself.
        for (Transform transform : this.transforms) {
            stream = transform.transform(stream);
        }
        return stream;
    }

    @Override
    public final Iterator<Transform> iterator() { return this.transforms.iterator(); }
}
