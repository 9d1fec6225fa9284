/*
 * Turns a DOM node and its subtree into serialized markup, either as a returned string or into a
 * caller-supplied output sink. Every public entry point builds SerializerOptions and funnels into
 * writeToWithOptions. That method creates one root SerializerContext holding the writer, filter
 * and stream provider. dispatchNode then walks the tree recursively, asking the context's filter
 * about each node and handing accepted nodes to the context's HtmlNodeWriter. Each child gets its
 * own copied context that reads all settings from the root, and the root context is disposed once
 * the whole walk ends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serializer;

import com.belvovio.signature.internal.c.a.pd.internal.load.DomNodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.IDocumentFragmentElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.CDATASection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Comment;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Entity;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EntityReference;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Notation;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ProcessingInstruction;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.names.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringWriter;
import com.belvovio.signature.internal.c.a.pd.internal.filter2.NodeWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class DomSerializer implements NodeWriter {

    @Override
    public String serialize(Node node) {
        return serializeFilteredFormatted(node, (DomNodeFilter) null, false);
    }

    @Override
    public String serializeFiltered(Node node, DomNodeFilter filter) {
        return serializeFilteredFormatted(node, filter, false);
    }

    @Override
    public String serializeFormatted(Node node, boolean indent) {
        return serializeFilteredFormatted(node, (DomNodeFilter) null, indent);
    }

    @Override
    public String serializeFilteredFormatted(Node node, DomNodeFilter filter, boolean indent) {
        // Fresh options start from the SerializerOptions defaults: no indentation, declaration not
        // omitted, the default file-system stream provider and a MarkupWriterFactory output
        // format; only the filter and the omit-declaration flag are overridden here.
        SerializerOptions options = new SerializerOptions();
        options.setFilter(filter);
        options.setOmitDeclaration(indent);
        return serializeWithOptions(node, options);
    }

    @Override
    public String serializeWithOptions(Node node, SerializerOptions options) {
        StringWriter writer = new StringWriter();
        try {
            writeToWithOptions(node, writer, options);
            // Output accumulates in an in-memory writer, and its builder's text is read before the
            // finally block disposes the writer, which also runs if serialization throws.
            return writer.getStringBuilder().toString();
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    @Override
    public void writeTo(Node node, OutputSink sink) {
        writeToFilteredFormatted(node, sink, null, false);
    }

    @Override
    public void writeToFiltered(Node node, OutputSink sink, DomNodeFilter filter) {
        writeToFilteredFormatted(node, sink, filter, false);
    }

    @Override
    public void writeToFormatted(Node node, OutputSink sink, boolean indent) {
        writeToFilteredFormatted(node, sink, null, indent);
    }

    @Override
    public void writeToFilteredFormatted(Node node, OutputSink sink, DomNodeFilter filter, boolean indent) {
        SerializerOptions options = new SerializerOptions();
        options.setFilter(filter);
        options.setOmitDeclaration(indent);
        writeToWithOptions(node, sink, options);
    }

    @Override
    public void writeToWithOptions(Node node, OutputSink sink, SerializerOptions options) {
        // Create the root serializer context
        SerializerContext context = new SerializerContext(node, sink, options);
        // The root context owns any stream provider session it opened, so it is disposed here even
        // when dispatch throws; copies made during the walk never hold that session.
        try {
            dispatchNode(node, context);
        } finally {
            if (context != null) {
                context.dispose();
            }
        }
    }

    /**
     * Gives each child its own context whose getters all read through to the root, so disposing
     * this copy after the child's subtree finishes clears only the copy's fields and leaves the
     * shared writer, filter and settings intact.
     */
    private void serializeCopy(Node node, SerializerContext context) {
        SerializerContext ctx = context.copy();
        try {
            dispatchNode(node, ctx);
        } finally {
            if (ctx != null) {
                ctx.dispose();
            }
        }
    }

    // Filter results: 1 accepts the node, 2 rejects the node together with its children
    private void dispatchNode(Node node, SerializerContext context) {
        switch (node.getNodeType()) {
            // Handle Element node
            case Node.ELEMENT_NODE: {
                // filterNode returns 1 when no filter is set or the node's type is outside the
                // filter's whatToShow mask; otherwise it returns the filter's own verdict.
                final short result = context.filterNode(node);
                // A result of 2 drops the element together with its whole subtree.
                if (2 == result) {
                    break;
                }
                final Element element = (Element) node;
                // Any result other than 1 or 2 leaves out the element's own open and close output
                // while its children are still visited, so a result of 3 writes only the element's
                // descendants.
                if (1 == result) {
                    context.getSettings().serializeElement(element, context);
                }
                // When the element matches the template tag name, its content fragment is
                // serialized in place of the child node list.
                if (element.equals(HtmlTagNames.TEMPLATE)) {
                    // Process fragment node content
                    serializeCopy(((IDocumentFragmentElement) element).getContent(), context);
                } else {
                    // Process child nodes recursively
                    final Iterator<Node> iterator = element.getChildNodes().iterator();
                    try {
                        while (iterator.hasNext()) {
                            serializeCopy(iterator.next(), context);
                        }
                    } finally {
                        // Disposable iterators are released in finally, so they are freed even if
                        // a child's serialization throws.
                        if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
                // Closing repeats the opening check above, so an element's close output is written
                // exactly when its open output was.
                if (1 == result) {
                    context.getSettings().closeElement(element, context);
                }
                break;
            }
            // Document type node handling
            case Node.DOCUMENT_TYPE_NODE: {
                if (1 == context.filterNode(node)) {
                    context.getSettings().visitDocumentType((DocumentType) node, context);
                }
                break;
            }
            // Document fragment node handling
            case Node.DOCUMENT_FRAGMENT_NODE:
                // Document node handling
            case Node.DOCUMENT_NODE: {
                // Filter document node
                if (2 == context.filterNode(node)) {
                    break;
                }
                // Process any child nodes recursively
                final Iterator<Node> iterator = node.getChildNodes().iterator();
                // Documents and fragments produce no output of their own; only their children are
                // written, and only a result of 2 stops that.
                try {
                    while (iterator.hasNext()) {
                        serializeCopy(iterator.next(), context);
                    }
                } finally {
                    if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                break;
            }
            // Handle text node
            case Node.TEXT_NODE: {
                // Leaf nodes are written only on result 1; every other result, including 2, simply
                // omits them because they have no subtree.
                if (1 == context.filterNode(node)) {
                    context.getSettings().visitText((Text) node, context);
                }
                break;
            }
            // Handle cdata section node
            case Node.CDATA_SECTION_NODE: {
                if (1 == context.filterNode(node)) {
                    context.getSettings().visitCDATASection((CDATASection) node, context);
                }
                break;
            }
            // Handle comment node
            case Node.COMMENT_NODE: {
                if (1 == context.filterNode(node)) {
                    context.getSettings().visitComment((Comment) node, context);
                }
                break;
            }
            // Handle processing instruction node
            case Node.PROCESSING_INSTRUCTION_NODE: {
                if (1 == context.filterNode(node)) {
                    context.getSettings().visitProcessingInstruction((ProcessingInstruction) node, context);
                }
                break;
            }
            // Handle entity reference node
            case Node.ENTITY_REFERENCE_NODE: {
                if (1 == context.filterNode(node)) {
                    context.getSettings().visitEntityReference((EntityReference) node, context);
                }
                break;
            }
            // Handle entity node
            case Node.ENTITY_NODE: {
                if (1 == context.filterNode(node)) {
                    context.getSettings().visitEntity((Entity) node, context);
                }
                break;
            }
            // Handle notation node
            case Node.NOTATION_NODE: {
                if (1 == context.filterNode(node)) {
                    context.getSettings().visitNotation((Notation) node, context);
                }
                break;
            }
            // Node types not listed above, such as attribute nodes, produce no output.
            default:
                break;
        }
    }
}
