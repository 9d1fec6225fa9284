/*
 * Reads and writes an InkML container element with an optional id and brush reference as
 * attributes and three repeatable child kinds: brushProperty, annotation and annotationXML. The
 * reading constructor creates the three lists, fills the attributes, and then appends each child
 * to its list as the reader meets it. The add methods append in the same way when building in
 * code. write emits the attributes first and then each list in turn under the inkml prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class InkContainer extends XmlElementBase {
    private String id;
    private String brushRef;
    private List<NameValueUnits> traces;
    private List<TypedContent> annotations;
    private List<LinkElement2> annotationXmls;
    /**
     * Indexes 0 and 1 are attribute names; 2 to 4 are child local names, matched only by the child
     * handler.
     */
    private static final KeywordTable attributeNames = new KeywordTable("xml:id", "brushRef", "brushProperty", "annotation", "annotationXML");

    public InkContainer(XmlReader reader) {
        initialize();
        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handler(String name, String value) {
                // Any other attribute returns false and is not stored here.
                switch (InkContainer.attributeNames.indexOf(name)) {
                    case 0: {
                        id = value;
                        return true;
                    }
                    case 1: {
                        brushRef = value;
                        return true;
                    }
                }

                return false;
            }
        });
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handler(XmlReader current) {
                // Each child is appended, so repeats accumulate; brushProperty children go into
                // traces as NameValueUnits.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 2: {
                        NameValueUnits trace = new NameValueUnits(reader);
                        traces.addItem(trace);
                        break;
                    }
                    case 3: {
                        TypedContent annotation = new TypedContent(reader);
                        annotations.addItem(annotation);
                        break;
                    }
                    case 4: {
                        LinkElement2 annotationXml = new LinkElement2(reader);
                        annotationXmls.addItem(annotationXml);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public InkContainer() {
        initialize();
    }

    /**
     * Both constructors call this first, because the child handler and the add methods append to
     * these lists and would throw on null.
     */
    private void initialize() {
        traces = new List();
        annotations = new List();
        annotationXmls = new List();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, (String) null);

        // id is written under the xml:id name, and both attributes are left out when null.
        if (id != null)
            writer.writeAttributeString("xml:id", id);
        if (brushRef != null)
            writer.writeAttributeString("brushRef", brushRef);
        {
            // Lists are written as whole groups: all brushProperty, then all annotation, then all
            // annotationXML. A document that interleaved them comes back grouped; for example
            // annotation, brushProperty, annotation is written as brushProperty, annotation,
            // annotation.
            Iterator<NameValueUnits> iterator = traces.iterator();
            try {
                while (iterator.hasNext()) {
                    NameValueUnits trace = iterator.next();
                    trace.write("inkml", writer, "brushProperty");
                }
            } finally {
                // Releases the iterator when it holds resources.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        {
            Iterator<TypedContent> iterator = annotations.iterator();
            try {
                while (iterator.hasNext()) {
                    TypedContent annotation = iterator.next();
                    annotation.write("inkml", writer, "annotation");
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        {
            Iterator<LinkElement2> iterator = annotationXmls.iterator();
            try {
                while (iterator.hasNext()) {
                    LinkElement2 annotationXml = iterator.next();
                    annotationXml.write("inkml", writer, "annotationXML");
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        writer.writeEndElement();
    }

    /**
     * Appends without checking for null or duplicates; the item is written at the end of the
     * brushProperty group.
     */
    public final void addTrace(NameValueUnits trace) {
        traces.addItem(trace);
    }

    public final void addAnnotation(TypedContent annotation) {
        annotations.addItem(annotation);
    }

    /**
     * annotationXml entries are written last, after every trace and annotation.
     */
    public final void addAnnotationXml(LinkElement2 annotationXml) {
        annotationXmls.addItem(annotationXml);
    }

    public final String getId() {
        return id;
    }

    /**
     * Setting null removes the xml:id attribute from the written output.
     */
    public final void setId(String value) {
        id = value;
    }

    public final String getBrushRef() {
        return brushRef;
    }

    public final void setBrushRef(String value) {
        brushRef = value;
    }

    public final NameValueUnits[] getTraces() {
        return traces.toArray(new NameValueUnits[0]);
    }

    public final TypedContent[] getAnnotations() {
        return annotations.toArray(new TypedContent[0]);
    }

    public final LinkElement2[] getAnnotationXmls() {
        return annotationXmls.toArray(new LinkElement2[0]);
    }
}
