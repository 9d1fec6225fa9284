/*
 * Serializes a node tree to text by walking it depth first and handing each node to an abstract
 * visit hook, which a subclass implements to produce the markup. write stores the output handler
 * in a field that getOutput reads, so the hooks can only write while a write call is running or
 * after one has run. visitNode picks a hook from the node's numeric type. When a node filter is
 * set, it first checks the filter's show-mask bit for that type and then the acceptNode verdict.
 * serialize wraps write with an in-memory writer and returns the text, and reportFatalError tells
 * the configured error handler before it throws.
 */
package com.belvovio.signature.internal.xmlwriter;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlElementsProvider;
import com.belvovio.signature.internal.c.a.s.internal.io2.ErrorWithCode;
import com.belvovio.signature.internal.c.a.s.internal.io2.Formatter2;
import com.belvovio.signature.internal.c.a.s.internal.io2.LongSource;
import com.belvovio.signature.internal.c.a.s.internal.io2.Provider;
import com.belvovio.signature.internal.c.a.s.internal.io2.StreamHandler;
import com.belvovio.signature.internal.c.a.s.internal.nodes.BooleanNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Lookup;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NamedNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NamedResolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodePredicate;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NumberNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.ObjectNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.RawNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Token;
import com.belvovio.signature.internal.c.a.s.internal.nodes.LongNode;
import com.belvovio.signature.internal.dom2.DocumentLoader;
import com.belvovio.signature.internal.dom2.NodeInfo;
import com.belvovio.signature.internal.io4.StringWriter2;
import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.compat.dotnet.markup.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.dotnet.markup.ms.System.SystemInfo;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public abstract class AbstractXmlWriter implements Formatter2 {
    /**
     * Source of a new output handler for each serialize call, taken from the document's
     * implementation object.
     */
    private Provider writerFactory;
    private Lookup settings;

    /**
     * Everything is read once from the loader's document at construction: the output factory from
     * its implementation, and the error handler and pretty-print flag from its configuration
     * parameters. These values are not read again later.
     */
    protected AbstractXmlWriter(DocumentLoader context) {
        this.context = context;
        writerFactory = TypeHelper.as(context.getDocument().getImplementation(), Provider.class);
        settings = context.getDocument().getConfiguration();
        errorHandler = TypeHelper.as(settings.getParameter("error-handler"), NodePredicate.class);
        prettyPrint = TypeHelper.unbox(settings.getParameter("format-pretty-print"), boolean.class).booleanValue();
        lineSeparator = SystemInfo.getSeparator();
    }

    /**
     * May be null, in which case reportFatalError only throws.
     */
    private NodePredicate errorHandler;
    /**
     * When null, every node is written without filtering; otherwise each node must pass the
     * show-mask bit for its type and then acceptNode.
     */
    private LongSource nodeFilter;
    private boolean prettyPrint;
    private String lineSeparator;
    /**
     * Replaced by each write call and kept afterwards; it stays null until the first write.
     */
    private StreamHandler output;
    private DocumentLoader context;

    /**
     * Called before any write has assigned output, this throws NullPointerException because the
     * field starts null.
     */
    protected final TextWriter getOutput() {
        return output.getWriter();
    }

    /**
     * Returns false when the filter turns down the root node, and then the writer is not flushed;
     * text the hooks already wrote for that node's children is not discarded.
     */
    public final boolean write(Node2 node, StreamHandler output) {
        // reportFatalError always throws, so a null output never reaches the assignment below.
        if (output == null) {
            reportFatalError("no-output-specified");
        }
        // The output must be assigned before visiting, because every hook writes through
        // getOutput.
        this.output = output;

        boolean success = visitNode(node);

        if (success) {
            getOutput().flush();
        }

        return success;
    }

    // Filter results: 2 rejects a node; 3 skips it, though its children may still be written.
    private boolean visitNode(Node2 source) {
        // Each case follows one pattern. With no filter the node is always written and true is
        // returned. With a filter, a clear show-mask bit for the type returns false without
        // calling acceptNode, and otherwise the verdict decides. Only the result for the node
        // passed in reaches write, since visitChildren discards the results for children.
        switch (source.getNodeType()) {
            // This type has no hook of its own; only its children are written. Verdict 3 falls to
            // default here, so the children are written and true is returned.
            case 9:
                if (nodeFilter == null) {
                    visitChildren(source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 0x100L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                        return false;
                    default:
                        visitChildren(source);
                        return true;
                }

            // Unlike type 9, verdict 3 writes the children but returns false, so write skips the
            // flush. Example: a filter that answers 3 for this root yields the children's text
            // while write reports false.
            case 11:
                if (nodeFilter == null) {
                    visitChildren(source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 0x400L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                        return false;
                    case 3:
                        visitChildren(source);
                        return false;
                    default:
                        visitChildren(source);
                        return true;
                }

            // For leaf types such as this one, verdicts 2 and 3 act the same: nothing is written
            // and false is returned.
            case 10:
                if (nodeFilter == null) {
                    visitDocumentType((Token) source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 0x200L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                    case 3:
                        return false;
                    default:
                        visitDocumentType((Token) source);
                        return true;
                }

            case 6:
                if (nodeFilter == null) {
                    visitWhitespace((NumberNode) source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 0x20L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                    case 3:
                        return false;
                    default:
                        visitWhitespace((NumberNode) source);
                        return true;
                }

            case 8:
                if (nodeFilter == null) {
                    visitComment((NamedNode) source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 0x80L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                    case 3:
                        return false;
                    default:
                        visitComment((NamedNode) source);
                        return true;
                }

            case 4:
                if (nodeFilter == null) {
                    visitCData((NamedResolver) source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 8L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                    case 3:
                        return false;
                    default:
                        visitCData((NamedResolver) source);
                        return true;
                }

            case 7:
                if (nodeFilter == null) {
                    visitProcessingInstruction((BooleanNode) source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 0x40L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                    case 3:
                        return false;
                    default:
                        visitProcessingInstruction((BooleanNode) source);
                        return true;
                }

            // An element that is also an HtmlElementsProvider has the node from getElements
            // visited in place of its own child list, between the start and end tags.
            case 1:
                if (nodeFilter == null) {
                    visitElementStart((Element2) source);

                    HtmlElementsProvider template = TypeHelper.as(source, HtmlElementsProvider.class);
                    if (template == null) {
                        visitChildren(source);
                    } else {
                        visitNode(template.getElements());
                    }

                    visitElementEnd((Element2) source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 1L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                        return false;
                    // Verdict 3 drops this element's start and end tags but still writes its
                    // content, and returns true.
                    case 3: {
                        HtmlElementsProvider template = TypeHelper.as(source, HtmlElementsProvider.class);
                        if (template == null) {
                            visitChildren(source);
                        } else {
                            visitNode(template.getElements());
                        }

                        return true;
                    }
                    // Any verdict other than 2 or 3 writes the element in full, as in the
                    // unfiltered path.
                    default:
                        visitElementStart((Element2) source);

                        HtmlElementsProvider template = TypeHelper.as(source, HtmlElementsProvider.class);
                        if (template == null) {
                            visitChildren(source);
                        } else {
                            visitNode(template.getElements());
                        }

                        visitElementEnd((Element2) source);
                        return true;
                }

            case 3:
                if (nodeFilter == null) {
                    visitText((LongNode) source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 4L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                    case 3:
                        return false;
                    default:
                        visitText((LongNode) source);
                        return true;
                }

            case 5:
                if (nodeFilter == null) {
                    visitEntityReference((RawNode) source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 0x10L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                    case 3:
                        return false;
                    default:
                        visitEntityReference((RawNode) source);
                        return true;
                }

            case 12:
                if (nodeFilter == null) {
                    visitNotation((ObjectNode) source);
                    return true;
                }

                if ((nodeFilter.getShowMask() & 0x800L) == 0L) {
                    return false;
                }

                switch (nodeFilter.acceptNode(source)) {
                    case 2:
                    case 3:
                        return false;
                    default:
                        visitNotation((ObjectNode) source);
                        return true;
                }

            // Node types not listed above write nothing and still count as success.
            default:
                return true;
        }
    }

    /**
     * Children are written in order through visitNode. The iterator is disposed in finally when it
     * implements IDisposable, even if a hook throws.
     */
    private void visitChildren(Node2 source) {
        Iterator children = source.getChildNodes().iterator();
        try {
            while (children.hasNext()) {
                Node2 child = (Node2) children.next();
                visitNode(child);
            }
        } finally {
            if (TypeHelper.is(children, IDisposable.class)) {
                ((IDisposable) children).dispose();
            }
        }
    }

    @Override
    public final String serialize(Node2 source) {
        // Each call makes its own output handler and text builder, so separate calls never share
        // output.
        StreamHandler buffer = writerFactory.createOutput();

        try {
            TextBuilder2 builder = new TextBuilder2();
            buffer.setWriter(new StringWriter2(builder));
            // The boolean from write is ignored: the builder's text is returned whether or not
            // write returned true and flushed.
            write(source, buffer);
            return builder.toString();
        } finally {
            // The handler is disposed even when write throws through reportFatalError.
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    /**
     * visitNode calls each hook with the node already cast to the type its case expects, and each
     * hook writes through getOutput.
     */
    protected abstract void visitDocumentType(Token source);

    protected abstract void visitText(LongNode source);

    protected abstract void visitComment(NamedNode source);

    protected abstract void visitCData(NamedResolver source);

    protected abstract void visitEntityReference(RawNode source);

    protected abstract void visitProcessingInstruction(BooleanNode source);

    protected abstract void visitNotation(ObjectNode source);

    protected abstract void visitWhitespace(NumberNode source);

    /**
     * visitElementStart and visitElementEnd bracket the element's content, which visitNode writes
     * between the two calls.
     */
    protected abstract void visitElementStart(Element2 source);

    protected abstract void visitElementEnd(Element2 source);

    /**
     * Never returns normally. The error handler, if one is configured, is told first, and
     * ErrorWithCode is then thrown whatever the handler does, so the handler cannot cancel the
     * error.
     */
    protected final void reportFatalError(String messageName) {
        NodeInfo error = new NodeInfo((byte) 3, messageName, "fatal", null, null, null);
        if (errorHandler != null) {
            errorHandler.handleError(error);
        }

        throw new ErrorWithCode(82, messageName);
    }
}
