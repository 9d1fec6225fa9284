/*
 * Holds the annotations to be written, plus two lookup tables that every annotation receives when
 * written: one keyed by name and one keyed by a number stored as text. writeAll visits the
 * annotations in insertion order, so all resources must be added before it runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.fonts.PathExecutor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class AnnotationCollection2 {
    private final List<PathRecorder> annotations = new List<PathRecorder>();
    private final IDictionary2 namedResources = PathExecutor.createDictionary();
    private final IDictionary2 indexedResources = PathExecutor.createDictionary();

    void addAnnotation(PathRecorder annotation) {
        this.annotations.addItem(annotation);
    }

    void addNamedResource(String name, Destination2 item) {
        this.namedResources.put(name, item);
    }

    void addIndexedResource(int index, Destination2 item) {
        // Numeric keys are stored as decimal strings, so index 3 is found under "3".
        this.indexedResources.put(String.valueOf(index), item);
    }

    void writeAll(PdfWriter writer) {
        for (int i = 0; i < annotations.size(); i++) {
            PathRecorder annotation = annotations.get_Item(i);
            // The name-keyed table is passed first and the index-keyed table second;
            // LinkAnnotation2 resolves named actions against the first and destinations against
            // the second.
            annotation.writeWithActions(writer, namedResources, indexedResources);
        }
    }

    List<PathRecorder> getAnnotations() {
        return annotations;
    }
}
