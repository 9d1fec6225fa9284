/*
 * Reads and writes a group element of ink markup: three string attributes plus five repeatable
 * kinds of child element, each kept in its own list. The reading constructor fills the attributes
 * first, then walks the children, building a nested group for each traceGroup child, so groups
 * form a tree. writeTo emits the attributes that are set, then every child list in a fixed order
 * under the inkml prefix. The add methods append to the same lists that writeTo reads.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * 'Global' element attributes and child nodes.
 */
public class InkElementGroup extends ElementBase {
    /**
     * Each of these three attributes stays null until read or set, and null means writeTo omits
     * it.
     */
    private String id;
    private String contextRef;
    private String brushRef;
    /**
     * Both constructors create these lists through initLists, so they are never null; children of
     * one kind share a list however they were interleaved in the input.
     */
    private List<LinkElement2> annotationXmls;
    private List<TypedContent> annotations;
    private List<TraceReference> traceViews;
    private List<InkElementGroup> traceGroups;
    private List<InkTraceTiming> traces;

    /**
     * One table serves both attributes and child elements: indices 0-2 are attribute names and 3-7
     * are child names. Because of this sharing, an attribute spelled like a child (e.g. trace,
     * index 7) reaches the default branch and is not consumed, and a child spelled like an
     * attribute likewise returns false.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
            "xml:id",
            "contextRef",
            "brushRef",
            "annotationXML",
            "annotation",
            "traceView",
            "traceGroup",
            "trace"
    );

    /**
     * Creates an element and initializes it with XML reader.
     *
     * @param reader Reader
     */
    public InkElementGroup(final XmlReader reader) {
        // The lists must exist before readChildren runs, because the child handler appends to
        // them.
        initLists();

        // Read all global attributes.
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Attributes are matched by their full name, so xml:id must carry its prefix to be
                // recognised.
                switch (attributeNames.lookup(name)) {
                    case 0: // xml:id
                        id = value;
                        return true;
                    case 1: // contextRef
                        contextRef = value;
                        return true;
                    case 2: // brushRef
                        brushRef = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Read child elements.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Children are matched by the local name of the outer reader, so a namespace
                // prefix on the child tag does not affect the lookup.
                switch (attributeNames.lookup(reader.getLocalName())) {
                    case 3: // annotationXML
                        LinkElement2 annotationXml = new LinkElement2(reader);
                        annotationXmls.addItem(annotationXml);
                        break;
                    case 4: // annotation
                        TypedContent annotation = new TypedContent(reader);
                        annotations.addItem(annotation);
                        break;
                    case 5: // traceView
                        TraceReference traceView = new TraceReference(reader);
                        traceViews.addItem(traceView);
                        break;
                    case 6: // traceGroup
                        // A traceGroup child recurses into this same constructor, so the nesting
                        // depth follows the input.
                        InkElementGroup traceGroup = new InkElementGroup(reader);
                        traceGroups.addItem(traceGroup);
                        break;
                    case 7: // trace
                        InkTraceTiming trace = new InkTraceTiming(reader);
                        traces.addItem(trace);
                        break;
                    // Returning false reports the child as not handled by this element.
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Creates an element without initialization with XML reader.
     */
    public InkElementGroup() {
        initLists();
    }

    private void initLists() {
        annotationXmls = new List<LinkElement2>();
        annotations = new List<TypedContent>();
        traceViews = new List<TraceReference>();
        traceGroups = new List<InkElementGroup>();
        traces = new List<InkTraceTiming>();
    }

    /**
     * Writes the current element and its sub elements using specified XML writer and element and namespace names.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String local) {
        writer.writeStartElement(prefix, local, null);

        // Only null attributes are skipped; an empty string is still written.
        if (id != null)
            writer.writeAttributeString("xml:id", id);
        if (contextRef != null)
            writer.writeAttributeString("contextRef", contextRef);
        if (brushRef != null)
            writer.writeAttributeString("brushRef", brushRef);

        // Write child elements.
        Iterator iterator = annotationXmls.iterator();
        // Child lists are written in a fixed order (annotationXML, annotation, traceView,
        // traceGroup, trace), all under the inkml prefix whatever prefix this group was given.
        try {
            while (iterator.hasNext())
                ((LinkElement2) iterator.next()).writeTo("inkml", writer, "annotationXML");
        } finally {
            // The iterator is disposed when it implements IDisposable, even if a child's writeTo
            // throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        Iterator iterator1 = annotations.iterator();
        try {
            while (iterator1.hasNext())
                ((TypedContent) iterator1.next()).writeTo("inkml", writer, "annotation");
        } finally {
            if (TypeHelper.isInstanceOf(iterator1, IDisposable.class))
                ((IDisposable) iterator1).dispose();
        }
        Iterator iterator2 = traceViews.iterator();
        try {
            while (iterator2.hasNext())
                ((TraceReference) iterator2.next()).writeTo("inkml", writer, "traceView");
        } finally {
            if (TypeHelper.isInstanceOf(iterator2, IDisposable.class))
                ((IDisposable) iterator2).dispose();
        }
        // Nested groups write themselves recursively through this same method.
        Iterator iterator3 = traceGroups.iterator();
        try {
            while (iterator3.hasNext())
                ((InkElementGroup) iterator3.next()).writeTo("inkml", writer, "traceGroup");
        } finally {
            if (TypeHelper.isInstanceOf(iterator3, IDisposable.class))
                ((IDisposable) iterator3).dispose();
        }
        Iterator iterator4 = traces.iterator();
        try {
            while (iterator4.hasNext())
                ((InkTraceTiming) iterator4.next()).writeTo("inkml", writer, "trace");
        } finally {
            if (TypeHelper.isInstanceOf(iterator4, IDisposable.class))
                ((IDisposable) iterator4).dispose();
        }

        writer.writeEndElement();
    }

    /**
     * Adds an annotationXML element.
     *
     * @param item Value to add.
     */
    public final void addAnnotationXml(LinkElement2 item) {
        // Items go straight into the list that writeTo reads, with no check here for null or
        // duplicates.
        annotationXmls.addItem(item);
    }

    /**
     * Adds an annotation element.
     *
     * @param item Value to add.
     */
    public final void addAnnotation(TypedContent item) {
        annotations.addItem(item);
    }

    /**
     * Adds a traceView element.
     *
     * @param item Value to add.
     */
    public final void addTraceView(TraceReference item) {
        traceViews.addItem(item);
    }

    /**
     * Adds a traceGroup element.
     *
     * @param item Value to add.
     */
    public final void addTraceGroup(InkElementGroup item) {
        // The item must not be this group or one of its ancestors, since writeTo recurses into
        // every nested group.
        traceGroups.addItem(item);
    }

    /**
     * Adds a trace element.
     *
     * @param item Value to add.
     */
    public final void addTrace(InkTraceTiming item) {
        traces.addItem(item);
    }

    /**
     * Gets the xml:id.
     */
    public final String getId() {
        return id;
    }

    /**
     * Sets the xml:id.
     */
    public final void setId(String value) {
        // Setting null removes the attribute from the output.
        id = value;
    }

    /**
     * Gets the context reference.
     */
    public final String getContextRef() {
        return contextRef;
    }

    /**
     * Sets the context reference.
     */
    public final void setContextRef(String value) {
        contextRef = value;
    }

    /**
     * Gets the brush reference.
     */
    public final String getBrushRef() {
        return brushRef;
    }

    /**
     * Sets the brush reference.
     */
    public final void setBrushRef(String value) {
        brushRef = value;
    }

    /**
     * Gets the annotationXML elements.
     */
    public final LinkElement2[] getAnnotationXmls() {
        // Each getter returns the list's current contents as an array of the element type, empty
        // when nothing was read or added.
        return annotationXmls.toArray(new LinkElement2[0]);
    }

    /**
     * Gets the annotation elements.
     */
    public final TypedContent[] getAnnotations() {
        return annotations.toArray(new TypedContent[0]);
    }

    /**
     * Gets the traceView elements.
     */
    public final TraceReference[] getTraceViews() {
        return traceViews.toArray(new TraceReference[0]);
    }

    /**
     * Gets the traceGroup elements.
     */
    public final InkElementGroup[] getTraceGroups() {
        return traceGroups.toArray(new InkElementGroup[0]);
    }

    /**
     * Gets the trace elements.
     */
    public final InkTraceTiming[] getTraces() {
        return traces.toArray(new InkTraceTiming[0]);
    }
}
