/*
 * Drives a Compositor from XML read off a Stream in two passes. The first pass collects base64
 * resources for a ResourceSink. The stream is then rewound, and the second pass turns element,
 * end, text and whitespace events into compositor calls. The root element Aps maps to reset and
 * complete, and Resources subtrees are skipped in the second pass. A runtime exception is reported
 * to the error listener and then rethrown. setCompositor must be called before parse.
 */
package com.belvovio.signature.internal.shaded.engine.core.common.shapexml;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.shaded.engine.core.common.xml.StreamXmlReader;
import com.belvovio.signature.internal.xml.dom.XmlReader;
import com.belvovio.signature.internal.shaded.engine.core.platform.io.Stream;

/**
 * Parses xml and pass into processors
 */
public class ShapeParser {

    private Compositor compositor;
    private ErrorListener errorListener;
    /**
     * Copied into each parser at construction; with no listener set, errors are only rethrown.
     */
    private static ErrorListener defaultListener;

    public ShapeParser() {
        if (defaultListener != null)
            this.errorListener = defaultListener;
    }

    public void setCompositor(Compositor compositor) {
        this.compositor = compositor;
    }

    public void parse(Stream stream) {
        // The position is saved so the second pass rereads from the point where the resource pass
        // started.
        long position = stream.getPosition();

        // The resource pass runs first, so resources reach the sink before any element event.
        this.parseResources(new StreamXmlReader(stream));

        stream.setPosition(position);
        this.parse(new StreamXmlReader(stream));
    }

    public void parse(StreamXmlReader xmlReader) {
        try {
            while (xmlReader.hasNext()) {
                // Node types other than the four handled cases are ignored.
                switch (xmlReader.getNodeType()) {
                    case 1: // element
                        this.handleStart(xmlReader);
                        break;

                    case 15: // end element
                        this.handleEnd(xmlReader);
                        break;

                    case 3: // text
                        this.compositor.selectNode(xmlReader.getValue());

                        // The node type is read again after the text has been handed on, and it is
                        // dispatched if it is now an element or end element.
                        if (xmlReader.getNodeType() == 1)
                            this.handleStart(xmlReader);
                        else if (xmlReader.getNodeType() == 15)
                            this.handleEnd(xmlReader);

                        break;

                    case 13: // whitespace
                        this.compositor.selectNode(xmlReader.getValue());
                        break;
                }
            }
        } catch (RuntimeException ex) {
            // The listener sees only the message; the same exception is rethrown unchanged.
            if (this.errorListener != null)
                this.errorListener.onError(ex.getMessage());

            throw ex;
        }
    }

    void parseResources(XmlReader reader) {
        // A compositor that is not a ResourceSink skips this pass entirely.
        ResourceSink sink = TypeUtils.asType(this.compositor, ResourceSink.class);
        if (sink == null)
            return;

        try {
            // -1 means there is no valid current resource; data belongs only to the current one.
            int resourceId = -1;
            byte[] data = null;

            while (reader.hasNext()) {
                switch (reader.getNodeType()) {
                    case 1: // element
                        String name = reader.getName();

                        // After the root, the next node must be a Resources element or the pass
                        // ends; otherwise reading continues on its sub-reader.
                        if ("Aps".equals(name)) {
                            if (reader.hasNext()) {
                                if (!reader.isElement("Resources"))
                                    return;

                                reader = reader.getSubReader();
                            }
                        } else if ("Resource".equals(name)) {
                            // The one-element array serves as tryParse's out value. For example,
                            // Id="7" sets resourceId to 7 and clears data, while a missing or
                            // non-numeric Id resets it to -1 so that resource is dropped.
                            int[] id = new int[]{resourceId};

                            if (reader.hasAttribute("Id") && NumberFormatter.tryParse(reader.getValue(), id)) {
                                resourceId = id[0];
                                data = null;
                            } else
                                resourceId = -1;
                        }
                        break;

                    case 3: // text
                        // Text inside a Resource is decoded as base64; each text node overwrites
                        // data, so the last one before the end tag is used.
                        data = ValueConverter.decodeBase64(reader.getValue());
                        break;

                    case 15: // end element
                        // A resource is added only with both a valid id and decoded data, so a
                        // Resource with Id="7" and base64 text gives addResource(7, bytes).
                        if ("Resource".equals(reader.getName()) && resourceId != -1 && data != null)
                            sink.addResource(resourceId, data);

                        break;
                }
            }
        } catch (RuntimeException ex) {
            if (this.errorListener != null)
                this.errorListener.onError(ex.getMessage());

            throw ex;
        }
    }

    private void handleEnd(StreamXmlReader xmlReader) {
        // The end of Aps completes the document instead of ending a normal element.
        if ("Aps".equals(xmlReader.getName()))
            this.compositor.complete();
        else
            this.compositor.endElement(xmlReader);
    }

    private void handleStart(StreamXmlReader xmlReader) {
        String name = xmlReader.getName();
        if ("Aps".equals(name))
            this.compositor.reset();
        else
            this.compositor.startElement(xmlReader);

        // A self-closing element has no separate end event, so its end is sent here right after
        // the start; a Resources subtree was already read in the first pass and is skipped.
        if (xmlReader.isEmptyElement())
            this.handleEnd(xmlReader);
        else if ("Resources".equals(name)) // skip embedded resources
            xmlReader.skip();
    }

} // ShapeParser
